package ru.pelraro.mrgservice.huawei;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

/**
 * Receives the outcome of a billing flow. purchaseResult is null when the purchase screen could
 * not be opened.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PurchasesUpdatedListener {
    /**
     * Implement this method to get notifications for purchases updates.
     *
     * @param responseCode   result of the operation
     * @param purchaseResult purchase data and signature
     */
    void onPurchasesUpdated(int responseCode, @Nullable PurchaseResultInfo purchaseResult);
}
