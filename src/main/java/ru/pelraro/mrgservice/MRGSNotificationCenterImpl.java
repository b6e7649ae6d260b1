/*
 * Implements the notification center as a singleton bound to the app context. Enabled flags and
 * push icon names live in one preferences file. Each scheduled local push is stored as JSON under
 * its id in a second file, while its alarm carries the push's Integer and String fields as intent
 * extras. Local and group delegates are held here; the remote delegate is forwarded to
 * MRGSPushNotificationHandler. Channel and group methods convert the SDK's channel classes to and
 * from the system's through NotificationManagerCompat. getInstance returns null until initialize
 * has succeeded.
 */
package ru.pelraro.mrgservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The notification center. The enabled types, the push icons and the pending local pushes are
 * kept across restarts; channels and groups are the system's. Local pushes are scheduled with
 * AlarmManager to {@link MRGSLocalPushReceiver}.
 */
public class MRGSNotificationCenterImpl implements MRGSNotificationCenter {
    private static final String TAG = "MRGSNotificationCenter";
    private static final String PREFERENCES = "MRGSNotificationCenter";
    /**
     * A separate file that holds only pending local pushes, keyed by the push id as a string.
     * Because nothing else is stored there, getAllLocalPushes can read every value as a push.
     */
    private static final String PUSHES = "MRGSNotificationCenterLocalPushes";
    private static final String LOCAL_ENABLED_KEY = "localEnabled";
    private static final String REMOTE_ENABLED_KEY = "remoteEnabled";
    /**
     * The start's options that name the push icons, drawables or mipmaps of the game.
     */
    static final String PUSH_ICON_OPTION = "pushIcon";
    static final String PUSH_LARGE_ICON_OPTION = "pushLargeIcon";

    /**
     * Volatile, so a center created by initialize on one thread is seen fully by getInstance on
     * another.
     */
    private static volatile MRGSNotificationCenterImpl instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final SharedPreferences pushes;
    @Nullable
    private volatile MRGSPushNotificationHandler.MRGSPushNotificationExDelegate localDelegate;
    @Nullable
    private volatile MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate localGroupDelegate;

    private MRGSNotificationCenterImpl(Context context) {
        this.context = context;
        preferences = MRGService.getSharedPreferences(context, PREFERENCES);
        pushes = MRGService.getSharedPreferences(context, PUSHES);
    }

    /**
     * @return null before {@link #initialize()}.
     */
    public static MRGSNotificationCenter getInstance() {
        return instance;
    }

    static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Creates the center for the app context, keeping the push icons it had.
     * @return false while the SDK has no app context.
     */
    static boolean initialize() {
        return initialize(null);
    }

    /**
     * As {@link #initialize()}, taking the push icons from the start's options.
     */
    static synchronized boolean initialize(@Nullable Bundle options) {
        Context context = MRGService.getAppContext();
        if (context == null) {
            return false;
        }
        // A center built for another context is replaced; its stored data is not lost because it
        // lives in the preferences files.
        if (instance == null || instance.context != context) {
            instance = new MRGSNotificationCenterImpl(context);
        }
        if (options != null) {
            // A missing option gives null, and putString with null removes the key. For example,
            // with no "pushIcon" option, getPushIcon falls back to "mrgs_push_icon".
            instance.preferences.edit()
                    .putString(PUSH_ICON_OPTION, options.getString(PUSH_ICON_OPTION))
                    .putString(PUSH_LARGE_ICON_OPTION, options.getString(PUSH_LARGE_ICON_OPTION))
                    .apply();
        }
        return true;
    }

    @Nullable
    @Override
    public String getPushIcon() {
        // Default icon name used when the start options named no icon.
        return preferences.getString(PUSH_ICON_OPTION, "mrgs_push_icon");
    }

    @Nullable
    @Override
    public String getPushLargeIcon() {
        return preferences.getString(PUSH_LARGE_ICON_OPTION, null);
    }

    @Override
    public void enableNotifications(int notificationsType) {
        setNotificationsEnabled(notificationsType, true);
    }

    @Override
    public void disableNotifications(int notificationsType) {
        setNotificationsEnabled(notificationsType, false);
    }

    private void setNotificationsEnabled(int notificationsType, boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        // ALL touches both flags. An unknown type writes nothing, yet apply still runs on the
        // empty editor.
        if (notificationsType == NOTIFICATIONS_TYPE_ALL || notificationsType == NOTIFICATIONS_TYPE_LOCAL) {
            editor.putBoolean(LOCAL_ENABLED_KEY, enabled);
        }
        if (notificationsType == NOTIFICATIONS_TYPE_ALL || notificationsType == NOTIFICATIONS_TYPE_REMOTE) {
            editor.putBoolean(REMOTE_ENABLED_KEY, enabled);
        }
        editor.apply();
    }

    /**
     * Both kinds are enabled until disabled. ALL is enabled when both are; another type is not.
     */
    @Override
    public boolean isNotificationsEnabled(int notificationsType) {
        // A flag never written reads as true, so notifications are on until the game disables
        // them.
        boolean local = preferences.getBoolean(LOCAL_ENABLED_KEY, true);
        boolean remote = preferences.getBoolean(REMOTE_ENABLED_KEY, true);
        switch (notificationsType) {
            case NOTIFICATIONS_TYPE_ALL:
                return local && remote;
            case NOTIFICATIONS_TYPE_LOCAL:
                return local;
            case NOTIFICATIONS_TYPE_REMOTE:
                return remote;
            default:
                return false;
        }
    }

    @Override
    public void setLocalDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        localDelegate = delegate;
    }

    @Override
    public void setLocalGroupDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate) {
        localGroupDelegate = delegate;
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate() {
        return localDelegate;
    }

    @Override
    public void setRemoteDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        // The remote delegate is static in MRGSPushNotificationHandler, so it survives this center
        // being recreated for a new context.
        MRGSPushNotificationHandler.setDelegate(delegate);
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate() {
        return MRGSPushNotificationHandler.getDelegate();
    }

    @Override
    public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate() {
        return localGroupDelegate;
    }

    /**
     * Schedules the push for its time, replacing a pending one with the same id.
     */
    @Override
    public void addLocalPush(@NonNull MRGSPushNotification pushNotification) {
        // toMap leaves out the null fields, so only the set values become extras and JSON.
        MRGSMap extras = pushNotification.toMap();
        Intent intent = new Intent(context, MRGSLocalPushReceiver.class);
        for (Map.Entry<Object, Object> extra : extras.entrySet()) {
            // Only Integer and String values go into the intent. Time is boxed as a Long, so it
            // reaches the alarm time and the stored JSON but not the extras.
            if (extra.getValue() instanceof Integer) {
                intent.putExtra((String) extra.getKey(), (int) (Integer) extra.getValue());
            } else if (extra.getValue() instanceof String) {
                intent.putExtra((String) extra.getKey(), (String) extra.getValue());
            }
        }
        // The JSON copy is what getLocalPush and getAllLocalPushes read back; an earlier push
        // under the same id is overwritten.
        pushes.edit().putString(String.valueOf(pushNotification.Id), extras.asJsonString()).apply();
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. Because the request code
        // is the push id and the target class is fixed, a second push with the same id updates the
        // same PendingIntent's extras, and setting an alarm with an equal PendingIntent replaces
        // the earlier alarm.
        alarmManager().set(AlarmManager.RTC_WAKEUP, pushNotification.Time,
                PendingIntent.getBroadcast(context, pushNotification.Id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        MRGSLog.v(TAG + " local push " + pushNotification.Id + " scheduled at " + pushNotification.Time);
    }

    @Override
    public void removeLocalPush(int id) {
        // PendingIntent matching ignores extras, so a bare intent to the same receiver with the
        // same request code finds the one made by addLocalPush. FLAG_NO_CREATE returns null when
        // there is none.
        PendingIntent operation = PendingIntent.getBroadcast(context, id, new Intent(context, MRGSLocalPushReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            alarmManager().cancel(operation);
            operation.cancel();
        }
        // The stored JSON is removed even when no alarm was found, for example after the alarm
        // already fired.
        pushes.edit().remove(String.valueOf(id)).apply();
    }

    @Nullable
    @Override
    public MRGSPushNotification getLocalPush(int id) {
        // Reads the JSON stored by addLocalPush under the id's string.
        MRGSMap extras = MRGSJson.mapWithString(pushes.getString(String.valueOf(id), null));
        return extras != null ? MRGSPushNotification.fromMap(extras) : null;
    }

    @NonNull
    @Override
    public MRGSList getAllLocalPushes() {
        MRGSList list = new MRGSList();
        // getAll returns values in no set order, so the list is not sorted by time or id.
        for (Object extras : pushes.getAll().values()) {
            list.add(MRGSPushNotification.fromMap(MRGSJson.mapWithString((String) extras)));
        }
        return list;
    }

    @Override
    public void createNotificationChannel(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannel channel) {
        // Channels exist only from API 26 (O); on older devices this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance is always the default level, whatever the game asks for.
            NotificationChannel systemChannel = new NotificationChannel(channel.Id, channel.Name, NotificationManager.IMPORTANCE_DEFAULT);
            systemChannel.setGroup(channel.Group);
            systemChannel.enableLights(channel.ShowLights);
            systemChannel.enableVibration(channel.ShouldVibrate);
            // As on the notifications: a sound other than "default" is in res/raw.
            if (channel.Sound != null && !channel.Sound.equals("default")) {
                systemChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel.Sound),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            NotificationManagerCompat.from(context).createNotificationChannel(systemChannel);
        }
    }

    @Override
    public boolean isNotificationChannelExists(@NonNull Context context, @NonNull String channelId) {
        return NotificationManagerCompat.from(context).getNotificationChannel(channelId) != null;
    }

    @NonNull
    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(@NonNull Context context) {
        List<MRGSPushNotification.MRGSPushNotificationChannel> channels = new ArrayList<>();
        // Reads back every channel the app has, including channels not made through this class.
        for (NotificationChannel systemChannel : NotificationManagerCompat.from(context).getNotificationChannels()) {
            MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
            channel.Id = systemChannel.getId();
            channel.Name = String.valueOf(systemChannel.getName());
            channel.Group = systemChannel.getGroup();
            channel.ShowLights = systemChannel.shouldShowLights();
            channel.ShouldVibrate = systemChannel.shouldVibrate();
            Uri sound = systemChannel.getSound();
            channel.Sound = sound != null && "android.resource".equals(sound.getScheme()) ? sound.getLastPathSegment() : null;
            channels.add(channel);
        }
        return channels;
    }

    @Override
    public void deleteNotificationChannel(@NonNull Context context, @NonNull String channelId) {
        NotificationManagerCompat.from(context).deleteNotificationChannel(channelId);
    }

    @Override
    public void createNotificationChannelGroup(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannelsGroup group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // As with channels, groups are created only on API 26 and later.
            NotificationManagerCompat.from(context).createNotificationChannelGroup(new NotificationChannelGroup(group.Id, group.Name));
        }
    }

    @Override
    public boolean isNotificationGroupExists(@NonNull Context context, @NonNull String groupId) {
        return NotificationManagerCompat.from(context).getNotificationChannelGroup(groupId) != null;
    }

    @NonNull
    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(@NonNull Context context) {
        List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> groups = new ArrayList<>();
        for (NotificationChannelGroup systemGroup : NotificationManagerCompat.from(context).getNotificationChannelGroups()) {
            MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
            group.Id = systemGroup.getId();
            group.Name = String.valueOf(systemGroup.getName());
            groups.add(group);
        }
        return groups;
    }

    @Override
    public void deleteNotificationChannelGroup(@NonNull Context context, @NonNull String groupId) {
        NotificationManagerCompat.from(context).deleteNotificationChannelGroup(groupId);
    }

    @Override
    public boolean areNotificationsEnabled(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Looked up on each call rather than held.
     */
    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
