/*
 * Shows the help screen with a left-hand window icon, makes the links in three text blocks
 * clickable, and closes when the cancel button is pressed.
 */
package com.obretix.cproject;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Controlamos la ayuda de toma de contacto de la app
 */
public class Help extends Activity implements View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws an
		// exception; the icon is then set once the layout exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.help);
		
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
		
		View boton_back = findViewById(R.id.helpCancel);
		boton_back.setOnClickListener(this);
		
		TextView valorar = (TextView) findViewById(R.id.help_valorar);
		// Without LinkMovementMethod, links in the text show but do not respond to taps.
		valorar.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView kanban = (TextView) findViewById(R.id.helpKanban);
		kanban.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView gantt = (TextView) findViewById(R.id.helpGantt);
		gantt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		 {
		 	case R.id.helpCancel:
		 	{
		 		// Shows the pressed background briefly, then closes the screen.
		 		v.setBackgroundResource(R.drawable.bk_button_pressed);
		 		finish();
		 		break;
		 	}

		 }		
	}

}
