/*
 * Covers core MRGService behaviour against the server that TestHost starts. It checks where the
 * host URLs point and how the active flag follows started and stopped activities. It also checks
 * how the transfer manager posts a task and routes the reply, or the error, to the delegate
 * registered for the task's action. Last come the type and encoding rules of MRGSJson and
 * MRGS.formatForHTTP. A transfer test must call host.answer before sending, since with no answer
 * the delegate gets "404 Not Found", as the failure test shows.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {
    @Rule
    public TestHost host = new TestHost();

    /**
     * Records each callback in call order as a row of kind, result or error, and task.
     */
    private static class Delegate implements MRGSTransferManager.MRGSTransferManagerDelegate {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void uploadFinished(String result, MRGSMap task) {
            calls.add(new Object[]{"finished", result, task});
        }

        @Override
        public void uploadFailed(MRGSMap task, String error, MRGSMap userInfo) {
            calls.add(new Object[]{"failed", error, task});
        }
    }

    /**
     * Builds a task whose params hold a GET map, sent as the query, and a POST map, sent as the
     * form body; "r 1" checks that the space is encoded as "+".
     */
    private static MRGSMap task(String action) {
        MRGSMap get = new MRGSMap();
        get.put("action", action);
        MRGSMap post = new MRGSMap();
        post.put("receipt", "r 1");
        MRGSMap params = new MRGSMap();
        params.put("GET", get);
        params.put("POST", post);
        MRGSMap task = new MRGSMap();
        task.put("params", params);
        return task;
    }

    @Test
    public void startPointsTheHostAtTheSettingAndFollowsTheActivities() {
        // The host property set by TestHost makes each URL the server URL plus a path.
        assertEquals(host.server.url() + "/geo", MRGService.getMRGSHost().getGEO());
        assertEquals(host.server.url() + "/gdpr", MRGService.getMRGSHost().getGDPR());
        assertFalse(MRGService.instance().isAppActive());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Two started activities make the app active; stopping one keeps it so, and only stopping
        // the last clears both isAppActive() and the field.
        assertTrue(MRGService.instance().isAppActive());
        first.pause().stop();
        assertTrue(MRGService.instance()._isAppActive);
        second.pause().stop();
        assertFalse(MRGService.instance().isAppActive());
        assertFalse(MRGService.instance()._isAppActive);
    }

    @Test
    public void aTransferReplyReachesTheDelegateOfItsAction() throws Exception {
        // The reply's action field picks the delegate, so only bank hears it.
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\"}");
        Delegate bank = new Delegate();
        Delegate other = new Delegate();
        MRGService.instance().registerTransferManagerDelegate("BankCheckReceipt", bank);
        MRGService.instance().registerTransferManagerDelegate("Other", other);
        MRGSMap task = task("BankCheckReceipt");

        MRGService.instance().getTransferManager().send(task);
        TestHost.await(() -> !bank.calls.isEmpty());

        assertEquals("finished", bank.calls.get(0)[0]);
        assertEquals("{\"action\":\"BankCheckReceipt\"}", bank.calls.get(0)[1]);
        // The very task object sent is handed back to the delegate.
        assertSame(task, bank.calls.get(0)[2]);
        assertTrue(other.calls.isEmpty());
        StandInServer.Request request = host.server.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals("action=BankCheckReceipt", request.query);
        assertEquals("receipt=r+1", request.body);
        // After a reply, the server time stays within five seconds of the local clock.
        assertTrue(Math.abs(MRGService.instance().getServerTime() - MRGS.timeUnix()) < 5);
    }

    @Test
    public void aFailedTransferReachesUploadFailed() {
        Delegate bank = new Delegate();
        MRGService.instance().registerTransferManagerDelegate("BankCheckReceipt", bank);

        MRGService.instance().getTransferManager().send(task("BankCheckReceipt"));
        TestHost.await(() -> !bank.calls.isEmpty());

        assertEquals("failed", bank.calls.get(0)[0]);
        assertEquals("404 Not Found", bank.calls.get(0)[1]);
    }

    @Test
    public void jsonKeepsTheTypesTheCallersCastTo() {
        // Numbers come back as Integer, objects as MRGSMap, arrays as MRGSList and JSON null as
        // null.
        MRGSMap map = MRGSJson.mapWithString("{\"n\":7,\"b\":true,\"s\":\"x\",\"o\":{\"l\":[1,{\"k\":\"v\"}]},\"z\":null}");
        assertEquals(Integer.valueOf(7), map.get("n"));
        assertEquals(Boolean.TRUE, map.get("b"));
        assertEquals("x", map.get("s", ""));
        MRGSList list = (MRGSList) map.getFromPath("o", "l");
        assertEquals(Integer.valueOf(1), list.get(0));
        assertEquals("v", ((MRGSMap) list.get(1)).get("k"));
        assertNull(map.get("z"));
        // getFromPath returns null when a step is absent rather than throwing.
        assertNull(map.getFromPath("o", "missing", "k"));
        // A round trip through text gives an equal map or list.
        assertEquals(map, MRGSJson.mapWithString(map.asJsonString()));
        assertEquals(list, MRGSJson.listWithString(MRGSJson.stringWithList(list)));

        // Text that is not JSON, or JSON of the other kind, gives null.
        assertNull(MRGSJson.mapWithString("not json"));
        assertNull(MRGSJson.mapWithString("[1]"));
        assertNull(MRGSJson.listWithString("{}"));
    }

    @Test
    public void formatForHttpEncodesValuesAndNestsMaps() {
        MRGSMap inner = new MRGSMap();
        inner.put("k", "a&b");
        MRGSMap params = new MRGSMap();
        params.put("o", inner);
        // A nested map becomes key[sub] with the brackets percent-encoded, and "&" in a value
        // becomes %26, so {o:{k:a&b}} gives o%5Bk%5D=a%26b.
        assertEquals("o%5Bk%5D=a%26b", MRGS.formatForHTTP(params, null));
    }
}
