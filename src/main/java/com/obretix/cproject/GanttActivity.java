package com.obretix.cproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obretix.cproject.adapter.CustomGanttAdapter;
import com.obretix.cproject.adapter.CustomGanttLeftAdapter;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.cproject.comparator.TareaPojoComparator;
import com.obretix.cproject.listener.SyncedScrollListener;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Clase que controla la actividad de la vista de Gantt
 */
public class GanttActivity extends Activity{
	/** Gestor de publicidad */
	private AdView adView;

	/** Acceso a la base de datos de los proyectos  */
	private ProyectoDAO proyectoDAO;
	
	/** Acceso a la base de datos de las tareas */
	private TareaDAO tareaDAO;

	/** Consulta de las tareas del proyecto seleccionado */
	private Cursor cursor;
	
	/** Contexto */
	final Context context = this;
	
	/** Identificador del proyecto seleccionado */
	private long idProyecto = 0;
	
	/** Fecha de la primera tarea para el proyecto seleccionado */
	private Date fechaIni = new Date();
	
	/** Fecha de la ultima tarea para el proyecto seleccionado */
	private Date fechaFin = new Date();
	
	/** Número de días que se pasa a los adaptadores del gantt */
	int dia = 15;
	
	/** Control de la posición del scroll de la regleta */
	int posicionHScroll = 0;
	
	/** Altura de la lista izquierda de tareas */
	int tamanoHScroll = 0;
	
	/** Lista de tareas que formaran el gantt del proyecto seleccionado */
	List listaTareas = new LinkedList();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gantt);
		// The left list drives the task list's vertical position, so rows of names and bars stay
		// aligned while the user scrolls only the left panel.
		scrollListenerSmooth( );
		// Set up before the adapters exist, so no touch can reach the lists or ruler before this
		// handling is in place.
		initScrollHorizontalRegleta();
		
		proyectoDAO = ProyectoDAO.getInstance(this);
		tareaDAO = TareaDAO.getInstance(this);
		// Without the extra the id is 0.
		idProyecto = getIntent().getLongExtra("idProyecto", 0);
		
		Map valoresProyecto = proyectoDAO.getValuesProjectById( idProyecto);
		// The title is read from the returned map, so the DAO can be closed before using it.
		ProyectoDAO.close();
		String titulo = (String)valoresProyecto.get(ProyectoDAO.name);
		// If the title view is missing or is not a TextView, the exception is swallowed and the
		// screen loads without a title.
		try 
		{
			TextView tituloProyecto = (TextView) findViewById(R.id.GanttProjectId);
			tituloProyecto.setText(titulo);
		}
		catch (Exception ex) {
		}
		
		// This must run before creaRegleta, which uses the fechaIni and fechaFin set here.
		loadTask();
		ListView listaLeft = (ListView) findViewById(R.id.ganttListLeft);
		tamanoHScroll = listaLeft.getHeight();
		creaRegleta();
		
		//publi
		adView = new AdView(this, AdSize.IAB_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout lytMain = (LinearLayout) findViewById(R.id.main_publicidad);
		lytMain.addView(adView);
		adView.bringToFront();
		adView.loadAd(new AdRequest());
		//Fin publicidad
		startActivity(new Intent(this, Publicidad.class));
	}
	
	/**
	 * Creamos la barra de menu superior
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_superior_gantt, menu);
		return true;
	}

	/**
	 * Delegamos el control al metodo que corresponda según la opción seleccionada
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		// Handle item selection
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
			// This falls through to the Kanban case.
			case R.id.editTaskBack:
			case R.id.botton_kanban_view:
				Intent activityKanban  = new Intent(GanttActivity.this, KanbanActivity.class);
				activityKanban.putExtra("idProyecto", idProyecto);
				startActivity(activityKanban);
				// Kanban and analytic replace this screen. About and export leave it on the back
				// stack.
				finish();
				break;
			case R.id.botton_analyticFromGantt:
				Intent activityAnalytic  = new Intent(GanttActivity.this, AnalyticActivity.class);
				activityAnalytic.putExtra("idProyecto", idProyecto);
				startActivity(activityAnalytic);
				finish();
				break;
			case R.id.botton_about_kanban:
				 startActivity(new Intent(GanttActivity.this, About.class));
				break;
			case R.id.botton_exportar_gantt:
				Intent activityExport  = new Intent(GanttActivity.this, Exportar.class);
				activityExport.putExtra("idProyecto", idProyecto);
				startActivity(activityExport);
				break;
		}
		
		// Every item is reported as handled, including unknown ids.
		return true;
	}
	
	/**
	 * Cargo las tareas que van a conformar el proyecto seleccionado en el gantt
	 */
	private void loadTask()
	{
		// findByProjectASC takes an int, so the long id is narrowed.
		cursor = tareaDAO.findByProjectASC((int) idProyecto);
		Log.d("GanttAntivity", "Tareas a mostrar en gantt "+cursor.getCount());
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TareaPojo pojo = new TareaPojo();
			pojo.setName(cursor.getString(3));
			// Column 10 holds the start as milliseconds in text form.
			Long _fIni = new Long(cursor.getString(10));
			// A null end (column 11) becomes 0, the epoch.
			Long _fFin = 0L;
			if (cursor.getString(11)!=null)
			{
				_fFin = new Long(cursor.getString(11));
			}
			pojo.setFechaIni(new Date(_fIni));
			pojo.setFechaFin(new Date(_fFin));
			
			// Both bounds start as the current time, so fechaIni only moves to earlier starts and
			// fechaFin only to later ends. With no tasks, both stay at the current time.
			if( fechaIni == null)
			{
				fechaIni = new Date(_fIni);
			}
			else
			{
				if( fechaIni.after(new Date(_fIni)))
				{
					fechaIni = new Date(_fIni);
				}								
			}
			
			if( fechaFin == null)
			{
				fechaFin = new Date(_fFin);
			}
			else
			{
				if( fechaFin.before(new Date(_fFin)))
				{
					fechaFin = new Date(_fFin);
				}								
			}
			//Nos podemos encontrar fechas incorrectas, vamos a revisarlas.
			if( fechaFin.before( new Date(_fIni)))
			{
				fechaFin = new Date(_fIni);
			}	
			pojo.setPorcentaje(cursor.getInt(9));
			
			// Only the value 1 marks a milestone.
			if (cursor.getInt(12)==1)
			{
				pojo.setHito(true);
			}
			
			pojo.setColor(cursor.getInt(8));
			listaTareas.add(pojo);
			cursor.moveToNext();
		}
		
		cursor.close();
		TareaDAO.close();
		
		// Sorting happens after the bounds are computed. Both adapters share this sorted list, so
		// row i is the same task on both sides.
		Collections.sort(listaTareas, new TareaPojoComparator());
		
		CustomGanttAdapter adapter = new CustomGanttAdapter(dia, fechaIni, fechaFin, this, R.layout.item_gantt, listaTareas);
		ListView listaGantt = (ListView) findViewById(R.id.ganttTask);		
		listaGantt.setAdapter(adapter);
		
		CustomGanttLeftAdapter adapterLeft = new CustomGanttLeftAdapter(dia, fechaIni, fechaFin, this, R.layout.item_gantt_left, listaTareas);
		ListView listaLeft = (ListView) findViewById(R.id.ganttListLeft);
		listaLeft.setAdapter(adapterLeft);
	}

	/**
	 * Creo la regleta horizontal con las diferentes celdas donde se mostraran los segmentos del gantt
	 */
	private void creaRegleta()
	{
		LinearLayout regleta = (LinearLayout) findViewById(R.id.ganttReglaHorizontalLinear);
		// Each ruler cell spans 10 days. For example, a 120-day difference gives 12 cells. Below 7
		// cells, 25 are drawn, covering 250 days.
		int porciones = (int) (DateUtil.getDiasDiferencias(fechaFin, fechaIni)/10);
		if (porciones < 7)
		{
			porciones = 25;
		}
		
		List<Date> listaFechas = new LinkedList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(fechaIni);
		for (int i=0; i< porciones; i++)
		{
			// Cell i starts at fechaIni plus 10*i days.
			Date _item =  new Date(cal.getTimeInMillis());
			listaFechas.add(_item);
			cal.add(Calendar.DAY_OF_YEAR, 10);
			ReglaView rv = new ReglaView(context, _item);
			regleta.addView(rv);
		}
	}

	/**
	 * Inicializamos el scroll de las diferentes regletas, tanto de la derecha como de la izquierda de la vista
	 */
	private void initScrollHorizontalRegleta()
	{
		final HorizontalScrollView regleta = (HorizontalScrollView) findViewById(R.id.ganttReglaHorizontal);
		final ListView lista = (ListView) findViewById(R.id.ganttTask);
		lista.setSmoothScrollbarEnabled(false);
		HorizontalScrollView horizontalScroll = (HorizontalScrollView) findViewById(R.id.scrollViewTask);
		// Consuming every touch stops the task area from scrolling sideways by itself. It moves
		// only through the ruler below.
		horizontalScroll.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
					return true;
			}
		});
		
		regleta.setOnTouchListener(new View.OnTouchListener()
		{
		    private float mx, curX;
		    private boolean started = false;
		    
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		         // mx holds the x of the previous event. Dragging left gives a positive dx and
		         // scrolls the content right.
		         curX = event.getX();
		         int dx = (int) (mx - curX);	         
		         // The ruler stops at zero, so the bars are not taken past it either.
		         if (posicionHScroll + dx < 0)
		         {
		        	 dx = -posicionHScroll;
		         }
		         switch ( event.getAction() )
		         {
		            // A gesture starts from where the finger goes down, so a plain tap moves nothing.
		            case MotionEvent.ACTION_DOWN :
		            	mx = curX;
		            break;
		            case MotionEvent.ACTION_MOVE :
		            	// The first MOVE of a drag only records its position, so no jump comes
		            	// from a stale mx.
		            	if (started)
		            	{	            		
		            		// Once the tracked offset is below zero, further leftward drags are
		            		// ignored.
		            		if (posicionHScroll < 0 && dx <0)
		            		{
		            			//nada
		            		}
		            		else
		            		{

		            		// The bars and the ruler scroll by the same amount, and
		            		// posicionHScroll keeps their running offset.
		            		lista.scrollBy(dx, 0);
		            		regleta.scrollBy(dx, 0);
		            		posicionHScroll = posicionHScroll + dx;
		            		}
		            	}
		            	else
		            	{
		            		started = true;
		            	}
		            	
		            	mx = curX;
		            break;
		            case MotionEvent.ACTION_UP :
		            	if (posicionHScroll < 0 && dx <0)
	            		{
	            			//nada
	            		}
	            		else
	            		{
	            			lista.scrollBy(dx, 0);
	            			regleta.scrollBy(dx, 0);
	            			posicionHScroll = posicionHScroll + dx;
	            		}
		            	// This resets the drag so the next gesture starts fresh.
		            	started = false;
		            	break;
		          }
		          return true;
		      }
		 });
		
		// The task list ignores direct touches. Its vertical scroll comes only from the left list.
		lista.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;				
			}
		});
	}

	/**
	 * Sincronizamos los scroll de los paneles izquierdo y derecho
	 */
	@Deprecated
	public void scrollListener()
	{
		final ListView listaLeft = (ListView) findViewById(R.id.ganttListLeft);
		final ListView lista = (ListView) findViewById(R.id.ganttTask);
		
		listaLeft.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				lista.dispatchTouchEvent(event);
				// Returning false lets the left list also handle the touch it forwards.
				return false;
			}
		});

		listaLeft.setOnScrollListener( new AbsListView.OnScrollListener()
		{
			@Override public void onScrollStateChanged(AbsListView view, int scrollState){}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if( listaLeft.getChildAt(0)!=null)
				{				
					Rect r = new Rect();
					listaLeft.getChildVisibleRect(listaLeft.getChildAt(0), r, null);
					// This copies the left list's first visible row and its top offset to the task
					// list.
					lista.setSelectionFromTop(listaLeft.getFirstVisiblePosition(), r.top);
				}
			}
		});

	}
	
	/**
	 * Sincronizamos los scroll de los paneles izquierdo y derecho
	 */
	public void scrollListenerSmooth()
	{
		ListView listaLeft = (ListView) findViewById(R.id.ganttListLeft);
		ListView lista = (ListView) findViewById(R.id.ganttTask);
		listaLeft.setOnScrollListener(new SyncedScrollListener(lista));
	}

	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
}
