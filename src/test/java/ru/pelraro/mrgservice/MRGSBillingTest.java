/*
 * Runs whole purchase flows the way a game would. start sets up MRGService with a store and a
 * user, starts a Game activity and installs a delegate that records every callback in heard.
 * Huawei purchases go through the proxy activity that buyItem starts from the game. The store's
 * result is then checked with the server by a BankCheckReceipt transfer, whose reply each test
 * queues with answerCheck before buying. Tests wait on the size of heard because completion comes
 * only after that server round trip, then compare the exact callback lines and the check requests
 * the server recorded.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.pelraro.mrgservice.huawei.HuaweiBillingProxyActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MRGSBillingTest {
    @Rule
    public TestHost host = new TestHost();

    /** What the game's billing delegate heard, one line a call. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Items passed to loadProductsFinished, kept so a test can check that store prices come
     * through.
     */
    private final List<MRGSPurchaseItem> loaded = new ArrayList<>();
    private ActivityController<Game> game;

    /** The game's activity; it keeps the intents that it starts. */
    public static class Game extends Activity {
        final List<Intent> started = new ArrayList<>();

        @Override
        public void startActivity(Intent intent) {
            started.add(intent);
            // Still calls through so the activity starts as normal; the list lets a test take the
            // exact intent that buyItem launched.
            super.startActivity(intent);
        }
    }

    /** The game starts the SDK with this store, starts its activity and sets its delegate. */
    private void start(String billing, String... huaweiProducts) {
        // IapClient.products is static, so clearing it keeps products from an earlier test out of
        // this one; each product gets "<sku> price" as its price.
        IapClient.products.clear();
        for (String sku : huaweiProducts) {
            ProductInfo product = new ProductInfo();
            product.productId = sku;
            product.price = sku + " price";
            IapClient.products.add(product);
        }
        Bundle options = new Bundle();
        options.putString("billing", billing);
        // userId u1 is expected in the body of every receipt check.
        options.putString("userId", "u1");
        MRGService.start(RuntimeEnvironment.getApplication(), options, new Bundle());
        game = Robolectric.buildActivity(Game.class).setup();
        MRGSBilling.instance().setDelegate(new MRGSBilling.MRGSBillingDelegate() {
            @Override
            public void loadProductsFinished(List<MRGSPurchaseItem> items) {
                loaded.addAll(items);
                heard.add("loaded " + items.size());
            }

            @Override
            public void loadProductsFailed(int code, String error) {
                heard.add("load failed " + code + " " + error);
            }

            @Override
            public void purchaseComplete(MRGSPurchaseItem item) {
                heard.add("complete " + item.getSku());
            }

            @Override
            public void purchaseFailed(int code, String error) {
                heard.add("failed " + code + " " + error);
            }
        });
    }

    /** The game goes to the background, as the next test expects. */
    @After
    public void stopTheGame() {
        game.pause().stop();
    }

    private static Map<String, String> consumables(String... skus) {
        // TreeMap keeps the skus in alphabetical order, and every sku is typed "cons".
        Map<String, String> types = new TreeMap<>();
        for (String sku : skus) {
            types.put(sku, "cons");
        }
        return types;
    }

    /**
     * The game buys sku from its activity; the translucent proxy opens over the game, the Huawei
     * purchase screen closes with returnCode, and Android closes the proxy and resumes the game.
     */
    private void buyOnHuawei(String sku, int returnCode) {
        MRGSBilling.instance().buyItem(sku, "level 3");
        // Exactly one intent must have been started from the game; removing it leaves the list
        // empty for the next purchase.
        assertEquals(1, game.get().started.size());
        Intent launched = game.get().started.remove(0);
        // Pausing the game before building the proxy mirrors the proxy opening over it.
        game.pause();
        ActivityController<HuaweiBillingProxyActivity> proxy = Robolectric.buildActivity(HuaweiBillingProxyActivity.class, launched).setup();
        Intent screen = shadowOf(proxy.get()).getNextStartedActivityForResult().intent;
        // The payload given to buyItem must reach the store's purchase screen.
        assertEquals("level 3", screen.getStringExtra("developerPayload"));
        // Returns the purchase screen's result with the given returnCode and a purchase whose
        // productId is sku, signed "sig".
        shadowOf(proxy.get()).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("returnCode", returnCode)
                .putExtra("inAppPurchaseData", "{\"productId\":\"" + sku + "\"}").putExtra("inAppPurchaseDataSignature", "sig"));
        assertTrue(proxy.get().isFinishing());
        // The steps run in this order: pause the proxy, resume the game, then stop and destroy the
        // proxy, matching how Android closes a translucent activity above another.
        proxy.pause();
        game.resume();
        proxy.stop().destroy();
    }

    private List<StandInServer.Request> checks() {
        List<StandInServer.Request> checks = new ArrayList<>();
        for (StandInServer.Request request : host.server.requests()) {
            // Only receipt checks count; any other request the server saw is ignored.
            if (request.path.equals("/transfer") && request.query.contains("action=BankCheckReceipt")) {
                checks.add(request);
            }
        }
        return checks;
    }

    private void answerCheck(String sq, String result) throws Exception {
        // Sets the server's reply to the next transfer: a BankCheckReceipt answer with the given
        // sq plus one extra JSON member, such as response or errorText.
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\",\"sq\":\"" + sq + "\"," + result + "}");
    }

    @Test
    public void huaweiItemsLoadAndTwoPurchasesInARowOpenFromTheGameAndAreCheckedByTheServer() throws Exception {
        start("huawei", "coins", "gems");

        MRGSBilling.instance().loadProductsInfo(consumables("coins", "gems"));
        // gems is the second loaded item and carries the price given to its product in start.
        assertEquals("gems price", loaded.get(1).getPrice());
        answerCheck("1", "\"response\":\"ok\"");
        buyOnHuawei("coins", 0);
        // Waits for the first purchase to complete before queuing the second reply, so each check
        // gets its own answer.
        TestHost.await(() -> heard.size() == 2);
        answerCheck("2", "\"response\":\"ok\"");
        buyOnHuawei("gems", 0);
        TestHost.await(() -> heard.size() == 3);

        assertEquals(Arrays.asList("loaded 2", "complete coins", "complete gems"), heard);
        List<StandInServer.Request> checks = checks();
        assertEquals(2, checks.size());
        for (int i = 0; i < 2; i++) {
            String body = checks.get(i).body;
            // Check i carries sq i+1, the store signature, the store name, the user and the
            // URL-encoded purchase JSON.
            for (String field : new String[]{"sq=" + (i + 1), "signature=sig", "billing=huawei", "userId=u1", "purchaseData=%7B%22productId"}) {
                assertTrue(body, body.contains(field));
            }
        }
    }

    @Test
    public void aCancelSendsNoCheckAndAServerRefusalFailsThePurchase() throws Exception {
        start("huawei", "gems");
        MRGSBilling.instance().loadProductsInfo(consumables("gems"));

        // returnCode 60000 is expected to fail as cancelled with no server check. Only the second
        // purchase reaches the server, and its errorText reply fails with code 5.
        buyOnHuawei("gems", 60000);
        answerCheck("1", "\"errorText\":\"bad receipt\"");
        buyOnHuawei("gems", 0);
        TestHost.await(() -> heard.size() == 3);

        assertEquals(Arrays.asList("loaded 1", "failed 60000 cancelled", "failed 5 [SrvAns]bad receipt"), heard);
        assertEquals(1, checks().size());
    }

    @Test
    public void googleIsUnavailableHereAndAPaidPurchaseIsCheckedOnce() throws Exception {
        // The Google client reports the billing service unavailable here, so both loading and
        // buying fail at once with code 3.
        start("google");

        MRGSBilling.instance().loadProductsInfo(consumables("gems"));
        MRGSBilling.instance().buyItem("gems", "level 3");
        assertEquals(Arrays.asList("load failed 3 Billing service unavailable on device.",
                "failed 3 Billing service unavailable on device."), heard);

        answerCheck("1", "\"response\":\"ok\"");
        List<Purchase> paid = Collections.singletonList(new Purchase("{\"orderId\":\"o1\",\"productId\":\"gems\",\"purchaseState\":0}", "sig"));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Delivers the same paid purchase twice, straight to the listener. Only one check and one
        // purchaseComplete are expected, so a repeated delivery is handled once.
        MRGSGoogleBillingV2.instance().onPurchasesUpdated(ok, paid);
        MRGSGoogleBillingV2.instance().onPurchasesUpdated(ok, paid);
        TestHost.await(() -> heard.size() == 3);

        assertEquals("complete gems", heard.get(2));
        assertEquals(1, checks().size());
    }
}
