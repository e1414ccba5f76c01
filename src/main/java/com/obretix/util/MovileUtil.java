/*
 * Decides once per process whether the device counts as a phone, and caches that answer in a
 * single shared instance. On the first getInstance call it reads the default display's width in
 * pixels and flags widths below 500. Later calls return the cached instance and ignore their
 * context, so a width change after that first call is not seen.
 */
package com.obretix.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class MovileUtil {

	private boolean isMovile = false;
	private static MovileUtil INSTANCE = null;  
	
	private MovileUtil(){};
	
	public static MovileUtil getInstance(Context context){
		if (INSTANCE == null) { 
			DisplayMetrics metrics = new DisplayMetrics();
	         WindowManager WM = (WindowManager) context.
	                 getSystemService(Context.WINDOW_SERVICE);

	         Display display = WM.getDefaultDisplay();
	         display.getMetrics(metrics);
	         
	         int height = metrics.heightPixels;
			 // Raw pixels, not density-independent units: a 480-pixel width gives true, while 720
			 // gives false.
			 int width = metrics.widthPixels;
			 
	         MovileUtil util = new MovileUtil(); 
	         // Narrow screens are treated as phones
	         if (width < 500){
	        	 util.isMovile=true;	 
	         }
	         Log.d("isMovile", "Is not movile");
	         INSTANCE = util;
		}  
		return INSTANCE;  
	}
	
	public boolean isMovile(){
		return this.isMovile;
	}
}
