package com.obretix.cproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.DateDialogPojo;

import java.util.Date;
import java.util.Locale;

public class CustomCursorTodoAdapter extends SimpleCursorAdapter {

	Cursor c;
	Context context;
	
	//locale por defecto
	private String locale = "es";

	
	Activity activity = null;

	public CustomCursorTodoAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {

		super(context, layout, c, from, to);
		this.c = c;
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;
		
		//comprobando localizaciones
		locale = Locale.getDefault().getDisplayLanguage();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//Vista que se va a devolver al final
        View row = View.inflate(context, R.layout.item_kanban_todo,
                null);
        
        // Columns used: 3 name, 7 note, 8 color, 9 percentage, 10 start, 11 end, 12 milestone flag
        // (1 = milestone), 13 priority.
        c.moveToPosition(position); 
        
        //Datos que aparecen en la tarea
      
        //Nombre de la tarea
        TextView tituloTarea = (TextView) row.findViewById(R.id.item_task_name_todo);
        tituloTarea.setText(c.getString(3));
        
        //Color de fondo de la tarea
        row.setBackgroundResource(getCustomColor(c.getString(8)));
        
        //Porcentaje de la tarea
        TextView porcentaje = (TextView) row.findViewById(R.id.item_task_porcentaje_todo);
        // A stored 40 is shown as "40 %".
        porcentaje.setText(c.getInt(9) + " %");
        
        //Texto de la tarea
        String note = c.getString(7);
        
        //Si hay texto pon la imagen en modo visible
        if(note != null && !note.trim().equals("")){
	        ImageView imagenNote = (ImageView) row.findViewById(R.id.item_task_note_todo);
	        imagenNote.setVisibility(View.VISIBLE);
        }
        
        //Es hito
        int isHito = c.getInt(12);
        
        //Fechas de la tarea
        TextView imagenHito = (TextView) row.findViewById(R.id.item_task_fechas_todo);
        
        //Fecha actual
        Date ahora	= new Date();
        
        
        //posiciones 
        String __ini = c.getString(10);
        
        //Lo arreglamos si la fecha era null
        if(__ini == null){
         	   // Dates are stored as millisecond text, and a null becomes 0, the epoch.
         	   // Non-numeric text makes new Long throw NumberFormatException.
         	   __ini = "0";
        }
        
        String __fin = c.getString(11);
        
        //Lo arreglamos si la fecha era null
        if(__fin == null){
        	   __fin = "0";
        }
        
        //Construyendo dialog pojo
        DateDialogPojo _pojo;
        
        //Si el locale es English, construiremos el pojo de esa manera, de lo contrario, por defecto usaremos español
        if(locale.equals("English")){
        	
           // getDisplayLanguage names the language in the device's own language, so "English"
           // matches only an English device. Every other language gets the Spanish format.
           _pojo = new DateDialogPojo("en", new Long(__ini), new Long(__fin));
           
        }else{
        	
           _pojo = new DateDialogPojo("es", new Long(__ini), new Long(__fin));
           
        }
	           
	       
	    //Si es hito pues no hace falta mirar cual fue su fecha de fin
		//Y nos quedaremos con la fecha de inicio para pintarla al lado de la bandera
		   
        //comprobando fecha
	    String textoFecha;
		   
		// A milestone uses only its start date. The flag turns red when it is below 100 percent
		// and that date has passed.
		if(isHito == 1){
			   
			   //Solo mostraremos las dos primeras imagenes
			   //Green es la predeterminada
			   imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_green, 0, 0, 0);
			   
			   //Como es hito solo vamos a utilizar la fecha de inicio
			   Date fechaHito = new Date(Long.parseLong(__ini));
			   
			   //luego si nos hemos pasado con esta fecha y no hemos acabado la tarea
			   if(c.getInt(9) != 100 && ahora.after(fechaHito)){
				   
				   imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_red, 0, 0, 0);
				   
			   }
			   
			   //Ponemos la fecha de inicio
			   textoFecha = " " + _pojo.getFechaIniString();
			   
			   
		}else{
			   
			   // For a task the end date decides whether it is late. A null end is 0 here, so an
			   // unfinished task with no end date always gets the red calendar.
			   Date fechaFin = new Date(Long.parseLong(__fin));
			   
			   //luego si nos hemos pasado con esta fecha y no hemos acabado la tarea
			   if(c.getInt(9) != 100 && ahora.after(fechaFin)){
				   
				   imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendar_red, 0, 0, 0);
				   
			   }
			   
			   //Ponemos la fecha de acabado en pantalla
			   if(_pojo.getFechaIni().after(_pojo.getFechaFin())){
				   
				   // When the start is after the end, the end is shown as "?".
				   textoFecha = " " + _pojo.getFechaIniString() + " - ?";
				   
		       }else{
		    	   	  
		    	   textoFecha =  " " + _pojo.getFechaIniString() + " - " + _pojo.getFechaFinString(); 
		    	   
		       }
			   
		   }
		   
		   
	    	//Fechas inicio - fin
	        imagenHito.setText(textoFecha);
	        
	        
	        //Prioridad
            ImageButton	img = (ImageButton) row.findViewById(R.id.taskPriority);
            
            //obteniendo prioridad
            Integer priority	= c.getInt(13);
            
            //si es nul, ponemos cero por defecto
            if ( priority==null ) priority=0;
            
            // Priority 0 removes the button from its parent so it takes no space, and any
            // exception from that is swallowed. 1 to 5 pick a flag; other values keep the layout's
            // image.
            switch(priority){
           
	            case 0:
	            	
	            		try {
            			
		            			((ViewManager)img.getParent()).removeView(img);
		            			
	            		}catch(Exception e){}
	            		
            		break;
           
	            case 1:
	            	img.setImageResource(R.drawable.bandera01 );
	            	break;
           
	            case 2:
            	img.setImageResource(R.drawable.bandera02 );
            	break;
           
	            case 3:
            	img.setImageResource(R.drawable.bandera03 );
            	break;
           
	            case 4:
            	img.setImageResource(R.drawable.bandera04 );
            	break;
           
	            case 5:
            	img.setImageResource(R.drawable.bandera05 );
            	break;
           
            }

		return(row);
	}
		
	//Es para devolver un drawable correspondiente a su color.
	private int getCustomColor(String colorPosition) {
		
		// Null or non-numeric text throws NumberFormatException here. Values outside 0 to 8 fall
		// back to berry, the same as 0.
		int position = new Integer(colorPosition);
	    int color = R.drawable.bk_item_kanban_berry;
	    
		switch (position) {
	    	case 0: color = R.drawable.bk_item_kanban_berry;
	        		break;
	    	case 1: color = R.drawable.bk_item_kanban_black;
	        		break;
	    	case 2: color = R.drawable.bk_item_kanban_blue;
	        		break;
	    	case 3: color = R.drawable.bk_item_kanban_green;
	    			break;
	    	case 4: color = R.drawable.bk_item_kanban_orange;
					break;
	    	case 5: color = R.drawable.bk_item_kanban_pink;
					break;
	    	case 6: color = R.drawable.bk_item_kanban_red;
					break;
	    	case 7: color = R.drawable.bk_item_kanban_white;
					break;
	    	case 8: color = R.drawable.bk_item_kanban_yellow;
					break;

		}
		
	    return color;
	}
	
}
