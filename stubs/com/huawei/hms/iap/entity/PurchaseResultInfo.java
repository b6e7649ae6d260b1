// Stand-in for the Huawei HMS PurchaseResultInfo: the outcome of one purchase screen.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    public int returnCode;
    public String inAppPurchaseData;
    public String inAppDataSignature;

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return inAppDataSignature;
    }
}
