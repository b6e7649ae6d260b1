/*
 * Bridges Huawei In-App Purchases to MRGSBilling. init stores the context that loadProducts uses
 * for its IAP client. buyItem asks for a purchase intent, remembers the SKU in buying and passes
 * the intent's status to HuaweiBillingProxyActivity, and onPurchasesUpdated receives the outcome.
 * That callback records the code and the result, then either sends the purchase data and signature
 * for the receipt check under the remembered SKU or reports a failure. init must run before
 * loadProducts, since the context is null until then.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.huawei.HuaweiBillingProxyActivity;
import ru.pelraro.mrgservice.huawei.HuaweiHelper;
import ru.pelraro.mrgservice.huawei.HuaweiPurchaseItem;
import ru.pelraro.mrgservice.huawei.PurchasesUpdatedListener;
import ru.pelraro.mrgservice.huawei.StatusFix;

/**
 * The Huawei store the SDK sells through when "billing" is "huawei". It loads products, opens the
 * Huawei purchase screen through {@link HuaweiBillingProxyActivity} and hears its outcome: a paid
 * purchase goes to the SDK's server for its check. It keeps the last outcome and writes it to the
 * pay log.
 */
public class MRGSHuaweiBilling implements PurchasesUpdatedListener {
    /**
     * Used only to choose the failure message; this code fails like any other non-zero one.
     */
    private static final int RESPONSE_CODE_CANCELED = 60000;

    private static MRGSHuaweiBilling instance;

    private Context context;
    /** The SKU on the purchase screen. */
    private String buying;
    /**
     * Stays -1 until the first onPurchasesUpdated call; each later call overwrites it.
     */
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
        this.context = context;
        MRGSPayLog.log("MRGSHuaweiBilling", "init");
    }

    /**
     * @param type "cons", "noncons" or "subs", as {@link HuaweiHelper#productTypeFrom} reads it.
     */
    void loadProducts(final String type, List<String> skus) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(HuaweiHelper.productTypeFrom(type));
        req.setProductIds(skus);
        Iap.getIapClient(context).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<MRGSPurchaseItem> items = new ArrayList<>();
                for (ProductInfo info : result.getProductInfoList()) {
                    MRGSPurchaseItem item = HuaweiPurchaseItem.fromProductInfo(info);
                    // The item keeps the type it was requested with, so buyItem can send the same
                    // price type back to Huawei.
                    item.type = type;
                    items.add(item);
                }
                MRGSBilling.instance().productsLoaded(items);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // There is no store code for a failed request, so -1 is reported together with the
                // exception's message.
                MRGSBilling.instance().productsFailed(-1, e.getMessage());
            }
        });
    }

    void buyItem(final Activity activity, @Nullable MRGSPurchaseItem item, final String sku, String developerPayload) {
        if (item == null) {
            MRGSBilling.instance().purchaseFailed(-1, sku + " is not loaded");
            return;
        }
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(sku);
        // The price type comes from the loaded item, which is why a purchase needs its products
        // loaded first.
        req.setPriceType(HuaweiHelper.productTypeFrom(item.type));
        req.setDeveloperPayload(developerPayload);
        Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Set only once the intent exists; a purchase started before the previous screen
                // closes replaces the SKU that onPurchasesUpdated will report.
                buying = sku;
                HuaweiBillingProxyActivity.launchBilling(activity, new StatusFix(result.getStatus()));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                MRGSBilling.instance().purchaseFailed(-1, e.getMessage());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable PurchaseResultInfo purchaseResult) {
        lastResponseCode = responseCode;
        lastPurchaseResult = purchaseResult;
        MRGSPayLog.log("MRGSHuaweiBilling", "purchase screen closed with " + responseCode
                + (purchaseResult == null ? ", no result" : ""));
        // Example: code 0 with a result sends its purchase data and signature for the SKU in
        // buying; code 0 without a result, RESPONSE_CODE_CANCELED or any other code reports a
        // failure.
        if (responseCode == 0 && purchaseResult != null) {
            MRGSBilling.instance().checkReceipt(buying, purchaseResult.getInAppPurchaseData(), purchaseResult.getInAppDataSignature());
        } else {
            MRGSBilling.instance().purchaseFailed(responseCode, responseCode == RESPONSE_CODE_CANCELED ? "cancelled" : "not paid");
        }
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
