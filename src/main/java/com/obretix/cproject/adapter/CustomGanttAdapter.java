package com.obretix.cproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.DateDialogPojo;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * One Gantt bar per task. Horizontal sizes are days times escalon. With escalon 15, a task
 * starting 3 days after fechaIniGantt gets a 45 left margin, and a 4-day task gets a 60 bar. A
 * milestone, or a task whose length comes out below 1, gets duracionHito instead.
 */
public class CustomGanttAdapter extends ArrayAdapter<TareaPojo> {

	private Context context;
	
	//padding a la izquierda inicial
	int paddinLef = 0;
	
	//ancho de las vistas
	int duracion = 0;
	
	//ancho de un hito
	int duracionHito = 15;
	
	//duración del escalon 1
	int escalon = 15;
	
	//Ancho total de la fila
	int anchoDummy = 1040; 
	
	//Duracion de los gráficos
	int duracionGreen		= 0;
	/**
	 * These are fields, not locals. Every task row sets them to its own green and red lengths
	 * before the filler and label positions read them.
	 */
	int duracionRed			= 0;
	
	//Fechas inicial y final para el gantt
	Date fechaIniGantt;
	Date fechaFinGantt;
	
	//Objeto contenedor con las fechas correspondientes
	private DateDialogPojo ddp;

	//Constructor
	public CustomGanttAdapter(int escalon, Date fechaIniGantt, Date fechaFinGantt, Context context, int textViewResourceId,
			List<TareaPojo> objects) {
		
		super(context, textViewResourceId, objects);
		this.context = context;
		
		//datos
		this.fechaIniGantt = fechaIniGantt;
		this.fechaFinGantt = fechaFinGantt;

		//Escalón			
		this.escalon = escalon;
		
	}

	//obtener view
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		//Vista que se va a devolver al final
        View row = View.inflate(context, R.layout.item_gantt, null);
        
        //Datos de la tarea
        TareaPojo item = getItem(position);
        
        //gráfico rojo (color base)
        TextView graphicRed = (TextView) row.findViewById(R.id.item_task_graphic_gantt);
        
        //gráfico verde (color base)
        TextView graphicGreen = (TextView) row.findViewById(R.id.item_task_graphic_gantt_green);
        
        //dummy horizontal (base en vertical)
        TextView dummy = (TextView) row.findViewById(R.id.item_task_graphic_gantt_horizontal_dummy);
        
        //Parte izquierda de la fila
        //Esto lo obtendremos mirando la fecha de la tarea y comparándolo con la fecha 
        //inicial del gantt:
        //Tarea.fechaIni() - Gantt.fechaIni(); esto nos dará el número de días
        //luego multiplicaremos por el "escalón" (la separación de los día en el gantt)
        //para conocer el paddingLeft que deberíamos dar
        
        //número de días
        int _paddingLeft = (int) DateUtil.getDiasDiferencias(item.getFechaIni(), this.fechaIniGantt) * escalon;
        
        //posiciones 
        int _duracion = duracionHito;
        
        //Si se trata de una tarea (no un hito) tendrá paddings distintos
        if (!item.isHito()){
        	
        	// Número de días de la tarea * el escalón = duración
            _duracion = (int) DateUtil.getDiasDiferencias(item.getFechaFin(), item.getFechaIni()) * escalon;
            
            //Control por si _duracion da cero
            if(_duracion < 1) _duracion = duracionHito;
	        
        }
        
        //Actualizando propiedades del gráfico  
        // We need left margin  & top margin to place img  differently so we need parent layout for this view i.e. linear layout  
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  
        		 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
                
        //Aquí añadimos el margen (padding) izquierdo
        layoutParams.setMargins(_paddingLeft, 0,0,0);  
        // Both bars start visible; the percentage and milestone branches below hide the one not
        // drawn.
        graphicGreen.setVisibility(View.VISIBLE);
        graphicRed.setVisibility(View.VISIBLE);

        //Establecemos el padding left calculado justo arriba
        graphicGreen.setLayoutParams(layoutParams);
        
        //Si el porcentaje es cero todo rojo, y si se ha completado, green.
        
        //Si el porcentaje de avance es cero, quitamos el color verde y ponemos todo rojo
		if(item.getPorcentaje() == 0){

			graphicGreen.setVisibility(View.INVISIBLE);
			graphicGreen.setWidth(0);
			// At 0 percent the red bar takes the whole length.
			graphicRed.setWidth(_duracion);
			duracionGreen = 0;
			duracionRed = _duracion;
			
		}
		
		//Al contrario; si la tarea ha acabado pues nos quitamos el color red
		if(item.getPorcentaje() == 100){
			
			// At 100 percent the green bar takes the whole length.
			graphicRed.setVisibility(View.INVISIBLE);
			graphicGreen.setWidth(_duracion);
			duracionGreen = _duracion;
			duracionRed = 0;
			
		}
		
		//Si no está a 0 ni a 100, alguna cantidad en verde habrá que poner, así que dividiremos duración total
		//en dos valores y los aplicaremos según el porcentaje
		
		if(item.getPorcentaje() < 100 && item.getPorcentaje() > 0){
			
			//El ancho del verde será...
			duracionGreen = (item.getPorcentaje() * _duracion) / 100;
			
			//El ancho del rojo será...
			duracionRed = ((100 - item.getPorcentaje()) * _duracion) / 100;
			
			// The split uses integer division. 40 percent of 60 gives green 24 and red 36; 33
			// percent of 50 gives 16 and 33, one pixel under the total.
			graphicGreen.setWidth(duracionGreen);
			graphicRed.setWidth(duracionRed);
			
		}
		
		
		// This runs after the percentage branches, so for a milestone it overrides their widths
		// with a 5-wide flag, green only when complete.
		if(item.isHito()){

			//Los hitos se dibujan como una bandera, verde si está completado y roja si no
			if(item.getPorcentaje() == 100){
			
				graphicGreen.setBackgroundResource(R.drawable.flag_green);
				graphicRed.setVisibility(View.INVISIBLE);
				graphicGreen.setVisibility(View.VISIBLE);
				graphicGreen.setWidth(5);
				
			}else{
				
				graphicRed.setBackgroundResource(R.drawable.flag_red);
				graphicGreen.setVisibility(View.INVISIBLE);
				graphicRed.setVisibility(View.VISIBLE);
				graphicRed.setWidth(5);
				
			}
			
		}else{
			
			
			//Ponemos los drawables por defecto
			graphicGreen.setBackgroundResource(R.drawable.bk_item_gantt_green);
			graphicRed.setBackgroundResource(R.drawable.bk_item_gantt_red);
			
			
		}
		
		//texto vacío en los gráficos
		graphicGreen.setText(" ");
		// The right filler computed next is 1040 minus the left margin and both bar fields, less
		// escalon for milestones. For example, 1040 - 45 - 24 - 36 = 935. A result of zero or less
		// leaves the layout's width.
		graphicRed.setText(" ");
		
		//Obtener ancho dummy borde derecho
		int _anchoDummy = anchoDummy - _paddingLeft - duracionGreen - duracionRed;
		
		//Si es hito quitar el escalon
		if(item.isHito())_anchoDummy -= escalon;
		
		//si es superior a cero, resetear ancho
		if(_anchoDummy > 0)dummy.setWidth(_anchoDummy);
				
		//Obteniendo textview de porcentaje
		TextView textoPorcentaje = (TextView) row.findViewById(R.id.item_gantt_porcentaje);
		
		//Si no es hito
		if(!item.isHito()){
			
			//Calculando padding
			int paddingPorcentaje = duracionGreen + _paddingLeft + 5;
			
			//Si porcentaje 100% concatenando duración
			if(item.getPorcentaje() == 100){
				
				// Normally the label sits 5 past the end of the green bar and 35 down. At 100
				// percent it sits past the whole bar, and at 0 percent just past the margin.
				paddingPorcentaje = _paddingLeft + _duracion + 5;
				
			}
			
			//Si el porcentaje es cero el padding será menor
			if(item.getPorcentaje() == 0){
				
					paddingPorcentaje = _paddingLeft + 5;
					
			}
			
			
			//LayoutParams
			RelativeLayout.LayoutParams layoutParamsPorcentaje = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			
			//Al Hacer el padding a la izquierda
			layoutParamsPorcentaje.setMargins(paddingPorcentaje, 35,0,0);  
			
			//Actualizando parámetros
			textoPorcentaje.setLayoutParams(layoutParamsPorcentaje);
			
			//Seteando porcentaje
			textoPorcentaje.setText(item.getPorcentaje() + "%");
			
		//Si es hito dejar el texto vacío
		}else{
			
			textoPorcentaje.setText("");
			
		} 
		
		//Si el porcentaje es mayor de 0 y menor de 100
		if(!item.isHito() && item.getPorcentaje() > 0 && item.getPorcentaje() < 100){
			
			// This is set last, so partial rows replace the default drawables chosen above with
			// the left and right pieces.
			graphicRed.setBackgroundResource(R.drawable.bk_item_gantt_red_right);
			graphicGreen.setBackgroundResource(R.drawable.bk_item_gantt_green_left);
			
		}
		
		
        return(row);
        
	}

	
}
