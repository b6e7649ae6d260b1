/*
 * Tests the notification center for local pushes and Android channels and groups. Each local push
 * that is added schedules an alarm, and fireAlarms fires them. Firing calls the local delegate,
 * shows a system notification, or neither, depending on whether the app is active and which types
 * are enabled. Pushes that share a non-zero GroupId fold into a summary notification kept by
 * MRGSPushNotificationGrouping, whose state the group's delete and content intents reset. setUp
 * marks the app inactive, so notifications are shown unless a test starts an activity.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRGSNotificationCenterTest {
    @Rule
    public TestHost host = new TestHost();

    /**
     * Local delegate; its calls list holds each call's arguments, with the push id first.
     */
    private final Recorder local = new Recorder();
    private Context context;
    private MRGSNotificationCenter center;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Marks the app as backgrounded so a fired push shows a system notification; the
        // foreground test starts an activity instead.
        MRGService.instance()._isAppActive = false;
        context = RuntimeEnvironment.getApplication();
        center = MRGSNotificationCenterImpl.getInstance();
        center.setLocalDelegate(local);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static MRGSPushNotification push(int id, int groupId, String message) {
        MRGSPushNotification push = new MRGSPushNotification();
        push.Id = id;
        push.GroupId = groupId;
        push.Title = "Title " + id;
        push.Message = message;
        push.GroupTitle = "Your pushes";
        // Each push is due id minutes from now, so alarms come due in id order and the first push
        // of a group is handled first.
        push.Time = System.currentTimeMillis() + id * 60_000L;
        push.SmallIcon = R.drawable.mrgs_push_icon;
        // A JSON payload that the delegate is expected to receive parsed into a map.
        push.DeveloperPayload = "{\"level\":" + id + "}";
        return push;
    }

    private void fireAlarms() {
        // Fires each scheduled alarm and idles the main looper after it, so one push is fully
        // handled before the next one fires.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCenterKeepsTheEnabledTypesAndTheSystemsChannelsAndGroups() {
        assertTrue(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_ALL));
        // ALL reads as enabled only while both LOCAL and REMOTE are, so disabling REMOTE alone
        // turns it false.
        center.disableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE);
        assertFalse(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_ALL));
        assertTrue(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_LOCAL));
        assertFalse(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE));
        center.disableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_ALL);
        center.enableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE);
        assertFalse(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_LOCAL));
        assertTrue(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE));
        center.enableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_ALL);
        assertTrue(center.isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_ALL));
        // 7 is not one of the type constants and reads as disabled even with every type on.
        assertFalse(center.isNotificationsEnabled(7));

        MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
        group.Id = "games";
        group.Name = "Games";
        // The group is created before the channel that names it in Group.
        center.createNotificationChannelGroup(context, group);
        MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
        channel.Id = "news";
        channel.Name = "News";
        channel.Group = "games";
        channel.ShouldVibrate = true;
        channel.Sound = "bell";
        center.createNotificationChannel(context, channel);
        assertTrue(center.isNotificationGroupExists(context, "games"));
        assertTrue(center.isNotificationChannelExists(context, "news"));
        assertFalse(center.isNotificationChannelExists(context, "other"));
        List<MRGSPushNotification.MRGSPushNotificationChannel> channels = center.getNotificationChannels(context);
        assertEquals(1, channels.size());
        assertEquals("News", channels.get(0).Name);
        assertEquals("games", channels.get(0).Group);
        assertTrue(channels.get(0).ShouldVibrate);
        // ShowLights was never set, so it reads back false.
        assertFalse(channels.get(0).ShowLights);
        assertEquals("bell", channels.get(0).Sound);
        assertEquals("Games", center.getNotificationChannelGroups(context).get(0).Name);
        // The channel is deleted before its group; afterwards neither is found.
        center.deleteNotificationChannel(context, "news");
        center.deleteNotificationChannelGroup(context, "games");
        assertFalse(center.isNotificationChannelExists(context, "news"));
        assertFalse(center.isNotificationGroupExists(context, "games"));

        assertTrue(center.areNotificationsEnabled(context));
        // areNotificationsEnabled follows the system's app-level switch.
        notifications.setNotificationsEnabled(false);
        assertFalse(center.areNotificationsEnabled(context));
    }

    @Test
    public void localPushesOfOneGroupShowAloneThenAsTheGroupUntilTheUserClearsIt() throws Exception {
        center.addLocalPush(push(1, 5, "first"));
        center.addLocalPush(push(2, 5, "second"));
        assertEquals(2, center.getAllLocalPushes().size());
        // Until its alarm fires, a push can be read back by id with its fields intact.
        assertEquals("second", center.getLocalPush(2).Message);
        assertEquals(5, center.getLocalPush(2).GroupId);

        fireAlarms();

        assertEquals(2, local.calls.size());
        // The first delegate call carries the id, title, message and the payload parsed into a
        // map, followed by true and 0.
        assertArrayEquals(new Object[]{1, "Title 1", "first", MRGSJson.mapWithString("{\"level\":1}"), true, 0}, local.calls.get(0));
        assertEquals(2, local.calls.get(1)[0]);
        // The first push of group 5 is shown alone under its own id.
        Notification single = notifications.getNotification(1);
        assertEquals("first", single.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.mrgs_push_icon, single.getSmallIcon().getResId());
        MRGSPushNotificationGrouping grouping = MRGSPushNotificationGrouping.instance(context);
        // The summary's id is derived by the grouping from the group id. Its title is GroupTitle,
        // with one text line per message, oldest first.
        Notification group = notifications.getNotification(grouping.getNotificationId(5));
        assertEquals("Your pushes", group.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        CharSequence[] lines = group.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("first", lines[0].toString());
        assertEquals("second", lines[1].toString());
        // Two notifications are shown in all: the single one and the summary.
        assertEquals(2, notifications.size());
        // Fired pushes leave the store, and no alarm remains scheduled.
        assertTrue(center.getAllLocalPushes().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Sending the summary's delete intent, as happens when the user dismisses it, empties the
        // group's messages and marks the group hidden.
        group.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grouping.getGroupMessages(5).isEmpty());
        assertFalse(grouping.isGroupVisible(5));
    }

    @Test
    public void afterATapOnAGroupTheNextPushOfTheGroupShowsAlone() {
        center.addLocalPush(push(1, 5, "first"));
        center.addLocalPush(push(2, 5, "second"));
        fireAlarms();
        Notification group = notifications.getNotification(MRGSPushNotificationGrouping.instance(context).getNotificationId(5));
        // Opens MRGSGCMActivity with the summary's content intent, as a tap would, and runs the
        // activity through stop.
        Robolectric.buildActivity(MRGSGCMActivity.class, shadowOf(group.contentIntent).getSavedIntent()).setup().pause().stop();

        center.addLocalPush(push(3, 5, "third"));
        fireAlarms();

        // After the tap, push 3 of the same group shows alone under its own id.
        assertEquals("third", notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void localPushesWithoutAGroupShowApartUnderTheirOwnTitles() {
        // GroupId 0 means no group, so each push becomes its own notification.
        center.addLocalPush(push(7, 0, "Chest ready"));
        center.addLocalPush(push(8, 0, "Energy full"));

        fireAlarms();

        assertEquals(2, notifications.size());
        assertEquals("Title 7", notifications.getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Title 8", notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void withTheAppActiveOnlyTheDelegateHearsOfALocalPush() {
        // A resumed activity makes the app active, so the push goes only to the delegate.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        center.addLocalPush(push(3, 0, "hello"));

        fireAlarms();

        assertEquals(1, local.calls.size());
        assertEquals(0, notifications.size());
        // The push leaves the store even though nothing was shown.
        assertNull(center.getLocalPush(3));
        game.pause().stop();
    }

    @Test
    public void aRemovedLocalPushIsCancelled() {
        center.addLocalPush(push(4, 0, "removed"));
        center.addLocalPush(push(5, 0, "kept"));
        // Removing push 4 drops it from the store and cancels its alarm, so only push 5 fires.
        center.removeLocalPush(4);

        assertNull(center.getLocalPush(4));
        assertEquals(1, center.getAllLocalPushes().size());
        fireAlarms();
        assertEquals(1, local.calls.size());
        assertEquals(5, local.calls.get(0)[0]);
        assertNull(notifications.getNotification(4));
    }

    @Test
    public void withTheLocalTypeDisabledALocalPushShowsNothing() {
        // With local pushes disabled, firing reaches neither the delegate nor the notification
        // manager, and the push is still removed from the store.
        center.disableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_LOCAL);
        center.addLocalPush(push(6, 0, "muted"));

        fireAlarms();

        assertTrue(local.calls.isEmpty());
        assertEquals(0, notifications.size());
        assertNull(center.getLocalPush(6));
    }
}
