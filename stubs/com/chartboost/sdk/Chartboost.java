// Ad stand-in: the Chartboost ad service is not rebuilt. There is no ad network: a shown ad is a
// state, reported to the delegate, that the back key closes.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    public static final String DEFAULT_LOCATION = "Default";

    private static final Chartboost shared = new Chartboost();

    private Activity activity;
    private ChartboostDelegate delegate;
    private boolean sessionStarted;
    private boolean interstitialShowing;
    private boolean moreAppsShowing;

    public static Chartboost sharedChartboost() {
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        Log.i("Chartboost", "created for app " + appId);
    }

    public void startSession() {
        sessionStarted = true;
        Log.i("Chartboost", "session started");
    }

    public void onStart(Activity activity) {
        Log.i("Chartboost", "started " + activity.getLocalClassName());
    }

    public void onStop(Activity activity) {
        Log.i("Chartboost", "stopped " + activity.getLocalClassName());
    }

    public void onDestroy(Activity activity) {
        if (activity == this.activity) {
            this.activity = null;
            interstitialShowing = false;
            moreAppsShowing = false;
        }
    }

    /**
     * In this stub, the ad is reported as cached at once, inside this call, with nothing loaded;
     * the Chartboost SDK fetches it over the network and calls didCacheInterstitial later.
     */
    public void cacheInterstitial(String location) {
        delegate.didCacheInterstitial(location);
    }

    public void showInterstitial() {
        if (sessionStarted && delegate.shouldRequestInterstitial(DEFAULT_LOCATION)
                && delegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
            interstitialShowing = true;
            delegate.didShowInterstitial(DEFAULT_LOCATION);
        }
    }

    public void showMoreApps() {
        if (sessionStarted && delegate.shouldRequestMoreApps() && delegate.shouldDisplayMoreApps()) {
            moreAppsShowing = true;
            delegate.didShowMoreApps();
        }
    }

    // closes the ad that is showing; false when there is none
    public boolean onBackPressed() {
        if (interstitialShowing) {
            interstitialShowing = false;
            delegate.didDismissInterstitial(DEFAULT_LOCATION);
            delegate.didCloseInterstitial(DEFAULT_LOCATION);
            return true;
        }
        if (moreAppsShowing) {
            moreAppsShowing = false;
            delegate.didDismissMoreApps();
            delegate.didCloseMoreApps();
            return true;
        }
        return false;
    }
}
