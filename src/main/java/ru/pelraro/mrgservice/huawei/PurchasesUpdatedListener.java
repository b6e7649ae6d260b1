package ru.pelraro.mrgservice.huawei;

import androidx.annotation.i0;
import androidx.annotation.p0;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

/**
 * Receives the outcome of a billing flow. purchaseResult is null when the purchase screen could
 * not be opened.
 */
@p0(p0.a_2.LIBRARY)
public interface PurchasesUpdatedListener {
    /**
     * Implement this method to get notifications for purchases updates.
     *
     * @param responseCode   result of the operation
     * @param purchaseResult purchase data and signature
     */
    void onPurchasesUpdated(int responseCode, @i0 PurchaseResultInfo purchaseResult);
}
