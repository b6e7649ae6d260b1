/*
 * Checks that a Huawei purchase started through HuaweiBillingProxyActivity gets back to
 * MRGSHuaweiBilling. A plain activity calls launchBilling, which starts the proxy. The proxy is
 * then built from that started intent, and it opens the purchase screen for a result. That result,
 * or a failure to open the screen, ends up as MRGSHuaweiBilling's last response code and last
 * purchase result. The proxy finishes in both cases.
 */
package ru.pelraro.mrgservice.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.mrgservice.MRGSHuaweiBilling;
import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class HuaweiBillingProxyActivityTest {
    @Rule
    public TestHost host = new TestHost();

    /** What the game's activity starts for this resolution. */
    private static Intent launched(Status status) {
        // A bare Activity plays the game's part; its shadow records the intent launchBilling
        // starts without running it, so the test can build the proxy from that exact intent.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HuaweiBillingProxyActivity.launchBilling(game, new StatusFix(status));
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void thePurchaseScreensResultReachesTheHuaweiBilling() {
        Intent screen = new Intent("com.huawei.hms.iap.PURCHASE");
        // A Status carrying an Intent and no PendingIntent makes the proxy start that Intent
        // itself; the assertSame below shows it passes on the very same object.
        Intent launched = launched(new Status(0, "pay", null, screen));
        assertEquals(HuaweiBillingProxyActivity.class.getName(), launched.getComponent().getClassName());

        ActivityController<HuaweiBillingProxyActivity> proxy = Robolectric.buildActivity(HuaweiBillingProxyActivity.class, launched).setup();
        ShadowActivity.IntentForResult request = shadowOf(proxy.get()).getNextStartedActivityForResult();
        assertSame(screen, request.intent);
        Intent data = new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", "{\"orderId\":\"o1\"}");
        // The result is matched to the proxy's own request by its intent; returnCode 0 and the
        // purchase JSON must reach MRGSHuaweiBilling unchanged.
        shadowOf(proxy.get()).receiveResult(request.intent, Activity.RESULT_OK, data);

        assertEquals(0, MRGSHuaweiBilling.instance().getLastResponseCode());
        assertEquals("{\"orderId\":\"o1\"}", MRGSHuaweiBilling.instance().getLastPurchaseResult().inAppPurchaseData);
        assertTrue(proxy.get().isFinishing());
    }

    @Test
    public void aScreenThatCannotOpenReportsMinusOne() {
        // This Status carries only a PendingIntent, so the proxy has to go through an IntentSender
        // to open the screen.
        PendingIntent pending = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("com.huawei.hms.iap.PURCHASE"), PendingIntent.FLAG_IMMUTABLE);
        ActivityController<HuaweiBillingProxyActivity> proxy = Robolectric.buildActivity(HuaweiBillingProxyActivity.class,
                launched(new Status(0, "pay", pending, null)));
        // This must be set before setup, because the proxy opens the screen while it is being
        // created; set later, the failure would never be raised.
        shadowOf(proxy.get()).setThrowIntentSenderException(true);

        proxy.setup();

        // A screen that cannot open is reported as response code -1, and no purchase result is
        // stored.
        assertEquals(-1, MRGSHuaweiBilling.instance().getLastResponseCode());
        assertNull(MRGSHuaweiBilling.instance().getLastPurchaseResult());
        assertTrue(proxy.get().isFinishing());
    }
}
