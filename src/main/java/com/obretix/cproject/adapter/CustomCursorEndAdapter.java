/*
 * Builds the rows of the finished column from a cursor, using the item_kanban_end layout and its
 * _end view ids. It reads fixed column indexes: 3 name, 7 note, 8 colour, 9 percent, 10 start, 11
 * end, 12 milestone flag and 13 priority. The from/to binding given to the base class is never
 * used. Date labels follow the device's display language, and unfinished tasks past their date get
 * red icons.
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

public class CustomCursorEndAdapter extends SimpleCursorAdapter
{
	Context context;

	Activity activity;

	Cursor c;

	/**
	 * Reset in the constructor to the display-language name; only "English" switches formatting to
	 * English.
	 */
	private String locale = "es";

	public CustomCursorEndAdapter(final Context context, final int layout, final Cursor c, final String[] from,
			final int[] to)
	{
		super(context, layout, c, from, to);
		this.c = c;
		this.context = context;
		// Requires an Activity context; any other Context type fails the cast at construction.
		this.activity = (Activity) context;
		this.locale = Locale.getDefault().getDisplayLanguage();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// Each call inflates a new row, so convertView plays no part.
		View row = View.inflate(this.context, R.layout.item_kanban_end, null);

		// The shared cursor has to be positioned before the fixed-index reads that follow.
		this.c.moveToPosition(position);

		TextView tituloTarea = (TextView) row.findViewById(R.id.item_task_name_end);
		tituloTarea.setText(this.c.getString(3));
		row.setBackgroundResource(this.getCustomColor(this.c.getString(8)));

		TextView porcentaje = (TextView) row.findViewById(R.id.item_task_porcentaje_end);
		porcentaje.setText(this.c.getInt(9) + " %");

		String note = this.c.getString(7);
		// Blank or whitespace-only notes leave the note icon as the layout sets it.
		if (note != null && !note.trim().equals(""))
		{
			ImageView imagenNote = (ImageView) row.findViewById(R.id.item_task_note_end);
			imagenNote.setVisibility(View.VISIBLE);
		}

		// Juega prioridad si es hito o no.
		boolean isHito = this.c.getInt(12) == 1;
		TextView imagenHito = (TextView) row.findViewById(R.id.item_task_fechas_end);
		Date ahora = new Date();
		String __ini = this.c.getString(10);
		// Missing dates default to "0", the epoch, which keeps the Long conversions from failing.
		if (__ini == null)
		{
			__ini = "0";
		}
		String __fin = this.c.getString(11);
		if (__fin == null)
		{
			__fin = "0";
		}

		DateDialogPojo _pojo = null;
		if (this.locale.equals("English"))
		{
			// Inglés.
			_pojo = new DateDialogPojo("en", new Long(__ini), new Long(__fin));
		} else
		{
			// Español.
			_pojo = new DateDialogPojo("es", new Long(__ini), new Long(__fin));
		}

		String textoFecha = null;
		if (isHito)
		{
			// The green flag becomes red when the milestone is below 100 percent and its start
			// date has passed.
			imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_green, 0, 0, 0);
			Date fechaHito = new Date(Long.parseLong(__ini));
			if (this.c.getInt(9) != 100 && ahora.after(fechaHito))
			{
				imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_red, 0, 0, 0);
			}
			textoFecha = " " + _pojo.getFechaIniString();
		} else
		{
			Date fechaFin = new Date(Long.parseLong(__fin));
			// Only unfinished tasks whose end date has passed get the red calendar icon.
			if (this.c.getInt(9) != 100 && ahora.after(fechaFin))
			{
				imagenHito.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendar_red, 0, 0, 0);
			}
			// When the end precedes the start, as with an end read as epoch 0, the label becomes
			// "start - ?".
			if (_pojo.getFechaIni().after(_pojo.getFechaFin()))
			{
				textoFecha = " " + _pojo.getFechaIniString() + " - ?";
			} else
			{
				textoFecha = " " + _pojo.getFechaIniString() + " - " + _pojo.getFechaFinString();
			}
		}

		imagenHito.setText(textoFecha);

		ImageButton img = (ImageButton) row.findViewById(R.id.taskPriority);
		Integer priority = this.c.getInt(13);
		if (priority == null)
		{
			priority = 0;
		}
		switch (priority)
		{
		// Priority 0 removes the button, ignoring any failure; other values outside 1 to 5 leave
		// it unchanged.
		case 0:
			try
			{
				((ViewManager) img.getParent()).removeView(img);
			} catch (Exception e)
			{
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

	private int getCustomColor(final String colorPosition)
	{
		// Parses the colour column; null or non-numeric text throws NumberFormatException, and
		// numbers outside 0 to 8 keep the berry default.
		int position = new Integer(colorPosition);
		int color = R.drawable.bk_item_kanban_berry;
		switch (position)
		{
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
