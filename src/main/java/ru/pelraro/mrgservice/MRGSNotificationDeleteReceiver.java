/*
 * Receives the broadcast sent when the user dismisses a local push notification and empties that
 * push's group record, so the group's next push starts a fresh count.
 */
package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user cleared a local push's notification: its group starts anew.
 */
public class MRGSNotificationDeleteReceiver extends BroadcastReceiver {
    /**
     * The extra NotificationHelper's local notification puts the group id in.
     */
    private static final String EXTRA_GROUP_ID = "group_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, the no-group id. add never writes that key, so clearing it
        // changes nothing.
        MRGSPushNotificationGrouping.instance(context).clear(intent.getIntExtra(EXTRA_GROUP_ID, 0));
    }
}
