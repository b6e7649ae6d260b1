/*
 * Collects device identifiers without blocking the caller. getOpenUDID first gets a Google-side
 * id, then a Huawei advertising id, and passes both to the caller as one OpenUDID. For the Google
 * side there are two paths. Normally the advertising id is fetched on an AsyncTask, and an empty
 * result falls back to a stored or Android-id-based value. When MRGSDevice asks for the old
 * method, an md5 of the Android id and build serial is returned at once. Each AsyncTask delivers
 * its result on the main thread if it was started there, and otherwise on the background thread.
 */
package ru.pelraro.mrgservice.gdpr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import java.math.BigInteger;
import java.security.SecureRandom;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.internal.identifier.google.GoogleAdvertisingIdClient;
import ru.pelraro.mrgservice.internal.identifier.huawei.HuaweiAdvertisingIdClient;

/**
 * Contains all OpenUDID related methods and fields
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OpenUDIDHelper {

    /**
     * Called once, after both the Google and the Huawei lookups have answered.
     */
    public interface CallbackOpenUDID {
        void result(@NonNull final OpenUDID openUDID);
    }

    private final static String TAG = "MRGSGDPR";

    /**
     * Returns what MRGS.md5 gives for the Android id followed by the build serial, and nothing is
     * cached here.
     */
    private static String generateMailRuId() {
        return MRGS.md5(MRGSDevice.instance().getAndroidId() + MRGSDevice.instance().getBuildSerial());
    }

    private static void generateMrgsDeviceId(final MRGSDevice.CallbackOpenUDID callbackOpenUDID) {
        getAdvertisingIdCallback(new MRGSDevice.CallbackOpenUDID() {
            @Override
            public void result(String advertisingId) {
                // A null or empty advertising id is replaced by generateOpenUDIDOld before the
                // caller's callback runs.
                if (advertisingId == null || advertisingId.equals("")) {
                    advertisingId = generateOpenUDIDOld();
                }
                Log.v(TAG, "generateMrgsDeviceId: " + advertisingId);
                callbackOpenUDID.result(advertisingId);
            }
        });
    }

    /**
     * A value stored under "OpenUdid" wins. Otherwise the Android id is used, unless it is null,
     * equals the one rejected literal, or is shorter than 15 characters. In those cases 64 random
     * bits are written in hex, giving up to 16 digits with no leading zeros. The random value is
     * not stored here, so two calls without a stored value can return different ids.
     */
    private static String generateOpenUDIDOld() {
        String openUDID = MRGS.getUserDefaults("OpenUdid", null);
        if (openUDID == null) {
            openUDID = MRGSDevice.instance().getAndroidId();
            if (openUDID == null || openUDID.equals("9774d56d682e549c") || openUDID.length() < 15)
            {
                SecureRandom random = new SecureRandom();
                openUDID = new BigInteger(64, random).toString(16);
            }
        }
        return openUDID;
    }

    private static void getAdvertisingIdCallback(final MRGSDevice.CallbackOpenUDID callback) {
        // Records the caller's thread before the task starts. From the main thread the id is
        // delivered in onPostExecute, which also runs on the main thread. From any other thread it
        // is delivered directly from doInBackground on the pool thread. The two checks are
        // opposites, so the callback fires exactly once.
        final boolean uiTread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Log.d(TAG, "AsyncTask.doInBackground() called with: " + "callback = [" + callback + "]"+ " uiTread = " + uiTread);
                // doInBackground runs off the main thread, so the main-thread guard inside
                // retrieveAdvertisingId lets the lookup go ahead.
                final String id = retrieveAdvertisingId();
                if (!uiTread) {
                    callback.result(id);
                }
                return id;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d(TAG, "AsyncTask.onPostExecute() called with: " + "callback = [" + callback + "]"+ " uiTread = " + uiTread);
                if (uiTread) {
                    callback.result(result);
                }
            }
        }.execute();
    }

    /**
     * When the old method is chosen, the callback runs synchronously on the calling thread instead
     * of after an AsyncTask.
     */
    static void getGoogleOpenUDID(@NonNull final MRGSDevice.CallbackOpenUDID callback) {
        if (!MRGSDevice.shouldUseOldUDIDMethod()) {
            generateMrgsDeviceId(callback);
        } else {
            callback.result(getOpenUDIDOld());
        }
    }

    private static void getHuaweiAdvertisingIdCallback(@NonNull final MRGSDevice.CallbackOpenUDID callback) {
        // Uses the same thread rule as getAdvertisingIdCallback, so the callback fires exactly
        // once, on the main thread or on the pool thread.
        final boolean uiTread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Log.d(TAG, "AsyncTask.doInBackground() called with: " + "callback = [" + callback + "]"+ " uiTread = " + uiTread);
                final String id = retrieveHuaweiAdvertisingId();
                if (!uiTread) {
                    callback.result(id);
                }
                return id;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d(TAG, "AsyncTask.onPostExecute() called with: " + "callback = [" + callback + "]"+ " uiTread = " + uiTread);
                if (uiTread) {
                    callback.result(result);
                }
            }
        }.execute();
    }

    /**
     * The Huawei lookup starts only inside the Google callback, so the two lookups run one after
     * the other. The caller then gets a single OpenUDID in which a null from either side has
     * become "".
     */
    public static void getOpenUDID (@NonNull final CallbackOpenUDID callback) {
        getGoogleOpenUDID(new MRGSDevice.CallbackOpenUDID() {
            @Override
            public void result(final String googleOpenUDID) {
                getHuaweiAdvertisingIdCallback(new MRGSDevice.CallbackOpenUDID() {
                    @Override
                    public void result(String huaweiOpenUDID) {
                        callback.result(new OpenUDID(googleOpenUDID, huaweiOpenUDID));
                    }
                });
            }
        });
    }

    @Deprecated
    private static String getOpenUDIDOld() {
        try {
            // If getAppContext returns null, this line throws NullPointerException, which is
            // caught below, so the md5 id is still returned. A target SDK above LOLLIPOP_MR1 only
            // logs an error and does not change the result.
            int targetSdkVersion = MRGService.getAppContext().getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                Log.e(TAG, "Invalid call of getOpenUDIDOld on targetSdkVersion = " + targetSdkVersion);
            }
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }
        return generateMailRuId();
    }

    /**
     * Never throws. It returns null on the main thread, when there is no app context, when the
     * Google client classes are missing, or when any exception occurs.
     */
    private static String retrieveAdvertisingId() {
        // We should avoid to retrieve Advertising ID on UI-tread
        final boolean UIThread = (Looper.getMainLooper().getThread() == Thread.currentThread());

        String GAID = null;
        if (!UIThread) {
            try {
                Context context = MRGService.getAppContext();
                if (context != null) {
                    final GoogleAdvertisingIdClient advertisingIdClient = new GoogleAdvertisingIdClient();
                    GAID = advertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
            } catch (NoClassDefFoundError ne) {
                Log.v(TAG, "Google Play Services not found! Could not retrieve Advertising ID: " + ne.getMessage());
            } catch (Exception e) {
                Log.v(TAG, "Fail to retrieve Advertising ID: " + e.getMessage());
            }
        } else {
            Log.v(TAG, "It is not allowed to retrieve Advertising ID in UI-tread");
        }
        return GAID;
    }

    @WorkerThread
    @Nullable
    private static String retrieveHuaweiAdvertisingId() {
        // We should avoid to retrieve Advertising ID on UI-tread
        final boolean UIThread = (Looper.getMainLooper().getThread() == Thread.currentThread());

        String HUAWEIID = null;
        if (!UIThread) {
            try {
                Context context = MRGService.getAppContext();
                if (context != null) {
                    final HuaweiAdvertisingIdClient advertisingIdClient = new HuaweiAdvertisingIdClient();
                    HUAWEIID = advertisingIdClient.getAdvertisingIdInfo(context).getId();
                }
            } catch (NoClassDefFoundError ne) {
                Log.v(TAG, "Huawei Services not found! Could not retrieve Advertising ID: " + ne.getMessage());
            } catch (Exception e) {
                Log.v(TAG, "Fail to retrieve Advertising ID: " + e.getMessage());
            }
        } else {
            Log.v(TAG, "It is not allowed to retrieve Advertising ID in UI-tread");
        }
        return HUAWEIID;
    }
}
