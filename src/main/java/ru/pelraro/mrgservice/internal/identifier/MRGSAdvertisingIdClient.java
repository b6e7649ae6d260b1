/*
 * Chooses one provider for the advertising identifier at init and forwards every lookup to it
 * through a static singleton. init checks the options bundle, picks a Huawei or Google client from
 * its "billing" entry, and stores the wrapper in instance. getAdvertisingIdInfo then delegates to
 * that client. A lookup depends on a successful init, because instance stays null until one
 * happens.
 */
package ru.pelraro.mrgservice.internal.identifier;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.identifier.google.GoogleAdvertisingIdClient;
import ru.pelraro.mrgservice.internal.identifier.huawei.HuaweiAdvertisingIdClient;

public class MRGSAdvertisingIdClient {
    private static final String TAG = MRGSAdvertisingIdClient.class.getSimpleName();
    /**
     * This is set only by init when the options pass checkOptions; a later successful init
     * replaces it.
     */
    private static MRGSAdvertisingIdClient instance;

    @NonNull
    private AdvertisingIdClient advertisingIdClient;

    private MRGSAdvertisingIdClient(@NonNull AdvertisingIdClient advertisingIdClient) {
        this.advertisingIdClient = advertisingIdClient;
    }

    /**
     * Returns false and logs the reason for a null bundle, an empty bundle, or one without a
     * "billing" key. The value stored under the key is not examined here.
     */
    private static boolean checkOptions(@Nullable Bundle options) {
        boolean result = true;
        if (options == null) {
            MRGSLog.vp(TAG + " cannot init, cause options is null");
            result = false;
        } else if (options.isEmpty()) {
            MRGSLog.vp(TAG + " cannot init, cause options is empty");
            result = false;
        } else if (!options.containsKey("billing")) {
            MRGSLog.vp(TAG + " cannot init, cause billing type not found");
            result = false;
        }
        return result;
    }

    @NonNull
    private static AdvertisingIdClient createInstance(@NonNull String billingType) {
        AdvertisingIdClient result;
        // Only the exact string "huawei" selects Huawei; any other value, for example "google",
        // falls back to Google. Calling equals on the literal also keeps a null billingType from
        // throwing.
        if ("huawei".equals(billingType)) {
            result = new HuaweiAdvertisingIdClient();
        } else {
            result = new GoogleAdvertisingIdClient();
        }
        return result;
    }

    public static AdvertisingIdClient.Info getAdvertisingIdInfo(@NonNull Context context) throws Exception {
        return instance.advertisingIdClient.getAdvertisingIdInfo(context);
    }

    public static void init(@Nullable Bundle options) {
        MRGSLog.function();
        if (checkOptions(options)) {
            // The cast throws ClassCastException if the "billing" entry holds a non-String value.
            String billingType = (String) options.get("billing");
            AdvertisingIdClient advertisingIdClient = createInstance(billingType);
            instance = new MRGSAdvertisingIdClient(advertisingIdClient);
        }
    }
}
