/*
 * Checks the billing module's wiring inside MRGService. It covers which store start picks from the
 * "billing" option and the sdk params, whether activity lifecycle calls reach MRGSBilling, and how
 * a BankCheckReceipt transfer reply or failure becomes the billing's last check result. Outcomes
 * are read from lines logged under the MRGService tag and from getLastCheckResult. sendAndAwait
 * polls getLastCheckResult until a result appears.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MRGSBillingModuleTest {
    @Rule
    public TestHost host = new TestHost();

    private static boolean logged(String text) {
        // Scans every line logged under the MRGService tag since the last clear, matching by
        // substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MRGService")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void start(String billing, Bundle sdkParams) {
        // Clears the log first so that logged() only sees lines from this start.
        ShadowLog.clear();
        Bundle options = new Bundle();
        // A null billing leaves the option out entirely, the case where no store is chosen.
        if (billing != null) {
            options.putString("billing", billing);
        }
        MRGService.start(RuntimeEnvironment.getApplication(), options, sdkParams);
    }

    /**
     * Builds the task map that a receipt check sends: params.GET.action names BankCheckReceipt,
     * and statisticsOnly adds SENDING_PARAMS.PAYMENT_STAT_ONLY set to true.
     */
    private static MRGSMap bankTask(boolean statisticsOnly) {
        MRGSMap get = new MRGSMap();
        get.put("action", "BankCheckReceipt");
        MRGSMap params = new MRGSMap();
        params.put("GET", get);
        MRGSMap task = new MRGSMap();
        task.put("params", params);
        if (statisticsOnly) {
            MRGSMap sending = new MRGSMap();
            sending.put("PAYMENT_STAT_ONLY", true);
            task.put("SENDING_PARAMS", sending);
        }
        return task;
    }

    private static MRGSMap sendAndAwait(MRGSMap task) {
        MRGService.instance().getTransferManager().send(task);
        // The reply is handled off the test thread, so this polls until the billing has stored a
        // result.
        TestHost.await(() -> MRGSBilling.instance().getLastCheckResult() != null);
        return MRGSBilling.instance().getLastCheckResult();
    }

    @Test
    public void startCreatesTheBillingAndInitsItsStore() {
        // TestHost started the SDK with "google": Play is not installed, so the store stays unpaid.
        assertEquals("google", MRGSBilling.instance().getBillingName());
        assertTrue(logged("MRGSBillingModule 4.5.2:11313 init: true"));
        TestHost.await(() -> logged("[PayLog] MRGSGoogleBillingV2: billing unavailable"));

        // Each start replaces the billing, so getBillingName follows the latest option.
        start("huawei", new Bundle());
        assertEquals("huawei", MRGSBilling.instance().getBillingName());
        assertTrue(logged("[PayLog] MRGSHuaweiBilling: init"));
        assertTrue(logged("init: true"));

        start("samsung", new Bundle());
        assertEquals("samsung", MRGSBilling.instance().getBillingName());
        // Without SamsungBilling sdk params the module still logs init true, but the samsung store
        // logs nothing of its own.
        assertFalse(logged("MRGSSamsungIAP"));
        assertTrue(logged("init: true"));

        // With SamsungBilling enabled and operationMode "1", the store initialises and logs its
        // mode.
        Bundle samsung = new Bundle();
        samsung.putString("enable", "true");
        samsung.putString("operationMode", "1");
        Bundle sdkParams = new Bundle();
        sdkParams.putBundle("SamsungBilling", samsung);
        start("samsung", sdkParams);
        assertTrue(logged("[PayLog] MRGSSamsungIAP: init, operation mode 1"));
        assertTrue(logged("init: true"));
    }

    @Test
    public void startWithoutABillingOptionReturnsFalse() throws Exception {
        // Clears MRGSBilling's static instance by reflection. Otherwise an earlier start would
        // leave one behind, and isInstantiated could not show that this start created none.
        Field instance = MRGSBilling.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        start(null, new Bundle());

        assertTrue(logged("MRGSBillingModule 4.5.2:11313 init: false"));
        assertFalse(MRGSBilling.isInstantiated());
        // Passes only if an activity can start and stop while there is no billing instance.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
    }

    @Test
    public void activityStartAndStopReachTheBilling() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertTrue(logged("MRGSBilling.onResume"));
        assertTrue(logged("MRGSBilling.onPause"));
    }

    @Test
    public void aBankCheckReceiptReplyReachesRequestSuccess() throws Exception {
        // The host answers the next transfer request with this JSON. Code 0 means success, the
        // message carries the response and sq is echoed back.
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\",\"response\":\"paid\",\"sq\":\"7\"}");
        MRGSMap task = bankTask(false);

        MRGSMap result = sendAndAwait(task);

        assertEquals(0, result.get("code"));
        assertEquals("paid", result.get("message"));
        assertEquals("7", result.get("sq"));
        // The result hands back the very task map that was sent.
        assertSame(task, result.get("task"));
        assertTrue(logged("[PayLog] requestSuccess: sq 7 paid"));
    }

    @Test
    public void aReplyWithErrorTextFailsWithCode5() throws Exception {
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\",\"errorText\":\"bad receipt\"}");

        MRGSMap result = sendAndAwait(bankTask(false));

        assertEquals(5, result.get("code"));
        assertEquals("[SrvAns]bad receipt", result.get("message"));
        // A reply without sq gives an empty sq, unlike the network failure below, where sq is
        // null.
        assertEquals("", result.get("sq"));
    }

    @Test
    public void aStatisticsOnlyReplyIsIgnored() throws Exception {
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\",\"response\":\"paid\"}");

        MRGService.instance().getTransferManager().send(bankTask(true));
        // Waits on the upload-finished log line instead, since no check result ever appears to
        // poll for.
        TestHost.await(() -> logged("MRGSBillingModule uploadFinished"));

        assertNull(MRGSBilling.instance().getLastCheckResult());
    }

    @Test
    public void aNetworkFailureFailsWithCode6() {
        // No answer is set for transfer, so the request fails with 404, as the message shows; the
        // billing reports code 6 with a [NetProblem] prefix.
        MRGSMap result = sendAndAwait(bankTask(false));

        assertEquals(6, result.get("code"));
        assertEquals("[NetProblem] BankCheckReceipt - 404 Not Found", result.get("message"));
        assertNull(result.get("sq"));
        assertTrue(logged("[PayLog] uploadFailed: BankCheckReceipt - 404 Not Found"));
    }
}
