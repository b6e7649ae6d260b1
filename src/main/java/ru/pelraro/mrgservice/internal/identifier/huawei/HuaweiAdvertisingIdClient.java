/*
 * Adapts the Huawei Mobile Services advertising ID lookup to the library's AdvertisingIdClient
 * interface. The returned Huawei info object is wrapped in HuaweiInfo, which forwards the ID and
 * the limit-tracking flag to it.
 */
package ru.pelraro.mrgservice.internal.identifier.huawei;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.internal.identifier.AdvertisingIdClient;

public class HuaweiAdvertisingIdClient implements AdvertisingIdClient {

    @Override
    public Info getAdvertisingIdInfo(@NonNull Context context) throws Exception {
        // Any exception from the Huawei call reaches the caller unwrapped, as the throws clause
        // allows.
        com.huawei.hms.ads.identifier.AdvertisingIdClient.Info huaweiInfo = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new HuaweiInfo(huaweiInfo);
    }

    public static final class HuaweiInfo implements AdvertisingIdClient.Info {
        private com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info;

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
            return "HuaweiInfo{" + "info=" + info + '}';
        }

        /**
         * The constructor is private, so instances come only from getAdvertisingIdInfo and always
         * wrap an info object that was actually looked up.
         */
        private HuaweiInfo(@NonNull com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info) {
            this.info = info;
        }
    }
}
