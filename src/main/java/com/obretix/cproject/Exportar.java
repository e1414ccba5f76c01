/*
 * Lets the user pick an export format for the project whose id arrives in the intent, below an ad
 * banner. The Excel button starts Exportacion with type "3" and the same id, the XML button opens
 * Publicidad, and cancel simply closes; each choice finishes this screen.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Exportar extends Activity implements OnClickListener{
	
	private AdView adView;
	
	/**
	 * Defaults to 0 when the intent has no id, and is passed on to Exportacion unchanged.
	 */
	private long idProyecto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.exportar);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
		
		//PubliCidad Google
		adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD);
	    LinearLayout lytMain = (LinearLayout)findViewById(R.id.principal_exportar);
	    lytMain.addView(adView);
	    adView.bringToFront();
	    adView.loadAd(new AdRequest());
	    
	    View boton_back = findViewById(R.id.exportCancel);
		boton_back.setOnClickListener(this);
		
		View boton_xls = findViewById(R.id.exportXls);
		boton_xls.setOnClickListener(this);
		
		View boton_xml = findViewById(R.id.exportXml);
		boton_xml.setOnClickListener(this);
		
		idProyecto = getIntent().getLongExtra("idProyecto", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exportXls:
			
			Intent activity = new Intent(Exportar.this, Exportacion.class);
			// Sent as a string because Exportacion reads it with getStringExtra and parses it; "3"
			// selects the workbook writer.
			activity.putExtra("type", "3");
			activity.putExtra("idProyecto", idProyecto);
			startActivity(activity);
			// Finishing here means leaving the export screen does not lead back to this chooser.
			finish();
			break;
		case R.id.exportXml:
			startActivity(new Intent(Exportar.this, Publicidad.class));
			finish();
			break;
		case R.id.exportCancel:
			v.setBackgroundResource(R.drawable.bk_button_pressed);
			finish();
			break;
		}
	}
	
	
	
	
	
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
