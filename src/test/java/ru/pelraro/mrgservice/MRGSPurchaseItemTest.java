/*
 * Checks how store product data becomes purchase items. MRGSGooglePurchaseItem parses a SKU JSON
 * string into typed fields, HuaweiPurchaseItem copies a ProductInfo, and HuaweiHelper maps the
 * SDK's product type names to the numbers Huawei uses.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.iap.entity.ProductInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.mrgservice.huawei.HuaweiHelper;
import ru.pelraro.mrgservice.huawei.HuaweiPurchaseItem;

@RunWith(RobolectricTestRunner.class)
public class MRGSPurchaseItemTest {
    @Rule
    public TestHost host = new TestHost();

    @Test
    public void aGoogleItemTakesEveryFieldFromTheSkuJson() throws Exception {
        // developerPayload is itself a JSON string; the item is expected to unpack its
        // developerPayload and userId fields.
        String payload = new JSONObject().put("developerPayload", "level 3").put("userId", "u1").toString();
        String json = new JSONObject().put("productId", "gems").put("type", "inapp")
                .put("title", "Gems").put("description", "100 gems")
                .put("price", "$0.99").put("original_price", "$1.99").put("original_price_micros", 1990000)
                .put("introductoryPrice", "$0.49").put("introductoryPricePeriod", "P1W")
                .put("introductoryPriceCycles", 2).put("introductoryPriceAmountMicros", 490000)
                .put("purchaseToken", "token 1").put("developerPayload", payload).toString();

        MRGSGooglePurchaseItem item = MRGSGooglePurchaseItem.fromJson(json);

        // The raw string is kept unchanged alongside the parsed dictionary.
        assertEquals(json, item.rawPurchaseInfo);
        assertEquals("gems", item.dictionary.get("productId"));
        assertEquals("gems", item.sku);
        assertEquals("inapp", item.type);
        assertEquals("Gems", item.title);
        assertEquals("100 gems", item.description);
        assertEquals("$0.99", item.price);
        assertEquals("$1.99", item.originalPrice);
        // Micro amounts come back as strings even though the JSON holds numbers, while
        // introductoryPriceCycles stays an int.
        assertEquals("1990000", item.originalPriceMicros);
        assertEquals("$0.49", item.introductoryPrice);
        assertEquals("P1W", item.introductoryPeriod);
        assertEquals(2, item.introductoryPriceCycles);
        assertEquals("490000", item.introductoryPriceMicros);
        assertEquals("token 1", item.purchaseToken);
        assertEquals("level 3", item.developerPayload);
        assertEquals("u1", item.userId);
        assertEquals("gems", item.getSkuDetails().getSku());
        assertTrue(item.hasIntroductoryPrice());
    }

    @Test
    public void badJsonGivesNoItemAndAPlainItemNoIntroductoryPrice() {
        // Unparseable JSON gives null rather than an item.
        assertNull(MRGSGooglePurchaseItem.fromJson("not json"));

        MRGSGooglePurchaseItem item = MRGSGooglePurchaseItem.fromJson(
                "{\"productId\":\"gems\",\"type\":\"inapp\",\"developerPayload\":\"not json\"}");
        assertFalse(item.hasIntroductoryPrice());
        assertNull(item.purchaseToken);
        assertNull(item.userId);
    }

    @Test
    public void aHuaweiItemTakesTheProductInfoAndTypesMapToHuaweiTypes() {
        ProductInfo info = new ProductInfo();
        info.productId = "gems";
        info.productName = "Gems";
        info.productDesc = "100 gems";
        info.price = "0.99 EUR";
        info.originalLocalPrice = "1.99 EUR";
        info.originalMicroPrice = 1990000;
        info.currency = "EUR";

        HuaweiPurchaseItem item = HuaweiPurchaseItem.fromProductInfo(info);

        assertEquals("gems", item.sku);
        assertEquals("Gems", item.title);
        assertEquals("100 gems", item.description);
        assertEquals("0.99 EUR", item.price);
        assertEquals("1.99 EUR", item.originalPrice);
        // The long originalMicroPrice becomes a string, matching the Google item's micros fields.
        assertEquals("1990000", item.originalPriceMicros);
        assertEquals("EUR", item.currency);
        // The item keeps the very ProductInfo it was built from.
        assertSame(info, item.getProductInfo());

        // cons, noncons and subs map to 0, 1 and 2; any other name, including "inapp", gives -1.
        assertEquals(0, HuaweiHelper.productTypeFrom("cons"));
        assertEquals(1, HuaweiHelper.productTypeFrom("noncons"));
        assertEquals(2, HuaweiHelper.productTypeFrom("subs"));
        assertEquals(-1, HuaweiHelper.productTypeFrom("inapp"));
    }
}
