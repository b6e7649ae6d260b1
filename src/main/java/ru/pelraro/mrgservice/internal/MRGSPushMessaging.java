package ru.pelraro.mrgservice.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.annotation.p0;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.google.GooglePushMessaging;
import ru.pelraro.mrgservice.internal.huawei.HuaweiPushMessaging;

@p0(p0.a_2.LIBRARY)
public class MRGSPushMessaging implements PushMessaging {
    private static final String TAG = MRGSPushMessaging.class.getSimpleName();

    private static MRGSPushMessaging instance;
    private @h0
    PushMessaging pushMessaging;

    private MRGSPushMessaging(@h0 PushMessaging pushMessaging) {
        this.pushMessaging = pushMessaging;
    }

    /**
     * Only logs problems. init still proceeds and, without a billing type, picks the Google
     * implementation.
     */
    private static void checkOptions(@i0 Bundle options) {
        if (options == null) {
            MRGSLog.vp(TAG + " cannot init, cause options is null");
        } else if (options.isEmpty()) {
            MRGSLog.vp(TAG + " cannot init, cause options is empty");
        } else if (!options.containsKey("billing")) {
            MRGSLog.vp(TAG + " cannot init, cause billing type not found");
        }
    }

    private static @h0
    PushMessaging createInstance(@i0 String billingType) {
        PushMessaging pushMessaging;
        try {
            // Only the exact value "huawei" selects Huawei. null or any other value selects
            // Google.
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

    public static @h0
    PushMessaging getInstance() {
        return instance;
    }

    public static void init(@i0 Bundle options) {
        MRGSLog.function();
        checkOptions(options);

        String billingType = null;
        if (options != null && options.containsKey("billing")) {
            // The option must hold a String; any other type makes this cast throw.
            billingType = (String) options.get("billing");
        }
        // Each call to init replaces the previous instance.
        instance = new MRGSPushMessaging(createInstance(billingType));
    }

    @Override
    public @i0
    String getToken() {
        return pushMessaging.getToken();
    }

    @Override
    public void initialize(@h0 Context context) {
        pushMessaging.initialize(context);
    }

}
