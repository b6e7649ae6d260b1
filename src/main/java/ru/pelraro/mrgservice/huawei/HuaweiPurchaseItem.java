/*
 * Adapts a Huawei ProductInfo to the library's MRGSPurchaseItem by copying its fields once at
 * construction, while keeping the source object available for later calls.
 */
package ru.pelraro.mrgservice.huawei;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.huawei.hms.iap.entity.ProductInfo;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HuaweiPurchaseItem extends MRGSPurchaseItem {

    private final @NonNull ProductInfo productInfo;

    private HuaweiPurchaseItem(@NonNull ProductInfo productInfo) {
        this.productInfo = productInfo;
        sku = productInfo.getProductId();
        title = productInfo.getProductName();
        description = productInfo.getProductDesc();
        price = productInfo.getPrice();
        originalPrice = productInfo.getOriginalLocalPrice();
        // The micro price arrives as a long and is stored as its decimal string, so 1990000
        // becomes "1990000".
        originalPriceMicros = Long.toString(productInfo.getOriginalMicroPrice());
        currency = productInfo.getCurrency();
    }

    public static @NonNull HuaweiPurchaseItem fromProductInfo(@NonNull ProductInfo item) {
        return new HuaweiPurchaseItem(item);
    }

    public @NonNull ProductInfo getProductInfo() {
        return productInfo;
    }

}
