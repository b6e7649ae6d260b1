package ru.pelraro.mrgservice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The Google Play store the SDK sells through when "billing" is "google": a Play Billing
 * connection. While Play is unavailable or disconnected nothing can be bought, so purchases stay
 * unpaid; each change is written to the pay log.
 */
public class MRGSGoogleBillingV2 implements BillingClientStateListener, PurchasesUpdatedListener {
    private static MRGSGoogleBillingV2 instance;

    private BillingClient billingClient;

    public static synchronized MRGSGoogleBillingV2 instance() {
        if (instance == null) {
            instance = new MRGSGoogleBillingV2();
        }
        return instance;
    }

    /**
     * Connects to Google Play.
     */
    public void init(Context context) {
        MRGSLog.function();
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            MRGSPayLog.log("MRGSGoogleBillingV2", "connected");
        } else {
            MRGSPayLog.log("MRGSGoogleBillingV2", "billing unavailable, purchases stay unpaid: "
                    + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        MRGSPayLog.log("MRGSGoogleBillingV2", "disconnected, purchases stay unpaid");
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        MRGSPayLog.log("MRGSGoogleBillingV2", "purchases updated: " + result.getResponseCode() + " " + purchases);
    }
}
