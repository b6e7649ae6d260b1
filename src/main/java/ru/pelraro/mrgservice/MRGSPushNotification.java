/*
 * A local push held as public fields and converted to and from a flat MRGSMap. toMap feeds the
 * notification center's alarm extras and stored JSON, and fromMap rebuilds a push from that JSON.
 * The keys are NotificationHelper.MRGSNotification's, so the code that shows the push reads the
 * same names it was written under. Two nested classes describe a notification channel and a
 * channel group for the notification center's channel methods.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.mrgservice.NotificationHelper.MRGSNotification;

/**
 * A local push that {@link MRGSNotificationCenter#addLocalPush} shows at its time. Icons, layouts
 * and text ids are the game's resource ids.
 */
public class MRGSPushNotification {
    /**
     * The only key of this class's own. The alarm intent does not carry it, so only the stored
     * JSON keeps Time.
     */
    private static final String TIME_KEY = "MRGSNotificationTime";

    /**
     * When to show it, in unix milliseconds.
     */
    public long Time;
    /**
     * Also the alarm's request code and the stored key, so a second push with the same Id replaces
     * the first.
     */
    public int Id;
    public String Title;
    public String Message;
    /**
     * Pushes of one group are shown as one inbox notification, with this title and message, once
     * the group holds two of them.
     */
    public int GroupId;
    public String GroupTitle;
    public String GroupMessage;
    public String ChannelId;
    public String ChannelName;
    public String ChannelGroupId;
    public String ChannelGroupName;
    /**
     * A NotificationCompat visibility, or null to leave it unset.
     */
    @Nullable
    public Integer Visibility;
    /**
     * Resource ids. 0 is what fromMap gives when a map lacks them.
     */
    public int SmallIcon;
    public int LargeIcon;
    /**
     * A sound in res/raw, or null for the default sound.
     */
    public String Sound;
    public int Badge;
    /**
     * A custom layout, with JSON maps of its view ids to drawable ids (CustomImages), to string
     * ids (CustomTexts) and to text (CustomTextStrings), and the view that counts the group.
     */
    public int CustomViewId;
    public String CustomImages;
    public String CustomTexts;
    public String CustomTextStrings;
    public int CustomGroupCounterId;
    /**
     * JSON handed to the delegate when the push is shown or tapped.
     */
    public String DeveloperPayload;

    /**
     * Mirrors a system notification channel. Sound is a res/raw name, as in
     * MRGSPushNotification.Sound; when read back from the system, only android.resource sounds
     * give a name.
     */
    public static class MRGSPushNotificationChannel {
        public String Id;
        public String Name;
        public String Group;
        public boolean ShowLights;
        public boolean ShouldVibrate;
        public String Sound;
    }

    /**
     * Mirrors a system notification channel group, by id and display name.
     */
    public static class MRGSPushNotificationChannelsGroup {
        public String Id;
        public String Name;
    }

    /**
     * @return the push under the extras keys that NotificationHelper's local notification reads,
     * without the values that are not set.
     */
    @NonNull
    MRGSMap toMap() {
        // Keys and values alternate, and the loop below steps by two, so every key must be
        // followed by its value. Primitive fields box here, Time to a Long and the int fields to
        // Integer.
        Object[] values = {
                TIME_KEY, Time,
                MRGSNotification.MRGS_NOTIFICATION_ID_KEY, Id,
                MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY, Title,
                MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY, Message,
                MRGSNotification.MRGS_NOTIFICATION_GROUP_ID_KEY, GroupId,
                MRGSNotification.MRGS_NOTIFICATION_GROUP_TITLE_KEY, GroupTitle,
                MRGSNotification.MRGS_NOTIFICATION_GROUP_MESSAGE_KEY, GroupMessage,
                MRGSNotification.MRGS_NOTIFICATION_CHANNEL_ID_KEY, ChannelId,
                MRGSNotification.MRGS_NOTIFICATION_CHANNEL_NAME_KEY, ChannelName,
                MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY, ChannelGroupId,
                MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY, ChannelGroupName,
                MRGSNotification.MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY, Visibility,
                MRGSNotification.MRGS_NOTIFICATION_SMALL_ICON_KEY, SmallIcon,
                MRGSNotification.MRGS_NOTIFICATION_LARGE_ICON_KEY, LargeIcon,
                MRGSNotification.MRGS_NOTIFICATION_SOUND_KEY, Sound,
                MRGSNotification.MRGS_NOTIFICATION_BADGE_KEY, Badge,
                MRGSNotification.MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY, CustomViewId,
                MRGSNotification.MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY, CustomImages,
                MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_KEY, CustomTexts,
                MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY, CustomTextStrings,
                MRGSNotification.MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY, CustomGroupCounterId,
                MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY, DeveloperPayload,
        };
        MRGSMap map = new MRGSMap();
        for (int i = 0; i < values.length; i += 2) {
            // Only null object fields are dropped. Boxed primitives are never null, so Id 0 or
            // Badge 0 is still written.
            if (values[i + 1] != null) {
                map.put(values[i], values[i + 1]);
            }
        }
        return map;
    }

    /**
     * @param map as written by {@link #toMap()}, numbers read back as any Number.
     */
    @NonNull
    static MRGSPushNotification fromMap(@NonNull Map<?, ?> map) {
        MRGSPushNotification push = new MRGSPushNotification();
        // A missing or non-numeric value reads as 0 through number(), so a map without TIME_KEY
        // gives Time 0.
        push.Time = number(map, TIME_KEY).longValue();
        push.Id = number(map, MRGSNotification.MRGS_NOTIFICATION_ID_KEY).intValue();
        // A value of another type under a text key throws ClassCastException.
        push.Title = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY);
        push.Message = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY);
        push.GroupId = number(map, MRGSNotification.MRGS_NOTIFICATION_GROUP_ID_KEY).intValue();
        push.GroupTitle = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_GROUP_TITLE_KEY);
        push.GroupMessage = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_GROUP_MESSAGE_KEY);
        push.ChannelId = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_ID_KEY);
        push.ChannelName = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_NAME_KEY);
        push.ChannelGroupId = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY);
        push.ChannelGroupName = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY);
        Object visibility = map.get(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY);
        // Keeps an absent visibility as null, distinct from a stored 0.
        push.Visibility = visibility != null ? ((Number) visibility).intValue() : null;
        push.SmallIcon = number(map, MRGSNotification.MRGS_NOTIFICATION_SMALL_ICON_KEY).intValue();
        push.LargeIcon = number(map, MRGSNotification.MRGS_NOTIFICATION_LARGE_ICON_KEY).intValue();
        push.Sound = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_SOUND_KEY);
        push.Badge = number(map, MRGSNotification.MRGS_NOTIFICATION_BADGE_KEY).intValue();
        push.CustomViewId = number(map, MRGSNotification.MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY).intValue();
        push.CustomImages = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY);
        push.CustomTexts = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_KEY);
        push.CustomTextStrings = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY);
        push.CustomGroupCounterId = number(map, MRGSNotification.MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY).intValue();
        push.DeveloperPayload = (String) map.get(MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY);
        return push;
    }

    private static Number number(Map<?, ?> map, String key) {
        Object value = map.get(key);
        // Falls back to a boxed Integer 0, so both longValue() and intValue() give 0.
        return value instanceof Number ? (Number) value : 0;
    }
}
