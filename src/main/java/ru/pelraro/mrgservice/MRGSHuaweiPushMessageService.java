/*
 * Handles HMS push messages and push token refreshes. Each incoming message sets the shared app
 * context and is shown as a notification built from its data map. This happens only if the
 * notification center is already initialized or can be initialized at that moment. A refreshed
 * token is sent and saved while the app is active; otherwise it is put in NotificationTokenStore.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

public class MRGSHuaweiPushMessageService extends HmsMessageService {
    private static final String TAG = MRGSHuaweiPushMessageService.class.getSimpleName();

    private void showNotification(@NonNull final Context context, Map<String, String> pushData) {
        // makeRemote can return null, and in that case nothing is tracked or shown.
        final NotificationHelper.MRGSNotification notification = NotificationHelper.makeRemote(context, pushData);

        if (notification != null) {
            // The notification id is registered as pending before show is called.
            NotificationTracker.trackPending(notification.notificationId);

            notification.show();
        }
    }

    boolean isReady() {
        if (MRGSNotificationCenterImpl.isInitialized()) {
            return true;
        }

        // Returns true only when initialize reports success and the center then reports itself
        // initialized.
        if (MRGSNotificationCenterImpl.initialize()) {
            return MRGSNotificationCenterImpl.isInitialized();
        }

        return false;
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        MRGSLog.function();

        // The context is overwritten on every message, unlike onNewToken, which sets it only when
        // it is null.
        MRGService.setAppContext(getApplicationContext());
        final Map<String, String> pushData = message.getDataOfMap();
        MRGSLog.v(TAG + " received new remote message");

        if (isReady()) {

            showNotification(this, pushData);
        } else {
            MRGSLog.error(TAG + " received but MRGSNotifications module not ready");
        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);

        MRGSLog.vp(TAG + " receive token:" + token);

        try {
            if (MRGService.getAppContext() == null) {
                MRGService.setAppContext(this.getApplicationContext());
            }

            if (MRGService.instance().isAppActive()) {
                MRGSPushNotificationHandler.sendTokenToServerAsync(token);
                MRGSPushNotificationHandler.saveToken(token);
                MRGSLog.vp(TAG + String.format("Token has been refreshed: %s", token));
            } else {
                NotificationTokenStore.savePushToken(token);
                MRGSLog.v(TAG + String.format("Token has been refreshed and stored: %s", token));
            }
        } catch (Exception ex) {
            MRGSLog.error(TAG + "Fail to refresh Firebase token", ex);
        }
    }
}
