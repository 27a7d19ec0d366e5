/*
 * Hosts the game as the Android activity and bridges it to platform services. On first creation,
 * onCreate builds the static Game and Control and starts Control; later creations reuse them, and
 * the static GameThread rebinds its view to the new activity. Setting the content view triggers
 * onContentChanged, which places the game's surface view into the layout. Lifecycle callbacks
 * forward pause and show/hide to Control and open or close analytics sessions. The coin-pack
 * purchase goes from SendToMarket through onActivityResult to the billing helper, then to the
 * purchase and consume listeners, which credit coins and persist the bought flag.
 */
package com.talritia.pet.vet.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talritia.pet.vet.free.utils.IabHelper;
import com.talritia.pet.vet.free.utils.IabResult;
import com.talritia.pet.vet.free.utils.Inventory;
import com.talritia.pet.vet.free.utils.Purchase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Main extends Activity {
	static final int TEMPORARY_DEFAULT_COLOR = 0xaaaaaa;
	static final int TEMPORARY_ERROR_FIXER = 1;
	
	static final int TEMPORARY_ERROR_FIXER_2 = 0x777777;
	
	/**
	 * Set only by the first onCreate and read by static helpers here and in MetaCanvas for a
	 * Context; later activity instances leave it unchanged.
	 */
	public static Main midlet;
	public static Control ctrl;
	
	public static int Screen_width=0;
	
	public static int Screen_height=0;
	
	
	/**
	 * Pixel scale factor taken from DisplayMetrics in onCreate.
	 */
	public static float Density;
	
	static GameThread gameThread;
	
	public static Game game;
	
	public static Object sync = new Object();
	
	/**
	 * Raises Control's pause and exit flags, frees the music player and saves state before
	 * System.exit ends the process, so nothing after this call runs.
	 */
	public void exitApplication() {
		Control.paused = true;
		Control.doExit = true;
		Control.stopMusic(true);
		Control.save();
		midlet = null;
		System.exit(0);
	}
	
	
	@Override
	protected void onDestroy()
	{
		logMessage(Main.class.getSimpleName() + ".onDestroy()");
		super.onDestroy();
		
		UtilsAndroid.onDestroyCallChart(Main.this);
	}
	
	@Override
	protected void onPause()
	{
		logMessage(Main.class.getSimpleName() + ".onPause()");
		super.onPause();
		
		// Control.pause is static, so it runs even when ctrl was never created.
		if(ctrl != null) ctrl.hideNotify();
		Control.pause();
	}
	
	@Override
	protected void onResume()
	{
		logMessage(Main.class.getSimpleName() + ".onResume()");
		super.onResume();
	
		if(ctrl != null)ctrl.showNotify();
	}
	
	@Override
	protected void onRestart()
	{
		logMessage(Main.class.getSimpleName() + ".onRestart()");
		super.onRestart();
	}
	
	@Override
	protected void onStart()
	{
		logMessage(Main.class.getSimpleName() + ".onStart()");
		super.onStart();
		// Sessions opened here are paired with the closing calls in onStop.
		UtilsAndroid.onStartSessionFlurry(this,"YOUR_FLURRY_API_KEY");
		UtilsAndroid.onStartCallChart(Main.this);
		UtilsAndroid.onStartCallFB();
	}
	
	
	 /**
	  * Reports the player's current state to analytics, then starts the purchase with request code
	  * 999999; onActivityResult matches that code to hand the result to mHelper, which calls
	  * mPurchaseFinishedListener. Needs mHelper set up and midlet non-null.
	  */
	 public static void SendToMarket() {
			Map<String,String> FlurryParams = new HashMap<String, String>();
			FlurryParams.put("Coins", ""+Game.coins);
			FlurryParams.put("Coins", ""+Game.coins);
			FlurryParams.put("Width", ""+Main.Screen_width);
			FlurryParams.put("Height", ""+Main.Screen_height);
			FlurryParams.put("Api code", ""+Build.VERSION.SDK_INT);
			FlurryParams.put("Bought", ""+bought);
			FlurryParams.put("Day", ""+Game.day);			
			UtilsAndroid.sendFlurryParams("Bag of coins", FlurryParams);
			 String payload = "";
			 
	        mHelper.launchPurchaseFlow(Main.midlet, "petvet.coins.pack1", 
					"inapp", 999999, mPurchaseFinishedListener, payload);
	 }
	 
	 /**
	  * Becomes true once a coin pack has been consumed; stored as "Bought" in the "BUY"
	  * preferences and sent with analytics events.
	  */
	 static boolean bought = false;
	 
	 /**
	  * Writes the flag, then rereads it through updateBuy so the field holds what was committed.
	  */
	 public static void saveBuy() {
	     SharedPreferences settings = Main.midlet.getSharedPreferences("BUY", 0);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putBoolean("Bought",  bought);		
	     editor.commit();
	     updateBuy();
	 }
	 
	 static void updateBuy() {
			SharedPreferences settings = midlet.getSharedPreferences("BUY", 0);
			bought = settings.getBoolean("Bought", false);
	 }
	
	@Override
	protected void onStop()
	{
		logMessage(Main.class.getSimpleName() + ".onStop()");
		super.onStop();
		UtilsAndroid.onEndSessionFlurry(this);
		UtilsAndroid.onStopCallChart(Main.this);
		UtilsAndroid.onStopCallFB();
	}
	
	static public void logMessage(String message)
	{
	}
	
	static public String getLogMessages()
	{
		return null;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        UtilsAndroid.onSaveInstanceStateCallFB(savedInstanceState);
    }

	@Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	 }
    
   
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Must equal the request code used in SendToMarket; any other code goes to the
		  // social-login helper instead.
		  if (requestCode == 999999) {
		        mHelper.handleActivityResult(requestCode, resultCode, data); 
		        super.onActivityResult(requestCode, resultCode, data);
		  } else {
		        super.onActivityResult(requestCode, resultCode, data);
		        UtilsAndroid.onActivityResultCallFB(this, requestCode, resultCode, data);
		  }	 
    }
    
    /**
     * Static, so it is created once and outlives activity recreation.
     */
    static IabHelper mHelper = null;
    /**
     * Keeps onContentChanged from adding the surface view more than once per activity.
     */
    boolean started = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";
        // After setup succeeds the inventory is queried, so a coin pack bought but not yet
        // consumed is consumed and credited at the next launch.
        if (mHelper==null) {
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
      
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) 
           {
              if (result.isSuccess()) {
        	  mHelper.queryInventoryAsync(mGotInventoryListener);	            
              }
           }
        });        	
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
    	Display display = getWindowManager().getDefaultDisplay();
		Screen_width = display.getWidth();
		Screen_height = display.getHeight();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Density = metrics.density;
		// Later recreations keep the existing Game and Control and only ask Control to draw a
		// black background.
		if(midlet == null)
		{
			midlet = this;
			game = new Game();
			ctrl = new Control();
			ctrl.init();
			ctrl.start();
		} else {
			ctrl.drawBlackBackground = true;
		}
  	  
		 // Window features must be requested before setContentView, which Android enforces by
		 // throwing otherwise.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 if (gameThread == null)
		 {
			 gameThread = new GameThread(this);
		 }
		 else
		 {
			 gameThread.recreateView(this);
		 }
         // Triggers onContentChanged, which adds GameThread.surfaceView, so gameThread must
         // already exist by this line.
         setContentView(R.layout.main);
         UtilsAndroid.onCreateCallChart(this, "YOUR_APP_ID","YOUR_APP_SIGNATURE");
         UtilsAndroid.onCreateCallFB(this, savedInstanceState);
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
       public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          if (result.isFailure()) {
        	  
             return;
          }
          else {            
          		
                  Purchase purchase =  inventory.getPurchase("petvet.coins.pack1");
                  if (purchase !=null) {
                 
                      mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                  }                                
          }
       }
    };     
        
    /**
     * On success credits 2000 coins and copies the total into Game.money[0], e.g. 150 coins become
     * 2150; if the upgrade menu is showing it is rebuilt so the new balance appears, then state is
     * saved.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

           if (result.isSuccess()) {
            bought = true;
            saveBuy();
            Game.coins +=  2000;
			Game.money[0] = Game.coins;
            if (MenuObject.currentMenu == Game.upgradeMenu) {
                Game.initUpgradeMenu();
                MenuObject.currentMenu = Game.upgradeMenu;
            }            	            	
				Control.save();
	    		Control.save();    
           }
        }
     }; 
     
     /**
      * Only a successful purchase of the coin pack is consumed; coins are granted after
      * consumption, which also lets the pack be bought again.
      */
     static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
     = new IabHelper.OnIabPurchaseFinishedListener() {
 public void onIabPurchaseFinished(IabResult result, 
                                         Purchase purchase)
 {
   if (result.isFailure()) {

   }      
   else if (purchase.getSku().equals("petvet.coins.pack1")) {
      
      mHelper.consumeAsync(purchase, mConsumeFinishedListener);
   }
   
 }
};   
	@Override
    public void onContentChanged() {
    	super.onContentChanged();
        if (!started ) {
        LinearLayout linear = findViewById(R.id.linear);
        linear.addView(GameThread.surfaceView);	
        started = true;
        }
    }
    
	@Override
	public void onBackPressed() {
		// The chart helper gets the back press first; default handling runs only when it returns
		// false.
		if(!UtilsAndroid.onBackPressedCallChart())
			super.onBackPressed();
	}
    /**
     * Reads from this activity's private preferences, returning "" when the key is absent.
     */
    public String getAppProperty(String string) 
    {
    	SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		return preferences.getString(string,"");
    }
	
	public String getVersionName() 
    {
        String versionName = null;
        try 
        {
        	PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } 
        catch (PackageManager.NameNotFoundException e) {}
        // Null when the package lookup fails.
        return versionName;
    }
    
    /**
     * Opens the URL in whatever app handles ACTION_VIEW; the result is always false.
     */
    public boolean platformRequest(String url) 
    {
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    	return false;
    }
    
    private Vibrator vibrator;
    public boolean vibrate(int duration) 
    {
    	// The vibrator service is fetched on first use and cached.
    	if (vibrator == null) 
    	{
    		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
    	}
    	vibrator.vibrate(duration);
    	return true;
    }
    
    public InputStream getResourceAsStream(String file) throws IOException 
    {
    	// Asset paths are relative, so "/img/a.png" becomes "img/a.png".
    	if(file.startsWith("/")) file = file.substring(1);
    	return getAssets().open(file);
    }
    
    private static final int DIALOG_ERROR = 1;
    
    private String errorMessage;
    
    /**
     * The dialog is built once with an empty message; onPrepareDialog fills in errorMessage each
     * time it is shown, and both buttons only dismiss it.
     */
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog = null;
        if (id == DIALOG_ERROR) 
        {
            dialog = new AlertDialog.Builder(this)
                    .setTitle("Oh Noes")
                    .setMessage("")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        { }
                    })
                    .setNegativeButton("Meh", new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int whichButton) 
                        { }
                    }).create();
        }
        return dialog;
    }
    
    protected void onPrepareDialog(int id, Dialog dialog) 
    {
        super.onPrepareDialog(id, dialog);
        if (id == DIALOG_ERROR) 
        {
            ((AlertDialog) dialog).setMessage(errorMessage);
        }
    }
    
    public void showErrorDialog(String message) 
    {
        // Stored before posting so onPrepareDialog sees it; runOnUiThread lets callers use this
        // from the game thread.
        errorMessage = message;
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
                showDialog(DIALOG_ERROR);
            }
        });
    }
    
 
}
