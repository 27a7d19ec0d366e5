package com.talritia.pet.vet.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that tie one host activity to Chartboost, Facebook and Flurry. All state is
 * static, so only one host activity is served at a time.
 */
public class UtilsAndroid {  
    static Activity mainact;  
    static FBListener listener;
    /**
     * The callback receives the user fetched after each successful open. It is invoked from the
     * Graph request callback.
     */
    public abstract static class FBListener {
    	public abstract void getUser(GraphUser user);
    }
    
    private static Session.StatusCallback statusCallback =  new SessionStatusCallback();
    
    static boolean needaskforpermissions = false;
  
    static Chartboost cb;  
    private static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {  
        /**  
         * Called before requesting an interstitial via the Chartboost API server.  
         *  
         * @param location The location for the Chartboost impression type.  
         * @return Whether or not to actually request the interstitial.  
         */  
        @Override  
        public boolean shouldRequestInterstitial(String location) {  
            Log.d("Chartboost shouldRequestInterstitial", location);  
            return true;  
        }  
  
        /**  
         * Called before an interstitial will be displayed on the screen.  
         *  
         * @param location The location for the Chartboost impression type.  
         * @return Whether or not to actually display the interstitial.  
         */  
        @Override  
        public boolean shouldDisplayInterstitial(String location) {  
            Log.d("Chartboost shouldDisplayInterstitial", location);  
            return true;  
        }  
  
        /**  
         * Called after an interstitial has been loaded from the Chartboost API  
         * servers and cached locally.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didCacheInterstitial(String location) {  
            Log.d("Chartboost didCacheInterstitial", location);  
        }  
  
        /**  
         * Called after an interstitial has attempted to load from the Chartboost  
         * API servers but failed.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didFailToLoadInterstitial(String location) {  
            Log.d("Chartboost didFailToLoadInterstitial", location);  
        }  
  
        /**  
         * Called after an interstitial has been dismissed; caches the next one
         * for the same location.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didDismissInterstitial(String location) {  
            cb.cacheInterstitial(location);  
            Log.d("Chartboost didDismissInterstitial", location);  
        }  
  
        /**  
         * Called after an interstitial has been closed.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didCloseInterstitial(String location) {  
            Log.d("Chartboost didCloseInterstitial", location);  
        }  
  
        /**  
         * Called after an interstitial has been clicked.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didClickInterstitial(String location) {  
            Log.d("Chartboost didClickInterstitial", location);  
        }  
  
        /**  
         * Called after an interstitial has been displayed on the screen.  
         *  
         * @param location The location for the Chartboost impression type.  
         */  
        @Override  
        public void didShowInterstitial(String location) {  
            Log.d("Chartboost didShowInterstitial", location);  
        }  
  
        /*  
         * The methods below refer to the More Apps feature.  
         */  
  
        /**  
         * Called before requesting "More Apps" via the Chartboost API server.  
         *  
         * @return Whether or not to actually request "More Apps".  
         */  
        @Override  
        public boolean shouldRequestMoreApps() {  
            Log.d("Chartboost shouldRequestMoreApps", "");  
            return true;  
        }  
  
        /**  
         * Called before "More Apps" will be displayed on the screen.  
         *  
         * @return Whether or not to actually display "More Apps".  
         */  
        @Override  
        public boolean shouldDisplayMoreApps() {  
            Log.d("Chartboost shouldDisplayMoreApps", "");  
            return true;  
        }  
  
        /**  
         * Called after "More Apps" has attempted to load from the Chartboost API  
         * servers but failed.  
         */  
        @Override  
        public void didFailToLoadMoreApps() {  
            Log.d("Chartboost didFailToLoadMoreApps", "");  
        }  
  
        /**  
         * Called after "More Apps" has been loaded from the Chartboost API  
         * servers and cached locally.  
         */  
        @Override  
        public void didCacheMoreApps() {  
            Log.d("Chartboost didCacheMoreApps", "");  
        }  
  
        /**  
         * Called after "More Apps" has been dismissed.  
         */  
        @Override  
        public void didDismissMoreApps() {  
            Log.d("Chartboost didDismissMoreApps", "");  
        }  
  
        /**  
         * Called after "More Apps" has been closed.  
         */  
        @Override  
        public void didCloseMoreApps() {  
            Log.d("Chartboost didCloseMoreApps", "");  
        }  
  
        /**  
         * Called after "More Apps" has been clicked.  
         */  
        @Override  
        public void didClickMoreApps() {  
            Log.d("Chartboost didClickMoreApps", "");  
        }  
  
        /**  
         * Called after "More Apps" has been displayed on the screen.  
         */  
        @Override  
        public void didShowMoreApps() {  
            Log.d("Chartboost didShowMoreApps", "");  
        }  
  
        /**  
         * Called before the loading view for "More Apps" is shown.  
         *  
         * @return Whether or not to display the loading view.  
         */  
        @Override  
        public boolean shouldDisplayLoadingViewForMoreApps() {  
            Log.d("Chartboost shouldDisplayLoadingViewForMoreApps", "");  
            return true;  
        }  
        
        // Returning true allows interstitials during the first app session as well.
        @Override
        public boolean shouldRequestInterstitialsInFirstSession()
        {
            Log.d("Chartboost shouldRequestInterstitialsInFirstSession", "");  
            return true;
        }
    };  

    /**
     * Each Chartboost lifecycle wrapper below requires onCreateCallChart to have run first.
     */
    static void onDestroyCallChart(Activity main) {  
        cb.onDestroy(main);  
        Log.d("Chartboost onDestroy", "");  
    }  
  
    // Notify the Chartboost API when the activity starts  
    static void onStartCallChart(Activity main) {  
        cb.onStart(main);  
        Log.d("Chartboost onStart", "");  
    }  
  
    // Notify the Chartboost API when the activity stops  
    static void onStopCallChart(Activity main) {  
        cb.onStop(main);  
        Log.d("Chartboost onStop", "");  
    }  
  
    // When the user presses the back key, close the Chartboost views  
    static boolean onBackPressedCallChart() {  
        // This returns true when Chartboost consumed the back press by closing its own view; the
        // activity should then skip its own back handling.
        return cb.onBackPressed();  
    }  
  
    /*  
     * Shows a Chartboost interstitial to the user.  
     */  
    static void showInterstitialCallChart() {  
        cb.showInterstitial();  
        Log.d("Chartboost showInterstitial", "");  
    } 
    
    static void showMoreAppsChart() {  
        cb.showMoreApps();  
        Log.d("Chartboost showMoreAppsChart", "");  
    }  
  
    static void onCreateCallChart(Activity main,String appid, String appsig) { 
    	// mainact is shared with the Facebook and share helpers. Whichever of onCreateCallChart
    	// and onCreateCallFB ran last decides which activity hosts the dialogs and the chooser.
    	mainact=main;
        // cb must be set here before any other Chart method runs, since each of them dereferences
        // it directly.
        cb = Chartboost.sharedChartboost();  
        cb.onCreate(main, appid, appsig, chartBoostDelegate);  
        // The session is started only after onCreate has attached the delegate, so its callbacks
        // cover the first requests.
        cb.startSession();
    }  
    
    
  static void onCreateCallFB(Activity main, Bundle savedInstanceState) {
	 mainact=main; 
     Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
     
     Session session = Session.getActiveSession();
     // An active session that already exists is kept unchanged. Restoring or creating a session
     // only happens when none is set, so repeated calls never replace it.
     if (session == null) {
         if (savedInstanceState != null) {
             // This reads the state written by onSaveInstanceStateCallFB. If it yields null, a
             // fresh session is created just below.
             session = Session.restoreSession(main, null, statusCallback, savedInstanceState);
         }
         if (session == null) {
        	 session = new Session(main);
         }
         Session.setActiveSession(session);
         // Only a session whose token was loaded from the cache is opened here. Any other new
         // session waits for onClickLoginFB, so no login prompt appears at startup.
         if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
             session.openForRead(new Session.OpenRequest(main).setCallback(statusCallback));
         }
     }
  }
  
  
  public static void setListenerFB(FBListener fb){
	  listener=fb;
  }
  
  public static void onStartCallFB() {
	  // Call this from the host activity's onStart and onStopCallFB from its onStop, so the
	  // callback is attached only while the activity is visible. Both require onCreateCallFB to
	  // have set an active session.
	  Session.getActiveSession().addCallback(statusCallback);
  }
    
  public static void onStopCallFB() {
  	Session.getActiveSession().removeCallback(statusCallback);
  }
  
  /**
   * This is false for a session that is created or token-loaded but not yet opened.
   */
  public static boolean isSessionOpenFB() {
  	Session session = Session.getActiveSession();
  	return (session.isOpened());
  }
  
 
  private static class SessionStatusCallback implements Session.StatusCallback {
      @Override
      public void call(Session session, SessionState state, Exception exception) {
          
          // This runs on every state change. Only an open session triggers the user request; other
          // states are ignored, and each reopen fetches the user again.
          if (session.isOpened()) {
          	// Fetch the logged-in user and hand it to the listener
          	Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                      @Override
                      public void onCompleted(GraphUser user, Response response) {
                          // A null user is dropped. The listener is read when the response
                          // arrives, so a listener set after login starts still receives the user.
                          if (user != null) {
                          	if(listener!=null)
                          	listener.getUser(user);
                          }
                      }
                  });
          }
      }
  }  
  
  public static void onActivityResultCallFB(Activity main, int requestCode, int resultCode, Intent data) {
  	Session.getActiveSession().onActivityResult(main, requestCode, resultCode, data);
  }

  /**
   * The saved state is restored by onCreateCallFB when the activity is recreated.
   */
  protected static void onSaveInstanceStateCallFB(Bundle outState) {
  	Session session = Session.getActiveSession();
      Session.saveSession(session, outState);
  }
  
  
  static void onClickLogoutFB() {
      Session session = Session.getActiveSession();
      // Clearing the token also drops the cached one, so the next onCreateCallFB does not reach
      // the silent open for CREATED_TOKEN_LOADED.
      if (!session.isClosed()) {
          session.closeAndClearTokenInformation();
      }
  }
  
  static void onClickLoginFB() {
      Session session = Session.getActiveSession();

      List<String> permission =  new ArrayList<String>(); 
      permission.add("email");

      // A session that is neither open nor closed is opened in place with the email permission. An
      // open or closed session takes the else branch, where openActiveSession opens a session
      // without this permission list.
      if (!session.isOpened() && !session.isClosed()) {
          session.openForRead(new Session.OpenRequest(mainact).setCallback(statusCallback).setPermissions(permission ));
      } else {
          Session.openActiveSession(mainact, true, statusCallback );
      }
  }
  
  
  /*Share Generic*/
  static void ShareGeneric(String msg){
  	Intent sendIntent = new Intent();
  	sendIntent.setAction(Intent.ACTION_SEND);
  	sendIntent.setType("text/plain");
  	
  	// The subject is fixed and only the body text varies.
  	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PetVet");
  	sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
  	
      // The chooser is shown every time, even if the user has set a default share target.
      mainact.startActivity(Intent.createChooser(sendIntent,"Share"));
  }

  
  static void InvitesFB(String msg){
      Bundle params = new Bundle();
      params.putString("message", msg);

      // The outcome is shown only as a toast on mainact; nothing is returned to the caller.
      WebDialog requestsDialog = (
          new WebDialog.RequestsDialogBuilder(mainact,
              Session.getActiveSession(),
              params))
              .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                  @Override
                  public void onComplete(Bundle values,
                      FacebookException error) {
                      if (error != null) {
                          if (error instanceof FacebookOperationCanceledException) {
                              Toast.makeText(mainact.getApplicationContext(), 
                                  "Request cancelled", 
                                  Toast.LENGTH_SHORT).show();
                          } else {
                              Toast.makeText(mainact.getApplicationContext(), 
                                  "Network Error", 
                                  Toast.LENGTH_SHORT).show();
                          }
                      } else {
                          // A result with no error and no "request" id is reported as cancelled,
                          // the same as FacebookOperationCanceledException.
                          final String requestId = values.getString("request");
                          if (requestId != null) {
                              Toast.makeText(mainact.getApplicationContext(), 
                                  "Request sent",  
                                  Toast.LENGTH_SHORT).show();
                          } else {
                              Toast.makeText(mainact.getApplicationContext(), 
                                  "Request cancelled", 
                                  Toast.LENGTH_SHORT).show();
                          }
                      }   
                  }

              })
              .build();
      requestsDialog.show();
  }  
  
  static void ShareFB(String title,String msg,String descrip,String link,String image){
      Bundle postParams = new Bundle();
      postParams.putString("name", title);
      postParams.putString("caption", msg);
      postParams.putString("description", descrip);
      postParams.putString("link", link);
      postParams.putString("picture", image);

      WebDialog feedDialog = (
          new WebDialog.FeedDialogBuilder(mainact,
              Session.getActiveSession(),
              postParams))
              .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                  @Override
                  public void onComplete(Bundle values, FacebookException error) {
                      if (error == null) {
                          // When the story is posted, echo the success
                          // and the post Id.
                          final String postId = values.getString("post_id");
                          if (postId != null) {
                              Toast.makeText(mainact,
                                  "Posted story, id: "+postId,
                                  Toast.LENGTH_SHORT).show();
                          } else {
                              // User clicked the Cancel button
                              Toast.makeText(mainact.getApplicationContext(), 
                                  "Publish cancelled", 
                                  Toast.LENGTH_SHORT).show();
                          }
                      } else if (error instanceof FacebookOperationCanceledException) {
                          // User clicked the "x" button
                          Toast.makeText(mainact.getApplicationContext(), 
                              "Publish cancelled", 
                              Toast.LENGTH_SHORT).show();
                      } else {
                          // Generic, ex: network error
                          Toast.makeText(mainact.getApplicationContext(), 
                              "Error posting story", 
                              Toast.LENGTH_SHORT).show();
                      }
                  }

              })
              .build();
      feedDialog.show();
  }  
  
  /**
   * Pair each start with onEndSessionFlurry for the same activity.
   */
  static void onStartSessionFlurry(Activity main,String ID) {
    FlurryAgent.onStartSession(main, ID);
  }  
  static void onEndSessionFlurry(Activity main) {
    FlurryAgent.onEndSession(main);
  }
  
  /**
   * Keys and values of params should be Strings, because this raw Map is passed to logEvent
   * without any check.
   */
  static void sendFlurryParams(String id,Map params) {
	  FlurryAgent.logEvent(id, params);
	}
}
