/*
 * Shows the preferences screen with an icon in the title bar, and closes it when its cancel button
 * is pressed.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class Preferencias extends Activity implements View.OnClickListener{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The window feature has to be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);//Para el icono en el titulo
        
        setContentView(R.layout.preferencias);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
        
        //Asociamos el botón cancel de preferencias
        View boton_back = findViewById(R.id.preferenciasCancel);
        boton_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.preferenciasCancel:
			// The pressed background is set just before finish closes the screen.
			v.setBackgroundResource(R.drawable.bk_button_pressed);
			finish();
			break;
		}
	}
}
