/*
 * Records an upcoming remote notification by logging its id; nothing else is done with it.
 */
package ru.pelraro.mrgservice;

/**
 * Tracks remote notifications that are about to be shown.
 */
class NotificationTracker {

    static void trackPending(int notificationId) {
        MRGSLog.v("NotificationTracker pending notification " + notificationId);
    }
}
