// Stand-in for the Google Play services advertising-id client. It answers with the id a run or a
// test sets; with none set it fails as the real client does on a device without Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static String id;
    public static boolean limitAdTrackingEnabled;

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // There is no main-thread check; the real client throws IllegalStateException when called
        // on the main thread.
        if (id == null) {
            throw new IOException("Google Play services is not available");
        }
        return new Info(id, limitAdTrackingEnabled);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
