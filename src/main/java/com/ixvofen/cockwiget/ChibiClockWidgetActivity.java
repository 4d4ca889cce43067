/*
 * Settings screen for the battery picture widget. It shows the live battery temperature and
 * voltage from the battery broadcast. It lets the user switch between random and fixed pictures
 * and pick the fixed picture for the normal and the charging state. The choices live in the static
 * fields pictime, Tr and Tb. CoRead loads them from tcfg.dat under Dirmap before MainMnu builds
 * the screen from them, the buttons change them in memory, and ClockWrite stores them as three
 * characters in that file, which the widget reads back.
 */
package com.ixvofen.cockwiget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ChibiClockWidgetActivity extends Activity {


	/**
	 * Last formatted readings, kept so that MainMnu can show them again when it rebuilds the
	 * screen; St3 and St4 are the views the battery receiver writes into, assigned in MainMnu.
	 */
	private String contentTxt;
	private TextView St3,St4;
	public int txflag=0;
	private static String TxtV4;
	public static int picStart=99;
	/**
	 * Tr is the fixed normal picture, kept within 0..16 by the arrow buttons; Tb is the fixed
	 * charging picture, kept within 0..3.
	 */
	public static int Tr=0;
	public static int Tb=0;
	public static int Tg=0;

	/**
	 * 0 means random pictures, with the picture controls hidden; any other value makes the widget
	 * use the fixed pictures Tr and Tb.
	 */
	public static int  pictime = 0 ;
	public static String Dirmap="/sdcard/ChibiVocaloidBattwidget/";
	private static int [] mImageIds2 = new int[12];

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current reading at
			// once instead of waiting for a change.
			registerReceiver(mBatInfoReceiver,  new IntentFilter(Intent.ACTION_BATTERY_CHANGED));//Set Broadcast receiver 
			// Must run before MainMnu, which sets the button label, the visibility and the
			// pictures from pictime, Tr and Tb.
			CoRead(); //read config From File.
			MainMnu(); //show menu
		}

	@Override
	protected void onDestroy() {
			super.onDestroy();
			// Pairs with the registration in onCreate so the receiver does not outlive the
			// activity.
			unregisterReceiver(mBatInfoReceiver);
		}
	
	  private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {


          @Override                     // get battery temperature and voltage
          public void onReceive(Context arg0, Intent intent) {           
            // The temperature extra is in tenths of a degree and the voltage in millivolts; both
            // are stored as float so the divisions below keep decimals.
            float temperature = intent.getIntExtra("temperature", 0);
            float voltz = intent.getIntExtra("voltage", 0);

          

             
              // For example, 285 becomes "28.5C" and 4150 becomes "4.15V".
              contentTxt= "Bettery Temperature : " + String.valueOf(temperature/10.0f)+"C";
              TxtV4= "Bettery Voltage : " + String.valueOf(voltz/1000.0f)+"V";
              St3.setText(contentTxt);
              St4.setText(TxtV4);
      } 
  };

	
//Main Menu
    public void MainMnu(){ 
    	
    	// Inflates fresh views, which is why St3 and St4 are looked up again further down.
    	setContentView(R.layout.main);  //Set layout
    	// Initialises MobileCore with the offer wall unit and shows the offer wall each time the
    	// menu is built.
    	MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG,
    	MobileCore.AD_UNITS.OFFERWALL);
    	MobileCore.showOfferWall(this, null);
    	
    	Button Btn1 = findViewById(R.id.button1);
        Button Btn2 = findViewById(R.id.button2);
        final Button Btn3 = findViewById(R.id.button3);
        
        // The label names what a press does: while pictime is 0 it reads "ON", because a press
        // turns fixed pictures on.
        if(pictime == 0){
           	 Btn3.setText("ON"); 
           }else{
           	 Btn3.setText("OFF"); 
           	 }; 
                            
     
        final ImageView Imv1 = findViewById(R.id.imageView1);
        // Counts Tr resource IDs past b01, so the pictures must have consecutive IDs; Tr=3 gives
        // b01's ID plus 3.
        Imv1.setImageResource(R.drawable.b01+Tr);  
        
     
        final ImageView Imv2 = findViewById(R.id.imageView2);
        Imv2.setImageResource(R.drawable.d01+Tb);  
        
     
        
        TextView Td3 = findViewById(R.id.textView2); 
        TextView Td4 = findViewById(R.id.textView3);
        final TextView Tw4 = findViewById(R.id.textView4);
        final TextView Tw5 = findViewById(R.id.textView5);
       
        Td3.setText(contentTxt);
        Td4.setText(TxtV4);
        // Point the receiver at the same views as Td3 and Td4, so later broadcasts update the
        // screen now shown.
        St3= findViewById(R.id.textView2); 
        St4= findViewById(R.id.textView3);
        // The label is 1-based: Tr=0 shows "Pic [1/17]".
        Tw4.setText("Pic ["+ Integer.toString(Tr+1) +"/17]"); 
        Tw5.setText("Picture Charging  ["+ Integer.toString(Tb+1) +"/4]"); 
        
        final ImageButton Imb1 = findViewById(R.id.imageButton1); 
        final ImageButton Imb2 = findViewById(R.id.imageButton2); 
        final ImageButton Imb3 = findViewById(R.id.imageButton3);
        final ImageButton Imb4 = findViewById(R.id.imageButton4);
        
        
     
        // The arrows, previews and labels only matter in fixed mode; INVISIBLE keeps their layout
        // space, so the screen does not shift when toggling.
        if(pictime == 0){
         	 Btn3.setText("ON"); 
         	Imb1.setVisibility(View.INVISIBLE);
            Imb2.setVisibility(View.INVISIBLE);
            Imb3.setVisibility(View.INVISIBLE);
         	Imb4.setVisibility(View.INVISIBLE);
         	Imv1.setVisibility(View.INVISIBLE);
            Imv2.setVisibility(View.INVISIBLE);
         	Tw4.setVisibility(View.INVISIBLE);
        	Tw5.setVisibility(View.INVISIBLE);
        	
          }else{
         	 Btn3.setText("OFF"); 
         	Imb1.setVisibility(View.VISIBLE);
            Imb2.setVisibility(View.VISIBLE);
            Imb3.setVisibility(View.VISIBLE);
            Imb4.setVisibility(View.VISIBLE);
            Imv1.setVisibility(View.VISIBLE);
            Imv2.setVisibility(View.VISIBLE);
         	Tw4.setVisibility(View.VISIBLE);
        	Tw5.setVisibility(View.VISIBLE);
         	 };   
         	 
         	
         	 
        Btn3.setOnClickListener(new View.OnClickListener() {  //Toggle fixed picture mode
             
            @Override
            public void onClick(View v) {
            	
             	// Flips pictime between 0 and 1 and mirrors the visibility set up above; the
             	// change stays in memory until Write is pressed.
             	if(pictime == 0){
             		pictime = 1;
               	 Btn3.setText("OFF");  
               	 
               	Imb1.setVisibility(View.VISIBLE);
               	Imb2.setVisibility(View.VISIBLE);
               	Imb3.setVisibility(View.VISIBLE);
               	Imb4.setVisibility(View.VISIBLE);
               	Imv1.setVisibility(View.VISIBLE);
				Imv2.setVisibility(View.VISIBLE);
               	Tw4.setVisibility(View.VISIBLE);
               	Tw5.setVisibility(View.VISIBLE);
               	 
                 }else{
                  pictime = 0;     
               	 Btn3.setText("ON"); 
               	 
                    	Imb1.setVisibility(View.INVISIBLE);
                       	Imb2.setVisibility(View.INVISIBLE);
                       	Imb3.setVisibility(View.INVISIBLE);
                       	Imb4.setVisibility(View.INVISIBLE);
                       	Imv1.setVisibility(View.INVISIBLE);
        				Imv2.setVisibility(View.INVISIBLE);
                       	Tw4.setVisibility(View.INVISIBLE);
                       	Tw5.setVisibility(View.INVISIBLE);
                       
               	 };                	
            }
        });
        
        Imb1.setOnClickListener(new View.OnClickListener() {  //Previous picture
            
            @Override
            public void onClick(View v) {
             	// Lower bound 0 here and upper bound 16 in the next listener keep Tr within the 17
             	// pictures.
             	if(Tr>0){
                   Tr = Tr-1;
                   Imv1.setImageResource(R.drawable.b01+Tr);  
                   Tw4.setText("Pic ["+ Integer.toString(Tr+1) +"/17]");              		
             	} 
            }
        });
        
        Imb2.setOnClickListener(new View.OnClickListener() {  //Next picture
            
            @Override
            public void onClick(View v) {
               	if(Tr<16){
                Tr = Tr+1;
                Imv1.setImageResource(R.drawable.b01+Tr);    
                Tw4.setText("Pic ["+ Integer.toString(Tr+1) +"/17]");            		
             	} 
            }
        });
        Imb3.setOnClickListener(new View.OnClickListener() {  //Previous charging picture
            
            @Override
            public void onClick(View v) {
              	// Bounds 0 and 3 keep Tb within the 4 charging pictures.
              	if(Tb>0){
                Tb = Tb-1;
                Imv2.setImageResource(R.drawable.d01+Tb);    
                Tw5.setText("Picture Charging  ["+ Integer.toString(Tb+1) +"/4]");            		
            } 
            }
        });
        Imb4.setOnClickListener(new View.OnClickListener() {  //Next charging picture
            
            @Override
            public void onClick(View v) {
              	if(Tb<3){
                Tb = Tb+1;
                Imv2.setImageResource(R.drawable.d01+Tb);    
                Tw5.setText("Picture Charging  ["+ Integer.toString(Tb+1) +"/4]");            		
            } 
            }
        });
        Btn1.setOnClickListener(new View.OnClickListener() {  //WRITE
            
            @Override
            public void onClick(View v) {
            	
            	// The widget rereads the file on its next update, so the saved choice only takes
            	// effect there.
            	ClockWrite();
            }
        });
        
        
        Btn2.setOnClickListener(new View.OnClickListener() {  //Exit
            
            @Override
            public void onClick(View v) {
            	// Ends the whole process, not just this activity, so the static fields start from
            	// their initial values on the next launch until CoRead reloads them.
            	System.exit(0);
            }
        });
        
        
    	
    }
    
    
	/**
	 * Each read() returns one character as an int, matching the single characters ClockWrite
	 * writes; if the file is missing, the fields keep their current values and only a stack trace
	 * is printed.
	 */
	public static void  CoRead() {
        try {     //Read Config
       	    	
           	 BufferedReader LvRead = new BufferedReader(
        		     new FileReader(Dirmap+"tcfg.dat"));
        
        		     // The read order pictime, Tr, Tb must match the write order in ClockWrite.
        		     pictime=LvRead.read();
        		     Tr=LvRead.read();
        		     Tb=LvRead.read();
        		     LvRead.close();
        	} catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
    
	public void ClockWrite(){
		
			      		File ddirc = new File(Dirmap);
			      		// mkdir creates only the last directory level; its result is ignored, so
			      		// an existing directory is fine.
			      		ddirc.mkdir();
			      		
			      		try {
       
			      			FileWriter writer = new FileWriter(Dirmap+"tcfg.dat");
			      			
			      			// Writer.write(int) writes one character from the low 16 bits, so
			      			// Tr=16 is stored as character code 16 and read back as 16.
			      			writer.write(pictime);
			                writer.write(Tr);
			                writer.write(Tb);
                            
			      			writer.flush();
			      			writer.close();
			      			
			                          } catch (IOException e) {
                  
                                 e.printStackTrace();
                                 // Returning here skips the toast, so the saved message appears
                                 // only after a successful write.
                                 return;
			      		}
			      		                  Toast.makeText(
		                                            ChibiClockWidgetActivity.this,
		                                          	 "Config Saved. Please restart widget.",
		                                           Toast.LENGTH_SHORT)
		                                      .show();
		     
	  }
 
}
