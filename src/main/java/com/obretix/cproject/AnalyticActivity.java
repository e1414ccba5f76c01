/*
 * Shows statistics for one project, whose id arrives as the "idProyecto" intent extra. onCreate
 * sets the orientation and, on phones, four tabs, then adds a banner ad. precargar then reads
 * every task of the project through TareaDAO in one pass. It fills counters, date bounds and lists
 * of late tasks and milestones, and writes the summary texts. Those lists feed two
 * CustomAnalyticAdapter list views, and the counters size a pie chart of to-do, in-progress and
 * finished tasks. The options menu moves to the Kanban or Gantt view, passing the same project id.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.obretix.cproject.adapter.CustomAnalyticAdapter;
import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.cproject.pojos.DateDialogPojo;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;
import com.obretix.util.ScreenUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticActivity extends Activity {

	/**
	 * Replaced in onCreate by the display name of the device language, which precargar compares
	 * with "English" to choose the language code passed to DateDialogPojo.
	 */
	private String locale="es";
	
	final Context context = this;

	private long idProyecto = 0;

	private ProyectoDAO proyectoDAO;
	private TareaDAO tareaDAO;

	/**
	 * Earliest task start and latest task end seen by precargar; both stay null when the project
	 * has no tasks.
	 */
	private Date fechaIni = null;
	private Date fechaFin = null;

	/**
	 * Sum of every task's completion percentage; it is later divided by the task count times 100
	 * to give overall completion.
	 */
	private int sumaPorcentajesRealizados = 0;
	
	/**
	 * Counters filled by precargar: milestones, then tasks in state 1, state 2 and any other state
	 * value; the last three size the pie segments.
	 */
	private int nHitos=0;
	private int nTodo=0;
	private int nDes=0;
	private int nFin=0;
	
	/**
	 * All tasks, then non-milestone tasks under 100% whose end has passed, then milestones under
	 * 100% whose start has passed. precargar adds to these lists and to the counters without
	 * clearing them, so it runs once per activity instance.
	 */
	private List<TareaPojo> listaTareas = new LinkedList<TareaPojo>();
	private List<TareaPojo> listaDesviadas = new LinkedList<TareaPojo>();
	private List<TareaPojo> listaHitos = new LinkedList<TareaPojo>();
	
	private AdView adView;
	
	private DateDialogPojo dialogPojo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analytic);

		Log.d("TABLET ", ScreenUtil.isTablet(this)+"");

		//AÑADIMOS LAS PESTAÑAS SI NO ES UN TABLET
		if(ScreenUtil.isTablet(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			Resources res = getResources();
			String tabGeneral = res.getString(R.string.tabGeneral);
			String tabGrafica = res.getString(R.string.tabGrafica);
			String tabTareas = res.getString(R.string.tabTareas);
			String tabHitos = res.getString(R.string.tabHitos);
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);

			// setup() is required before addTab when the TabHost is found with findViewById rather
			// than hosted by a TabActivity.
			tabs.setup();

			TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
			spec.setContent(R.id.anatab1);
			spec.setIndicator(tabGeneral);
			tabs.addTab(spec);

			spec = tabs.newTabSpec("mitab2");
			spec.setContent(R.id.anatab2);
			spec.setIndicator(tabGrafica);
			tabs.addTab(spec);

			spec = tabs.newTabSpec("mitab3");
			spec.setContent(R.id.anatab3);
			spec.setIndicator(tabTareas);
			tabs.addTab(spec);

			spec = tabs.newTabSpec("mitab4");
			spec.setContent(R.id.anatab4);
			spec.setIndicator(tabHitos);
			tabs.addTab(spec);

			tabs.setCurrentTab(0);

			// The listener only logs the id of the selected tab.
			tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					Log.i("AndroidTabsDemo", "Pulsada pestaña: " + tabId);
				}
			});}	
		
				
	    // Create the AdView and load a request.
		locale = Locale.getDefault().getDisplayLanguage();
	    adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	    LinearLayout lytMain = (LinearLayout)findViewById(R.id.analytic_publicidad);
		lytMain.addView(adView, 0);
		adView.bringToFront();
	    adView.loadAd(new AdRequest());
		
		proyectoDAO = ProyectoDAO.getInstance(this);
		tareaDAO = TareaDAO.getInstance(this);

		// Obtenemos los datos del proyecto
		idProyecto = getIntent().getLongExtra("idProyecto", 0);
		
		Map m = proyectoDAO.getValuesProjectById(idProyecto);
		String titulo = (String) m.get(ProyectoDAO.name);
		
		// If the view lookup or setText throws, the exception is swallowed and the title is simply
		// not shown.
		try{
			TextView tituloProyecto = (TextView) findViewById(R.id.AnalyticProjectId);
			tituloProyecto.setText(titulo);
		}catch(Exception e){}
		// Precargamos un proyecto
		precargar();
		//llenamos Tareas Desviadas
		rellenarTareasDesviadas();
		rellenarHitosDesviados();
		
		//Mostramos el texto de tareas desviadas
		TextView tareasDesviadasView = (TextView) findViewById(R.id.tareasDesviadasTitle);
		String tdt = (String) context.getResources().getText(R.string.analyticTareasDesviadas);
		// The XXX token in the string resource is replaced by the number of late tasks.
		tdt = tdt.replaceAll("XXX", listaDesviadas.size()+"");
		tareasDesviadasView.setText(tdt);
		
		//Mostramos el texto de hitos desviados
		TextView hitosComprometidosView = (TextView) findViewById(R.id.hitosComprometidosTitle);
		String hc = (String) context.getResources().getText(R.string.analyticHitosComprometidos);
		hc = hc.replaceAll("XXX", listaHitos.size()+"");
		hitosComprometidosView.setText(hc);
		
		
		//estudiamos si se muestra tres partes o 2
		PieChart pie = (PieChart) findViewById(R.id.mySimplePieChart);
		String titlePorHacer = (String) context.getResources().getText(R.string.graficaPorHacer);
		String titleDesarrollo = (String) context.getResources().getText(R.string.graficaDesarrollo);
		String titleFinalizada = (String) context.getResources().getText(R.string.graficaFinalizadas);
		
		Segment s1 = new Segment(titlePorHacer, nTodo);
		Segment s2 = new Segment(titleDesarrollo, nDes);
		Segment s3 = new Segment(titleFinalizada, nFin);
		Segment s3Fix = new Segment(titleFinalizada, 99);
		Segment s3FixComplex = new Segment("", 1);
		boolean fixBug = true;
		int BLUE = getResources().getColor(R.color.donut_blue);
		int RED = getResources().getColor(R.color.donut_red);
		int GREEN = getResources().getColor(R.color.donut_green);
		
		
		// When only one of the three states has tasks, the chart gets two segments in that state's
		// color, weighted 99 and 1, with the second unlabeled, so the ring reads as one color. For
		// example, 5 to-do tasks and nothing else give "to-do" 99 and "" 1 rather than one segment
		// of 5. With no tasks at all, no segment is added.
		if(nTodo > 0 && nDes == 0 && nFin == 0){
			pie.addSeries(new Segment(titlePorHacer, 99), new SegmentFormatter(BLUE,BLUE,BLUE,BLUE));
			pie.addSeries(new Segment("", 1), new SegmentFormatter(BLUE,BLUE,BLUE,BLUE));
		}else if(nTodo == 0 && nDes > 0 && nFin == 0){
			pie.addSeries(new Segment(titleDesarrollo, 99), new SegmentFormatter(RED,RED,RED,RED));
			pie.addSeries(new Segment("", 1), new SegmentFormatter(RED,RED,RED,RED));
		}else if(nTodo == 0 && nDes == 0 && nFin > 0){
			pie.addSeries(s3Fix, new SegmentFormatter(GREEN,GREEN,GREEN,GREEN));
			pie.addSeries(s3FixComplex, new SegmentFormatter(GREEN,GREEN,GREEN,GREEN));
		}else{
		
		
			// Mixed case: each non-empty state adds one segment sized by its raw count. For
			// example, 2 to-do, 3 in progress and 2 finished give segments of 2, 3 and 2.
			if(nTodo > 0){
				fixBug = false;
				pie.addSeries(s1, new SegmentFormatter(BLUE,BLUE,BLUE,BLUE));
			}
			
			if(nDes > 0){
				fixBug = false;
				pie.addSeries(s2, new SegmentFormatter(RED,RED,RED,RED));
			}
			
			if(nFin > 0){
				if(fixBug){
					pie.addSeries(s3Fix, new SegmentFormatter(GREEN,GREEN,GREEN,GREEN));
					pie.addSeries(s3FixComplex, new SegmentFormatter(GREEN,GREEN,GREEN,GREEN));
				}else{
					pie.addSeries(s3, new SegmentFormatter(GREEN,GREEN,GREEN,GREEN));
				}
			}
		}

		// The chart background is a vertical gradient between two dark blue-grey colors over 250
		// pixels, mirrored beyond that, at alpha 200.
		Paint lineFill = new Paint();
		lineFill.setAlpha(200);
		lineFill.setShader(new LinearGradient(0, 0, 0, 250, Color.parseColor("#3B4A59"), Color.parseColor("#031223"), Shader.TileMode.MIRROR));

		pie.setBackgroundPaint(lineFill);
		
		
		// Opens the Publicidad activity on top of this one every time this activity is created.
		startActivity(new Intent(this, Publicidad.class));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_superior_analytic, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always returns true. The Kanban items, the editTaskBack item and the Gantt item start
		// that view with the same project id and finish this one. About and Exportar leave this
		// activity on the back stack, so returning lands here.
		super.onOptionsItemSelected(item);
		
		Intent activityKanban;
		Intent activityGantt;

		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		case R.id.botton_kanbanFromAnalytic: {
			activityKanban = new Intent(this, KanbanActivity.class);
			activityKanban.putExtra("idProyecto", idProyecto);
			this.startActivity(activityKanban);
			finish();
			break;
		}
		case R.id.editTaskBack: {
			activityKanban = new Intent(this, KanbanActivity.class);
			activityKanban.putExtra("idProyecto", idProyecto);
			this.startActivity(activityKanban);
			finish();
			break;
		}
		case R.id.botton_gantt_viewFromAnalytic: {
			activityGantt = new Intent(this, GanttActivity.class);
			activityGantt.putExtra("idProyecto", idProyecto);
			this.startActivity(activityGantt);
			finish();
			break;
		}
		case R.id.botton_about_analytic: {
			Intent activity_about = new Intent(this, About.class);
			this.startActivity(activity_about);
			break;
		}
		case R.id.botton_exportar_analytic: {
			activityGantt = new Intent(this, Exportar.class);
			activityGantt.putExtra("idProyecto", idProyecto);
			this.startActivity(activityGantt);
			break;
		}
		default: {

			break;
		}
		}

		return true;
	}

	/**
	 * Rows from findByProjectASC are read by column index: 3 name, 10 and 11 start and end as
	 * millisecond strings, 8 color, 9 percentage, 6 state, 12 milestone flag and 13 priority.
	 */
	public void precargar() {
		Cursor cursor = tareaDAO.findByProjectASC((int) idProyecto);
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false) {
			TareaPojo pojo=new TareaPojo();
			pojo.setName(cursor.getString(3));
			
			// The start column is parsed as a decimal long; a null end column leaves the end at 0,
			// the epoch.
			Long _fIni = new Long(cursor.getString(10));
			Long _fFin = 0L;
			if (cursor.getString(11)!=null)
				_fFin = new Long(cursor.getString(11));
			
			pojo.setFechaIni(new Date(_fIni));
			pojo.setFechaFin(new Date(_fFin));
			// Keeps the earliest start and the latest end across all rows; the first row sets
			// both.
			if (fechaIni == null) {
				fechaIni=new Date(_fIni);
			} else {
				if (fechaIni.after(new Date(_fIni)))
					fechaIni=new Date(_fIni);
			}
			if (fechaFin == null) {
				fechaFin=new Date(_fFin);
			} else {
				if (fechaFin.before(new Date(_fFin)))
					fechaFin=new Date(_fFin);
			}
			pojo.setColor(cursor.getInt(8));
			pojo.setPorcentaje(cursor.getInt(9));
			sumaPorcentajesRealizados = sumaPorcentajesRealizados + cursor.getInt(9);
			// State 1 counts as to-do, 2 as in progress, and any other value as finished.
			int lista = cursor.getInt(6);
			if(lista == 1){
				nTodo++;
			}else if(lista == 2){
				nDes++;
			}else{
				nFin++;
			}
			if (cursor.getInt(12)==1){
				pojo.setHito(true);
				nHitos++;
			}
			pojo.setPriority(cursor.getInt(13));
			
			listaTareas.add(pojo);
			// A non-milestone is late when under 100% and its end is before now. A milestone is
			// listed when under 100% and its start is before now. A task with no end date has its
			// end at the epoch, so it counts as late unless complete.
			if(pojo.isHito()==false){
				//Si no es hito despues mostrar las  que caducan
				if((pojo.getPorcentaje() < 100) && (pojo.getFechaFin().before(new Date()) == true)){
					listaDesviadas.add(pojo);
				}
			}else{
				if((pojo.getPorcentaje() < 100) && (pojo.getFechaIni().before(new Date())==true)){
					listaHitos.add(pojo);
				}
			}				
			cursor.moveToNext();
		}
		// The cursor is closed only after every row is read, followed by the static
		// TareaDAO.close.
		cursor.close();
		TareaDAO.close();
		
		// With no tasks, the texts are written with zeros and blanks instead, which also keeps the
		// task count out of the divisions below.
		if(listaTareas.size()==0){
			todoACero();
		}else{//si hay tareas
			
			//précalculo porcentajes
			int pTodo = (nTodo*100)/listaTareas.size();
			int pDes = (nDes*100)/listaTareas.size();
			int pFin = 100 - pTodo - pDes;
			
			//Establecemos primera línea
			TextView tv01 = (TextView) findViewById(R.id.analytic_tareas_totales);
			String textoTv01 = getResources().getString(R.string.preferencias01Total);
			textoTv01 = textoTv01.replaceAll("XXX", listaTareas.size()+"");		
			tv01.setText(textoTv01);
			
			//Escribimos texto de número de hitos
			//hitos
			TextView tv02 = (TextView) findViewById(R.id.analytic_hitos);
			String textoTv02 = getResources().getString(R.string.preferencias02Hitos);
			textoTv02 = textoTv02.replaceAll("XXX", nHitos+"");			
			tv02.setText(textoTv02);
			
			//Escribimos texto con información de Por hacer
			//todo
			TextView tv03 = (TextView) findViewById(R.id.analytic_todo);
			String textoTv03 = getResources().getString(R.string.preferencias03TTodo);
			textoTv03 = textoTv03.replaceAll("XXX", nTodo+" ("+pTodo+"%)");
			tv03.setText(textoTv03);
			
			//Escribimos texto con información de Desarrollo
			//desarrollo
			TextView tv04 = (TextView) findViewById(R.id.analytic_desarrollo);
			String textoTv04 = getResources().getString(R.string.preferencias04Desar);
			textoTv04 = textoTv04.replaceAll("XXX", nDes+" ("+pDes+"%)");	
			tv04.setText(textoTv04);
			
			//Escribimos texto con información de Finalizadas
			//final
			TextView tv05 = (TextView) findViewById(R.id.analytic_final);
			String textoTv05 = getResources().getString(R.string.preferencias05Final);
			textoTv05 = textoTv05.replaceAll("XXX", nFin+" ("+pFin+"%)");	
			tv05.setText(textoTv05);
			
			// getDisplayLanguage returns the language name in the default locale, so only
			// "English" selects "en"; every other value selects "es".
			if(locale.equals("English")){
				dialogPojo = new DateDialogPojo("en", fechaIni.getTime(), fechaFin.getTime());
			}else{
				dialogPojo = new DateDialogPojo("es", fechaIni.getTime(), fechaFin.getTime());
			}
			
			//Escribimos Fecha de inicio más fecha de entrega
			TextView tv06 = (TextView) findViewById(R.id.analytic_fechaIni);
			String textoTv06 = getResources().getString(R.string.preferenciasFechaIni);
			textoTv06 = textoTv06.replaceAll("XXX", dialogPojo.getFechaIniString());
			tv06.setText(textoTv06);
			if (fechaFin != null) {
				//fecha fin
				TextView tv07 = (TextView) findViewById(R.id.analytic_fechaFin);
				String textoTv07 = getResources().getString(R.string.preferenciasFechaFin);
				textoTv07 = textoTv07.replaceAll("XXX", dialogPojo.getFechaFinString());			
				tv07.setText(textoTv07);
				
				//fecha restante
				TextView tv08 = (TextView) findViewById(R.id.analytic_fechaRes);
				String textoTv08 = getResources().getString(R.string.preferenciasFechaRes);
				// Shows what DateUtil.getDiasDiferencias returns for the latest end and the
				// earliest start.
				textoTv08 = textoTv08.replaceAll("XXX", (DateUtil.getDiasDiferencias(fechaFin,fechaIni)+""));
				tv08.setText(textoTv08);
			}
			
			//Porcentaje total acumulado
			TextView porTotal = (TextView) findViewById(R.id.analytic_porcentaje_realizacion);
			String porTotalTexto = getResources().getString(R.string.analyticPorcentajeValue);
			
			int totalPorcentajes = listaTareas.size()*100;
				
			// Average completion, truncated: three tasks at 50, 100 and 0 give 150*100/300 = 50.
			int realizado = (sumaPorcentajesRealizados*100)/totalPorcentajes;
			
			porTotalTexto = porTotalTexto.replaceAll("XXX", realizado+"");	
			
			porTotal.setText(porTotalTexto);
			
		}//fin si hay tareas
		
	}//fin precarga de datos
	
	/**
	 * Binds the late-task list to its ListView; the adapter gets listaDesviadas itself, so
	 * precargar must have filled it first.
	 */
	public void rellenarTareasDesviadas(){

		ListView desviadas = (ListView) findViewById(R.id.analytic_tareas_desviadas_list);
		CustomAnalyticAdapter adapter = 
				new CustomAnalyticAdapter(this, R.layout.item_analytic_task , listaDesviadas);
		desviadas.setAdapter(adapter);


	}
	
	/**
	 * Same binding for late milestones, using listaHitos and the same item layout.
	 */
	public void rellenarHitosDesviados() {
		
		ListView hitosView 	= (ListView) findViewById(R.id.analytic_hitos_desviados_list);
		CustomAnalyticAdapter adapter = 
				new CustomAnalyticAdapter(this, R.layout.item_analytic_task , listaHitos);
		hitosView.setAdapter(adapter);
	}
	
	/**
	 * Fills the same summary views as precargar with zero counts, 0% and empty dates; used when
	 * the project has no tasks.
	 */
	public void todoACero(){
		//Establecemos primera línea
		TextView tv01 = (TextView) findViewById(R.id.analytic_tareas_totales);
		String textoTv01 = getResources().getString(R.string.preferencias01Total);
		textoTv01 = textoTv01.replaceAll("XXX", "0");		
		tv01.setText(textoTv01);
		
		//Escribimos texto de número de hitos
		//hitos
		TextView tv02 = (TextView) findViewById(R.id.analytic_hitos);
		String textoTv02 = getResources().getString(R.string.preferencias02Hitos);
		textoTv02 = textoTv02.replaceAll("XXX", "0");		
		tv02.setText(textoTv02);
		
		//Escribimos texto con información de Por hacer
		//todo
		TextView tv03 = (TextView) findViewById(R.id.analytic_todo);
		String textoTv03 = getResources().getString(R.string.preferencias03TTodo);
		textoTv03 = textoTv03.replaceAll("XXX", "0 (0%)");
		tv03.setText(textoTv03);
		
		//Escribimos texto con información de Desarrollo
		//desarrollo
		TextView tv04 = (TextView) findViewById(R.id.analytic_desarrollo);
		String textoTv04 = getResources().getString(R.string.preferencias04Desar);
		textoTv04 = textoTv04.replaceAll("XXX", "0 (0%)");		
		tv04.setText(textoTv04);
		
		//Escribimos texto con información de Finalizadas
		//final
		TextView tv05 = (TextView) findViewById(R.id.analytic_final);
		String textoTv05 = getResources().getString(R.string.preferencias05Final);
		textoTv05 = textoTv05.replaceAll("XXX", "0 (0%)");		
		tv05.setText(textoTv05);
		
		//Escribimos Fecha de inicio
		TextView tv06 = (TextView) findViewById(R.id.analytic_fechaIni);
		String textoTv06 = getResources().getString(R.string.preferenciasFechaIni);
		textoTv06 = textoTv06.replaceAll("XXX", "");	
		tv06.setText(textoTv06);
		//fecha fin
		TextView tv07 = (TextView) findViewById(R.id.analytic_fechaFin);
		String textoTv07 = getResources().getString(R.string.preferenciasFechaFin);
		textoTv07 = textoTv07.replaceAll("XXX", "");			
		tv07.setText(textoTv07);
		//fecha restante
		TextView tv08 = (TextView) findViewById(R.id.analytic_fechaRes);
		String textoTv08 = getResources().getString(R.string.preferenciasFechaRes);
		textoTv08 = textoTv08.replaceAll("XXX", "");
		tv08.setText(textoTv08);
		//Porcentaje total acumulado
		TextView porTotal = (TextView) findViewById(R.id.analytic_porcentaje_realizacion);
		String porTotalTexto = getResources().getString(R.string.analyticPorcentajeValue);
		porTotalTexto = porTotalTexto.replaceAll("XXX", "0");		
		porTotal.setText(porTotalTexto);		
	}
	
	 @Override
	  public void onDestroy() {
	    // adView is null only if onCreate did not reach its creation; it is destroyed before
	    // super.onDestroy.
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

}
