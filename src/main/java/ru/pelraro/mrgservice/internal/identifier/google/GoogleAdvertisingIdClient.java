/*
 * Adapts the Google Play services advertising ID lookup to the library's AdvertisingIdClient
 * interface. The returned Google info object is wrapped in GoogleInfo, which forwards the ID and
 * the limit-tracking flag to it.
 */
package ru.pelraro.mrgservice.internal.identifier.google;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;

public class GoogleAdvertisingIdClient implements AdvertisingIdClient {

    @Override
    public Info getAdvertisingIdInfo(@NonNull Context context) throws Exception {
        // Any exception from the Play services call reaches the caller unwrapped, as the throws
        // clause allows.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info googleInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new GoogleInfo(googleInfo);
    }

    public static final class GoogleInfo implements AdvertisingIdClient.Info {
        private com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info;

        @Override
        public String getId() {
            return info.getId();
        }

        @Override
        public boolean isLimitAdTrackingEnabled() {
            return info.isLimitAdTrackingEnabled();
        }

        @NonNull
        @Override
        public String toString() {
            return "GoogleInfo{" + "info=" + info + '}';
        }

        /**
         * The constructor is private, so instances come only from getAdvertisingIdInfo and always
         * wrap an info object that was actually looked up.
         */
        private GoogleInfo(@NonNull com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info) {
            this.info = info;
        }
    }
}
