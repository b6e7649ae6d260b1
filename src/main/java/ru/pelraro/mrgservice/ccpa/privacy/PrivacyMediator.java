/*
 * Finds which ad and analytics SDKs are on the classpath, builds one adapter for each, and passes
 * allow or prevent calls on to all of them. The constructor fills the adapter list once:
 * IronSource first, then the partners in enum order. It leaves out any partner that IronSource
 * already reaches through its own adapter package. After construction the list does not change, so
 * allowShareData and preventShareData call the same adapters in the same order.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSReflection;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrivacyMediator {

    private static final String TAG = PrivacyMediator.class.getSimpleName();

    /**
     * Filled only during construction; its order is the order in which SDKs receive consent calls.
     */
    private List<PrivacyLibrary> privacies = new ArrayList<>();

    public PrivacyMediator(@NonNull Activity activity) {
        IronSourcePrivacy ironSourcePrivacy = new IronSourcePrivacy(activity);
        if (ironSourcePrivacy.isLibraryExists()) {
            privacies.add(ironSourcePrivacy);
        }
        prepareOtherPrivacyLibs(activity, ironSourcePrivacy.isLibraryExists());
    }

    /**
     * Partner SDKs checked after IronSource. Each entry holds the name used to build its
     * IronSource adapter class name and the adapter class to instantiate.
     */
    private enum Adapters {

        AD_MOB("AdMob", AdMobilePrivacy.class),
        APP_LOVIN("AppLovin", AppLovinPrivacy.class),
        APPS_FLYER("AppsFlyer", AppsFlyerPrivacy.class),
        CHARTBOOST("Chartboost", ChartboostPrivacy.class),
        FACEBOOK("Facebook", FacebookPrivacy.class),
        FIREBASE_ANALYTICS("FirebaseAnalytics", FirebaseAnalyticsPrivacy.class),
        FLURRY("Flurry", FlurryPrivacy.class),
        FYBER("Fyber", FyberPrivacy.class),
        MINTEGRAL("Mintegral", MintegralPrivacy.class),
        MY_TARGET("MyTarget", MyTargetPrivacy.class),
        TAPJOY("Tapjoy", TapJoyPrivacy.class),
        UNITY_ADS("UnityAds", UnityAdsPrivacy.class),
        VUNGLE("Vungle", VunglePrivacy.class);

        String name;
        Class<? extends BasePrivacy> privacyClass;

        Adapters(@NonNull String name, @NonNull Class<? extends BasePrivacy> privacyClass) {
            this.name = name;
            this.privacyClass = privacyClass;
        }
    }

    @Nullable
    private PrivacyLibrary createPrivacyLib(@NonNull Class<? extends BasePrivacy> privacyClass, @NonNull Activity activity) {
        PrivacyLibrary result = null;
        try {
            Class[] parameters = new Class[]{Activity.class};
            Object[] arguments = new Object[]{activity};
            // The adapter constructors are package-private and take only an Activity, so the
            // lookup uses getDeclaredConstructor with that single parameter type. Any reflection
            // failure is logged and null is returned.
            result = privacyClass.getDeclaredConstructor(parameters).newInstance(arguments);
            MRGSLog.vp(TAG + " PrivacyLibrary CREATED: " + privacyClass.getName());
        } catch (Exception e) {
            MRGSLog.error(TAG, e);
        }
        return result;
    }

    /**
     * Checks if specific adapter class exists
     */
    private boolean isIronSourceAdapterExists(@NonNull String adapterName) {
        // For "AppLovin" this builds com.ironsource.adapters.applovin.AppLovinAdapter.
        // Locale.ENGLISH keeps the lowercasing independent of the device locale.
        String adapterClass = "com.ironsource.adapters." + adapterName.toLowerCase(Locale.ENGLISH) + "." + adapterName + "Adapter";
        boolean adapterExists = MRGSReflection.isClassExists(adapterClass);
        MRGSLog.vp(TAG + " IronSourceAdapter " + (adapterExists ? " FOUND: " : " NOT FOUND: ") + adapterClass);
        return adapterExists;
    }

    private void prepareOtherPrivacyLibs(@NonNull Activity activity, boolean ironSourceExists) {
        for (Adapters adapters : Adapters.values()) {
            // MyTarget bypasses the IronSource check and is added whenever its SDK class exists.
            if (adapters == Adapters.MY_TARGET) {
                PrivacyLibrary privacy = createPrivacyLib(adapters.privacyClass, activity);
                if (privacy != null && privacy.isLibraryExists()) {
                    privacies.add(privacy);
                }
                continue;
            }

            // we must check is ironsource library exists - if so we must skip call for partner sdk
            if (!ironSourceExists || !isIronSourceAdapterExists(adapters.name)) {
                PrivacyLibrary privacy = createPrivacyLib(adapters.privacyClass, activity);
                // A null adapter means reflection failed; createPrivacyLib has already logged it,
                // and it is skipped here.
                if (privacy != null) {
                    if (privacy.isLibraryExists()) {
                        privacies.add(privacy);
                    } else {
                        MRGSLog.vp(TAG + " " + adapters.name + " not found");
                    }
                }
            } else {
                MRGSLog.vp(TAG + " skip creation PrivacyLibrary " + adapters.privacyClass.getName());
            }
        }
    }

    public void allowShareData() {
        MRGSLog.function();
        // Each shown adapter wraps its SDK call in its own catch, so one failing SDK does not stop
        // the loop.
        for (PrivacyLibrary privacy : privacies) {
            privacy.allowShareData();
        }
    }

    public void preventShareData() {
        MRGSLog.function();
        for (PrivacyLibrary privacy : privacies) {
            privacy.preventShareData();
        }
    }
}
