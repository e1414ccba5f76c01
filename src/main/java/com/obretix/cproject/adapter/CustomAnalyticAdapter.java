/*
 * Renders each TareaPojo of an ArrayAdapter as an analytic row. Each row shows the name, a
 * zero-padded percentage, the planned end date, a day difference from now, a background colour and
 * a priority flag. Each text comes from a string resource whose "XXX" placeholder is replaced with
 * the computed value. Colour positions are mapped to drawables by getCustomColor.
 */
package com.obretix.cproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.DateDialogPojo;
import com.obretix.cproject.pojos.TareaPojo;
import com.obretix.util.DateUtil;

import java.util.Date;
import java.util.List;

public class CustomAnalyticAdapter extends ArrayAdapter<TareaPojo>
{

	/**
	 * Kept for inflating rows and reading string resources.
	 */
	private Context context;
	/**
	 * Overwritten on every getView call and read only within that same call.
	 */
	private DateDialogPojo ddp;

	public CustomAnalyticAdapter(Context context, int textViewResourceId, List<TareaPojo> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A fresh row is inflated on every call; convertView is ignored, so no row is recycled.
		View row = View.inflate(context, R.layout.item_analytic_task, null);
		TareaPojo item = getItem(position);

		TextView nombre = (TextView) row.findViewById(R.id.item_analytic_task_name);
		nombre.setText(item.getName());
		// Only non-milestone rows lose the name's compound drawables; milestones keep whatever the
		// layout assigns.
		if (!item.isHito())
		{
			nombre.setCompoundDrawables(null, null, null, null);
		}

		String por = (String) context.getResources().getText(R.string.analyticItemPorcentajeValue);
		TextView porcentajeView = (TextView) row.findViewById(R.id.item_analytic_task_porcentaje);

		String porcentaje;
		// Pads single digits: 5 becomes "05", while 30 and 100 are used as they are.
		if (item.getPorcentaje() < 10)
		{
			porcentaje = "0" + item.getPorcentaje();
		} else
		{
			porcentaje = "" + item.getPorcentaje();
		}

		// replaceAll takes a regular expression, but "XXX" has no special characters, so every
		// literal occurrence is replaced.
		por = por.replaceAll("XXX", porcentaje);
		porcentajeView.setText(por);

		String fecha = (String) context.getResources().getText(R.string.analyticItemFechaPrevista);
		TextView fechaView = (TextView) row.findViewById(R.id.item_analytic_task_fecha);
		// En la ddp, utilizaremos la fecha actual si la fecha fin es nula
		if (item.getFechaFin() != null)
		{
			// getFechaIni must be non-null in both branches, since getTime is called on it
			// directly.
			this.ddp = new DateDialogPojo("es", item.getFechaIni().getTime(), item.getFechaFin().getTime());
		} else
		{
			this.ddp = new DateDialogPojo("es", item.getFechaIni().getTime(), new Date().getTime());
		}
		fecha = fecha.replaceAll("XXX", this.ddp.getFechaFinString());
		fechaView.setText(fecha);

		String retraso = (String) context.getResources().getText(R.string.analyticItemFechaRetraso);
		TextView retrasoView = (TextView) row.findViewById(R.id.item_analytic_task_retraso);

		long dr;
		// Milestones measure the difference against their start date, all other tasks against
		// their end date.
		if (!item.isHito())
		{
			dr = DateUtil.getDiasDiferencias(new Date(), item.getFechaFin());
		} else
		{
			dr = DateUtil.getDiasDiferencias(new Date(), item.getFechaIni());
		}
		retraso = retraso.replaceAll("XXX", dr + "");
		retrasoView.setText(retraso);

		// Unknown colour positions fall back to the berry background inside getCustomColor.
		row.setBackgroundResource(getCustomColor(item.getColor()));

		ImageButton img = (ImageButton) row.findViewById(R.id.taskPriority);
		Integer priority = item.getPriority();
		// Switching on an Integer unboxes it, so a null priority would throw; values outside 0 to
		// 5 leave the layout's image untouched.
		switch (priority)
		{
		case 0:
			// Priority 0 removes the button from its parent; any failure is swallowed so the row
			// still renders.
			try
			{
				((ViewManager) img.getParent()).removeView(img);
			} catch (Exception e)
			{
				// No se hace nada, si no deja eliminar la imagen simplemente
				// queda como está.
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

	/**
	 * Maps positions 0 to 8 to background drawables; any other value, for example 9 or -1, keeps
	 * the berry default, the same as 0.
	 */
	private int getCustomColor(int colorPosition)
	{
		int color = R.drawable.bk_item_kanban_berry;
		switch (colorPosition)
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
