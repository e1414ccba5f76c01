/*
 * Holds one color choice for a dialog: its index, a drawable resource id and a display name.
 * setValuesFromDialog turns an index into both the button drawable and a localized name read
 * through the stored context. The context must therefore be set, by either constructor, before
 * that call. The view is only stored and returned for callers.
 */
package com.obretix.cproject.pojos;

import android.content.Context;
import android.view.View;

import com.obretix.cproject.R;

public class ColorDialogPojo {
	
	private int position = 0;
	/**
	 * Starts as the non-button berry drawable, unlike the button variant that index 0 selects, so
	 * until setValuesFromDialog runs the getter returns this default.
	 */
	private int drawableBackgroud = R.drawable.bk_item_kanban_berry;
	private String colorName;
	
	private Context context;
	
	private	View view;
	
	/**
	 * Keeps the context because setValuesFromDialog resolves string resources through it.
	 */
	public ColorDialogPojo(Context context){
		this.context = context;
	}
	
	public ColorDialogPojo(Context context, View view){
		this.view=view;
		this.context = context;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String color) {
		this.colorName = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public int getDrawableBackgroud( ){
		return this.drawableBackgroud;
	}

	public void setDrawableBackgroud(
			int drawableBackgroud) {

		this.drawableBackgroud = drawableBackgroud;
	}
	
	/**
	 * Records the index first, so it is kept even when the index matches no case.
	 */
	public void setValuesFromDialog(int position){
		this.position=position;
		// Placeholder name that survives only for indexes outside 0 to 8; for example, index 9
		// leaves the name "Color" and keeps the previous drawable.
		this.colorName="Color";
		switch (position) {
			case 0:
				drawableBackgroud = R.drawable.bk_item_kanban_berry_button;
				// Each case pairs a button drawable with the matching string resource, read
				// through the context's Resources.
				colorName= (String) context.getResources().getText(R.string.customColorPickerBerry);
				break;
			case 1:
				drawableBackgroud = R.drawable.bk_item_kanban_black_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerBlack);
				break;
			case 2:
				drawableBackgroud = R.drawable.bk_item_kanban_blue_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerBlue);
				break;
			case 3:
				drawableBackgroud = R.drawable.bk_item_kanban_green_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerGreen);
				break;
			case 4:
				drawableBackgroud = R.drawable.bk_item_kanban_orange_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerOrange);
				break;
			case 5:
				drawableBackgroud = R.drawable.bk_item_kanban_pink_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerPink);
				break;
			case 6:
				drawableBackgroud = R.drawable.bk_item_kanban_red_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerRed);
				break;
			case 7:
				drawableBackgroud = R.drawable.bk_item_kanban_white_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerWhite);
				break;
			case 8:
				drawableBackgroud = R.drawable.bk_item_kanban_yellow_button;
				colorName= (String) context.getResources().getText(R.string.customColorPickerYellow);
				break;
			default:
				break;
		}
	}

}
