// Billing stand-in: the client of the store's billing service, which is not rebuilt. The store
// answers every purchase unpaid, unless a test's own call to setPaid has made that sku paid.
package com.talritia.pet.vet.free.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers from static in-memory state, unlike the sample billing helper, which binds to the
 * store's in-app billing service; here setup and consume always report success.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    // the store's side: skus that a test made paid, and the owned purchases not yet consumed
    private static final Set<String> paidSkus = new HashSet<String>();
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private int requestCode;
    private String purchasingSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Context and key are ignored, so no purchase signature is checked; the real helper verifies
     * purchases against this key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public static void setPaid(String sku, boolean paid) {
        if (paid) paidSkus.add(sku); else paidSkus.remove(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String message) {
        if (debugLog) Log.d("IabHelper", message);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        logDebug("Querying owned items: " + owned.keySet());
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK), new Inventory(owned));
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Launching purchase flow for " + sku);
        this.requestCode = requestCode;
        purchasingSku = sku;
        purchaseListener = listener;
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("type", itemType), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are never read, whereas the real helper takes the response code and
        // purchase data from the returned intent.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (!paidSkus.contains(purchasingSku)) {
            logDebug("Purchase of " + purchasingSku + " not paid.");
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED), null);
            return true;
        }
        Purchase purchase = new Purchase(purchasingSku);
        owned.put(purchasingSku, purchase);
        logDebug("Purchase of " + purchasingSku + " paid.");
        listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK), purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        logDebug("Consuming " + purchase.getSku());
        owned.remove(purchase.getSku());
        handler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK));
            }
        });
    }
}
