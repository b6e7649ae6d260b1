/*
 * A screen-less activity that a notification tap opens. It sets the SDK context, makes sure the
 * notification center exists, and uses the intent's local flag to choose the local or remote
 * delegate. That delegate gets the id, title, message and parsed developer payload from the intent
 * extras. The activity then starts the app's launch activity and finishes, so it shows nothing of
 * its own.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.mrgservice.NotificationHelper.MRGSNotification;

/**
 * Opened by a tap on a notification: hands the notification to the game's handler of its kind,
 * then opens the game.
 */
public class MRGSGCMActivity extends Activity {
    /**
     * The extra NotificationHelper's local notification marks itself with.
     */
    private static final String EXTRA_IS_LOCAL = "MRGSNotificationIsLocal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the notification center is initialized, as this activity may be the first
        // thing to run in the app's process.
        MRGService.setAppContext(this);
        Intent intent = getIntent();
        boolean isLocal = intent.getBooleanExtra(EXTRA_IS_LOCAL, false);
        MRGSNotificationCenterImpl.initialize();
        MRGSNotificationCenter center = MRGSNotificationCenterImpl.getInstance();
        if (isLocal) {
            // A tap sends no delete intent, so the tapped group starts anew here.
            MRGSPushNotificationGrouping.instance(this).clear(intent.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_GROUP_ID_KEY, 0));
        }
        MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate = isLocal ? center.getLocalDelegate() : center.getRemoteDelegate();
        if (delegate != null) {
            // A missing or non-JSON payload parses to null, so the delegate always receives a map,
            // empty in that case.
            MRGSMap payload = MRGSJson.mapWithString(intent.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY));
            delegate.receivedNotification(intent.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_ID_KEY, 0),
                    intent.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY),
                    intent.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY),
                    payload != null ? payload : new MRGSMap(), isLocal);
        }
        // Null when the package has no launch activity; then this activity only finishes.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }
}
