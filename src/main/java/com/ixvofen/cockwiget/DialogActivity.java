package com.ixvofen.cockwiget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by tapping the widget; lets the user go to the settings screen or close.
 */
public class DialogActivity extends Activity {    
    //this activity is used to show the widget dialog
	 private static final int DIALOG_ALERT = 10;
	 public static String cname;
 

 @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // onCreateDialog builds the dialog; showDialog shows it and keeps it with the activity,
         // which shows it again from its saved state when it is recreated.
         if (savedInstanceState == null) showDialog(DIALOG_ALERT);           
  
     }
 @Override
    protected Dialog onCreateDialog(int id) {
     //show an alert dialog with the settings and cancel buttons
         switch (id) {
	     case DIALOG_ALERT: {
		     AlertDialog.Builder builder = new AlertDialog.Builder(this);
		     builder.setMessage("Chibi Vocaloid Battery :");
		     // Cancelable, so back or a tap outside cancels the dialog and finishes the activity.
		     builder.setCancelable(true);
		     builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		         public void onCancel(DialogInterface dialog) { finish(); }
		     });
		     builder.setNeutralButton("Setting", new SettingOnClickListener());
		     builder.setNegativeButton("Cancel", new CancelOnClickListener());
		     return builder.create();
	     }
         }
         return super.onCreateDialog(id);
     }
         
         /** Cancel the dialog. */
     private final class CancelOnClickListener implements
                 DialogInterface.OnClickListener {
         public void onClick(final DialogInterface dialog, final int which) {
                 finish();
         }
         }

         /** Open the settings activity. */
     private final class SettingOnClickListener implements
                 DialogInterface.OnClickListener {
         public void onClick(final DialogInterface dialog, final int which) {
        		 Intent myIntent = new Intent( 
        				DialogActivity.this, com.ixvofen.cockwiget.ChibiClockWidgetActivity.class);
        		 startActivity(myIntent);
                 // Finishes after starting the settings screen so this activity does not stay
                 // behind it.
                 finish();
                 }
         }
         
}
