/*
 * Builds the left-hand label column of a Gantt chart from a list of task objects, one row per
 * task. Each row shows the task name prefixed by its progress percentage or by "(hito)", a
 * bracketed date or date range, and a background drawable picked from the task's color index. The
 * constructor fixes the date language once, from the default locale, and every getView call reads
 * it. The chart dates and step width passed in are stored as well, but getView's output depends
 * only on the task and that language.
 */
package com.obretix.cproject.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomGanttLeftAdapter extends ArrayAdapter<TareaPojo> {

	private Context context;
	
	//padding a la izquierda inicial
	int paddinLef = 0;
	
	//ancho de las vistas
	int duracion = 0;
	
	//ancho de un hito
	int duracionHito = 15;
	
	//duración del escalon 1
	int escalon = 15;
		
	//Fechas inicial y final para el gantt
	Date fechaIniGantt;
	Date fechaFinGantt;
	
	//marcar el idioma por defecto
	private String locale = "es";

	//Constructor
	public CustomGanttLeftAdapter(int escalon, Date fechaIniGantt, Date fechaFinGantt, Context context, int textViewResourceId,
			List<TareaPojo> objects) {
		
		super(context, textViewResourceId, objects);
		this.context = context;
		
		//datos
		this.fechaIniGantt = fechaIniGantt;
		this.fechaFinGantt = fechaFinGantt;

		//Escalón			
		this.escalon = escalon;
		
		//comprobando localizaciones
		locale = Locale.getDefault().getDisplayLanguage();
		
	}

	//obtener view
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		//Vista que se va a devolver al final
        View row = View.inflate(context, R.layout.item_gantt_left,
                null);
        
        //Datos de la tarea
        TareaPojo item = getItem(position);
        
        TextView nombre = (TextView) row.findViewById(R.id.item_gantt_left_name); 
        
        //Nombres de más de 50 caracteres se recortan
        if(item.getName().length() > 50){
        	// Names longer than 50 characters are cut to their first 50 and given "...", so a
        	// 60-character name is shown as 53 characters after its prefix.
        	String _nombre = item.getName(); 
        	_nombre = _nombre.substring(0, 50) + "...";
    		
    		if(!item.isHito()){
            	
    			// Regular tasks get their percentage in front, so a task at 40 shows "(40%) "
    			// before its name.
    			nombre.setText("(" + item.getPorcentaje() + "%)" + " " + _nombre);
            	
            }else{
            	
            	// Milestones get the fixed "(hito)" prefix instead of a percentage.
            	nombre.setText("(hito)" + " " + _nombre);
            	
            }
        	
        }else{
        	
	        if(!item.isHito()){
	        	
	        	nombre.setText("(" + item.getPorcentaje() + "%)" + " " +item.getName());
	        	
	        }else{
	        	
	        	nombre.setText("(hito)" + " " + item.getName());
	        	
	        }
        
		}
        
        //Componemos las fecha que se incluirán en el cuadro de la izquierda	
        TextView fechas = (TextView) row.findViewById(R.id.item_gantt_left_date);
        String _fechas;
        
        //añadimos las fechas
        if(item.isHito()){
        	
        	// The language's display name is compared, so only an exact "English" switches to the
        	// English formatter; any other language falls back to the Spanish one.
        	if(locale.equals("English")){
        		
        		// Milestones show only their start date, as "(date)".
        		_fechas = "(" + DateUtil.getDateEnglish(item.getFechaIni()) + ")";
        		
        	}else{
        		
        		_fechas = "(" + DateUtil.getDateSpanish(item.getFechaIni()) + ")";
        		
        	}
        	
        	
        }else{
        	
        	
        	if(locale.equals("English")){
        		
        		 // A start later than the end is shown as the open range "(start - ?)" instead of
        		 // printing both dates.
        		 if(item.getFechaIni().after(item.getFechaFin())){
        			 
        			 _fechas = "(" + DateUtil.getDateEnglish(item.getFechaIni()) + " - ?)";
        			 
        		 }else{
        		 
        			 _fechas = "(" + DateUtil.getDateEnglish(item.getFechaIni()) + " - " + DateUtil.getDateEnglish(item.getFechaFin()) + ")";
        			 
        		 }
        		
        	}else{
        		
        		
        		if(item.getFechaIni().after(item.getFechaFin())){
        			
        			_fechas = "(" + DateUtil.getDateSpanish(item.getFechaIni()) + " - ?)";
        			
        		}else{
           		
        			_fechas = "(" + DateUtil.getDateSpanish(item.getFechaIni()) + " - " + DateUtil.getDateSpanish(item.getFechaFin()) + ")";
           		
           	}
        		
        }
        
        }
        
        fechas.setText(_fechas);
        
        //añadimos el color a la tarea
        row.setBackgroundResource(getCustomColor(item.getColor()));
        
        // Logs each row's task name under the tag "Row " every time a row is built.
        Log.d("Row ", item.getName() );

        return(row);
        
	}

	//Es para devolver un drawable correspondiente a su color.
	private int getCustomColor(int position) {
		
	    int color = R.drawable.bk_item_kanban_berry;
	    
		// Indices 0 to 8 each select one background; any other value keeps the berry default set
		// just above.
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
