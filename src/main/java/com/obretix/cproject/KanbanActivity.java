package com.obretix.cproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obretix.cproject.adapter.CustomCursorDesarrolloAdapter;
import com.obretix.cproject.adapter.CustomCursorEndAdapter;
import com.obretix.cproject.adapter.CustomCursorTodoAdapter;
import com.obretix.cproject.alertDialog.ProjectDelete;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.util.ScreenUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Map;

public class KanbanActivity extends Activity implements View.OnClickListener{
	
	private TareaDAO tareaDAO;
	private ProyectoDAO proyectoDAO;
	private Cursor cursorTask;
	/**
	 * This is the same object as this. It lets the anonymous dialog listeners reach the activity
	 * for toasts.
	 */
	final Context context = this;
	/**
	 * Stays 0 when the starting intent carries no "idProyecto" extra.
	 */
	private long idProyecto = 0;
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kanban);
		
		Log.d("TABLET ", ScreenUtil.isTablet(this) + "");
		// Tablets are fixed to landscape with the larger IAB banner. Phones are fixed to portrait
		// with the standard banner, and only on phones are the three columns set up as tabs.
		if(ScreenUtil.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			// Creamos la vista del anuncio. Se pasa como tercer parametro el id del anuncio
			adView = new AdView(this, AdSize.IAB_BANNER, Constantes.ID_PUBLICIDAD);
			// Obtenemos la vista donde mostar el anuncio
			LinearLayout lytMain = (LinearLayout)findViewById(R.id.main_publicidad);
			// la insertamos en la activity
			lytMain.addView(adView);
			adView.bringToFront();
			// Enviamos una solicitud a AdMob para mostrar un anuncio
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Creamos la vista del anuncio. Se pasa como tercer parametro el id del anuncio
			adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD);
			// Obtenemos la vista donde mostar el anuncio
			LinearLayout lytMain = (LinearLayout)findViewById(R.id.main_publicidad);
			// la insertamos en la activity
			lytMain.addView(adView);
			adView.bringToFront();
			// Enviamos una solicitud a AdMob para mostrar un anuncio
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			
			Resources res = getResources(); // Para obtener los textos de las pestañas
	        TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
	        // setup() must run before addTab when the host is found by id rather than through a
	        // TabActivity.
	        tabs.setup();

	        TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
	        spec.setContent(R.id.tab1);
	        spec.setIndicator(res.getString(R.string.kanbanlist1));
	        tabs.addTab(spec);

	        spec = tabs.newTabSpec("mitab2");
	        spec.setContent(R.id.tab2);
	        spec.setIndicator(res.getString(R.string.kanbanlist2));
	        tabs.addTab(spec);
	
	        spec = tabs.newTabSpec("mitab3");
	        spec.setContent(R.id.tab3);
	        spec.setIndicator(res.getString(R.string.kanbanlist3));
	        tabs.addTab(spec);

	        tabs.setCurrentTab(0);
	        
	        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					   Log.i("AndroidTabsDemo", "Pulsada pestaña: " + tabId);
			    }
	        });
		}
		
		proyectoDAO = ProyectoDAO.getInstance(this);
		tareaDAO = TareaDAO.getInstance(this);
		
		//Leemos el id del proyecto recibido
		idProyecto = this.getIntent().getLongExtra("idProyecto", 0);
		//Leemos los datos del proyecto
		Map m = proyectoDAO.getValuesProjectById(idProyecto);
		// The project map is fetched before the DAO is closed and read after.
		ProyectoDAO.close();
		String s = (String) m.get(ProyectoDAO.name);
		
		// Mostramos todas las tareas del proyecto correspondiente
		showAllTask();
		
		// Every creation of this activity also starts the Publicidad screen on top of the board.
		Intent activity = new Intent(this, Publicidad.class);
		this.startActivity(activity);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_superior_kanban, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Returns true for every item, matched or not.
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.botton_about_kanban:
				Intent activity = new Intent(this, About.class);
				this.startActivity(activity);
			   	break;
			// No "idTask" extra is passed here, unlike in the edit methods.
			case R.id.botton_add_task:
		    	activity = new Intent(this, EditTask.class);
		    	activity.putExtra("idProyecto", idProyecto);
		    	this.startActivity(activity);
			   	break;
		    // The Analytic and Gantt views replace the board by finishing it. About, add and
		    // export leave it underneath.
		    case R.id.botton_analyticFromKanban:
		    	Intent activityAnalytic = new Intent(this, AnalyticActivity.class);
		    	activityAnalytic.putExtra("idProyecto", idProyecto);
		    	this.startActivity(activityAnalytic);
		    	finish();
		        break;
		    case R.id.botton_gantt_viewFromKanban:
		    	Intent activityGantt = new Intent(this, GanttActivity.class);
		    	activityGantt.putExtra("idProyecto", idProyecto);
		    	this.startActivity(activityGantt);
		    	finish();
		    	break;
		    case R.id.botton_exportar_kanban:
		    	Intent activityExport = new Intent(this, Exportar.class);
		    	activityExport.putExtra("idProyecto", idProyecto);
		    	this.startActivity(activityExport);
		    	break;
		}
        return true;
	}

	@Override
	public void onClick(View v) {
	}
	
	/** Muestra todas las tareas en el Kanban, tres listas diferentes **/
	private void showAllTask() {
		//Todo
		String[] FROM = {"name"};
        int[] TO = {R.id.item_task_name_todo};
		
        // The long id is narrowed to int, so ids above 2147483647 would wrap. Rows come back in
        // ascending order, and every position-based lookup below relies on the DAO using that same
        // order.
        Cursor cursorTODO = tareaDAO.findByProjectByListASC((int) idProyecto, 1);
        this.startManagingCursor(cursorTODO);
    
		// Ahora creamos un adaptador que nos permita usar el layout "item_kanban_todo", al que le
        // pondremos como título el campo name de la base de datos
        CustomCursorTodoAdapter adapter = new CustomCursorTodoAdapter(this, R.layout.item_kanban_todo, cursorTODO, FROM, TO);
        // Asociamos el adaptador a la ListView
        ListView listaTodo = (ListView)this.findViewById(R.id.taskListTodo);
        
        // On a refresh, the cursor of the adapter being replaced is closed first.
        if (listaTodo.getAdapter() != null) ((CursorAdapter) listaTodo.getAdapter()).getCursor().close();
        listaTodo.setAdapter(adapter);
        
        String __titleTodo = this.getResources().getString(R.string.kanbanlist1);
        __titleTodo = __titleTodo + " (" + cursorTODO.getCount() + ")";
        TextView tvLTodo = (TextView)this.findViewById(R.id.tituloKanbanTodo);
        tvLTodo.setText(__titleTodo);
        
        // From here on, the activity no longer deactivates or requeries this cursor on stop and
        // restart, while the adapter keeps reading it.
        this.stopManagingCursor(cursorTODO);
        // The DAO is closed after each column's query. The same tareaDAO field is used again for
        // the next column.
        TareaDAO.close();
		
        //Desarrollo
        String[] FROMD = {"name"};
        int[] TOD = {R.id.item_task_name_desarrollo};
        
        Cursor cursorDESARROLLO = tareaDAO.findByProjectByListASC((int) idProyecto, 2);
        this.startManagingCursor(cursorDESARROLLO);
    
		// Ahora creamos un adaptador que nos permita usar el layout "item_kanban_desarrollo", al que le
        // pondremos como título el campo name de la base de datos
        CustomCursorDesarrolloAdapter adapterDESARROLLO = new CustomCursorDesarrolloAdapter(this, R.layout.item_kanban_desarrollo, cursorDESARROLLO, FROMD, TOD);
        // Asociamos el adaptador a la ListView
        ListView listaDesarrollo = (ListView)this.findViewById(R.id.taskListDesarrollo);
        if (listaDesarrollo.getAdapter() != null) ((CursorAdapter) listaDesarrollo.getAdapter()).getCursor().close();
        listaDesarrollo.setAdapter(adapterDESARROLLO);
        
        String __titleDes = this.getResources().getString(R.string.kanbanlist2);
        __titleDes = __titleDes + " (" + cursorDESARROLLO.getCount() + ")";
        TextView tvLDes = (TextView)this.findViewById(R.id.tituloKanbanDes);
        tvLDes.setText(__titleDes);
        
        this.stopManagingCursor(cursorDESARROLLO);
        TareaDAO.close();
		
        //Final
		String[] FROMF = new String[]{"name"};
        int[] TOF = new int[]{R.id.item_task_name_end};
        
        Cursor cursorFIN = tareaDAO.findByProjectByListASC((int) idProyecto, 3);
        this.startManagingCursor(cursorFIN);
    
		// Ahora creamos un adaptador que nos permita usar el layout "item_kanban_end", al que le
        // pondremos como título el campo name de la base de datos
        CustomCursorEndAdapter adapterFIN = new CustomCursorEndAdapter(this, R.layout.item_kanban_end, cursorFIN, FROMF, TOF);
        // Asociamos el adaptador a la ListView
        ListView listaFin = (ListView)this.findViewById(R.id.taskListFinal);
        if (listaFin.getAdapter() != null) ((CursorAdapter) listaFin.getAdapter()).getCursor().close();
        listaFin.setAdapter(adapterFIN);

        String __titleFin = this.getResources().getString(R.string.kanbanlist3);
        __titleFin = __titleFin + " (" + cursorFIN.getCount() + ")";
        TextView tvLFin = (TextView)this.findViewById(R.id.tituloKanbanFin);
        tvLFin.setText(__titleFin);

        this.stopManagingCursor(cursorFIN);
        TareaDAO.close();
	}
	
	//Para borrar una tarea por su posicion en la vista
	public void deleteTaskTodo(final View v) {
		// Public with one View parameter, the signature a layout onClick attribute calls. v is the
		// clicked view inside a row.
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListTodo);
		// getPositionForView gives -1 (INVALID_POSITION) when v is not inside this list. That
		// value is passed to the DAO unchanged.
		int pos = listaTareas.getPositionForView(v);
		//Recuperamos el nombre de la tarea segun su posicion en la vista
		String name = tareaDAO.getNameByPosition(pos, idProyecto, 1);
		TareaDAO.close();
		
		//Borrar con MessageBox
		final ProjectDelete alertDialogBuilder = new ProjectDelete(this, v);
		String alert_title = getResources().getString(R.string.dialog_title_task);
		String alert_description = getResources().getString(R.string.dialog_delete_task_description);
		
		// The title string is joined directly to the task name with no separator.
		alertDialogBuilder.setTitle(alert_title + name);
		// Not cancelable, so back or touching outside does nothing and only Yes or No closes it.
		alertDialogBuilder
			.setMessage(alert_description)
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// When the user confirms, the position is read again from the view the dialog
					// holds rather than reused from above.
					View v = alertDialogBuilder.getCustomV();
					ListView listaTareas = (ListView)findViewById(R.id.taskListTodo);
					int pos = listaTareas.getPositionForView(v);
					tareaDAO.deleteByPosition(pos, (int) idProyecto, 1);
					TareaDAO.close();
					
					// All three columns are rebuilt so that the counts in their titles follow the
					// change.
					showAllTask();
					
					//MessageBox de notificacion 
					String txt = getResources().getString(R.string.dialog_delete_task_msg);
					Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	//Para borrar una tarea por su posicion en la vista
		public void deleteTaskDesarrollo(final View v) {
			// Same flow as deleteTaskTodo, for list 2.
			ListView listaTareas = (ListView)this.findViewById(R.id.taskListDesarrollo);
			int pos = listaTareas.getPositionForView(v);
			//Recuperamos el nombre de la tarea segun su posicion en la vista
			String name = tareaDAO.getNameByPosition(pos, idProyecto, 2);
			TareaDAO.close();
			
			//Borrar con MessageBox
			final ProjectDelete alertDialogBuilder = new ProjectDelete(this, v);
			String alert_title = getResources().getString(R.string.dialog_title_task);
			String alert_description = getResources().getString(R.string.dialog_delete_task_description);
			
			alertDialogBuilder.setTitle(alert_title + name);
			alertDialogBuilder
				.setMessage(alert_description)
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						View v = alertDialogBuilder.getCustomV();
						ListView listaTareas = (ListView)findViewById(R.id.taskListDesarrollo);
						int pos = listaTareas.getPositionForView(v);
						tareaDAO.deleteByPosition(pos, (int) idProyecto, 2);
						TareaDAO.close();
						
						showAllTask();
						
						//MessageBox de notificacion 
						String txt = getResources().getString(R.string.dialog_delete_task_msg);
						Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		
		//Para borrar una tarea por su posicion en la vista
		public void deleteTaskFinal(final View v) {
			// Same flow as deleteTaskTodo, for list 3.
			ListView listaTareas = (ListView)this.findViewById(R.id.taskListFinal);
			int pos = listaTareas.getPositionForView(v);
			//Recuperamos el nombre de la tarea segun su posicion en la vista
			String name = tareaDAO.getNameByPosition(pos, idProyecto, 3);
			TareaDAO.close();
			
			//Borrar con MessageBox
			final ProjectDelete alertDialogBuilder = new ProjectDelete(this, v);
			String alert_title = getResources().getString(R.string.dialog_title_task);
			String alert_description = getResources().getString(R.string.dialog_delete_task_description);
			
			alertDialogBuilder.setTitle(alert_title + name);
			alertDialogBuilder
				.setMessage(alert_description)
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						View v = alertDialogBuilder.getCustomV();
						ListView listaTareas = (ListView)findViewById(R.id.taskListFinal);
						int pos = listaTareas.getPositionForView(v);
						tareaDAO.deleteByPosition(pos, (int) idProyecto, 3);
						TareaDAO.close();
						
						showAllTask();
						
						//MessageBox de notificacion 
						String txt = getResources().getString(R.string.dialog_delete_task_msg);
						Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	
	//Para cambiar una tarea de status de 1 (TODO) a 2 (DESARROLLO)
	public void moveToDesarrolloFromTodo(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListTodo);
		// The position is resolved against the source list (1). updateKanbanByPosition then gets the
		// current list and the new list, here 1 to 2.
		int pos = listaTareas.getPositionForView(v);
		//Cambiamos la lista de la tarea segun su posicion en la vista
		tareaDAO.updateKanbanByPosition(pos, idProyecto, 1, 2);
		TareaDAO.close();		
		// A move changes two columns, so the whole board is redrawn.
		showAllTask();
		
		//MessageBox de notificacion 
		String txt = getResources().getString(R.string.kanbanChangeToDesarrollo);
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}
	
	//Para cambiar una tarea de status de 2 (DESARROLLO) a 1 (TODO)
	public void moveToTodoFromDesarrollo(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListDesarrollo);
		int pos = listaTareas.getPositionForView(v);
		//Cambiamos la lista de la tarea segun su posicion en la vista
		tareaDAO.updateKanbanByPosition(pos, idProyecto, 2, 1);
		TareaDAO.close();		
		showAllTask();
		
		//MessageBox de notificacion 
		String txt = getResources().getString(R.string.kanbanChangeToTodo);
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}
	
	//Para cambiar una tarea de status de 2 (DESARROLLO) a 3 (FINAL)
	public void moveToFinalFromDesarrollo(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListDesarrollo);
		int pos = listaTareas.getPositionForView(v);
		//Cambiamos la lista de la tarea segun su posicion en la vista
		tareaDAO.updateKanbanByPosition(pos, idProyecto, 2, 3);
		TareaDAO.close();		
		showAllTask();
		
		//MessageBox de notificacion 
		String txt = getResources().getString(R.string.kanbanChangeToFinal);
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}
	
	//Para cambiar una tarea de status de 3 (FINAL) a 2 (DESARROLLO)
	public void moveToDesarrolloFromFinal(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListFinal);
		int pos = listaTareas.getPositionForView(v);
		//Cambiamos la lista de la tarea segun su posicion en la vista
		tareaDAO.updateKanbanByPosition(pos, idProyecto, 3, 2);
		TareaDAO.close();		
		showAllTask();
		
		//MessageBox de notificacion 
		String txt = getResources().getString(R.string.kanbanChangeToDesarrollo);
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Opens EditTask for the task at this row, passing both its id and the project id.
	 */
	public void editTaskTodo(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListTodo);
		int pos = listaTareas.getPositionForView(v);
		//Recuperamos el id de la tarea segun su posicion en la vista
		long idTarea = tareaDAO.findIdByPosition(pos, (int) idProyecto, 1);
		TareaDAO.close();
		//Lanzamos la actividad que modifica la tarea
		Intent activity = new Intent(context, EditTask.class);
		//Pasa el id de la tarea a la nueva actividad
		activity.putExtra("idTask", idTarea);
		//Pasa el id del proyecto a la nueva actividad
		activity.putExtra("idProyecto", idProyecto);
		// context is this activity, so this is the same as this.startActivity.
		context.startActivity(activity);
	}
	
	public void editTaskDesarrollo(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListDesarrollo);
		int pos = listaTareas.getPositionForView(v);
		//Recuperamos el id de la tarea segun su posicion en la vista
		long idTarea = tareaDAO.findIdByPosition(pos, (int) idProyecto, 2);
		TareaDAO.close();
		//Lanzamos la actividad que modifica la tarea
		Intent activity = new Intent(this, EditTask.class);
		//Pasa el id de la tarea a la nueva actividad
		activity.putExtra("idTask", idTarea);
		//Pasa el id del proyecto a la nueva actividad
		activity.putExtra("idProyecto", idProyecto);
		this.startActivity(activity);
	}
	
	public void editTaskEnd(final View v) {
		ListView listaTareas = (ListView)this.findViewById(R.id.taskListFinal);
		int pos = listaTareas.getPositionForView(v);
		//Recuperamos el id de la tarea segun su posicion en la vista
		long idTarea = tareaDAO.findIdByPosition(pos, (int) idProyecto, 3);
		TareaDAO.close();
		//Lanzamos la actividad que modifica la tarea
		Intent activity = new Intent(this, EditTask.class);
		//Pasa el id de la tarea a la nueva actividad
		activity.putExtra("idTask", idTarea);
		//Pasa el id del proyecto a la nueva actividad
		activity.putExtra("idProyecto", idProyecto);
		this.startActivity(activity);
	}
	
	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
}
