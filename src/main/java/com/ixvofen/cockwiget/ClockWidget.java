/*
 * Home screen widget showing the battery level and a picture that depends on the charging state.
 * UpdateService listens to the battery broadcast and stores the level and plug state in static
 * fields. It then rereads the mode and picture indexes from tcfg.dat and pushes new views to the
 * widget. The provider starts the service when the widget is enabled or updated and stops it when
 * the last instance goes. Each instance gets a click that opens DialogActivity.
 */
package com.ixvofen.cockwiget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;

public class ClockWidget extends AppWidgetProvider {


	//---- GLOBAL VALUES -------
    public static int L1=7,L2=50,L3=13,L4=9,L5=130;
    public static int xL;
    public static long Time1,Time2;
    /**
     * Same folder and file the settings activity writes.
     */
    public static String Dirmap="/sdcard/ChibiVocaloidBattwidget/";
	/**
	 * These are separate copies of the activity's fields of the same names; they get the
	 * activity's values only through the config file.
	 */
	public static int picStart=0,picStart2=0,picSel=0,Tr=0,Tb=0,Tg=0,T2r=255,T2b=255,T2g=255,T1r=255,T1b=255,T1g=255,pictime=0,Bgch=0,DFo=0,AC=0,BGstart=99,Scolor=0,TickTok=99,min=0,Batstat=99,che=0,Pcnt=0;
	public static long Clx=0,Tik=0;
	public static Timer timer=new Timer();
	public static int appWidgetId;
	/**
	 * The only action onReceive handles before handing the broadcast on.
	 */
	private static final String ACTION_WIDGET_RECEIVER = "ActionRecieverWidget";
	public static int [] pixz= new int[4];
	public static int [] pixL= new int[4];
	private static TextView contentTxt;
	
	
	
	//---- MAIN Service !!!! -------
	public static final class UpdateService extends Service { 
      private void reinit() {

        }
      public IBinder onBind(Intent intent) { //Bind Service
        return null;
    }

    /**
     * Intents with this action make onStart redraw the widget.
     */
    final static String ACTION_UPDATE = "com.chibibatvocal.widget.UPDATE";

    private static final IntentFilter sIntentFilter;
    static {
        sIntentFilter = new IntentFilter();
        // The battery broadcast is sticky, so registering delivers the current level at once and
        // the widget draws without waiting for a change.
        sIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED); //listen for battery changes
    }

    
    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() { 
      
    	@Override
        public void onReceive(Context context, Intent intent) {
        	
        	// plugged is 0 on battery and nonzero when on a power source; both extras fall back to
        	// 0 if absent.
        	Batstat = intent.getIntExtra("level", 0); // get battery level 
        	che = intent.getIntExtra("plugged", 0);
                     		
                    update();
                
        }
    }; //End battery receiver
    

    
    @Override
    public void onCreate() {
         super.onCreate();
         // Loads the indexes before the first broadcast arrives; update reads them again each time
         // anyway.
         CoRead(); //read config from Dirmap/tcfg.dat  
         registerReceiver(mBatteryReceiver, sIntentFilter);  // register battery broadcast receiver   
         pixL[0]=7;
         pixL[1]=7;
         pixL[2]=12;
    }
    
    @Override
    public void onDestroy(){
      super.onDestroy();
      unregisterReceiver(mBatteryReceiver);
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Other start intents, and the null intent of a restart after the process was killed,
        // only keep the service and its receiver running.
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            update();
        }
    }
    
    
    
    
    // Update widget 
    final void update()  {

    	   
    	   
    	    // Rereading on every update lets settings saved by the activity apply on the next
    	    // battery broadcast without restarting the service.
    	    CoRead();
            try {
                 RemoteViews views = new RemoteViews(getPackageName(), R.layout.moeclock); 
                
                 views.setTextViewText(R.id.textView1,Integer.toString(Batstat)+"%"); 
                 
                  // pictime 0 is random mode, which picks a new picture on every update.
                  if(pictime==0){
                  if(che>0){
                
                	  views.setImageViewResource(R.id.imageView4,R.drawable.batch);// charging battery icon
                	  // Scales the random value to 0..999 and takes the remainder: 0.6789 gives
                	  // 678.9, then 2.9, cast to 2, so d01+2; %4 yields 0..3 and %17 below yields
                	  // 0..16.
                	  views.setImageViewResource(R.id.imageView3,R.drawable.d01+(int)(Math.random()*1000%4));
                  }else{
                	  views.setImageViewResource(R.id.imageView4,R.drawable.batch2);// battery icon
                	  views.setImageViewResource(R.id.imageView3,R.drawable.b01+(int)(Math.random()*1000%17));
                  }
                  }else{
                     if(che>0){
                   	  views.setImageViewResource(R.id.imageView4,R.drawable.batch);// charging battery icon
                   	  // Fixed mode uses the indexes chosen in the settings screen.
                   	  views.setImageViewResource(R.id.imageView3,R.drawable.d01+Tb);
                    }else{
                   	  views.setImageViewResource(R.id.imageView4,R.drawable.batch2);// battery icon
                   	  views.setImageViewResource(R.id.imageView3,R.drawable.b01+Tr);
                     }
                 	  
                  }
               
                 // Updating by ComponentName applies the same views to every instance of this
                 // provider.
                 ComponentName thisWidget = new ComponentName(this, ClockWidget.class); // update widget
                 AppWidgetManager manager = AppWidgetManager.getInstance(this);
                 manager.updateAppWidget(thisWidget, views);
            } catch (Exception e) {
                // Any failure is only printed; the widget keeps the views it last received.
                System.out.println("Vocaloid Batt error----"+e);
            }
           
    }
    
    private static boolean is24HourMode(final Context context) {
        return DateFormat.is24HourFormat(context);
    }
}

@Override
public void onDisabled(Context context) {
    super.onDisabled(context);
    // Runs when the last instance is removed, so the service and its battery receiver stop with
    // it.
    context.stopService(new Intent(context, UpdateService.class));
}

@Override
public void onEnabled(Context context) {
    super.onEnabled(context);
    // Runs when the first instance is placed.
    context.startService(new Intent(UpdateService.ACTION_UPDATE));
}

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);

    context.startService(new Intent(UpdateService.ACTION_UPDATE));
    // Perform this loop procedure for each App Widget that belongs to this provider
   
   
    ComponentName thisWidget = new ComponentName(context, ClockWidget.class);

    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
   
    context.startService(new Intent(UpdateService.ACTION_UPDATE));// update on open 
    
    // Each instance gets a click on the picture and on the percentage that opens DialogActivity;
    // NEW_TASK is needed because the activity is started from outside any activity.
    for (int cWId : allWidgetIds) {

        RemoteViews updateViews2 = new RemoteViews(context.getPackageName(), R.layout.moeclock);
        Intent intent = new Intent(context, com.ixvofen.cockwiget.DialogActivity.class); // Start dialog activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        // Request code 0 with the same intent yields one shared PendingIntent for all instances.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,  0);
        
        updateViews2.setOnClickPendingIntent(R.id.imageView3, pendingIntent); // open menu when click image view
        updateViews2.setOnClickPendingIntent(R.id.textView1, pendingIntent); // open menu when click text View 
        appWidgetManager.updateAppWidget(cWId, updateViews2);
    }
}


@Override
public void onReceive(Context context, Intent intent) {
    // Only resets xL; super.onReceive still dispatches the standard widget broadcasts to onUpdate,
    // onEnabled and onDisabled.
    if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)){
         xL=0;                                                                                                                           
         
     }  
     super.onReceive(context, intent);
     
 }

//  Read config file
public static void  CoRead() {
    // On a missing or unreadable file, pictime, Tr and Tb keep their previous values and BGstart
    // is set to 99.
    try {     //Read Config
     	    	
        	 BufferedReader LvRead = new BufferedReader(
     		     new FileReader(Dirmap+"tcfg.dat"));
     
     		     pictime=LvRead.read();
     		     Tr=LvRead.read();
     		     Tb=LvRead.read();
     		    
     		    
     		     LvRead.close();
     	} catch (FileNotFoundException e) {
         
            BGstart=99;
             e.printStackTrace();
         } catch (IOException e) {
        	
             e.printStackTrace();
             BGstart=99;
         }
        
 }


}
