// Stands in for the in-app billing v3 library's helper (com.oldroid.inapp.v3.IabHelper) and the store behind
// it. The store takes no payment: every purchase flow ends unpaid, so nothing is ever owned or consumed.
// Listeners are called on the main thread, as the library does.
package com.oldroid.inapp.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_BAD_STATE = -1008;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    public IabHelper(Context context) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        setupDone = true;
        mainHandler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /** Asks the store for the product; the store answers that it was not paid. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        final IabResult result = !setupDone || disposed
                ? new IabResult(IABHELPER_BAD_STATE, "Billing is not set up, so a purchase cannot be made.")
                : new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + sku + " was not paid.");
        mainHandler.post(() -> listener.onIabPurchaseFinished(result, null));
    }

    /** No purchase screen is ever opened, so no activity result belongs to a purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing was ever paid for, so the store owns no purchase to consume. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                "Item not owned: " + purchase.e());
        mainHandler.post(() -> listener.onConsumeFinished(purchase, result));
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
