/*
 * Keeps one process-wide integer of bit flags, some set once when the class loads and the rest
 * toggled by the setters, and pushes the current value to the window object for a context on the
 * main thread.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

public class SdkFlags {

    private static int flags = 0;

    static {
        // Runs once on class load: bit 0b10 follows FeatureFlags.isEnabled() and bit 0b1 follows
        // whether Unity can be detected; clearBit2Flag can later remove the first.
        if (FeatureFlags.isEnabled()) {
            flags |= 0b10;
        }
        if (isUnityPresent()) {
            flags |= 0b1;
        }
    }

    public static void setBit16Flag(boolean flag) {
        if (flag) {
            flags |= 0b10000;
        } else {
            flags &= ~0b10000;
        }
    }

    public static void setBit32Flag(boolean flag) {
        if (flag) {
            flags |= 0b100000;
        } else {
            flags &= ~0b100000;
        }
    }

    /**
     * Passes the current flags to the instance for the given context
     */
    public static void applyFlags(@NonNull final Context context) {
        // flags is read when the runnable runs, not when applyFlags is called, so setter calls
        // made in between are included.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WindowProvider.getWindow(context).setFlags(flags);
            }
        });
    }

    public static int getFlags() {
        return flags;
    }

    public static void setBit4Flag() {
        flags |= 0b100;
    }

    public static void setBit8Flag() {
        flags |= 0b1000;
    }

    public static void setBit64Flag() {
        flags |= 0b1000000;
    }

    public static void setBit128Flag() {
        flags |= 0b10000000;
    }

    public static void clearBit2Flag() {
        flags &= ~0b10;
    }

    /**
     * Looks for the Unity activity class first, then falls back to loading the native library; any
     * Throwable from either step counts as absent.
     */
    private static boolean isUnityPresent() {
        try {
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            return true;
        } catch (Throwable ignored) {
            try {
                Runtime.getRuntime().loadLibrary("unity");
                return true;
            } catch (Throwable ignoredInner) {
                return false;
            }
        }
    }
}
