/*
 * Keeps one WindowProvider per context in a weak map, created on first request, so the same
 * context always gets the same flags holder for as long as the context lives.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * The SDK's state for one context: the flags last applied to it. One instance per context, which
 * it does not keep alive.
 */
public class WindowProvider {

    @NonNull
    private static final WeakHashMap<Context, WindowProvider> windows = new WeakHashMap<>();

    /**
     * Starts at 0 and holds whatever value was set last.
     */
    private int flags;

    private WindowProvider() {
    }

    @NonNull
    public static synchronized WindowProvider getWindow(@NonNull Context context) {
        WindowProvider window = windows.get(context);
        if (window == null) {
            window = new WindowProvider();
            windows.put(context, window);
        }
        return window;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
