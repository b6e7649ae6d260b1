/*
 * Fires a GET to each stat's URL on a background thread and logs each outcome through AppLog.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSThreadUtil;

/**
 * Calls the tracking URLs of stats, off the main thread.
 */
public class StatSender {

    public static void send(@NonNull final List<Stat> stats, @NonNull Context context) {
        // An empty list returns without scheduling any background work.
        if (stats.isEmpty()) {
            return;
        }
        // The list is read later on the background thread, not copied first, so changes made to it
        // after send returns can affect what is sent.
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                for (Stat stat : stats) {
                    // Each request has its own try, so one failing URL does not stop the rest.
                    // Failures are only logged and never retried.
                    try {
                        new MRGSRestClient(stat.getUrl()).Execute(MRGSRestClient.RequestMethod.GET);
                        AppLog.log("stat " + stat.getType() + " sent: " + stat.getUrl());
                    } catch (Exception e) {
                        AppLog.log("stat " + stat.getType() + " not sent: " + e);
                    }
                }
            }
        });
    }
}
