/*
 * Reports whether the app holds a permission, counting permissions that the running OS version
 * does not define as granted. A table maps some permissions to the first API level that has them.
 * The app's target SDK is read once into a static and decides which check API is used. Null input
 * or any exception yields false.
 */
package ru.pelraro.mrgservice.support.internal.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import ru.pelraro.mrgservice.MRGSLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PermissionUtils {
    /**
     * Permission to the first API level defining it; permissions not listed are assumed to exist
     * on every version.
     */
    private static final ArrayMap<String, Integer> MinSdkPermission = new ArrayMap<>(5);
    /**
     * Zero means not read yet; the first non-null context fills it for the process lifetime.
     */
    private static int targetSdkVersion;

    static {
        MinSdkPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION_CODES.JELLY_BEAN);
        MinSdkPermission.put(Manifest.permission.READ_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN);
        MinSdkPermission.put(Manifest.permission.WRITE_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN);
        MinSdkPermission.put(Manifest.permission.USE_SIP, Build.VERSION_CODES.GINGERBREAD);
        MinSdkPermission.put(Manifest.permission.BODY_SENSORS, Build.VERSION_CODES.KITKAT_WATCH);
    }

    public static boolean checkSelfPermission(@Nullable Context context, @Nullable String permission) {
        if (context == null || permission == null) {
            return false;
        }

        // For example BODY_SENSORS, mapped to KITKAT_WATCH (API 20), returns true on API 19
        // without any check.
        if (!permissionExists(permission)) {
            return true;
        }

        try {
            if (targetSdkVersion == 0) {
                targetSdkVersion = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }

            // Targets above LOLLIPOP_MR1 (API 22), i.e. 23 and up, use ContextCompat; lower
            // targets use the context's own check.
            if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }

        } catch (Throwable t) {
            MRGSLog.error("Exception: checkSelfPermission() called with: context = [" + context + "], permission = [" + permission + "]", t);
            return false;
        }
    }

    private static boolean permissionExists(String permission) {
        Integer minSdk = MinSdkPermission.get(permission);
        // Exists when unlisted or when its minimum level is at most the running SDK_INT.
        return minSdk == null || minSdk <= android.os.Build.VERSION.SDK_INT;
    }
}
