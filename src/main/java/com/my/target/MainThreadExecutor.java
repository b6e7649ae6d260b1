/*
 * Sends runnables to the main thread through one shared Handler bound to the main Looper.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Runs code on the main thread.
 */
public class MainThreadExecutor {

    @NonNull
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once on the main thread, else posts it there.
     */
    public static void execute(@NonNull Runnable task) {
        // Comparing loopers shows whether the caller is already on the main thread. Running inline
        // there keeps the task in step with the caller, while a post runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
