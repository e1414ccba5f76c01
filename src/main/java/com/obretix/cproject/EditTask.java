/*
 * Android screen that creates a new task for a project or edits an existing one. onCreate wires
 * the buttons and seek bar and builds default color, date and priority holder objects; a nonzero
 * "idTask" extra makes precargar fill the form from the stored row and replace the date holder.
 * The color, priority and date pickers are handed those holders, and the save branch of onClick
 * reads position, dates and priority back from them into a value map for TareaDAO.saveTask. The
 * seek bar keeps porcentajeValue and moves the list spinner, checkMilestone toggles the milestone
 * flag and the end-date fields, and a successful save returns to KanbanActivity for the same
 * project.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obretix.cproject.alertDialog.ColorPickerDialog;
import com.obretix.cproject.alertDialog.DatePickerDialog;
import com.obretix.cproject.alertDialog.PriorityPickerDialog;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.cproject.pojos.ColorDialogPojo;
import com.obretix.cproject.pojos.DateDialogPojo;
import com.obretix.cproject.pojos.PriorityDialogPojo;
import com.obretix.util.ScreenUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditTask extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	/**
	 * Holder objects shared with the picker dialogs and read back on save; colorpojo is replaced
	 * on every color-button click.
	 */
	ColorDialogPojo colorpojo = null;
	DateDialogPojo datePojo   = null;
	PriorityDialogPojo priorityPojo   = null;
	/**
	 * Zero means a new task; a nonzero value is put under TareaDAO._id in the saved map.
	 */
	private long idTask       = 0;
	private long idProyecto   = 0;
	/**
	 * Kept equal to the seek bar by onProgressChanged and precargar, and saved as the task's
	 * percentage.
	 */
	private int porcentajeValue = 0;
	private SeekBar bar;
	/**
	 * Obtained when the activity object is built, before onCreate; precargar and the save branch
	 * call the static TareaDAO.close() after use, but this field is never reassigned.
	 */
	private TareaDAO tareaDAO = TareaDAO.getInstance(this);
	private AdView adView;
	/**
	 * Holds 0 or 1, set by precargar and checkMilestone and saved as hito.
	 */
	private int milestone = 0;
	/**
	 * Overwritten in onCreate with the language's display name, which precargar compares with
	 * "English" to choose date formatting.
	 */
	private String locale = "es";
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The theme must be set before setContentView so the inflated layout uses it.
	    if (! ScreenUtil.isTablet(this) ) {
   		    this.setTheme(android.R.style.Theme_Holo);
	    }
	    setContentView(R.layout.edit_task);
	    locale = Locale.getDefault().getDisplayLanguage();
	    
	    View projects_boton_back = findViewById(R.id.editTaskBack);
	    projects_boton_back.setOnClickListener(this);
	    
	    View projects_boton_save = findViewById(R.id.editTaskSave);
	    projects_boton_save.setOnClickListener(this);
	    
	    View projects_boton_color = findViewById(R.id.editTaskColorPicker);
	    projects_boton_color.setOnClickListener(this);
	    
	    View projects_boton_priority = findViewById(R.id.editTaskPriorityPicker);
	    projects_boton_priority.setOnClickListener(this);
	    
	    colorpojo = new ColorDialogPojo(this);
	    getWindow().getDecorView().findViewById( android.R.id.content );
	    
	    // Both dates default to the current time with "es" formatting; this holder is used as is
	    // for new tasks and replaced by precargar when editing.
	    this.datePojo = new DateDialogPojo(this, "es", new Date().getTime(),  new Date().getTime() );
	    this.priorityPojo = new PriorityDialogPojo(this, 0);
	    
	    // precargar runs before the seek bar listener is attached below, so its setProgress does
	    // not fire onProgressChanged and the spinner keeps the list loaded from the row.
	    this.idTask = this.getIntent().getLongExtra("idTask", 0);
	    if( this.idTask != 0 ){
	    	precargar(idTask);
	    }
	    // The project id always comes from the intent, never from the stored task row.
	    idProyecto = this.getIntent().getLongExtra("idProyecto", 0);
	    
	    getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN  );
	    bar = (SeekBar) findViewById(R.id.seekBar1);
	    bar.setOnSeekBarChangeListener( this );
	    
	    // The date labels read datePojo after precargar may have replaced it, so an edited task
	    // shows its stored dates here.
	    TextView fechaIni = (TextView)findViewById(R.id.taskDateIni);
	    fechaIni.setText(this.datePojo.getFechaIniString());
	    
	    TextView fechaFin = (TextView)findViewById(R.id.taskDateFin);
	    fechaFin.setText(this.datePojo.getFechaFinString());
	    
	    // Publicidad
		this.adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD );
		LinearLayout lytMain = (LinearLayout)findViewById(R.id.publicidad_edit);
		lytMain.addView(this.adView);
		this.adView.bringToFront();
		this.adView.loadAd(new AdRequest());
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_task, menu);
		return true;
	}
	
	@Override
    public void onClick(View v)
	{ 
      switch (v.getId()) 
      {
      	case R.id.editTaskPriorityPicker:
      		// The priority holder is bound to the clicked button and reused, so the priority
      		// chosen or preloaded stays in the same object that save reads.
      		PriorityPickerDialog dp = new PriorityPickerDialog( this );
      		priorityPojo.setView(v);
      		dp.showCustom(this.priorityPojo);
  			break;
      	case R.id.editTaskColorPicker:
      		ColorPickerDialog dialog = new ColorPickerDialog( this,  2 );
  			// A new holder bound to the clicked button replaces colorpojo, so after this click the
  			// save branch reads the color position from this object instead of the one filled by
  			// precargar.
  			colorpojo = new ColorDialogPojo(this, v);
  			dialog.showCustom(this.colorpojo );
  			break;
  		case R.id.editTaskBack:
  			v.setBackgroundResource(R.drawable.bk_button_pressed);
  			finish();
  			break;
	  	case R.id.editTaskSave:
	  		v.setBackgroundResource(R.drawable.bk_button_pressed);
	  		EditText textfieldName = (EditText)findViewById( R.id.editTaskName );
	  		EditText textfieldNote = (EditText)findViewById( R.id.editTaskNote );
	  		String name = textfieldName.getText().toString();
	  		String note = textfieldNote.getText().toString();
	  		Spinner spinnerKanban = (Spinner) findViewById( R.id.editTaskListNumber);
	  		// Stored list ids are one-based while spinner ids start at zero, so the third entry
	  		// (id 2) is saved as list 3; precargar subtracts one again.
	  		long valueSpinter = spinnerKanban.getSelectedItemId();
	  		valueSpinter = valueSpinter + 1;
	  		
	  		// A blank or whitespace-only name skips saving: a warning toast is shown, the button
	  		// background is restored and the screen stays open.
	  		if( name != null && ! name.trim().equals("")){
	  			// Only a task that is saved marks its project as updated.
	  			ProyectoDAO pDAO = ProyectoDAO.getInstance(this);
	  			// The project is touched before the task itself is written, using the id as a
	  			// string.
	  			pDAO.touch(idProyecto+"");
	  			ProyectoDAO.close();
	  			Map values = new HashMap<String, Object>();
	  			// _id is added only when editing, so a new task's map lacks that key.
	  			if( idTask != 0 ) values.put( TareaDAO._id, idTask);
	  			values.put( TareaDAO.name, name );
	  			if( note != null )  values.put(TareaDAO.note, note);
	  			values.put( TareaDAO._id_list, valueSpinter );
	  			values.put( TareaDAO._id_project, idProyecto );
	  			values.put( TareaDAO.colorPosition,  this.colorpojo.getPosition() );
	  			values.put( TareaDAO.porcentaje, this.porcentajeValue);
		  		// Dates are stored as millisecond strings; precargar parses them back with new
		  		// Long.
		  		values.put( TareaDAO.dateIni, this.datePojo.getFechaIni().getTime()+"" );
		  		values.put( TareaDAO.dateFin, this.datePojo.getFechaFin().getTime()+"" );
		  		values.put( TareaDAO.hito, milestone  );
		  		values.put( TareaDAO.prioridad, this.priorityPojo.getPriority()  );
	
	  			tareaDAO.saveTask(values);
	  			TareaDAO.close();
	  			
	  	  		String mess1 = this.getResources().getString( R.string.editMensajeTareaSalvado  );
	  	  		Toast.makeText(this,  mess1, Toast.LENGTH_LONG).show();
	  	  		
	  	  	        Intent intent = new Intent( getApplicationContext(), KanbanActivity.class);
	  	  	        // CLEAR_TOP removes any activities stacked above an existing KanbanActivity,
	  	  	        // and finish() then closes this screen.
	  	  	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  	  		intent.putExtra("idProyecto", idProyecto);
		  		startActivity(intent);
		  		finish();
		  		
		  		
	  		}else{
	  			String mess1 = this.getResources().getString( R.string.editMensajeTareaSalvadoVacio  );
	  	  		Toast.makeText(this,  mess1, Toast.LENGTH_LONG).show();
	  	  		v.setBackgroundResource(R.drawable.bk_button);
	  	  	
	  		}
	  		break;
      }
    }
	
	private void precargar( long idTask ){
		
		// The row map's values are cast by type: name, note, color position and dates as String,
		// and hito, porcentaje, list id and priority as Integer.
		Map taskValues = this.tareaDAO.getValuesTaskById( idTask );
		TareaDAO.close();
		
		EditText textNameView = (EditText)findViewById( R.id.editTaskName );
  		textNameView.setText((String) taskValues.get(TareaDAO.name));
  		
  		if( taskValues.containsKey(TareaDAO.note)){
  			EditText textNoteView = (EditText)findViewById( R.id.editTaskNote );
  			textNoteView.setText((String) taskValues.get(TareaDAO.note));
	  	}
		
  		String colorBD = (String) taskValues.get(TareaDAO.colorPosition);
  		// The color position arrives as a string and is parsed to an int before the holder derives
  		// the button's background and name.
  		colorpojo.setValuesFromDialog( new Integer( colorBD ));
  		Button btn = (Button)findViewById( R.id.editTaskColorPicker);
  		btn.setBackgroundResource( this.colorpojo.getDrawableBackgroud() );
  		btn.setText(this.colorpojo.getColorName());
  		
  		TextView fechaIni = (TextView)findViewById(R.id.taskDateIni);
    	TextView fechaFin = (TextView)findViewById(R.id.taskDateFin);
    	// A missing or blank date leaves 0, which the holder receives as the epoch millisecond.
    	Long FechaIni = 0L;
    	Long FechaFin = 0L;
    	if( taskValues.get(TareaDAO.dateIni) != null && ! ((String) taskValues.get(TareaDAO.dateIni)).trim().equals("") ){
    		FechaIni = new Long( (String) taskValues.get(TareaDAO.dateIni) );
    	}
    	if( taskValues.get(TareaDAO.dateFin) != null && ! ((String) taskValues.get(TareaDAO.dateFin)).trim().equals("")  ){
    		FechaFin = new Long( (String) taskValues.get(TareaDAO.dateFin) );
    	}
    	// Only the display name "English" selects "en" formatting; any other language uses "es".
    	if( locale.equals("English") ){
    		this.datePojo =  new DateDialogPojo(this, "en", FechaIni,  FechaFin );
    	}else{
    		this.datePojo =  new DateDialogPojo(this, "es", FechaIni,  FechaFin );
    	}
    	
    	fechaIni.setText(this.datePojo.getFechaIniString());
    	fechaFin.setText(this.datePojo.getFechaFinString());
    	
    	milestone = (Integer)taskValues.get(TareaDAO.hito);
      	// A milestone hides the end date and its title and shows the flag icon, matching the
      	// checked branch of checkMilestone.
      	if( milestone == 1 ){
      		TextView fechaIniTitle = (TextView)findViewById(R.id.taskDateIniTitle);
      		fechaIniTitle.setText(R.string.editTaskDateIniMilestone);
            fechaFin.setVisibility(View.INVISIBLE);
            TextView fechaFinTitle = (TextView)findViewById(R.id.taskDateFinTitle);
            fechaFinTitle.setVisibility(View.INVISIBLE);
            CheckBox cb = (CheckBox)findViewById(R.id.checkBoxMilestone);
            cb.setChecked(true);
            fechaIni.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.flag, 0 );
      	}
      	
      	
      	
  		SeekBar seek = (SeekBar) findViewById(R.id.seekBar1);
  		int progress = (Integer) taskValues.get(TareaDAO.porcentaje);
  		seek.setProgress(  progress );
  		TextView textprogress = (TextView)findViewById( R.id.seekBarNumber );
  		textprogress.setText( progress+" %" );
  		// The loaded percentage is copied into the field because the seek bar listener is not
  		// attached yet.
  		porcentajeValue = progress;
  		
  		Spinner spinner = (Spinner) findViewById( R.id.editTaskListNumber);
  		int list_position = ((Integer) taskValues.get(TareaDAO._id_list)).intValue();
  		// The stored list is one-based, so list 2 selects spinner position 1.
  		list_position--;
  		spinner.setSelection( list_position );
  		
  		ImageButton img = (ImageButton) findViewById(R.id.editTaskPriorityPicker);
  		Integer priority = (Integer) taskValues.get(TareaDAO.prioridad);
  		// A missing priority counts as 0; values 0 to 5 pick a flag image, and any other value
  		// leaves the button image unchanged.
  		if( priority == null ) priority = 0;
  		this.priorityPojo.setPriority( priority );
  		switch(priority){
  			case 0:
  				img.setImageResource(R.drawable.bandera00);		  			
	  			break;
  			case 1:
  				img.setImageResource(R.drawable.bandera01);
	  			break;
	  		case 2:
	  			img.setImageResource(R.drawable.bandera02);
	  			break;
	  		case 3:
	  			img.setImageResource(R.drawable.bandera03);
	  			break;
	  		case 4:
	  			img.setImageResource(R.drawable.bandera04);
	  			break;
	  		case 5:
	  			img.setImageResource(R.drawable.bandera05);
	  			break;
  		}
  		
	}
	
	/**
	 * Reads the checkbox by id rather than from the passed view, then shows or hides the end-date
	 * fields and sets milestone to match.
	 */
	public void checkMilestone(View v){
		CheckBox checkMilestone = (CheckBox) findViewById(R.id.checkBoxMilestone);
		TextView textoFecha = (TextView)findViewById(R.id.taskDateIni);
		
		if( checkMilestone.isChecked() ){
			milestone = 1;
			TextView fechaIniTitle = (TextView)findViewById(R.id.taskDateIniTitle);
			fechaIniTitle.setText( R.string.editTaskDateIniMilestone);
			textoFecha.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.flag, 0 );
			
			TextView fechaFin = (TextView)findViewById(R.id.taskDateFin);
	        fechaFin.setVisibility(View.INVISIBLE);
	        TextView fechaFinTitle = (TextView)findViewById(R.id.taskDateFinTitle);
	        fechaFinTitle.setVisibility(View.INVISIBLE);
			
		}else{
			milestone = 0;
			TextView fechaFin = (TextView)findViewById(R.id.taskDateFin);
	        fechaFin.setVisibility(View.VISIBLE);
	        TextView fechaFinTitle = (TextView)findViewById(R.id.taskDateFinTitle);
	        fechaFinTitle.setVisibility(View.VISIBLE);
	        
	    	TextView fechaIniTitle = (TextView)findViewById(R.id.taskDateIniTitle);
	    	fechaIniTitle.setText( R.string.editTaskDateIni);
	    	textoFecha.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.date, 0 );
		}
	}
	
    /**
     * The start and end pickers share one date holder; the boolean asks for the start date when
     * true and the end date when false.
     */
    public void showDatePickerDialogIni( View v ){
    	
    	DatePickerDialog dp = new DatePickerDialog( this );
      	this.datePojo.setView( v );
      	dp.showCustom(this.datePojo, true);
    }
    
    public void showDatePickerDialogFin( View v ){
    	DatePickerDialog dp = new DatePickerDialog( this );
      	this.datePojo.setView( v );      	
      	dp.showCustom(this.datePojo, false);
    }
    
    public void showCustomDatePickerDialog( View v ){
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		TextView porcentaje = (TextView)findViewById( R.id.seekBarNumber );
		porcentaje.setText( progress+" %" );
		porcentajeValue = progress;
		Spinner spinner = (Spinner) findViewById( R.id.editTaskListNumber);
		// Progress chooses the list: 0 picks the first entry, 1 to 99 the second and 100 the
		// third; for example 40 selects position 1, saved as list 2.
		if( progress == 0  ){
			spinner.setSelection( 0 );
		}else if( progress > 0 && progress < 100 ){
			spinner.setSelection( 1 );
		}else{
			spinner.setSelection( 2 );
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity's own teardown.
		adView.destroy();
		super.onDestroy();
	}
}
