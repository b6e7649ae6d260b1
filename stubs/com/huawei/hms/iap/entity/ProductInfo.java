// Stand-in for the Huawei HMS ProductInfo: a product as the Huawei store describes it; keeps what
// it is given.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    public String originalLocalPrice;
    public long originalMicroPrice;
    public String currency;
    /** 0 consumable, 1 non-consumable, 2 subscription. */
    public int priceType;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
