/*
 * Holds a dialog's integer priority, defaulting to 0, alongside an optional view and context that
 * are only stored.
 */
package com.obretix.cproject.pojos;

import android.content.Context;
import android.view.View;

public class PriorityDialogPojo {

	private int priority = 0;
	
	private	View view;
	private	Context context;
	
	public PriorityDialogPojo(Context context, int priority){
		this.context=context;
		this.priority = priority;
	}
	
	/**
	 * This overload stores the view but not the context, which stays null.
	 */
	public PriorityDialogPojo(Context context, View view, int priority){
		this.view = view;
		this.priority = priority;
	}

	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}

	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
}
