/*
 * Maps the night-mode bits of the context's current configuration to a widget theme; this is how a
 * SYSTEM theme setting gets resolved. Night mode gives DARK, and both "not night" and an undefined
 * mode give LIGHT, so the result is never SYSTEM.
 */
package ru.pelraro.mrgservice.support.internal.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSMyComSupport;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThemeUtils {
    public static MRGSMyComSupport.WidgetTheme getCurrentOsTheme(@NonNull Context context) {
        // uiMode also holds device-type bits, so masking keeps only the night-mode field for the
        // switch.
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                return MRGSMyComSupport.WidgetTheme.LIGHT;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                return MRGSMyComSupport.WidgetTheme.DARK;
            // Covers UI_MODE_NIGHT_UNDEFINED and any other value, falling back to light.
            default:
                return MRGSMyComSupport.WidgetTheme.LIGHT;
        }
    }
}
