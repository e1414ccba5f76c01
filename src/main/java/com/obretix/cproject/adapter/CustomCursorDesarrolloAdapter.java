/*
 * Builds the development column's rows from a cursor by reading columns at fixed indexes, ignoring
 * the from/to binding passed to the base class. The indexes are 3 name, 7 note, 8 colour, 9
 * percent, 10 start, 11 end, 12 milestone flag and 13 priority. The date label is formatted in
 * English or Spanish depending on the device's display language. Unfinished tasks past their date
 * get red icons.
 */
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

public class CustomCursorDesarrolloAdapter extends SimpleCursorAdapter {
	Context context;
	Activity activity;
	Cursor c;
	/**
	 * Replaced in the constructor by a display-language name; only the exact value "English"
	 * selects English formatting.
	 */
	private String locale = "es";

	public CustomCursorDesarrolloAdapter(Context context,
			int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.c = c;
		this.context = context;
		// The cast requires the context to be an Activity, otherwise construction throws
		// ClassCastException.
		this.activity = (Activity) context;
		// An English default locale yields "English", while a Spanish one yields "español", which
		// selects the Spanish branch.
		this.locale = Locale.getDefault().getDisplayLanguage();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row every time; convertView is never reused.
		View row = View.inflate(context, R.layout.item_kanban_desarrollo,
				null);

		// The one cursor is shared by all calls, so it must be moved to the row before any column
		// is read.
		c.moveToPosition(position);

		TextView tituloTarea = (TextView) row
				.findViewById(R.id.item_task_name_desarrollo);
		// Column indexes are positional, so they must match the column order of the query that
		// built the cursor.
		tituloTarea.setText(c.getString(3));
		row.setBackgroundResource(this.getCustomColor(c
				.getString(8)));

		TextView porcentaje = (TextView) row
				.findViewById(R.id.item_task_porcentaje_desarrollo);
		porcentaje.setText(c
				.getInt(9)
				+ " %");

		String note = c.getString(7);
		// The note icon is made visible only for a non-blank note; otherwise it stays as the
		// layout defines it.
		if (note != null && !note.trim().equals("")) {
			ImageView imagenNote = (ImageView) row
					.findViewById(R.id.item_task_note_desarrollo);
			imagenNote.setVisibility(View.VISIBLE);
		}

		// Juega prioridad si es hito o no.
		boolean isHito = c.getInt(12) == 1;
		TextView imagenHito = (TextView) row
				.findViewById(R.id.item_task_fechas_desarrollo);
		Date ahora = new Date();
		String __ini = c.getString(10);
		// A null date becomes "0", the epoch, so the Long conversions below do not fail on a
		// missing value.
		if (__ini == null) {
			__ini = "0";
		}
		String __fin = c.getString(11);
		if (__fin == null) {
			__fin = "0";
		}

		DateDialogPojo _pojo = null;
		if (locale.equals("English")) {
			// Inglés.
			_pojo = new DateDialogPojo("en", new Long(__ini), new Long(__fin));
		} else {
			// Español.
			_pojo = new DateDialogPojo("es", new Long(__ini), new Long(__fin));
		}

		String textoFecha = null;
		// Milestones get a green flag that turns red when the task is under 100 percent and now is
		// past its start date; for example, 60 percent with yesterday's date shows red.
		if (isHito) {
			imagenHito.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.flag_green, 0, 0, 0);
			Date fechaHito = new Date(Long.parseLong(__ini));
			if (c.getInt(9) != 100 && ahora.after(fechaHito)) {
				imagenHito.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.flag_red, 0, 0, 0);
			}
			textoFecha = " " + _pojo.getFechaIniString();
		} else {
			// Non-milestones get the red calendar icon only when unfinished and past the end date;
			// otherwise the layout's drawable stays.
			Date fechaFin = new Date(Long.parseLong(__fin));
			if (c.getInt(9) != 100 && ahora.after(fechaFin)) {
				imagenHito.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.calendar_red, 0, 0, 0);
			}
			// A start later than the end, such as a null end read as 0, shows "start - ?" instead
			// of a range.
			if (_pojo.getFechaIni().after(_pojo.getFechaFin())) {
				textoFecha = " " + _pojo.getFechaIniString() + " - ?";
			} else {
				textoFecha = " " + _pojo.getFechaIniString() + " - "
						+ _pojo.getFechaFinString();
			}
		}

		imagenHito.setText(textoFecha);

		ImageButton img = (ImageButton) row.findViewById(R.id.taskPriority);
		Integer priority = c.getInt(13);
        if (priority == null) {
            priority = 0;
        }
        switch (priority) {
            // Priority 0 removes the button from its parent, swallowing any failure; values
            // outside 0 to 5 leave the image as laid out.
            case 0:
                try {
                    ((ViewManager) img.getParent()).removeView(img);
                } catch (Exception e) {
                    // No se hace nada, si no deja eliminar la imagen simplemente queda como está.
                }
                break;
            case 1:
                img.setImageResource(R.drawable.bandera01);
                break;
            case 2:
                img.setImageResource(R.drawable.bandera02);
                break;
            case 3:
                img.setImageResource(R.drawable.bandera03);
                break;
            case 4:
                img.setImageResource(R.drawable.bandera04);
                break;
            case 5:
                img.setImageResource(R.drawable.bandera05);
                break;
        }
		return row;
	}

	private int getCustomColor(String colorPosition) {
		// The colour column holds a numeric string; a null or non-numeric value makes the Integer
		// constructor throw NumberFormatException.
		int position = new Integer(colorPosition);
		int color = R.drawable.bk_item_kanban_berry;
		// Positions 0 to 8 pick a drawable, and any other number keeps the berry default.
		switch (position) {
		case 0:
			color = R.drawable.bk_item_kanban_berry;
			break;
		case 1:
			color = R.drawable.bk_item_kanban_black;
			break;
		case 2:
			color = R.drawable.bk_item_kanban_blue;
			break;
		case 3:
			color = R.drawable.bk_item_kanban_green;
			break;
		case 4:
			color = R.drawable.bk_item_kanban_orange;
			break;
		case 5:
			color = R.drawable.bk_item_kanban_pink;
			break;
		case 6:
			color = R.drawable.bk_item_kanban_red;
			break;
		case 7:
			color = R.drawable.bk_item_kanban_white;
			break;
		case 8:
			color = R.drawable.bk_item_kanban_yellow;
			break;
		}

		return color;
	}
}
