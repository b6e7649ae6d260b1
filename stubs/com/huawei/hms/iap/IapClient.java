// Stand-in for the Huawei HMS IapClient: the store sells only the products a run or a test puts
// into `products`. A purchase request hands back the purchase screen's Intent; the screen's result
// is read from the Intent it returned, "inAppPurchaseData" and "inAppPurchaseDataSignature" beside
// the return code.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    /** The products the store sells, each with its priceType. */
    public static final List<ProductInfo> products = new ArrayList<>();

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        ProductInfoResult result = new ProductInfoResult();
        for (ProductInfo product : products) {
            if (product.priceType == req.priceType && req.productIds.contains(product.productId)) {
                result.productInfoList.add(product);
            }
        }
        // This always succeeds, even when nothing matches; the real call can fail, for example
        // when the user is not signed in.
        return new Task<>(result, null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (ProductInfo product : products) {
            if (product.priceType == req.priceType && product.productId.equals(req.productId)) {
                Intent screen = new Intent("com.huawei.hms.iap.PURCHASE")
                        .putExtra("productId", req.productId).putExtra("developerPayload", req.developerPayload);
                return new Task<>(new PurchaseIntentResult(new Status(0, "purchase screen", null, screen)), null);
            }
        }
        // A plain Exception is used here; the real client fails with an IapApiException that
        // carries a status code.
        return new Task<>(null, new Exception("the store sells no " + req.productId));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.returnCode = IapClientHelper.parseRespCodeFromIntent(data);
        if (data != null) {
            info.inAppPurchaseData = data.getStringExtra("inAppPurchaseData");
            info.inAppDataSignature = data.getStringExtra("inAppPurchaseDataSignature");
        }
        return info;
    }
}
