/*
 * Exercises the Huawei push message service under Robolectric. A map of string pairs becomes a
 * RemoteMessage that is fed to onMessageReceived. The tests then check what the
 * NotificationManager shadow holds and what the Recorder, registered as remote delegate, was
 * called with. Each test starts from the SDK that TestHost has already started with Google
 * billing. MRGService and the notification center are singletons that keep state across tests, so
 * setUp puts back the inactive flag and clears both token fields. Token tests go through
 * onNewToken or MRGService.start, then wait on the server's request log for the POST to
 * /push_token and on the saved preference.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MRGSPushTest {
    @Rule
    public TestHost host = new TestHost();

    private final Recorder remote = new Recorder();
    private Context context;
    private MRGSHuaweiPushMessageService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The singleton keeps this flag from earlier tests, so it is reset to the inactive state
        // these tests expect.
        MRGService.instance()._isAppActive = false;
        context = RuntimeEnvironment.getApplication();
        MRGSNotificationCenterImpl.getInstance().setRemoteDelegate(remote);
        service = Robolectric.setupService(MRGSHuaweiPushMessageService.class);
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Both token fields are cleared so the start test can wait for a token to appear and tell
        // which provider filled it.
        HmsInstanceId.getInstance(context).token = null;
        FirebaseInstanceId.getInstance().token = null;
    }

    /**
     * Builds the data map from alternating keys and values, so receive("ref", "7") gives {ref=7};
     * an odd count makes data[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private void receive(String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(map));
    }

    /**
     * Supplies the title, text and channel; the first test expects the channel "offers" to exist
     * once a push using this has been shown.
     */
    private static final String APS = "{\"title\":\"Sale\",\"alert\":\"Gems -50%\",\"channelid\":\"offers\",\"channelname\":\"Offers\"}";

    @Test
    public void aRemotePushIsPostedUnderItsRefInItsChannelAfterTheDelegateHears() {
        Bundle options = new Bundle();
        options.putString("billing", "huawei");
        options.putString("pushIcon", "mrgs_push_icon");
        // Starting with Huawei billing and a pushIcon resource name sets the small icon checked
        // against R.drawable.mrgs_push_icon below.
        MRGService.start(context, options, new Bundle());

        receive("ref", "7", "aps", APS, "params", "{\"level\":3}");

        // The row is id, title, message, payload, isLocal and the count of notifications already
        // posted; the ref "7" became the int id, and the count of 0 shows the delegate ran before
        // notification 7 was posted.
        assertArrayEquals(new Object[]{7, "Sale", "Gems -50%", MRGSJson.mapWithString("{\"level\":3}"), false, 0}, remote.calls.get(0));
        Notification notification = notifications.getNotification(7);
        assertEquals("offers", notification.getChannelId());
        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.mrgs_push_icon, notification.getSmallIcon().getResId());
        assertTrue(MRGSNotificationCenterImpl.getInstance().isNotificationChannelExists(context, "offers"));
    }

    @Test
    public void aRemotePushWithoutApsOrANumericRefOrWithRemoteDisabledPostsNothing() {
        // Each push misses one requirement: no aps key, aps that is not JSON, no ref, a ref that
        // is not numeric, and at the end remote notifications disabled; none may post or reach the
        // delegate.
        receive("ref", "8", "alert", "no aps");
        receive("ref", "9", "aps", "not json");
        receive("aps", APS);
        receive("ref", "x9", "aps", APS);
        MRGSNotificationCenterImpl.getInstance().disableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE);
        receive("ref", "10", "aps", APS);

        assertEquals(0, notifications.size());
        assertTrue(remote.calls.isEmpty());
    }

    @Test
    public void aRemotePushWithoutIconOrWithBadParamsIsStillShownAndHandedAnEmptyPayload() {
        // Params that fail to parse still give a notification, and the delegate gets an empty
        // MRGSMap rather than null.
        receive("ref", "11", "aps", APS, "params", "{broken");

        assertEquals(new MRGSMap(), remote.calls.get(0)[3]);
        assertEquals(R.drawable.mrgs_push_icon, notifications.getNotification(11).getSmallIcon().getResId());

        // An icon that the app does not have keeps the default.
        receive("ref", "13", "aps", APS, "params", "{\"icon\":\"no_such_icon\"}");
        assertEquals(R.drawable.mrgs_push_icon, notifications.getNotification(13).getSmallIcon().getResId());
    }

    @Test
    public void tappingANotificationHandsItToTheDelegateOfItsKind() {
        Recorder local = new Recorder();
        MRGSNotificationCenterImpl.getInstance().setLocalDelegate(local);
        receive("ref", "12", "aps", APS, "params", "{\"level\":4}");
        // Rows from receiving are dropped so the only row left comes from the tap.
        remote.calls.clear();
        // The intent saved in the notification's PendingIntent is what a tap would launch, so it
        // is handed straight to MRGSGCMActivity.
        Intent tap = shadowOf(notifications.getNotification(12).contentIntent).getSavedIntent();

        ActivityController<MRGSGCMActivity> activity = Robolectric.buildActivity(MRGSGCMActivity.class, tap).setup();

        // The tap reaches the remote delegate with isLocal still false, and the count is 1 because
        // notification 12 is already posted.
        assertArrayEquals(new Object[]{12, "Sale", "Gems -50%", MRGSJson.mapWithString("{\"level\":4}"), false, 1}, remote.calls.get(0));
        assertTrue(local.calls.isEmpty());
        // The activity finishes itself after passing the tap on; pause and stop end its lifecycle
        // before the next test.
        assertTrue(activity.get().isFinishing());
        activity.pause().stop();
    }

    private StandInServer.Request tokenRequest(String token) {
        // Runs the looper until some request body is exactly token=<token>, then returns the first
        // logged request; callers rely on TestHost having cleared the log of the start token.
        TestHost.await(() -> host.server.requests().stream().anyMatch(request -> request.body.equals("token=" + token)));
        return host.server.requests().get(0);
    }

    private static String savedToken() {
        return MRGService.getSharedPreferences(MRGSPushNotificationHandler.PREFERENCES).getString(MRGSPushNotificationHandler.TOKEN_KEY, null);
    }

    @Test
    public void aTokenIsSentWhileTheAppIsActiveOrAtItsNextStart() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // With an activity running, a new token is sent at once and stored.
        service.onNewToken("token-1");
        StandInServer.Request request = tokenRequest("token-1");
        assertEquals("POST", request.method);
        assertEquals("/push_token", request.path);
        assertEquals("token-1", savedToken());
        game.pause().stop();

        // After the last activity stops, the token is neither sent nor stored; it goes out when
        // the next activity starts, so the log holds exactly two requests.
        service.onNewToken("token-2");
        assertEquals("token-1", savedToken());
        game = Robolectric.buildActivity(Activity.class).setup();
        tokenRequest("token-2");
        assertEquals("token-2", savedToken());
        assertEquals(2, host.server.requests().size());
        game.pause().stop();
    }

    @Test
    public void theStartSendsTheTokenOfHmsForHuaweiBillingAndOfFirebaseOtherwise() {
        Bundle options = new Bundle();
        options.putString("billing", "huawei");
        MRGService.start(context, options, new Bundle());
        // Huawei billing turns on HMS auto init and sends the HMS token, while the Firebase token
        // stays null.
        assertTrue(HmsMessaging.getInstance(context).autoInitEnabled);
        TestHost.await(() -> HmsInstanceId.getInstance(context).token != null);
        tokenRequest(HmsInstanceId.getInstance(context).token);
        assertNull(FirebaseInstanceId.getInstance().token);

        // Starting again with Google billing makes this context the default FirebaseApp's and
        // sends the Firebase token as the second request.
        options.putString("billing", "google");
        MRGService.start(context, options, new Bundle());
        assertEquals(context, FirebaseApp.defaultApp.context);
        TestHost.await(() -> FirebaseInstanceId.getInstance().token != null);
        String token = FirebaseInstanceId.getInstance().token;
        tokenRequest(token);
        assertEquals("/push_token", host.server.requests().get(1).path);
        assertEquals(token, savedToken());
    }
}
