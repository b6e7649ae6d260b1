/*
 * Notification delegate for the push tests that logs each call with a snapshot of how many
 * notifications the Robolectric NotificationManager holds at that moment.
 */
package ru.pelraro.mrgservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's notification handler that keeps each call, with the number of notifications posted
 * when it came.
 */
class Recorder implements MRGSPushNotificationHandler.MRGSPushNotificationExDelegate {
    /**
     * Rows are id, title, message, payload, isLocal and posted count, in that order; tests clear
     * the list to drop earlier calls.
     */
    final List<Object[]> calls = new ArrayList<>();

    @Override
    public void receivedNotification(int notificationId, String title, String message, MRGSMap payload, boolean isLocal) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reading the count at call time shows whether the notification was posted before or after
        // the delegate heard.
        calls.add(new Object[]{notificationId, title, message, payload, isLocal, shadowOf(manager).size()});
    }
}
