/*
 * Runs a project export on a worker thread and shows its progress on screen. onCreate reads the
 * export type and project id from the launching intent, sets the type icon and an ad banner, then
 * starts ExportacionThread. The thread builds a timestamped file name, creates the folder and file
 * on external storage, loads the project's tasks into sorted lists, and writes a workbook when the
 * type is 3. After each stage it posts a numbered message to vistaHandler, which applies the
 * matching view change on the UI thread, so views are changed only there.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obretix.cproject.bd.model.ProyectoDAO;
import com.obretix.cproject.bd.model.TareaDAO;
import com.obretix.cproject.comparator.TareaPojoComparator;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.XLSUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Exportacion extends Activity implements OnClickListener{
	private AdView adView;
	
	/**
	 * Replaced in onCreate by the "type" extra; if that extra is missing it becomes null, and new
	 * Integer(null) in setImagen throws NumberFormatException.
	 */
	private String tipo = "1";
	private long idProyecto = 0;
	
	TextView comprobando = null;
	TextView tratando = null;
	TextView generando = null;
	TextView ficheroRuta = null;
	ProgressBar bar = null;
	Button boton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.exportacion_proceso);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
		
		View boton_back = findViewById(R.id.exportandoCancel);
		boton_back.setOnClickListener(this);
		
		tipo = getIntent().getStringExtra("type");
		idProyecto = getIntent().getLongExtra("idProyecto", 0);
		
		comprobando = (TextView) findViewById(R.id.exportComprobando);
		tratando = (TextView) findViewById(R.id.exportTratando);
		generando = (TextView) findViewById(R.id.exportGenerando);
		bar = (ProgressBar) findViewById(R.id.progressBarExportacion);
		boton = (Button) findViewById(R.id.exportandoCancel);
		ficheroRuta = (TextView) findViewById(R.id.exportandoFicheroCreado);
		
		
		// Carries the id and type into the thread; the long is autoboxed to Long, which is what
		// the thread's constructor casts it back to.
		Map m_views = new HashMap();
		m_views.put("idProyecto", idProyecto);
		m_views.put("tipo", tipo);
		
		
		// Must run after tipo is read, since it parses tipo to choose the icon.
		setImagen();
		
		
		//PubliCidad Google
		adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD);
	    LinearLayout lytMain = (LinearLayout)findViewById(R.id.main_publicidad);
	    lytMain.addView(adView);
	    adView.bringToFront();
	    adView.loadAd(new AdRequest());
		
	    
	    //hilo
	    ExportacionThread hilo = new ExportacionThread(m_views, Exportacion.this);
	    // The thread gets only the map and this context; it reports back through vistaHandler
	    // rather than touching views itself.
	    hilo.start();
	    
	}
	
	
	/**
	 * Created while the activity is built on the main thread, so messages are handled there. Codes
	 * 1 to 3 raise each stage label to full opacity, 4 hides the progress bar, 6 shows the path
	 * stored under "nombreFichero", 5 reveals the button; any other code changes nothing.
	 */
	public Handler vistaHandler = new Handler(){
  		
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
			case 1:
				comprobando.setAlpha(1.0f);
				break;
			case 2:
				tratando.setAlpha(1.0f);
				break;
			case 3:
				generando.setAlpha(1.0f);
				break;
			case 4:
				bar.setVisibility(ProgressBar.INVISIBLE);
				break;
			case 5:
				boton.setVisibility(Button.VISIBLE);
				break;
			case 6:
				ficheroRuta.setText(msg.getData().getString("nombreFichero"));
				ficheroRuta.setVisibility(TextView.VISIBLE);
				break;
			}
  			super.handleMessage(msg);
  		}
  		
  };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exportandoCancel:
			// Shows the pressed background, then closes the screen; finish does not stop an export
			// thread that is still running.
			v.setBackgroundResource(R.drawable.bk_button_pressed);
			finish();
			break;

		default:
			break;
		}
	}

	

	private void setImagen() {
		TextView imagen = (TextView) findViewById(R.id.exportandoIcon);
		// Parses the type string, so a non-numeric value throws; values outside 1 to 4 leave the
		// icon as the layout defines it.
		switch (new Integer(tipo)) {
		case 1://PDF
			imagen.setBackgroundResource(R.drawable.bk_item_kanban_red);
			imagen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pdf, 0, 0);
			break;
		case 2://Word
			imagen.setBackgroundResource(R.drawable.bk_item_kanban_blue);
			imagen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.word, 0, 0);
			break;

		case 3://Excel
			imagen.setBackgroundResource(R.drawable.bk_item_kanban_green);
			imagen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xls, 0, 0);
			break;
		case 4://xml
			imagen.setBackgroundResource(R.drawable.bk_item_kanban_white);
			imagen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xml, 0, 0);
			break;
		}
	}

	
	class ExportacionThread extends Thread {

		/**
		 * Starts relative; comprobandoDirectorio prefixes the storage root, and exportar later
		 * shows this absolute form to the user.
		 */
		private String path = "/cproject";
		
		private String EXTENSION_DOC = ".doc";
		private String EXTENSION_EXCEL = ".xls";
		private String EXTENSION_PDF = ".txt";
		private String EXTENSION_XML = ".xml";
		
		private String nombreFichero;
		private File file = null;
		
		/**
		 * Filled by tratandoDatos from list numbers 1, 2 and 3; listCompleta holds all three
		 * merged and re-sorted.
		 */
		private List<TareaPojo> listTodo = new LinkedList<TareaPojo>();
		private List<TareaPojo> listDesarrollo = new LinkedList<TareaPojo>();
		private List<TareaPojo> listFin = new LinkedList<TareaPojo>();
		private List<TareaPojo> listCompleta = new LinkedList<TareaPojo>();
		
		
		private long idProyecto = 0;
		private String tipo = "1";
		
		private Map m_view = null;
		
		private Context context = null;
		
		public ExportacionThread(Map m, Context context) {
			this.m_view = m;
			this.context = context;
			idProyecto = (Long) m_view.get("idProyecto");
			tipo = (String) m_view.get("tipo");
		}


		@Override
		public void run() {
			super.run();
			// The name must exist before exportar, because comprobandoDirectorio appends it to the
			// new file's path.
			nombreFichero = getNombreArchivo(idProyecto);
			Log.d("ExportacionThread.class", "Nombre fichero "+nombreFichero);
			exportar();
		}
		
		private void exportar() {
			
			Message message = new Message();
			try { sleep(1000); } catch (InterruptedException e) {}
			comprobandoDirectorio();
			message.what = 1;
			vistaHandler.sendMessage(message);
			
			try { sleep(1000); } catch (InterruptedException e) {}
			tratandoDatos();
			Message message1 = new Message();
			message1.what = 2;
			vistaHandler.sendMessage(message1);
			
			try { sleep(1000); } catch (InterruptedException e) {}
			generandoArchivo();
			Message message2 = new Message();
			message2.what = 3;
			vistaHandler.sendMessage(message2);
			
			try { sleep(1000); } catch (InterruptedException e) {}
			
			Message message3 = new Message();
			message3.what = 4;
			vistaHandler.sendMessage(message3);
			
			Message message4 = new Message();
			message4.what = 6;
			// getData creates an empty Bundle when the message has none, so putString can be
			// called directly.
			message4.getData().putString("nombreFichero", path+"/"+file.getName());
			vistaHandler.sendMessage(message4);
			
			Message message5 = new Message();
			message5.what = 5;
			vistaHandler.sendMessage(message5);
			
		}
		
		private void comprobandoDirectorio(){
			// montamos el directorio para trabajar en la tarjeta SD
			File root = Environment.getExternalStorageDirectory();
			
			File dir = new File(root.getAbsolutePath() + path);
			
			// The mkdirs result is not checked; if the folder cannot be made, createNewFile fails
			// and the error is only logged.
			if(dir.exists() == false) {
				dir.mkdirs();
			}
			
			// For example, a root of R gives R/cproject, which is used both for the file and for
			// the path shown at the end.
			path =  root.getAbsolutePath() +path;
			
			switch (new Integer(tipo)) {
			case 1://PDF
				file = new File(path, nombreFichero+EXTENSION_PDF);	
				break;
			case 2://Word
				file = new File(path, nombreFichero+EXTENSION_DOC);	
				break;
			case 3://Excel
				file = new File(path, nombreFichero+EXTENSION_EXCEL);	
				break;
			case 4://xml
				file = new File(path, nombreFichero+EXTENSION_XML);	
				break;
			}
			
			try {
				// Returns false and keeps the existing file if the name is taken; the seconds in
				// the name make a clash unlikely.
				file.createNewFile();
			} catch (IOException e) {
				Log.d("Exportacion.ExportacionThread.class", e.toString());
			}
		}

		private void tratandoDatos() {
			TareaDAO tareaDAO = TareaDAO.getInstance(context);
			// Column positions used below: 3 name, 10 start millis, 11 end millis or null, 12
			// milestone flag, 7 note, 13 priority, 9 percentage, 6 list number. A null start value
			// makes new Long throw.
			Cursor cursor = tareaDAO.findByProjectASC((int) idProyecto);
			TareaPojo pojo;
			// With no rows the cursor is already after the last row, so the loop is skipped and
			// every list stays empty.
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				pojo = new TareaPojo();

				pojo.setName(cursor.getString(3));
				Long _fIni = new Long(cursor.getString(10));
				pojo.setFechaIni(new Date(_fIni));
				// A missing end date becomes Date(0), the epoch, rather than null.
				Long _fFin = 0L;
				if (cursor.getString(11)!= null) {
					_fFin = new Long(cursor.getString(11));
				}
				pojo.setFechaFin(new Date(_fFin));
				if (cursor.getInt(12) == 1) {
					pojo.setHito(true);
				}
				String note = "";
				if (cursor.getString(7)!= null) {
					note = cursor.getString(7);
				}
				pojo.setNota(note);
				int prioridad = cursor.getInt(13);
				int porcentaje = cursor.getInt(9);
				pojo.setPorcentaje(porcentaje);
				pojo.setPriority(prioridad);
				
				int nLista = cursor.getInt(6);
				// Rows whose list number is not 1, 2 or 3 are built but added to no list.
				switch (nLista) {
				case 1:
					listTodo.add(pojo);
					break;
				case 2:
					listDesarrollo.add(pojo);
					break;
				case 3:
					listFin.add(pojo);
					break;
				}

				cursor.moveToNext();
			}
			cursor.close();
			TareaDAO.close();
			
			Collections.sort(listTodo, new TareaPojoComparator());
			Collections.sort(listDesarrollo, new TareaPojoComparator());
			Collections.sort(listFin, new TareaPojoComparator());
			
			for (TareaPojo tp : listTodo) {
				listCompleta.add(tp);
			}
			for (TareaPojo tp : listDesarrollo) {
				listCompleta.add(tp);
			}
			for (TareaPojo tp : listFin) {
				listCompleta.add(tp);
			}
			
			
			// Sorting the merged list again means its order comes from the comparator alone, not
			// from the list grouping.
			Collections.sort(listCompleta, new TareaPojoComparator());
		}
		
		private void generandoArchivo(){
			switch (new Integer(tipo)) {
			case 3://Excel
				generarXLS();
				break;
			case 4://xml
				generarXML();
				break;
			}
		}
		
		/**
		 * Builds yyyyMMdd.H.m.s-name with unpadded time parts; for example, month 3, day 5 at
		 * 9:07:03 for project "Project Alpha" gives yyyy0305.9.7.3-Project_Al.
		 */
		private String getNombreArchivo(long idProyecto){
			StringBuilder sb = new StringBuilder("");
			
			Date ahora = new Date();
			
			int year = ahora.getYear()+1900;
			sb.append(year);
			
			// getMonth() empieza en 0
			int mes = ahora.getMonth()+1;
			String _mes;
			if (mes < 10) {
				_mes = "0"+mes;
			} else {
				_mes = mes+"";
			}
			sb.append(_mes);
			
			int dia = ahora.getDate();
			String _dia;
			if (dia < 10) {
				_dia = "0"+dia;
			} else {
				_dia = dia+"";
			}
			sb.append(_dia+".");
			
			
			sb.append(ahora.getHours()+".");
			sb.append(ahora.getMinutes()+".");
			sb.append(ahora.getSeconds()+"-");
			
			ProyectoDAO pdao = ProyectoDAO.getInstance(context);
			Map m = pdao.getValuesProjectById(idProyecto);
			String name = "";
			// With no "name" entry the suffix is empty, so the file name ends with "-".
			if (m.containsKey("name")) {
				name = (String) m.get("name");
				// Keeps the first 10 characters and then trims them, so "Project Alpha" becomes
				// "Project Al".
				if(name.length() > 10){
					name = name.substring(0, 10).trim();
				}
			}
			
			sb.append(name);
			
			return sb.toString().replaceAll(" ", "_");
		}
		
		/**
		 * XLSUtil receives the merged list and the three per-list lists. try-with-resources closes
		 * the stream, and a failure is only logged, so exportar still reports the path afterwards.
		 */
		private void generarXLS() {
			// Create a new Workbook
	        HSSFWorkbook wb = XLSUtil.getXLS(getResources(), listCompleta,listTodo,listDesarrollo,listFin);
			
	        //Write the output to a file; the stream is closed even when writing fails
			try (FileOutputStream f = new FileOutputStream(file)) {
				wb.write(f);
				f.flush();
			} catch (FileNotFoundException e) {
				Log.e("Error Exportacion.java File Not Found", "Error generando excel");
				Log.e("Error Exportacion.java", e.toString());
			} catch (IOException e) {
				Log.e("Error Exportacion.java IOException", "Error generando excel");
				Log.e("Error Exportacion.java", e.toString());
			}
		}
		
		
		
		private void generarXML() {
		}
		
		
		
	}

	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
}
