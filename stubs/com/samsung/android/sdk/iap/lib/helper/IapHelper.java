// Stand-in for the Samsung IAP library's IapHelper, which can't be had here. It answers every
// request as a device without the Samsung store does: "store unavailable", and nothing is paid.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

public class IapHelper {

    /** Hears a request's outcome: an error code and its text. */
    public interface OnResultListener {
        void onResult(int errorCode, String errorString);
    }

    public static IapHelper getInstance(Context context) {
        // Gives a new helper on every call, unlike Samsung's library, which hands back one shared
        // instance.
        return new IapHelper();
    }

    public void getProductsDetails(String productIds, OnResultListener listener) {
        listener.onResult(-1, "Samsung store unavailable");
    }

    public void startPayment(String itemId, String passThroughParam, OnResultListener listener) {
        listener.onResult(-1, "Samsung store unavailable");
    }
}
