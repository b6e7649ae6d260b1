/*
 * A singleton that reads the app's package name, label and version name from the platform's
 * package information, mostly through the SDK's stored app context.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's own name and version.
 */
public class MRGSApplication {
    private static final MRGSApplication instance = new MRGSApplication();

    public static MRGSApplication instance() {
        return instance;
    }

    public String getApplicationBundleName() {
        return MRGService.getAppContext().getPackageName();
    }

    public String getApplicationBundleDisplayName(Context context) {
        // Loads the label through the given context rather than the stored one.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getApplicationVersion() {
        Context context = MRGService.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version string.
            return "";
        }
    }
}
