/*
 * Looks up the app's resource ids by name in the context's own package, each public method fixing
 * the resource type for the private helper.
 */
package ru.pelraro.mrgservice.utils;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The game's resource ids by name; 0 for a name that is not found.
 */
public class MRGSResources {

    public static int getViewIdByName(Context context, @Nullable String name) {
        return getIdByName(context, name, "id");
    }

    public static int getDrawableIdByName(Context context, @Nullable String name) {
        return getIdByName(context, name, "drawable");
    }

    public static int getLayoutByName(Context context, @Nullable String name) {
        return getIdByName(context, name, "layout");
    }

    private static int getIdByName(Context context, @Nullable String name, String type) {
        // A null name returns 0 without touching resources, and getIdentifier also returns 0 when
        // nothing matches, so callers check for 0.
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
