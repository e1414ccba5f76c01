package com.obretix.cproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obretix.cproject.alertDialog.ColorPickerDialog;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.pojos.ColorDialogPojo;
import com.obretix.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One form both creates and edits a project. An idProyecto extra of 0, or no extra at all, means a
 * new project.
 */
public class EditProject extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Non-zero only when editing. It is then loaded into the form and sent back as the _id value
	 * on save.
	 */
	private long idProyecto = 0;

	/** clase de acceso a datos */
	private ProyectoDAO proyectoDAO = ProyectoDAO.getInstance(this);
	
	ColorDialogPojo colorpojo = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so the inflated views use it. Phones get Holo,
		// and tablets keep the manifest theme.
		if(!ScreenUtil.isTablet(this)){
			setTheme(android.R.style.Theme_Holo);
		}
	
		// load the view
		setContentView(R.layout.edit_project);
	
		// Define the botón de retorno
		View projects_boton_back = findViewById(R.id.editProyectBack);
		projects_boton_back.setOnClickListener(this);
		// Define the botón de salvar
		View projects_boton_save = findViewById(R.id.editProyectSave);
		projects_boton_save.setOnClickListener(this);
		// Define the botón de cualquier color de fondo
		View projects_boton_color = findViewById(R.id.editProjectColorPicker);
		projects_boton_color.setOnClickListener(this);
	
		/**
		 * Objeto que guarda los datos del box picker de color que no depende del
		 * boton, sino del sistema en general
		 */
		colorpojo = new ColorDialogPojo(this);
		
		/**
		 * Leo la property idProyecto del intent; en caso de no poseerla, le
		 * entra 0 como default, indicandonos que se trata de un nuevo proyecto.
		 */
		idProyecto = getIntent().getLongExtra("idProyecto", 0);
		if (idProyecto != 0){
			precargar(idProyecto);
		}
	
		// hide keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editProjectColorPicker: {
			// Replaces the pojo from onCreate with one bound to this button. The position chosen
			// in the dialog is what save later reads.
			ColorPickerDialog dialog = new ColorPickerDialog(EditProject.this, 1);
			colorpojo = new ColorDialogPojo(this, v);
			dialog.showCustom(colorpojo);
			break;
		}
		case R.id.editProyectBack: {
	
			// change the background button
			v.setBackgroundResource(R.drawable.bk_button_pressed);
	
			// cancel the proyect creartion, back to the list already in the task as Save does
			startActivity(new Intent(this, CProjectNiceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	
			// destroy the activityes
			finish();
			break;
		}
		case R.id.editProyectSave: {
	
			// change the background button
			v.setBackgroundResource(R.drawable.bk_button_pressed);
	
			// get the text field of Name
			EditText textfieldName = (EditText) findViewById(R.id.editProyectName);
			EditText textfieldNote = (EditText) findViewById(R.id.editProyectNote);
	
			// get values from view
			String name = textfieldName.getText().toString();
			String note = textfieldNote.getText().toString();
	
			// validate name
			if (name == null || name.trim().equals("")) {
	
				String mess1 = getResources().getString(
						R.string.editMensajeProyectoSalvadoVacio);
				Toast.makeText(this, mess1, Toast.LENGTH_LONG).show();
	
				// change the background button
				v.setBackgroundResource(R.drawable.bk_button);
	
			} else {
	
				// put values
				Map values = new HashMap();
				
				/**
				 * PRELOAD ON EDIT
				 */
				if(idProyecto != 0){
					// The _id goes into the values only when editing, so a new project is saved
					// without one.
					values.put(ProyectoDAO._id, idProyecto);
				}
				
				values.put(ProyectoDAO.name, name);
				
				// The note is stored as typed, blank included, so clearing it clears the old one.
				values.put(ProyectoDAO.note, note);
				
				// Always stored. If no color was picked, this is the position from the pojo
				// created in onCreate or set in precargar.
				values.put(ProyectoDAO.colorPosition, colorpojo.getPosition());
	
				
				proyectoDAO.saveProyecto(values);
	
				// close dao
				ProyectoDAO.close();
	
				// show message
				String mess1 = getResources().getString(
						R.string.editMensajeProyectoSalvado);
				Toast.makeText(this, mess1, Toast.LENGTH_LONG).show();
	
				// go to back, clearing the activities above the list
				Intent intent = new Intent(getApplicationContext(), CProjectNiceActivity.class);
				    // CLEAR_TOP goes back to a list instance already in the task and removes the
				    // activities above it, instead of stacking another list.
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    startActivity(intent);
	
				// destroy the activityes
				finish();
	
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Precargar datos en el formulario cuando no es un proyecto nuevo, sino
	 * editado.
	 * 
	 * @param idProyecto
	 *            ID del proyecto
	 */
	private void precargar(long idProyecto) {
		
		// look for the idProyecto values
		Map m = proyectoDAO.getValuesProjectById(idProyecto);
	
		// close DAO
		ProyectoDAO.close();
	
		/**
		 * Cargo valores de NAME de la base SQL lite
		 */
		// get field
		EditText textNameView = (EditText) findViewById(R.id.editProyectName);
		// set text
		textNameView.setText((String) m.get(ProyectoDAO.name));
		
		/**
		 * cargo valores de NOTE de la base SQL lite
		 */
		if (m.containsKey(ProyectoDAO.note)) {
			// get field
			EditText textNoteView = (EditText) findViewById(R.id.editProyectNote);
			// set text
			textNoteView.setText((String) m.get(ProyectoDAO.note));
		}
		
		/**
		 * cargo valores de COLOR de la base SQL lite
		 */
		if (m.containsKey(ProyectoDAO.colorPosition)) {
			
			// The color position is read as a String. A null value falls back to position 0, and a
			// value like "4" is parsed to 4.
			String colorBD = (String) m.get(ProyectoDAO.colorPosition);
			
			if (colorBD == null) {
				colorBD = "0";
				colorpojo.setPosition(0);
			}
			
			//seteo desde la configuración recuperada.
			colorpojo.setValuesFromDialog(new Integer(colorBD));
				
			//obtengo el boton y le pongo el Nombre de la figura recuperada
			Button btn = (Button) findViewById(R.id.editProjectColorPicker);
			// The button's background and label show the color loaded from the database.
			btn.setBackgroundResource(colorpojo.getDrawableBackgroud());
			btn.setText(colorpojo.getColorName());
		}
	}

}
