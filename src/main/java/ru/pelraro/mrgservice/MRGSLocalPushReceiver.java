/*
 * Handles a local push alarm: it builds the notification from the intent through
 * NotificationHelper and shows it. When nothing can be built, the push is instead removed from the
 * notification center's pending list by its id.
 */
package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a local push when its alarm goes off; the push is then no longer pending.
 */
public class MRGSLocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm can start the app's process, so the SDK's context is set first.
        MRGService.setAppContext(context);
        // Initialized before getInstance() is used below on the fallback path.
        MRGSNotificationCenterImpl.initialize();
        NotificationHelper.MRGSNotification notification = NotificationHelper.makeLocal(context, intent);
        if (notification != null) {
            notification.show();
        } else {
            // When the id extra is missing, id 0 is removed.
            MRGSNotificationCenterImpl.getInstance().removeLocalPush(
                    intent.getIntExtra(NotificationHelper.MRGSNotification.MRGS_NOTIFICATION_ID_KEY, 0));
        }
    }
}
