/*
 * Answers the SDK's questions about the device: the app's target API level, whether and how it is
 * online, the Android id, build serial, OS name and release, and the OpenUDID, which arrives
 * asynchronously. Every reading that needs Android goes through MRGService.getAppContext(), so
 * that context must be set first. getReachability and shouldUseOldUDIDMethod tolerate a null
 * context, while getAndroidId needs it set.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.gdpr.OpenUDID;
import ru.pelraro.mrgservice.gdpr.OpenUDIDHelper;

/**
 * What the SDK knows of the device and its network.
 */
public class MRGSDevice {
    /**
     * Created eagerly when the class loads; the class has no other fields, so every caller gets
     * this one instance.
     */
    private static final MRGSDevice instance = new MRGSDevice();

    public interface CallbackOpenUDID {
        void result(String openUDID);
    }

    public static MRGSDevice instance() {
        return instance;
    }

    /**
     * The old id (md5 of the Android id and the serial) is only for apps that still target API 22
     * or lower.
     */
    public static boolean shouldUseOldUDIDMethod() {
        Context context = MRGService.getAppContext();
        // Example: targetSdkVersion 22 (LOLLIPOP_MR1) gives true and 23 gives false; with no
        // context set yet the answer is false.
        return context != null && context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * @return 0 without a connected network, 1 on Wi-Fi, 2 on any other network.
     */
    public int getReachability() {
        Context context = MRGService.getAppContext();
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the result
        // falls to 0.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return 0;
        }
        // Any connected type other than TYPE_WIFI, such as mobile, counts as 2.
        return network.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(MRGService.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public String getBuildSerial() {
        return Build.SERIAL;
    }

    /**
     * Gives the device's OpenUDID: the Google advertising id, or its fallbacks.
     */
    public void getOpenUDID(@NonNull final CallbackOpenUDID callback) {
        // The helper answers asynchronously and the callback runs whenever it does; only the
        // googleOpenUDID field of its result is passed on to the caller.
        OpenUDIDHelper.getOpenUDID(new OpenUDIDHelper.CallbackOpenUDID() {
            @Override
            public void result(@NonNull OpenUDID openUDID) {
                callback.result(openUDID.googleOpenUDID);
            }
        });
    }

    public String getSystemName() {
        return "Android";
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
