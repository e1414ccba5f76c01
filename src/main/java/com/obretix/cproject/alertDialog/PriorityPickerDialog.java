/*
 * Offers six buttons for task priorities 5 down to 0. A tap sets the flag image on the
 * editTaskPriorityPicker ImageButton in the pojo's view, stores the number in the
 * PriorityDialogPojo and closes the dialog. showCustom must be called before the first show,
 * because onCreate already reads pojo.getView() to find that ImageButton, and the click handlers
 * then use the same pojo. Cancel closes the dialog without touching the pojo.
 */
package com.obretix.cproject.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.obretix.cproject.R;
import com.obretix.cproject.pojos.PriorityDialogPojo;

public class PriorityPickerDialog extends Dialog{
	
	  private Context context;
	  /**
	   * Set only by showCustom; onCreate and every priority handler dereference it.
	   */
	  private PriorityDialogPojo pojo;

		public PriorityPickerDialog(Context context) {
			  super(context);
			setTitle(R.string.editTaskPrioridadTitleSelect);
			this.context = context;

		}
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);

	      setContentView(R.layout.priority_picker);
	      
	      Button cancel = (Button) findViewById(R.id.button_priority_dialog_cancel);
	      
	      cancel.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	  	    	  Button mBtn = (Button) findViewById(R.id.button_priority_dialog_cancel);
	  	    	  // The cancel button switches to the pressed drawable just before the dialog
	  	    	  // closes.
	  	    	  mBtn.setBackgroundResource(R.drawable.bk_button_pressed);

	  	    	  PriorityPickerDialog.this.dismiss();          			
	    		}
	      });
	      
		  // Looked up once when the dialog's layout is built and captured as final by each handler
		  // below, so all six handlers update this one view.
		  final ImageButton img = (ImageButton) pojo.getView().findViewById(R.id.editTaskPriorityPicker);
		  
	      Button value5 = (Button) findViewById(R.id.editTaskPrioridad05);
	      
	      value5.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	  	    	  // Each priority button pairs one bandera drawable with the same number; this one
	  	    	  // shows bandera05 and stores 5, and the handlers below follow the pattern down
	  	    	  // to bandera00 and 0.
	  	    	  img.setImageResource(R.drawable.bandera05);
					pojo.setPriority(5);
	  	    	  PriorityPickerDialog.this.dismiss();          			
	    		}
	      });  
	      
	      Button value4 = (Button) findViewById(R.id.editTaskPrioridad04);	    
	      value4.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
					  	    	  img.setImageResource(R.drawable.bandera04);
					  	    	  pojo.setPriority(4);
					  	    	  PriorityPickerDialog.this.dismiss();          			
	    		}
		      });  

	    	  Button value3 = (Button) findViewById(R.id.editTaskPrioridad03);	    
		      value3.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
						  	    	  img.setImageResource(R.drawable.bandera03);
						  	    	  pojo.setPriority(3);
						  	    	  PriorityPickerDialog.this.dismiss();          			
		    		}
			      });  
	    		  
	    	  Button value2 = (Button) findViewById(R.id.editTaskPrioridad02);	    
		      value2.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
						  	    	  img.setImageResource(R.drawable.bandera02);
						  	    	  pojo.setPriority(2);
						  	    	  PriorityPickerDialog.this.dismiss();          			
		    		}
			      });
		    		  
	    	  Button value1 = (Button) findViewById(R.id.editTaskPrioridad01);	    
		      value1.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
						  	    	  img.setImageResource(R.drawable.bandera01);
						  	    	  pojo.setPriority(1);
						  	    	  PriorityPickerDialog.this.dismiss();          			
		    		}
			      });
			    	  
	    	  // 0 is the smallest number the dialog can store, so across the six buttons the
	    	  // stored range is 0 to 5.
	    	  Button value0 = (Button) findViewById(R.id.editTaskPrioridad00);	    
		      value0.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
						  	    	  img.setImageResource(R.drawable.bandera00);
						  	    	  pojo.setPriority(0);
						  	    	  PriorityPickerDialog.this.dismiss();          			
		    		}
			      });
		      
		 
	    	  
	    }
	    
	    public void showCustom(PriorityDialogPojo pojo) {
	    		this.pojo = pojo;
	        	show();
			  
	    }

}
