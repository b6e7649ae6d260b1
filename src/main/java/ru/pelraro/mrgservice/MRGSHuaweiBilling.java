package ru.pelraro.mrgservice;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

import ru.pelraro.mrgservice.huawei.PurchasesUpdatedListener;

/**
 * The Huawei store the SDK sells through when "billing" is "huawei". It hears the outcome of the
 * Huawei purchase screen, keeps the last one and writes it to the pay log.
 */
public class MRGSHuaweiBilling implements PurchasesUpdatedListener {
    private static MRGSHuaweiBilling instance;

    private int lastResponseCode = -1;
    @Nullable
    private PurchaseResultInfo lastPurchaseResult;

    public static synchronized MRGSHuaweiBilling instance() {
        if (instance == null) {
            instance = new MRGSHuaweiBilling();
        }
        return instance;
    }

    public void init(Context context) {
        MRGSPayLog.log("MRGSHuaweiBilling", "init");
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable PurchaseResultInfo purchaseResult) {
        lastResponseCode = responseCode;
        lastPurchaseResult = purchaseResult;
        MRGSPayLog.log("MRGSHuaweiBilling", "purchase screen closed with " + responseCode
                + (purchaseResult == null ? ", no result" : ""));
    }

    /**
     * @return the response code of the last purchase screen; -1 before any, or when it could not
     * be opened.
     */
    public int getLastResponseCode() {
        return lastResponseCode;
    }

    /**
     * @return the result of the last purchase screen, null when it could not be opened.
     */
    @Nullable
    public PurchaseResultInfo getLastPurchaseResult() {
        return lastPurchaseResult;
    }
}
