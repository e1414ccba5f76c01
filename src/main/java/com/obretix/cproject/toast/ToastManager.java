/*
 * Shows a long-duration toast centered vertically, using the custom R.layout.toast view whose
 * R.id.text shows the message.
 */
package com.obretix.cproject.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obretix.cproject.R;

public class ToastManager {
	
	private Context context;
	
	public ToastManager(Context context){
		this.context = context;
	}
	
	public void showToast(String mensaje){
	    LayoutInflater inflater = LayoutInflater.from(context);
	    // Inflated without a parent, since the toast itself hosts this view.
	    View layout = inflater.inflate(R.layout.toast,null);

	    TextView text = (TextView) layout.findViewById(R.id.text);
	    text.setText(mensaje);

	    // makeText supplies the duration, and setView then replaces its default view, so the text
	    // appears through the inflated layout.
	    Toast t = Toast.makeText(context, mensaje, Toast.LENGTH_LONG);
	    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    t.setView(layout);
	    t.show();
	}

}
