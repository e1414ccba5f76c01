/*
 * Builds one header cell of the Gantt ruler for a given date. It inflates the ruler layout and
 * shows a month and year title, plus two days of the month as two digits: the date's own day and
 * the day five days later. Month names start in Spanish and are swapped for English ones when the
 * default locale's display language is English.
 */
package com.obretix.cproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReglaView extends LinearLayout {
	
	private String[] meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
	private TextView nombreMes;
	private TextView dia1;
	private TextView dia5;
	private Context context;
	
	private int diaMes1 = 0;
	private int diaMes5 = 0;
	private String locale = "es";
	
	public ReglaView (Context context, Date fecha) {
		super(context);
		
		// Runs before any month name is read, so the title uses the switched names.
		initMesesByLocale();
		
		LayoutInflater li = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.item_gantt_regleta, this, true);
	    
	    nombreMes = (TextView)findViewById(R.id.item_regleta_mes);
    	dia1 = (TextView)findViewById(R.id.item_regleta_dia1);
    	dia5 = (TextView)findViewById(R.id.item_regleta_dia5);
    	/* Obtener los meses y dias de las cabeceras */
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(fecha);
    	diaMes1 = cal.get(Calendar.DAY_OF_MONTH);
    	cal.add(Calendar.DAY_OF_YEAR, 5);
    	
    	String nombre = null;
    	// Date.getYear counts from 1900. The year shown is that of the month named, so a cell from
    	// 27 December reads January with the next year.
    	int ano = fecha.getYear() + 1900;
    	//Crea el nombre del mes para mostrarlo en el titulo
    	if(fecha.getMonth() == new Date(cal.getTimeInMillis()).getMonth()) nombre = meses[fecha.getMonth()] + " (" + ano + ")";
    	else nombre = meses[new Date(cal.getTimeInMillis()).getMonth()] + " (" + cal.get(Calendar.YEAR) + ")";
    	
    	nombreMes.setText(nombre);
    	
    	Calendar cal_dia5 = Calendar.getInstance();
    	cal_dia5.setTime(fecha);
    	cal_dia5.add(Calendar.DAY_OF_YEAR, 5);
    	
    	//Nombre para el dia final
    	diaMes5 = cal_dia5.get(Calendar.DAY_OF_MONTH);
    	
    	String _diaMes1;
    	// Days below 10 get a leading zero, so 7 shows as 07.
    	if(diaMes1 < 10) {
    		_diaMes1 = "0"+ diaMes1;
    	} else {
    		_diaMes1 = ""+ diaMes1;
    	}
    	
    	String _diaMes5;
    	if(diaMes5 < 10) {
    		_diaMes5 = "0"+ diaMes5;
    	} else {
    		_diaMes5 = ""+ diaMes5;
    	}
    	
    	dia1.setText(_diaMes1);
    	dia5.setText(_diaMes5);
	}
	
	private void initMesesByLocale() {
		// The language name comes back in the default locale's own language, so only an English
		// default yields "English"; any other keeps the Spanish names.
		locale = Locale.getDefault().getDisplayLanguage();
			
		if (locale.equals("English")) {
			meses[0] = "January"; meses[1] = "February"; meses[2] = "March"; meses[3] = "April";
			meses[4] = "May"; meses[5] = "June"; meses[6] = "July";	meses[7] = "August";
			meses[8] = "September"; meses[9] = "October"; meses[10] = "November"; meses[11] = "December";
		}
	}
}
