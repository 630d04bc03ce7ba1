/*
 * Stand-in for the in-app billing library: billing is a service not rebuilt here. It reports
 * itself initialised, buys nothing, and answers unpaid unless a test's own call recorded a purchase.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    /** Error code reported for every purchase: billing is unavailable here. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;
    private final Set<String> purchased = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable initialized = new Runnable() {
        @Override
        public void run() {
            handler.onBillingInitialized();
        }
    };

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        mainHandler.post(initialized);
    }

    public boolean purchase(Activity activity, String productId) {
        // Always reports BILLING_UNAVAILABLE and opens no purchase screen, unlike the library,
        // which starts the store's purchase flow.
        handler.onBillingError(BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean isPurchased(String productId) {
        // Sees only purchases recorded by recordPurchaseForTest.
        return purchased.contains(productId);
    }

    /** For tests only: records a purchase, as the store would after a real payment. */
    public void recordPurchaseForTest(String productId) {
        purchased.add(productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        mainHandler.removeCallbacks(initialized);
    }
}
