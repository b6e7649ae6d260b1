/*
 * Abstracts fetching an advertising identifier and its limit-ad-tracking flag, so different
 * service providers can be swapped behind one type.
 */
package ru.pelraro.mrgservice.internal.identifier;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdvertisingIdClient {
    Info getAdvertisingIdInfo(@NonNull Context context) throws Exception;


    interface Info {
        String getId();
        boolean isLimitAdTrackingEnabled();
    }
}
