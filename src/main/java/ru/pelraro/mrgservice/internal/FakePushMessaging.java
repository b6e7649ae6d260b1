/*
 * Stands in for push messaging when no real provider could be created. Both methods only log, and
 * getToken returns null.
 */
package ru.pelraro.mrgservice.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FakePushMessaging implements PushMessaging {
    private static final String TAG = FakePushMessaging.class.getSimpleName();

    @Override
    public @Nullable
    String getToken() {
        MRGSLog.vp(TAG + " getToken(), failed: push notification was not installed");
        return null;
    }

    @Override
    public void initialize(@NonNull Context context) {
        MRGSLog.vp(TAG + " initialize(context), failed: push notification was not installed");
    }
}
