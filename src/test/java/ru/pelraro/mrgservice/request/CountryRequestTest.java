/*
 * Checks that CountryRequest reports exactly once, on the main looper, what the "geo" reply holds.
 * A JSON body gives a Country with its country and region. A body that is not JSON, or a reply
 * whose status is not 200, gives null.
 */
package ru.pelraro.mrgservice.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.TestHost;
import ru.pelraro.mrgservice.data.Country;

@RunWith(RobolectricTestRunner.class)
public class CountryRequestTest {
    @Rule
    public TestHost host = new TestHost();

    private final List<Country> replies = new ArrayList<>();

    private void request() throws InterruptedException {
        new CountryRequest(country -> {
            // The callback itself asserts that the reply is delivered on the main thread and not
            // on the worker that made the request.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            replies.add(country);
        }).execute();
        // The first await waits for a reply; the sleep and the second await then give a duplicate
        // delivery time to arrive, so the size check below would catch it.
        TestHost.await(() -> !replies.isEmpty());
        Thread.sleep(200);
        TestHost.await(() -> true);
        assertEquals(1, replies.size());
    }

    @Test
    public void theCountryAndRegionAreReportedOnceOnTheUiThread() throws Exception {
        host.answer("geo", "{\"country\":\"DE\",\"region\":\"BE\"}");
        request();
        assertEquals("DE", replies.get(0).country);
        assertEquals("BE", replies.get(0).region);
    }

    @Test
    public void aBodyThatIsNotJsonGivesNull() throws Exception {
        host.answer("geo", "<html>");
        request();
        assertNull(replies.get(0));
    }

    @Test
    public void aStatusOtherThan200GivesNull() throws Exception {
        // Nothing is answered for "geo" here, so the host's reply is not a 200 and the callback
        // must get null.
        request();
        assertNull(replies.get(0));
    }
}
