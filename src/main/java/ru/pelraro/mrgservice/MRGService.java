/*
 * Central singleton that wires the SDK together at start and then tracks whether the app is in
 * front. start stores the application context, re-reads the host, initializes the identifier,
 * support, user and GDPR parts, rebuilds the module list and inits each module, then sets up push
 * and notifications and registers an activity tracker on the Application. The tracker keeps the
 * started-activity count, the active flag and the current activity, and forwards start and stop
 * events to the modules. Static getters give the rest of the SDK the context, host, preferences
 * and transfer manager.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.gdpr.MRGSGDPRImpl;
import ru.pelraro.mrgservice.internal.MRGSPushMessaging;
import ru.pelraro.mrgservice.internal.identifier.MRGSAdvertisingIdClient;

/**
 * The SDK's start. The game calls {@link #start} once, from its first activity; the SDK then
 * follows the game's activities itself.
 */
public class MRGService {
    /**
     * The system property holding the base URL of the SDK's server.
     */
    public static final String HOST_PROPERTY = "mrgs.host";
    private static final String DEFAULT_HOST = "https://mrgs.example";

    /**
     * Application context, so holding it statically keeps no activity alive; null until start or
     * setAppContext runs.
     */
    private static Context appContext;
    private static MRGService instance;

    /**
     * True while one of the game's activities is started.
     */
    public volatile boolean _isAppActive;

    /**
     * Built from the system property at construction and again at every start, so a property set
     * before start takes effect.
     */
    private MRGSHost host = new MRGSHost(System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
    private final MRGSTransferManager transferManager = new MRGSTransferManager();
    private final List<MRGSModule> modules = new ArrayList<>();
    private Application lifecycleOwner;
    /**
     * Number of activities between onStart and onStop; 0 means none of the game's activities is
     * started.
     */
    private int startedActivities;
    /**
     * The game's activity that is in front (started or resumed last); purchases open from it.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized MRGService instance() {
        if (instance == null) {
            instance = new MRGService();
        }
        return instance;
    }

    /**
     * Starts the SDK.
     * @param options the SDK's options, such as "billing" ("google", "samsung" or "huawei"), the
     *                current "userId" and the support's ("supportProjectId", ...; see README).
     * @param sdkParams settings of outside SDKs, a Bundle under each SDK's name.
     */
    public static void start(Context context, Bundle options, Bundle sdkParams) {
        // Must come first: the init calls below read getAppContext, e.g. the GDPR init builds its
        // VersionHandler and preferences from it.
        setAppContext(context);
        MRGService service = instance();
        service.host = new MRGSHost(System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
        MRGSAdvertisingIdClient.init(options);
        MRGSMyComSupport.init(options);
        MRGSUsers.init(options);
        // The GDPR init also makes its VersionHandler the transfer manager's reply listener.
        MRGSGDPRImpl.init(options);
        // Clearing before adding keeps a second start from registering the billing module twice.
        service.modules.clear();
        service.modules.add(new MRGSBillingModule());
        for (MRGSModule module : service.modules) {
            // Each module's init result is only logged; the module stays in the list and gets
            // lifecycle events whatever it returned.
            MRGSLog.vp(module.getName() + " " + module.getVersionString() + " init: " + module.init(service, options, sdkParams));
        }
        MRGSPushMessaging.init(options);
        MRGSPushMessaging.getInstance().initialize(appContext);
        MRGSPushNotificationHandler.fetchTokenAsync();
        MRGSNotificationCenterImpl.initialize(options);
        // The cast requires the application context to be an Application, otherwise a
        // ClassCastException is thrown.
        Application application = (Application) appContext;
        // The tracker is registered once per Application, so a repeated start with the same one
        // does not double events; the count is reset only with a new registration, keeping the
        // running count of the existing tracker.
        if (service.lifecycleOwner != application) {
            service.lifecycleOwner = application;
            service.startedActivities = 0;
            application.registerActivityLifecycleCallbacks(service.new ActivityTracker());
        }
        MRGSLog.vp("MRGService started, host " + service.host.getTransfer());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // Keeps the application context, never the passed activity itself.
        appContext = context.getApplicationContext();
    }

    public static MRGSHost getMRGSHost() {
        return instance().host;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // appContext is null until start or setAppContext has run.
        return getSharedPreferences(appContext, name);
    }

    public boolean isAppActive() {
        return _isAppActive;
    }

    public void registerTransferManagerDelegate(String action, MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        transferManager.registerDelegate(action, delegate);
    }

    Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public MRGSTransferManager getTransferManager() {
        return transferManager;
    }

    /**
     * @return the server's clock in unix seconds, or 0 before the server has answered.
     */
    public int getServerTime() {
        return transferManager.getServerTime();
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // A weak reference keeps no activity alive, so getCurrentActivity can return null once
            // it is collected.
            currentActivity = new WeakReference<>(activity);
            // Post-increment tests the count before this activity, so only the first started one
            // marks the app active, sends a saved push token and calls onAppStart. Switching from
            // A to B starts B (count 2) before A stops (count 1), so no app stop or start fires.
            if (startedActivities++ == 0) {
                _isAppActive = true;
                NotificationTokenStore.sendPushToken();
                for (MRGSModule module : modules) {
                    module.onAppStart(activity);
                }
            }
            // Every started activity gets onStart, after onAppStart for the first one.
            for (MRGSModule module : modules) {
                module.onStart(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Modules get onStop before the count drops, then onAppStop if this was the last
            // started activity.
            for (MRGSModule module : modules) {
                module.onStop(activity);
            }
            if (--startedActivities == 0) {
                _isAppActive = false;
                for (MRGSModule module : modules) {
                    module.onAppStop(activity);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume also updates it, so the activity brought to front last wins even when it was
            // already started.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
