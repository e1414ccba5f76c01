/*
 * Shows an about screen with an icon at the left of the title bar. It fills the database version
 * into a text resource, makes links in two text blocks tappable, and has a back button that closes
 * the screen.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class About extends Activity
	implements android.view.View.OnClickListener{
	
	
	
	@Override
	protected void onCreate  (Bundle savedInstanceState) {	
		super.onCreate  (savedInstanceState);
		// requestWindowFeature must be called before setContentView, and the left icon is set on
		// the window only after the content is in place.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView (R.layout.about);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
		
		TextView version = (TextView) findViewById(R.id.about_text_version);
		// The placeholder token in the string resource becomes the database version.
		String version_texto = getResources().getString(R.string.about_text_version)
				.replaceAll("DATABASE_VERSION", "" + Constantes.DATABASE_VERSION);	
		version.setText(version_texto);
		
		TextView cabecera = (TextView) findViewById(R.id.about_cabecera);
		// LinkMovementMethod makes taps on link spans in this text open them; without it the links
		// show but do not respond.
		cabecera.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView licencias = (TextView) findViewById(R.id.about_licencias);
		licencias.setMovementMethod(LinkMovementMethod.getInstance());
		

		View boton_back = findViewById(R.id.editAboutBack);
		boton_back.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.editAboutBack: {
			v.setBackgroundResource(R.drawable.bk_button_pressed);
			finish();
			break;
		}
		default: {
			break;
		}
		}		
	}
}
