package ru.pelraro.mrgservice.huawei;

import androidx.annotation.h0;
import androidx.annotation.p0;

import com.huawei.hms.iap.entity.ProductInfo;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

@p0(p0.a_2.LIBRARY)
public class HuaweiPurchaseItem extends MRGSPurchaseItem {

    /**
     * Kept whole so callers can reach Huawei fields that are not copied into the base item.
     */
    private final @h0 ProductInfo productInfo;

    private HuaweiPurchaseItem(@h0 ProductInfo productInfo) {
        this.productInfo = productInfo;
        sku = productInfo.getProductId();
        title = productInfo.getProductName();
        description = productInfo.getProductDesc();
        price = productInfo.getPrice();
        originalPrice = productInfo.getOriginalLocalPrice();
        // The micro price is written as its decimal digits without scaling, e.g. 990000 becomes
        // "990000".
        originalPriceMicros = Long.toString(productInfo.getOriginalMicroPrice());
        currency = productInfo.getCurrency();
    }

    public static @h0 HuaweiPurchaseItem fromProductInfo(@h0 ProductInfo item) {
        return new HuaweiPurchaseItem(item);
    }

    public @h0 ProductInfo getProductInfo() {
        return productInfo;
    }

}
