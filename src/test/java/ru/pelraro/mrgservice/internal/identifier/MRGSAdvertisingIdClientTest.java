/*
 * Checks which client supplies the advertising id: the Google client by default, and the Huawei
 * client once MRGService starts with the "billing" option set to "huawei".
 */
package ru.pelraro.mrgservice.internal.identifier;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MRGSAdvertisingIdClientTest {
    @Rule
    public TestHost host = new TestHost();

    @Test
    public void theBillingOptionPicksTheClient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each client's static id is set to a different value, so the id returned shows which
        // client answered.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.id = "g-2";
        com.huawei.hms.ads.identifier.AdvertisingIdClient.id = "h-2";
        assertEquals("g-2", MRGSAdvertisingIdClient.getAdvertisingIdInfo(context).getId());

        Bundle options = new Bundle();
        options.putString("billing", "huawei");
        MRGService.start(context, options, new Bundle());
        assertEquals("h-2", MRGSAdvertisingIdClient.getAdvertisingIdInfo(context).getId());

        // Calling init with a bundle that has no "billing" key keeps the Huawei choice rather than
        // going back to Google.
        MRGSAdvertisingIdClient.init(new Bundle());
        assertEquals("h-2", MRGSAdvertisingIdClient.getAdvertisingIdInfo(context).getId());
    }
}
