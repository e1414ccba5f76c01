/*
 * An AlertDialog.Builder that also carries a View given at construction and returned by
 * getCustomV.
 */
package com.obretix.cproject.alertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class ProjectDelete extends AlertDialog.Builder{

	private View v;
	
	public ProjectDelete(Context context, View v) {
		super(context);
		this.v=v;

	}
	
	public View getCustomV() {
		return this.v;
	}

}
