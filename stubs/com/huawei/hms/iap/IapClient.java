// Stand-in for the Huawei HMS IapClient: reads the purchase result from the Intent the purchase
// screen returned, "inAppPurchaseData" and "inAppPurchaseDataSignature" beside the return code.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;

public class IapClient {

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
