/*
 * Lets the user pick a day on a CalendarView and an hour and minute stepped by four buttons. The
 * set button writes the combined Date into a DateDialogPojo as either its start or end date and
 * refreshes the matching TextView in the pojo's view. showCustom stores the pojo and the start/end
 * choice before show(), and the set handler relies on both. The hour and minute live in fields
 * shared by the step buttons and the set button, so those fields are what gets applied, not
 * anything read back from the on-screen text.
 */
package com.obretix.cproject.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.DateDialogPojo;

import java.util.Date;

public class DatePickerDialog extends Dialog{
	private Context context;
	/**
	 * The hour is kept in 0..23 and the minute in 0..59. Both start at 0 and showCustom does not
	 * reset them, so if the same dialog is shown again, the last chosen time carries over.
	 */
	private int hora=0; 
	private int minuto=0;
	/**
	 * True makes the set button store the start date; false makes it store the end date.
	 */
	private boolean editoFechaInicial =true;
	private DateDialogPojo pojo;
	
    public DatePickerDialog(Context context) {
        super(context);
    	setTitle(R.string.customDatePickerTitle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      

      setContentView(R.layout.date_picker);
      
      Button cancel = (Button) findViewById(R.id.button_date_dialog_cancel);
      
      cancel.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
  	    	  Button mBtn = (Button) findViewById(R.id.button_date_dialog_cancel);
  	    	  mBtn.setBackgroundResource(R.drawable.bk_button_pressed);

  	    	  DatePickerDialog.this.dismiss();          			
    		}
      });
      
      Button hourplus = (Button) findViewById(R.id.button_up_hour);
      
      hourplus.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
					// Wraps past 23 back to 0, then pads to two digits: from 23, one tap gives 24,
					// which resets to 0 and shows as "00".
					hora = hora +1;
					if (hora>23)
						hora=0;
					
	    			String _hora = String.valueOf(hora);
	    			if (_hora.length()==1)
	    				_hora = "0"+_hora;
	    			
	    	  		TextView tvhora = (TextView) findViewById(R.id.date_picker_hour);
	    	  		tvhora.setText(_hora);

    		}
      });     
      
      Button hourminus = (Button) findViewById(R.id.button_down_hour);
      
      hourminus.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
					// Wraps below 0 to 23, so one tap from 0 shows "23".
					hora = hora - 1;
					if (hora<0)
						hora=23;
					
	    			String _hora = String.valueOf(hora);
	    
	    			if (_hora.length()==1)
	    				_hora = "0"+_hora;
	    			
	    	  		TextView tvhora = (TextView) findViewById(R.id.date_picker_hour);
	    	  		tvhora.setText(_hora);

    		}
      });   
      
      Button minutosplus = (Button) findViewById(R.id.button_up_minutes);
      
      minutosplus.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
					// Minutes use the same wrap and padding: 59 steps to 0 and shows "00", and 4
					// steps to 5 and shows "05".
					minuto = minuto +1;
					if (minuto>59)
						minuto=0;
					
	    			String _minuto = String.valueOf(minuto);
	    			if (_minuto.length()==1)
	    				_minuto = "0"+_minuto;
	    			
	    	  		TextView tvminuto = (TextView) findViewById(R.id.date_picker_minutes);
		    	  	tvminuto.setText(_minuto);

    		}
      });
      
      
      
      Button minutosminus = (Button) findViewById(R.id.button_down_minutes);
      
      minutosminus.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
					// Wraps below 0 to 59, keeping the minute in range.
					minuto = minuto -1;
					if (minuto<0)
						minuto=59;
					
	    			String _minuto = String.valueOf(minuto);
	    			if (_minuto.length()==1)
	    				_minuto = "0"+_minuto;
	    			
	    	  		TextView tvminuto = (TextView) findViewById(R.id.date_picker_minutes);
		    	  	tvminuto.setText(_minuto);

    		}
      });  
      
      
      Button set = (Button) findViewById(R.id.button_date_dialog_set);
      
      set.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
  	    	  Button mBtn = (Button) findViewById(R.id.button_date_dialog_set);
  	    	  mBtn.setBackgroundResource(R.drawable.bk_button_pressed);
  	    	  
  	    	  CalendarView set = (CalendarView) findViewById(R.id.calendarViewDialog1);  
  	    	  // getDate gives the selected day in milliseconds. setHours and setMinutes replace
  	    	  // its hour and minute in the default time zone and leave seconds and milliseconds as
  	    	  // they were.
  	    	  Date fecha = new Date (set.getDate());
  	    	  fecha.setHours(hora);
  	    	  fecha.setMinutes(minuto);
  	    	  if (editoFechaInicial){
  	    		  pojo.setFechaIniComplete(fecha);
  	    		  TextView tv = (TextView) pojo.getView().findViewById(R.id.taskDateIni);
  	    		  tv.setText(pojo.getFechaIniString());
  	    	  }
  	    	  else{
  	    		  pojo.setFechaFinComplete(fecha);
  	    		  TextView tv = (TextView) pojo.getView().findViewById(R.id.taskDateFin);
	    		  tv.setText(pojo.getFechaFinString());
  	    	  }

  	    	  DatePickerDialog.this.dismiss();          			
    		}
      });
      
      
      
      
    }
    
    public void showCustom(DateDialogPojo pojo,boolean inicial) {
    		this.pojo = pojo;
    		this.editoFechaInicial = inicial;
    		show();
    }
}
