/*
 * Tests the GDPR flow from start to server. Showing and accepting the agreement send an open event
 * and an acceptance to /gdpr with one shared hash, and the geo country is looked up between them.
 * An event the server refuses stays in the unsent_events set of the mrgs.gdpr preferences and is
 * sent again at the next start. A transfer reply with a higher gdprVersion clears the acceptance,
 * and VersionHandler stores server time and agreement version from strings or numbers. OpenUDID is
 * checked to prefer the advertising ids and fall back to the Android id fixed in setUp.
 */
package ru.pelraro.mrgservice.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSGDPR;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TestHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GDPRTest {
    /**
     * Written into secure settings in setUp; expected whenever the Google advertising id is empty.
     */
    private static final String ANDROID_ID = "0123456789abcdef0";

    @Rule
    public TestHost host = new TestHost();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        com.google.android.gms.ads.identifier.AdvertisingIdClient.id = "g-1";
        com.huawei.hms.ads.identifier.AdvertisingIdClient.id = "h-1";
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    private Set<String> unsentEvents() {
        // Null until the first event has been handled, then the set still waiting to be sent;
        // tests wait for non-null before reading it.
        return context.getSharedPreferences("mrgs.gdpr", Context.MODE_PRIVATE).getStringSet("unsent_events", null);
    }

    private static Uri params(String query) {
        // Puts a query or form body after a fixed URL so Uri can read its parameters.
        return Uri.parse("http://host/?" + query);
    }

    private static OpenUDID openUDID() {
        // The one-element array lets the lambda store the callback's result; await runs the looper
        // until it arrives.
        final OpenUDID[] result = new OpenUDID[1];
        OpenUDIDHelper.getOpenUDID(openUDID -> result[0] = openUDID);
        TestHost.await(() -> result[0] != null);
        return result[0];
    }

    /** What the server got, but the push token that each start sends. */
    private List<StandInServer.Request> requests() {
        return host.server.requests().stream().filter(request -> !request.path.equals("/push_token")).collect(Collectors.toList());
    }

    /** The game's first activity starts the SDK in its onCreate. */
    private static MRGSGDPR start() {
        Bundle options = new Bundle();
        options.putString("appId", "app1");
        // The activity is only created, as a game's onCreate would be; appId "app1" is then
        // checked in the requests.
        MRGService.start(Robolectric.buildActivity(Activity.class).create().get(), options, new Bundle());
        return MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
    }

    @Test
    public void theAgreementShownThenAcceptedReachTheServerWithOneHashAndTheGeoCountry() throws Exception {
        // An empty answer lets /gdpr accept events; geo gives country DE.
        host.answer("gdpr", "");
        host.answer("geo", "{\"country\":\"DE\",\"region\":\"BE\"}");
        MRGSGDPR gdpr = start();
        gdpr.onAgreementShown();
        TestHost.await(() -> unsentEvents() != null);
        // The open event has gone, leaving the set empty, and showing alone is not acceptance.
        assertTrue(unsentEvents().isEmpty());
        assertFalse(gdpr.hasUserAcceptedCurrentAgreement());
        gdpr.onAgreementAccepted(true, false);
        assertTrue(gdpr.hasUserAcceptedCurrentAgreement());
        // Three requests in order: the open event, the geo lookup, then the acceptance POST.
        TestHost.await(() -> requests().size() == 3);

        Uri open = params(requests().get(0).query);
        assertEquals("mrgsgdprOpen", open.getQueryParameter("action"));
        assertEquals("app1", open.getQueryParameter("appId"));
        assertEquals("1591736400", open.getQueryParameter("agreementVersion"));
        assertEquals("/geo", requests().get(1).path);
        StandInServer.Request request = requests().get(2);
        assertEquals("POST", request.method);
        assertEquals("/gdpr", request.path);
        Uri get = params(request.query);
        assertEquals("mrgsgdpr", get.getQueryParameter("action"));
        assertEquals("app1", get.getQueryParameter("appId"));
        assertEquals(context.getPackageName(), get.getQueryParameter("appName"));
        assertEquals("1591736400", get.getQueryParameter("agreementVersion"));
        assertEquals("DE", get.getQueryParameter("country"));
        assertEquals("1", get.getQueryParameter("dialog"));
        assertEquals("0", get.getQueryParameter("sendEmail"));
        // Both events carry one hash, tying the open event to the acceptance.
        assertEquals(open.getQueryParameter("hash"), get.getQueryParameter("hash"));
        assertTrue(Math.abs(Integer.parseInt(get.getQueryParameter("time")) - MRGS.timeUnix()) < 5);
        // Device ids travel in the form body, not the query; openUDID repeats the Google
        // advertising id.
        Uri post = params(request.body);
        assertEquals("g-1", post.getQueryParameter("idfa"));
        assertEquals("g-1", post.getQueryParameter("openUDID"));
        assertEquals("h-1", post.getQueryParameter("openUDIDHuawei"));
        assertEquals(context.getPackageName(), request.headers.get("User-Agent"));
    }

    @Test
    public void aTransferReplyWithANewVersionUndoesTheAcceptance() throws Exception {
        MRGSGDPR gdpr = start();
        // Acceptance is recorded locally at once, before any reply.
        gdpr.onAgreementAccepted(true, true);
        assertTrue(gdpr.hasUserAcceptedCurrentAgreement());
        TestHost.await(() -> unsentEvents() != null);

        // 1600000001 is above the version checked in the first test, and the reply clears
        // acceptance even with action BankCheckReceipt and an empty task.
        host.answer("transfer", "{\"action\":\"BankCheckReceipt\",\"gdprVersion\":1600000001}");
        MRGService.instance().getTransferManager().send(new MRGSMap());
        TestHost.await(() -> !gdpr.hasUserAcceptedCurrentAgreement());
    }

    @Test
    public void anAcceptanceRefusedWith404IsSentAtTheNextStartWithAnEmptyCountry() throws Exception {
        // With no answer set, /gdpr replies 404, so the acceptance stays in the unsent set.
        start().onAgreementAccepted(false, true);
        TestHost.await(() -> unsentEvents() != null);
        assertEquals(1, unsentEvents().size());

        host.answer("gdpr", "");
        start();
        TestHost.await(() -> unsentEvents().isEmpty());
        // The resent acceptance carries an empty country, since no geo answer was set, and
        // sendEmail 1 from the second argument of onAgreementAccepted.
        Uri get = params(requests().get(2).query);
        assertEquals("mrgsgdpr", get.getQueryParameter("action"));
        assertEquals("", get.getQueryParameter("country"));
        assertEquals("1", get.getQueryParameter("sendEmail"));
    }

    @Test
    public void aNewAgreementVersionIsSavedAndAutoAcceptedOnFirstStart() {
        VersionHandler versions = new VersionHandler(context);
        MRGSGDPRImpl gdpr = new MRGSGDPRImpl();
        // gdprDate and gdprVersion are read whether they arrive as string or number; ServerTime
        // and the version are stored.
        versions.uploadFinished("{\"action\":\"gdpr\",\"gdprDate\":\"1600000000\",\"gdprVersion\":1600000001}", new MRGSMap());
        SharedPreferences prefs = context.getSharedPreferences("mrgsgdpr", Context.MODE_PRIVATE);
        assertEquals(1600000000, prefs.getInt("ServerTime", 0));
        assertEquals(1600000001, versions.getAgreementVersion());
        assertFalse(gdpr.hasUserAcceptedAgreementAtLeastOnce(context));
        // Nothing has been accepted yet, so this counts as a first start.
        assertTrue(gdpr.isFirstStart());

        gdpr.saveAgreedVersion(context, 1600000001);
        // After one agreement, the next version from the server is written to AgreedVersion as
        // well, and isFirstStart is false.
        versions.uploadFinished("{\"action\":\"gdpr\",\"gdprDate\":1600000002,\"gdprVersion\":\"1600000003\"}", new MRGSMap());
        assertEquals(1600000002, prefs.getInt("ServerTime", 0));
        // A fresh VersionHandler reads the version back from preferences.
        assertEquals(1600000003, new VersionHandler(context).getAgreementVersion());
        assertEquals(1600000003, prefs.getInt("AgreedVersion", 0));
        assertFalse(gdpr.isFirstStart());
    }

    @Test
    public void theOpenUdidIsTheAdvertisingIdElseTheAndroidId() {
        OpenUDID ids = openUDID();
        assertEquals("g-1", ids.googleOpenUDID);
        assertEquals("h-1", ids.huaweiOpenUDID);

        // An empty Google id falls back to the Android id, while a null Huawei id gives an empty
        // string.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.id = "";
        com.huawei.hms.ads.identifier.AdvertisingIdClient.id = null;
        ids = openUDID();
        assertEquals(ANDROID_ID, ids.googleOpenUDID);
        assertEquals("", ids.huaweiOpenUDID);

        // With target SDK LOLLIPOP_MR1 the Google id becomes the MD5 of the Android id joined with
        // Build.SERIAL.
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.LOLLIPOP_MR1;
        assertEquals(MRGS.md5(ANDROID_ID + Build.SERIAL), openUDID().googleOpenUDID);
    }
}
