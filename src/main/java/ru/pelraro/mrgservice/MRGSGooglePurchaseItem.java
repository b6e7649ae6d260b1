/*
 * Wraps a Google Play SkuDetails as the shared purchase item by copying its price, introductory
 * offer and text fields into inherited fields at construction. It can be built from live details
 * or from a saved JSON string; the JSON path returns null when parsing fails. The raw JSON is also
 * parsed into dictionary to pick up an optional purchaseToken and a nested developerPayload JSON
 * that holds developerPayload and userId.
 */
package ru.pelraro.mrgservice;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

class MRGSGooglePurchaseItem extends MRGSPurchaseItem {

    @NonNull
    private final SkuDetails skuDetails;

    @SuppressLint("WrongConstant")
    private MRGSGooglePurchaseItem(@NonNull SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        rawPurchaseInfo = skuDetails.getOriginalJson();
        dictionary = MRGSJson.mapWithString(rawPurchaseInfo);
        sku = skuDetails.getSku();
        originalPrice = skuDetails.getOriginalPrice();
        // Micros are kept as decimal strings; for example, 990000 micros becomes "990000".
        originalPriceMicros = Long.toString(skuDetails.getOriginalPriceAmountMicros());
        introductoryPrice = skuDetails.getIntroductoryPrice();
        introductoryPeriod = skuDetails.getIntroductoryPricePeriod();
        introductoryPriceCycles = skuDetails.getIntroductoryPriceCycles();
        introductoryPriceMicros = Long.toString(skuDetails.getIntroductoryPriceAmountMicros());
        price = skuDetails.getPrice();
        type = skuDetails.getType();
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();

        // Both keys are optional, and a field whose key is absent keeps its inherited default.
        if (dictionary != null && dictionary.containsKey("purchaseToken")) {
            purchaseToken = (String) dictionary.valueForKey("purchaseToken");
        }

        if (dictionary != null && dictionary.containsKey("developerPayload")) {
            // The developerPayload value is itself a JSON string; if it does not parse, neither
            // developerPayload nor userId is set.
            MRGSMap map = MRGSJson.mapWithString((String) dictionary.valueForKey("developerPayload"));
            if (map != null) {
                developerPayload = (String) map.objectForKey("developerPayload");
                userId = (String) map.objectForKey("userId");
            }
        }
    }

    static MRGSGooglePurchaseItem fromGoogleDetails(@NonNull SkuDetails details) {
        return new MRGSGooglePurchaseItem(details);
    }

    static MRGSGooglePurchaseItem fromJson(String json) {
        try {
            // A malformed JSON string makes SkuDetails throw JSONException, which is turned into a
            // null return that callers must check.
            SkuDetails details = new SkuDetails(json);
            return new MRGSGooglePurchaseItem(details);
        } catch (JSONException e) {
            MRGSLog.error("Can not create MRGSGooglePurchaseItem from json", e);
            return null;
        }
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public boolean hasIntroductoryPrice() {
        // Long.toString never yields an empty string, so in practice only the introductory price
        // and period decide the result.
        return !MRGSStringUtils.isEmpty(introductoryPrice)
            && !MRGSStringUtils.isEmpty(introductoryPeriod)
            && !MRGSStringUtils.isEmpty(introductoryPriceMicros);
    }
}
