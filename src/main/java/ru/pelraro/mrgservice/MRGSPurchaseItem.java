/*
 * A read-only product description. Its fields are protected so that store-specific subclasses and
 * this package can fill them, while the public getters expose them to the game. Any field a store
 * leaves unset stays null, or 0 for introductoryPriceCycles.
 */
package ru.pelraro.mrgservice;

/**
 * A product the game sells, as its store describes it. Each store's item fills the fields its
 * store has.
 */
public class MRGSPurchaseItem {
    protected String rawPurchaseInfo;
    protected MRGSMap dictionary;
    protected String sku;
    protected String originalPrice;
    /** In millionths of the currency unit. */
    protected String originalPriceMicros;
    protected String introductoryPrice;
    protected String introductoryPeriod;
    /**
     * A primitive, so it reads as 0 when the store gives no introductory offer.
     */
    protected int introductoryPriceCycles;
    protected String introductoryPriceMicros;
    protected String price;
    protected String type;
    protected String title;
    protected String description;
    protected String currency;
    protected String purchaseToken;
    protected String developerPayload;
    protected String userId;

    public String getRawPurchaseInfo() {
        return rawPurchaseInfo;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made by one caller are seen by
     * everyone holding this item.
     */
    public MRGSMap getDictionary() {
        return dictionary;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getOriginalPriceMicros() {
        return originalPriceMicros;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getIntroductoryPeriod() {
        return introductoryPeriod;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPriceMicros() {
        return introductoryPriceMicros;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getUserId() {
        return userId;
    }
}
