/*
 * Builds project list rows straight from a database cursor, reading columns by fixed index: 3 for
 * the name, 7 for the note, 1 and 2 for creation and update times in milliseconds, and 8 for the
 * color index as text. getView moves the cursor stored by the constructor to the requested
 * position before reading. It formats both times with the English or Spanish long formatter,
 * chosen from the default locale, and puts them into the "XXX" slot of two string resources.
 */
package com.obretix.cproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.util.DateUtil;

import java.util.Date;
import java.util.Locale;

public class CustomProjectAdapter extends SimpleCursorAdapter {

	Cursor c;
	Context context;
	
	//locale por defecto
	private String locale = "es";
	
	Activity activity = null;

	public CustomProjectAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {

		super(context, layout, c, from, to);
		this.c = c;
		this.context = context;
		// The context must be an Activity, because it is cast here and any other Context type
		// throws ClassCastException.
		this.activity = (Activity) context;
		
		//comprobando localizaciones
		locale = Locale.getDefault().getDisplayLanguage();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//Vista que se va a devolver al final
        View row = View.inflate(context, R.layout.item_edit_project,
                null);
        
        // Every column read below refers to the row at this position, so this move has to come
        // first.
        c.moveToPosition(position);
        
        //Nombre del proyecto
        TextView tituloProyecto = (TextView) row.findViewById(R.id.item_project_name);
        tituloProyecto.setText(c.getString(3));
        
        //Texto del proyecto
        String note = c.getString(7);
        
        //Si hay texto pon la imagen en modo visible
        if(note != null && !note.trim().equals("")){
	        // The note icon is made visible only when the note has non-blank text; otherwise the
	        // layout's own visibility is kept.
	        ImageView imagenNote = (ImageView) row.findViewById(R.id.item_project_note_todo);
	        imagenNote.setVisibility(View.VISIBLE);
        }
        
        //Fechas de creación y ultima actualización en la base de datos
        long fecha_creacion	= c.getLong(1);
        long fecha_updated	= c.getLong(2);
        
        //Formateos de las fechas
        String fecha_creacion_format;
        String fecha_creacion_updated;
        
        //arreglamos fechas por si utilizan inglés
        if(locale.equals("English")){
        	
        	 fecha_creacion_format = DateUtil.getDateEnglishComplete( new Date(fecha_creacion) );
        	 
        	 fecha_creacion_updated = DateUtil.getDateEnglishComplete( new Date(fecha_updated) );
        	
        }else{
        	
        	 fecha_creacion_format = DateUtil.getDateSpanishComplete( new Date(fecha_creacion) );
        	 
        	 fecha_creacion_updated = DateUtil.getDateSpanishComplete( new Date(fecha_updated) );
        	 
        }
        
        //lenguage, body del texto:
        String texto_created = (String) context.getResources().getText(R.string.item_project_fecha_creacion);
        String texto_updated = (String) context.getResources().getText(R.string.item_project_fecha_update);

        //reemplazando fechas
        texto_created = texto_created.replaceAll("XXX", fecha_creacion_format);
        // Each "XXX" in the resource text is replaced by the formatted date; replaceAll reads
        // "XXX" as a regular expression, which matches literally since it has no special
        // characters.
        texto_updated = texto_updated.replaceAll("XXX", fecha_creacion_updated);
        
        TextView f_ini = (TextView) row.findViewById(R.id.item_project_fecha_creacion);
        f_ini.setText(texto_created);
        
        TextView f_fin = (TextView) row.findViewById(R.id.item_project_fecha_update);
        f_fin.setText(texto_updated);
        
        //Color de fondo del proyecto
        row.setBackgroundResource(getCustomColor(c.getString(8)));
        
        return(row);
        
	}
 
	//Es para devolver un drawable correspondiente a su color.
	private int getCustomColor(String colorPosition) {
		
		//si dio null vamos a devolver uno por defecto
		if(colorPosition == null){
			
			// A null color falls back to index 0, the berry background, and is logged so the parse
			// below still gets a number.
			colorPosition = "0";
			Log.d("CustomProjectAdapter.class", "El valor del color era null");
			
		}
		
	    // The text is parsed as a decimal integer, so "3" selects green, while a non-numeric value
	    // throws NumberFormatException; numbers outside 0 to 8 keep the berry default.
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
