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
}
