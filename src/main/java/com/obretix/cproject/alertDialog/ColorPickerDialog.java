/*
 * Shows a grid of colours from ColorPickerAdapter. When one is tapped, it writes the choice into
 * the ColorDialogPojo and restyles a button inside the pojo's view. Callers must open it through
 * showCustom, which stores the pojo before show(), because the click handler reads that pojo. The
 * type passed to the constructor picks which button is updated.
 */
package com.obretix.cproject.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.obretix.cproject.R;
import com.obretix.cproject.adapter.ColorPickerAdapter;
import com.obretix.cproject.pojos.ColorDialogPojo;

public class ColorPickerDialog extends Dialog{
	  private Context context;
	  private Button btn;
	  private ColorDialogPojo pojo;
	  /**
	   * 1 targets the project colour button and 2 the task colour button; any other value only
	   * updates the pojo.
	   */
	  private int type;

    public ColorPickerDialog(Context context, int type) {
      super(context);
  		setTitle(R.string.customColorPickerTitle);
      this.context = context;
      this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.color_picker);
      GridView gridViewColors = (GridView)findViewById(R.id.gridViewColors);
      gridViewColors.setAdapter(new ColorPickerAdapter(context));

      gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
          	
          	// The tapped grid position goes to the pojo first, so the drawable and colour name
          	// read back below reflect this choice.
          	pojo.setValuesFromDialog(position);
          	if (type==1){
          		Button btn = (Button) pojo.getView().findViewById(R.id.editProjectColorPicker);
              	btn.setBackgroundResource(pojo.getDrawableBackgroud());
              	btn.setText(pojo.getColorName());
          	}
          	else if (type==2){
          		Button btn = (Button) pojo.getView().findViewById(R.id.editTaskColorPicker);
              	btn.setBackgroundResource(pojo.getDrawableBackgroud());
              	btn.setText(pojo.getColorName());          		
          	}

  	      	dismiss();
          }

        });
    }

    public void showCustom(ColorDialogPojo pojo) {
    		this.pojo = pojo;
        	show();
    }
}
