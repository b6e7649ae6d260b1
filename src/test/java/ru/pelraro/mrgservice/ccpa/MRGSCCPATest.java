/*
 * Tests the CCPA module: the stored user preference and its range check, the geo lookup that
 * decides whether the user is in California, and the attempt limit when that lookup fails. It also
 * covers the opt-out and opt-in signals pushed to each ad and analytics SDK class it finds. Those
 * classes expose fields that record what the module set, so setUp clears the ones a check depends
 * on, and the created activity serves as the module's context. Geo lookups finish in the
 * background, so tests wait on isUnderCCPA, on the MRGSGDPR log line or on the request count.
 */
package ru.pelraro.mrgservice.ccpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.my.target.common.MyTargetPrivacy;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MRGSCCPATest {
    @Rule
    public TestHost host = new TestHost();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so values from an earlier test cannot pass the checks; the last test relies on
        // Vungle.ccpaStatus starting null.
        AppLovinPrivacySettings.doNotSell = null;
        Vungle.ccpaStatus = null;
    }

    private static boolean countryReceived() {
        // A lookup that leaves the answer false shows no other sign, so its "Received country" log
        // line under MRGSGDPR marks that it finished.
        return ShadowLog.getLogsForTag("MRGSGDPR").stream().anyMatch(log -> log.msg.startsWith("Received country"));
    }

    @Test
    public void thePreferenceIsKeptAndCaliforniaIsUnderCCPA() throws Exception {
        MRGSCCPA ccpa = MRGSCCPA.getInstance(activity);
        // The default is to share, and an unknown value such as 5 falls back to share.
        assertEquals(MRGSCCPA.USER_PREFERENCE_SHARE, ccpa.getCCPAUserPreference());
        ccpa.setCCPAUserPreference(MRGSCCPA.USER_PREFERENCE_NOT_SHARING);
        assertEquals(MRGSCCPA.USER_PREFERENCE_NOT_SHARING, ccpa.getCCPAUserPreference());
        ccpa.setCCPAUserPreference(5);
        assertEquals(MRGSCCPA.USER_PREFERENCE_SHARE, ccpa.getCCPAUserPreference());

        // Country "us" matches in lower case and region CA puts the user under CCPA, but only once
        // the lookup has run.
        host.answer("geo", "{\"country\":\"us\",\"region\":\"CA\"}");
        assertFalse(ccpa.isUnderCCPA());
        ccpa.fetchCountyIfNeeded();
        TestHost.await(ccpa::isUnderCCPA);
        assertEquals("GET", host.server.requests().get(0).method);
    }

    @Test
    public void anotherRegionIsNotUnderCCPA() throws Exception {
        host.answer("geo", "{\"country\":\"US\",\"region\":\"NV\"}");
        MRGSCCPA ccpa = new MRGSCCPAImpl(activity);
        ccpa.fetchCountyIfNeeded();
        TestHost.await(MRGSCCPATest::countryReceived);
        assertFalse(ccpa.isUnderCCPA());
    }

    @Test
    public void aFailingServerIsAskedFourTimesAndTheOldValueStays() throws Exception {
        MRGSCCPA ccpa = new MRGSCCPAImpl(activity);
        // Two calls in a row produce four requests in all, and no more appear after a half-second
        // pause and another looper pass.
        ccpa.fetchCountyIfNeeded();
        ccpa.fetchCountyIfNeeded();
        TestHost.await(() -> host.server.requests().size() == 4);
        Thread.sleep(500);
        // An always-true condition idles the main looper once, so any queued attempt would be
        // started before the count is checked.
        TestHost.await(() -> true);
        assertEquals(4, host.server.requests().size());
        assertFalse(countryReceived());
        assertFalse(ccpa.isUnderCCPA());
    }

    @Test
    public void notSharingStopsEveryFoundSdkAndSharingAgainAllowsThem() {
        MRGSCCPA ccpa = new MRGSCCPAImpl(activity);
        ccpa.setCCPAUserPreference(MRGSCCPA.USER_PREFERENCE_NOT_SHARING);

        // The privacy string in default shared preferences reads 1YY- when not sharing and 1YN-
        // when sharing, the same value given to Inneractive and Tapjoy.
        assertEquals("1YY-", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
        assertEquals(Boolean.TRUE, AppLovinPrivacySettings.doNotSell);
        assertTrue(AppsFlyerLib.getInstance().sharingFilterForAllPartners);
        assertEquals(CCPA.CCPA_CONSENT.OPT_OUT_SALE, Chartboost.dataUseConsent.consent);
        assertArrayEquals(new String[]{"LDU"}, FacebookSdk.dataProcessingOptions);
        assertEquals(1000, FacebookSdk.state);
        assertEquals("false", FirebaseAnalytics.getInstance(activity).userProperties.get("allow_personalized_ads"));
        assertEquals(Boolean.TRUE, FlurryAgent.dataSaleOptOut);
        assertEquals("1YY-", InneractiveAdManager.usPrivacyString);
        assertEquals("true", IronSource.metaData.get("do_not_sell"));
        assertEquals(Boolean.TRUE, MIntegralSDKFactory.getMIntegralSDK().doNotTrackStatus);
        assertEquals(Boolean.FALSE, MyTargetPrivacy.getCcpaUserConsent());
        assertEquals("1YY-", Tapjoy.getPrivacyPolicy().usPrivacy);
        assertEquals(false, MetaData.committed.get("privacy.consent"));
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.ccpaStatus);

        // Switching back to share moves each SDK to its opt-in value.
        ccpa.setCCPAUserPreference(MRGSCCPA.USER_PREFERENCE_SHARE);

        assertEquals("1YN-", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
        assertEquals(Boolean.FALSE, AppLovinPrivacySettings.doNotSell);
        assertEquals(CCPA.CCPA_CONSENT.OPT_IN_SALE, Chartboost.dataUseConsent.consent);
        assertArrayEquals(new String[0], FacebookSdk.dataProcessingOptions);
        assertEquals("true", FirebaseAnalytics.getInstance(activity).userProperties.get("allow_personalized_ads"));
        assertEquals(Boolean.TRUE, FirebaseAnalytics.getInstance(activity).analyticsCollectionEnabled);
        assertEquals(Boolean.FALSE, FlurryAgent.dataSaleOptOut);
        assertEquals("1YN-", InneractiveAdManager.usPrivacyString);
        assertEquals("false", IronSource.metaData.get("do_not_sell"));
        assertEquals(Boolean.FALSE, MIntegralSDKFactory.getMIntegralSDK().doNotTrackStatus);
        assertEquals(Boolean.TRUE, MyTargetPrivacy.getCcpaUserConsent());
        assertEquals("1YN-", Tapjoy.getPrivacyPolicy().usPrivacy);
        assertEquals(true, MetaData.committed.get("privacy.consent"));
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.ccpaStatus);

        // A new MRGSCCPAImpl does not push the stored preference when built, so the cleared Vungle
        // status stays null.
        Vungle.ccpaStatus = null;
        new MRGSCCPAImpl(activity);
        assertNull(Vungle.ccpaStatus);
    }
}
