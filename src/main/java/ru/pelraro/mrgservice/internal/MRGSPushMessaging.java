/*
 * Chooses a push messaging provider from the billing type in the init options and forwards the
 * PushMessaging calls to it. init builds the singleton. "huawei" selects the Huawei provider, and
 * any other value, or none, selects the Google provider. If construction throws, FakePushMessaging
 * is used instead. getInstance returns whatever the latest init call stored.
 */
package ru.pelraro.mrgservice.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.google.GooglePushMessaging;
import ru.pelraro.mrgservice.internal.huawei.HuaweiPushMessaging;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MRGSPushMessaging implements PushMessaging {
    private static final String TAG = MRGSPushMessaging.class.getSimpleName();

    private static MRGSPushMessaging instance;
    private @NonNull
    PushMessaging pushMessaging;

    private MRGSPushMessaging(@NonNull PushMessaging pushMessaging) {
        this.pushMessaging = pushMessaging;
    }

    /**
     * Only logs problems with the options. init still goes on, and a missing billing key falls
     * back to the Google provider.
     */
    private static void checkOptions(@Nullable Bundle options) {
        if (options == null) {
            MRGSLog.vp(TAG + " cannot init, cause options is null");
        } else if (options.isEmpty()) {
            MRGSLog.vp(TAG + " cannot init, cause options is empty");
        } else if (!options.containsKey("billing")) {
            MRGSLog.vp(TAG + " cannot init, cause billing type not found");
        }
    }

    private static @NonNull
    PushMessaging createInstance(@Nullable String billingType) {
        PushMessaging pushMessaging;
        try {
            if ("huawei".equals(billingType)) {
                pushMessaging = new HuaweiPushMessaging();
            } else {
                pushMessaging = new GooglePushMessaging();
            }
        } catch (Throwable e) {
            MRGSLog.vp(TAG + " createInstance, failed: " + e);
            pushMessaging = new FakePushMessaging();
        }
        return pushMessaging;
    }

    public static @NonNull
    PushMessaging getInstance() {
        return instance;
    }

    public static void init(@Nullable Bundle options) {
        MRGSLog.function();
        checkOptions(options);

        String billingType = null;
        if (options != null && options.containsKey("billing")) {
            // The cast assumes the "billing" value is a String.
            billingType = (String) options.get("billing");
        }
        // Each call replaces the previous instance.
        instance = new MRGSPushMessaging(createInstance(billingType));
    }

    @Override
    public @Nullable
    String getToken() {
        return pushMessaging.getToken();
    }

    @Override
    public void initialize(@NonNull Context context) {
        pushMessaging.initialize(context);
    }

}
