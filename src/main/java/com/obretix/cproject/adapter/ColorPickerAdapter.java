/*
 * Shows nine square colour swatches in a grid. Each cell is a plain View whose background is the
 * drawable at its position in a fixed array. The item for a position is that drawable's resource
 * id, and its item id is the position itself, so a clicked position maps straight to a colour.
 */
package com.obretix.cproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obretix.cproject.R;

/**
 * Cells of the colour dialog. Position n is colour n of ColorDialogPojo.setValuesFromDialog.
 */
public class ColorPickerAdapter extends BaseAdapter {

	/**
	 * Order is the contract: the grid's position indexes this array. Position 6, for example, is
	 * the red drawable that the task form labels "Red".
	 */
	private static final int[] COLORES = { R.drawable.bk_item_kanban_berry, R.drawable.bk_item_kanban_black,
			R.drawable.bk_item_kanban_blue, R.drawable.bk_item_kanban_green, R.drawable.bk_item_kanban_orange,
			R.drawable.bk_item_kanban_pink, R.drawable.bk_item_kanban_red, R.drawable.bk_item_kanban_white,
			R.drawable.bk_item_kanban_yellow };

	private Context context;

	public ColorPickerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return COLORES.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed drawable resource id, not a colour value.
		return COLORES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View celda = convertView;
		// Only new cells get sized; a recycled cell keeps its layout params and just gets a new
		// background.
		if (celda == null) {
			celda = new View(context);
			// Converts 48 dp to pixels. At density 2.0 the side is 96 px; at 1.5 it is 72. The
			// cast drops any fraction.
			int lado = (int) (48 * context.getResources().getDisplayMetrics().density);
			celda.setLayoutParams(new AbsListView.LayoutParams(lado, lado));
		}
		celda.setBackgroundResource(COLORES[position]);
		return celda;
	}
}
