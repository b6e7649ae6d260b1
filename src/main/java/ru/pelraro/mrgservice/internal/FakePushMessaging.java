package ru.pelraro.mrgservice.internal;

import android.content.Context;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.annotation.p0;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Fallback used when no real push implementation could be created. Every call only logs, and
 * getToken always returns null.
 */
@p0(p0.a_2.LIBRARY)
public class FakePushMessaging implements PushMessaging {
    private static final String TAG = FakePushMessaging.class.getSimpleName();

    @Override
    public @i0
    String getToken() {
        MRGSLog.vp(TAG + " getToken(), failed: push notification was not installed");
        return null;
    }

    @Override
    public void initialize(@h0 Context context) {
        MRGSLog.vp(TAG + " initialize(context), failed: push notification was not installed");
    }
}
