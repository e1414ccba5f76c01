package com.obretix.cproject;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obretix.cproject.adapter.CustomProjectAdapter;
import com.obretix.cproject.alertDialog.ProjectDelete;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.util.ScreenUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's projects. Every row action turns a list position into a project by re-querying
 * findAll, so the adapter's row order must match the order of that query.
 */
public class CProjectNiceActivity extends ListActivity implements
		android.view.View.OnClickListener {

	/** instancia del data access object */
	private ProyectoDAO proyectoDAO;

	/** final para poder usado en la apertura del nuevo activity */
	final Context context = this;

	private Cursor cursor;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set view
		setContentView(R.layout.main);

		// Tablets are locked to landscape and phones to portrait, so this layout is only ever
		// shown in one orientation per device class.
		Log.d("TABLET ", "" + ScreenUtil.isTablet(this));
		if (ScreenUtil.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// create the adView
		adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD);

		// find the bottom LinearLayout layout
		LinearLayout lytMain = (LinearLayout) findViewById(R.id.main_publicidad);
		// add the adView to the LinearLayout
		lytMain.addView(adView);
		// bring adView to the front
		adView.bringToFront();
		// fire off an ad request
		adView.loadAd(new AdRequest());

		// handle contextual menu
		registerForContextMenu(getListView());

		// define listener for fast button
		View projects_fast_new = findViewById(R.id.mainFastNewProyectButton);
		projects_fast_new.setOnClickListener(this);

		// data access object
		proyectoDAO = ProyectoDAO.getInstance(this);

		// populate the view list
		cursor = proyectoDAO.findAll();
		// Any exception while finding the info text or setting its movement method is ignored, so
		// the list still loads. The link movement method makes links in that text clickable.
		try {
			TextView informacion = (TextView) findViewById(R.id.main_informacion_user);

			/** AGREGO ESTA CONFIGURACION PARA TENER EL LINK ACTIVADO EN EL HTML */
			informacion.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {

		}

		// find the view
		ListView lv = (ListView) findViewById(android.R.id.list);

		// intent object to change views on list click
		final Intent activity = new Intent(this, KanbanActivity.class);

		// add listener to list
		OnItemClickListener myclickListView = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped position is resolved against a new findAll cursor, not against the
				// adapter's cursor.
				long id_proyecto = getIdProjectByPositionListView(position);

				activity.putExtra("idProyecto", id_proyecto);
				startActivity(activity);
			}
		};

		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context,
				android.R.id.list);
		setListAdapter(adapter);
		// set listener to onclicklistview
		lv.setOnItemClickListener(myclickListView);

		// show all projects
		showAllProjects();

		// close data access object
		ProyectoDAO.close();

		// Launched on every creation of this activity, so it opens on top of the project list each
		// time the list is rebuilt.
		startActivity(new Intent(this, Publicidad.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_superior_proyectos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not handled by the switch.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.botton_add_project: {
			Intent actividadAdd = new Intent(this, EditProject.class);
			startActivity(actividadAdd);
			break;
		}
		case R.id.botton_about: {
			Intent actividadAutor = new Intent(this, About.class);
			startActivity(actividadAutor);
			break;
		}
		case R.id.botton_help: {
			Intent actividadAyuda = new Intent(this, Help.class);
			startActivity(actividadAyuda);
			break;
		}
		case R.id.buyCProjectPro: {
			Intent actividadPublicidad = new Intent(this, Publicidad.class);
			startActivity(actividadPublicidad);
			break;
		}

		}

		return true;
	}

	/**
	 * Encargado de cargar todos los proyectos del usuario
	 */
	private void showAllProjects() {

		// FROM and TO are paired by index: column "name" is shown in item_project_name. Keep both
		// arrays the same length and order.
		String[] FROM = { "name" };

		int[] TO = { R.id.item_project_name };

		// FIND ALL PROJECTS FROM THE DATABASE, closing the one this query replaces
		cursor.close();
		cursor = proyectoDAO.findAll();

		// USE MANAGED QUERY TO CONFIGURE THE CURSOR
		startManagingCursor(cursor);

		// CREATE THE ADAPTER USING THE CURSOR POINTING TO THE DESIRED DATA AS
		// WELL AS THE LAYOUT INFORMATION
		CustomProjectAdapter adapter = new CustomProjectAdapter(this,
				R.layout.item_edit_project, cursor, FROM, TO);

		// GET A REFERENCE TO OUR LISTVIEW
		ListView listaProyectos = (ListView) findViewById(android.R.id.list);

		// SET THE ADAPTER THAT HOLDS THE DATA TO OUR LISTVIEW
		listaProyectos.setAdapter(adapter);

		/**
		 * MUESTRO EN EL TITULO (EN UN TEXTVIEW) LA CANTIDAD DE PROYECTOS QUE
		 * SE ENCUENTRAN EN EL SISTEMA.
		 * */
		String __titleProy = getResources().getString(R.string.listado_proyectos);
		// Appends the row count to the title, e.g. 3 projects gives "<title> (3)".
		__titleProy += " (" + cursor.getCount() + ")";
		TextView tvLFin = (TextView) findViewById(R.id.list_header_title);
		tvLFin.setText(__titleProy);

		// DEJA DE GESTIONAR EL CURSOR
		stopManagingCursor(cursor);
		ProyectoDAO.close();

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		String mess1;

		switch (v.getId()) {
		case R.id.mainFastNewProyectButton: {

			mess1 = getResources().getString(
					R.string.editMensajeProyectoSalvadoVacio);

			EditText textfield = (EditText) findViewById(R.id.mainFastNewProyect);
			String name = textfield.getText().toString();

			// Names that are empty or only whitespace are rejected with a centered toast, and
			// nothing is saved.
			if (name == null || name.trim().equals("")) {
				Toast t = Toast.makeText(this, mess1, Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				t.show();
			} else {
				// create the proyect
				ProyectoDAO proyectoDAO = ProyectoDAO.getInstance(this);

				// put values
				Map values = new HashMap();
				values.put("name", name);

				proyectoDAO.saveProyecto(values);

				ProyectoDAO.close();

				// show message
				mess1 = getResources().getString(
						R.string.editMensajeProyectoSalvado);
				Toast.makeText(this, mess1, Toast.LENGTH_LONG).show();

				// Starts a new instance of this list and finishes the current one, so the new
				// project appears without refreshing the adapter in place.
				Intent activity = new Intent(this, CProjectNiceActivity.class);
				startActivity(activity);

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
	 * Encargado de borrar un proyecto
	 * 
	 * @param View
	 *            v el botón que se presionó de borrar
	 */
	public void deleteProyect(View v) {

		// get the ListView
		ListView listaProyectos = (ListView) findViewById(android.R.id.list);

		// get the position
		int pos = listaProyectos.getPositionForView(v);

		// Called from a row's delete button. The position comes from the button's place in the
		// ListView.
		String name = proyectoDAO.getNameByPosition(pos);

		// close ProyectDAO
		ProyectoDAO.close();

		// custom dialog
		final ProjectDelete alertDialogBuilder = new ProjectDelete(this, v);

		String alert_title = getResources()
				.getString(R.string.dialog_title);
		String alert_description = getResources().getString(R.string.dialog_delete_project_description);

		// set title dialog
		alertDialogBuilder.setTitle(alert_title + name);

		// set dialog message
		alertDialogBuilder
				.setMessage(alert_description)
				.setCancelable(false)
				.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							// On confirm, the position is recomputed from the button kept in the
							// dialog rather than reused from when the dialog opened.
							public void onClick(DialogInterface dialog, int id) {

								// get v button pressed
								View v = alertDialogBuilder.getCustomV();

								// get the ListView
								ListView listaProyectos = (ListView) findViewById(android.R.id.list);

								// get the position
								int pos = listaProyectos
										.getPositionForView(v);

								// delete the proyect
								proyectoDAO.deleteByPosition(pos);
								// close ProyectDAO
								ProyectoDAO.close();

								// Rebuilds the adapter and the count in the title after the row is
								// removed.
								showAllProjects();

								String txt = getResources().getString(R.string.dialog_delete_project_msg);
								// show message
								Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Encargado de editar un proyecto
	 * 
	 * @param View
	 *            v el botón que se presionó editar
	 */
	public void editProyect(View v) {

		// get the ListView
		ListView listaProyectos = (ListView) findViewById(android.R.id.list);

		// get the position
		int pos = listaProyectos.getPositionForView(v);

		// The position comes from the edit button's row. The id it maps to opens the edit form for
		// that project.
		long idProyecto = proyectoDAO.findIdByPosition(pos);

		// close ProyectDAO
		ProyectoDAO.close();

		Intent activity = new Intent(this, EditProject.class);

		activity.putExtra("idProyecto", idProyecto);

		startActivity(activity);

	}

	/**
	 * Encargado de ver el Kanban de un proyecto
	 * 
	 * @param View
	 *            v el botón que se presionó ir a ver el kanban del proyecto
	 */
	public void taskProyect(View v) {

		// get the ListView
		ListView listaProyectos = (ListView) findViewById(android.R.id.list);

		// get the position
		int pos = listaProyectos.getPositionForView(v);

		// Same position-to-id lookup as editProyect, but it opens the Kanban board instead.
		long idProyecto = proyectoDAO.findIdByPosition(pos);

		// close ProyectDAO
		ProyectoDAO.close();

		Intent activity = new Intent(this, KanbanActivity.class);

		activity.putExtra("idProyecto", idProyecto);

		startActivity(activity);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();

		String title = getResources().getString(R.string.contextMenuTitle);

		menu.setHeaderTitle(title);

		Drawable myIcon = getResources().getDrawable(R.drawable.project);
		menu.setHeaderIcon(myIcon);

		inflater.inflate(R.menu.projects_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean value = true;

		// The list was registered for context menus in onCreate, so the menu info here is the
		// AdapterContextMenuInfo of the long-pressed row.
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();

		// Resolved before the switch for every item. Delete still works by position, not by this
		// id.
		long id_proyecto = getIdProjectByPositionListView(info.position);

		switch (item.getItemId()) {

		case R.id.contextual_project_kanban:
			startActivity(new Intent(this, KanbanActivity.class)
					.putExtra("idProyecto", id_proyecto));
			break;

		case R.id.contextual_project_analytic:
			startActivity(new Intent(this, AnalyticActivity.class).putExtra(
					"idProyecto", id_proyecto));
			break;

		case R.id.contextual_project_gantt:
			startActivity(new Intent(this, GanttActivity.class).putExtra(
					"idProyecto", id_proyecto));
			break;

		case R.id.contextual_project_edit:
			startActivity(new Intent(this, EditProject.class).putExtra(
					"idProyecto", id_proyecto));
			break;

		case R.id.contextual_project_delete:

			// get name
			final String name = proyectoDAO.getNameByPosition(info.position);

			// close ProyectDAO
			ProyectoDAO.close();

			// custom dialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			String alert_title = getResources()
					.getString(R.string.dialog_title);
			String alert_description = getResources().getString(
					R.string.dialog_delete_project_description);

			// set title dialog
			alertDialogBuilder.setTitle(alert_title + name);

			// set dialog message
			alertDialogBuilder
					.setMessage(alert_description)
					.setCancelable(false)
					.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								// Deletes by the row position captured when the menu opened. Its
								// final copy is what this listener reads.
								public void onClick(DialogInterface dialog,
										int id) {

									// delete the proyect
									proyectoDAO.deleteByPosition(info.position);
									// close ProyectDAO
									ProyectoDAO.close();

									showAllProjects();

									String txt = getResources().getString(
											R.string.dialog_delete_project_msg);
									// show message
									Toast.makeText(context, txt,
											Toast.LENGTH_SHORT).show();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

			break;

		default:
			// Unhandled items go to the framework, and its result is returned.
			value = super.onContextItemSelected(item);
			break;
		}

		return value;

	}

	/**
	 * Obtiene el ID del proyecto en el listView a partir de su posición
	 * 
	 * @param pos_item
	 *            posición del elemento en la lista
	 * @return long - ID del proyecto que se encuentra en esa posición
	 */
	private long getIdProjectByPositionListView(long pos_item) {

		// Re-queries all projects on each call, in a cursor of its own that is closed below, so
		// the list's cursor is left alone. pos_item must be less than the row count, or
		// moveToPosition fails and reading the column fails too.
		Cursor cursor = proyectoDAO.findAll();
		// USE MANAGED QUERY TO CONFIGURE THE CURSOR
		startManagingCursor(cursor);

		cursor.moveToPosition((int) pos_item);

		// Column 0 of the findAll cursor is read as the project id.
		long valor = cursor.getLong(0);

		// DEJA DE GESTIONAR EL CURSOR
		stopManagingCursor(cursor);
		cursor.close();
		ProyectoDAO.close();

		return valor;

	}

	@Override
	public void onDestroy() {
		// The banner is released before the activity is torn down. adView is null only if onCreate
		// did not reach its creation.
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}
}
