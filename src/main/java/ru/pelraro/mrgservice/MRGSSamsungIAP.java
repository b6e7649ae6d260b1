/*
 * Lazily created singleton that routes store calls to Samsung's IapHelper. Product lookups send
 * the SKUs as one comma-separated string, purchases send the SKU with the developer payload, and
 * every result of either call is reported to MRGSBilling as a failure carrying the given code and
 * text. init only logs the operation mode.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import java.util.List;

/**
 * The Samsung store the SDK sells through when "billing" is "samsung". The Samsung IAP library is
 * not part of this build: its stand-in answers every load and purchase with "store unavailable",
 * which the game hears, and every purchase stays unpaid.
 */
class MRGSSamsungIAP {
    private static MRGSSamsungIAP instance;

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    static synchronized MRGSSamsungIAP instance() {
        if (instance == null) {
            instance = new MRGSSamsungIAP();
        }
        return instance;
    }

    void init(Context context, int operationMode) {
        MRGSPayLog.log("MRGSSamsungIAP", "init, operation mode " + operationMode + ": no Samsung IAP library, purchases stay unpaid");
    }

    void loadProducts(List<String> skus) {
        // TextUtils.join gives "a,b" for ["a", "b"] and an empty string for an empty list.
        IapHelper.getInstance(MRGService.getAppContext()).getProductsDetails(TextUtils.join(",", skus), new IapHelper.OnResultListener() {
            @Override
            public void onResult(int errorCode, String errorString) {
                MRGSBilling.instance().productsFailed(errorCode, errorString);
            }
        });
    }

    void buyItem(String sku, String developerPayload) {
        IapHelper.getInstance(MRGService.getAppContext()).startPayment(sku, developerPayload, new IapHelper.OnResultListener() {
            @Override
            public void onResult(int errorCode, String errorString) {
                MRGSBilling.instance().purchaseFailed(errorCode, errorString);
            }
        });
    }
}
