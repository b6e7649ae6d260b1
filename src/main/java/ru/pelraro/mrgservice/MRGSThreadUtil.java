/*
 * Two static dispatchers: one posts work to the main looper, the other runs it on a shared cached
 * thread pool.
 */
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MRGSThreadUtil {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool reuses idle threads and creates new ones as needed; background tasks run in
     * no set order.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void invokeInUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // finishes.
        uiHandler.post(runnable);
    }

    public static void invokeInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
