package ru.pelraro.mrgservice;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Public contract for local and remote notifications, their handlers, and notification channels
 * and groups.
 */
public interface MRGSNotificationCenter {

    /**
     * Default channel id and name.
     */
    String DEFAULT_CHANNEL_ID = "MRGS_DEFAULT_CHANNEL";
    String DEFAULT_CHANNEL_NAME = "Default";

    /**
     * Default channel group id and name.
     */
    String DEFAULT_GROUP_ID = "MRGS_DEFAULT_CHANNEL_GROUP";
    String DEFAULT_GROUP_NAME = "Default";

    /**
     * NOTIFICATIONS_TYPE_ALL applies to both the local and remote kinds. These three values are
     * the only ones NotificationType allows.
     */
    int NOTIFICATIONS_TYPE_ALL = 1;
    int NOTIFICATIONS_TYPE_LOCAL = 2;
    int NOTIFICATIONS_TYPE_REMOTE = 3;

    /**
     * The SDK's mrgs_push_icon when no push icon is configured.
     */
    @Nullable
    String getPushIcon();

    /**
     * Null when no large push icon is configured.
     */
    @Nullable
    String getPushLargeIcon();

    /**
     * Enable notifications.
     * @param notificationsType one of:
     * <li> NOTIFICATIONS_TYPE_ALL - to enable all notifications
     * <li> NOTIFICATIONS_TYPE_LOCAL - to enable local custom notifications
     * <li> NOTIFICATIONS_TYPE_REMOTE - to enabler remote plugin notifications
     */
    void enableNotifications(@NotificationType int notificationsType);

    /**
     * Disable notifications.
     * @param notificationsType one of:
     * <li> NOTIFICATIONS_TYPE_ALL - to disable all notifications
     * <li> NOTIFICATIONS_TYPE_LOCAL - to disable local custom notifications
     * <li> NOTIFICATIONS_TYPE_REMOTE - to disable remote plugin notifications
     */
    void disableNotifications(@NotificationType int notificationsType);

    /**
     * Check notifications have been enabled.
     * @param notificationsType one of:
     * <li> NOTIFICATIONS_TYPE_ALL - check all notifications
     * <li> NOTIFICATIONS_TYPE_LOCAL - check local custom notifications
     * <li> NOTIFICATIONS_TYPE_REMOTE - check remote plugin notifications
     */
    boolean isNotificationsEnabled(@NotificationType int notificationsType);

    /**
     * Set local notification action handler.
     * @param delegate Local notification action handler.
     */
    void setLocalDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate);

    /**
     * Set local group notification action handler.
     * @param delegate Local group notification action handler.
     */
    void setLocalGroupDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate);

    /**
     * Get set local notification action handler.
     * @return Local notification action handler.
     */
    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate();

    /**
     * Set remote notification action handler.
     * @param delegate Remote notification action handler.
     */
    void setRemoteDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate);

    /**
     * Get set remote notification action handler.
     * @return Remote notification action handler.
     */
    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate();

    /**
     * Get local group notification action handler.
     * @return Local group notification action handler.
     */
    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate();

    /**
     * Add local notification to center.
     * @param pushNotification Local notification.
     */
    void addLocalPush(@NonNull MRGSPushNotification pushNotification);

    /**
     * Remove local notification from center.
     * @param id Notification id.
     */
    void removeLocalPush(int id);

    /**
     * Get local notification from center by id.
     * @param id Notification id.
     * @return MRGSPushNotification or nil.
     */
    @Nullable
    MRGSPushNotification getLocalPush(int id);

    /**
     * Get all local notifications.
     * @return List of local notifications.
     */
    @NonNull
    MRGSList getAllLocalPushes();

    /**
     * Create notification channel.
     * @param channel Notification channel.
     */
    void createNotificationChannel(@NonNull Context context,
                                   @NonNull MRGSPushNotification.MRGSPushNotificationChannel channel);

    /**
     * Check notification channel exists.
     * @param channelId Notification channel id.
     */
    boolean isNotificationChannelExists(@NonNull Context context,
                                        @NonNull String channelId);

    /**
     * Get notification channels.
     * @return Notification channels.
     */
    @NonNull
    List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(@NonNull Context context);

    /**
     * Delete notification channel.
     * @param channelId Notification channel id.
     */
    void deleteNotificationChannel(@NonNull Context context,
                                   @NonNull String channelId);

    /**
     * Create notification channels group.
     * @param group Notification channels group.
     */
    void createNotificationChannelGroup(@NonNull Context context,
                                        @NonNull MRGSPushNotification.MRGSPushNotificationChannelsGroup group);

    /**
     * Check notification channels group exists.
     * @param groupId Notification channels group id.
     */
    boolean isNotificationGroupExists(@NonNull Context context,
                                      @NonNull String groupId);

    /**
     * Get notification channel groups.
     * @return Notification channel groups.
     */
    @NonNull
    List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(@NonNull Context context);

    /**
     * Delete notification channel group.
     * @param groupId Notification channel group id.
     */
    void deleteNotificationChannelGroup(@NonNull Context context,
                                        @NonNull String groupId);

    /**
     * Get application notifications status.
     * @return True if application notifications are enabled, otherwise false.
     */
    boolean areNotificationsEnabled(@NonNull Context context);

    /**
     * With SOURCE retention the check is only a compile-time lint hint. Other ints are not
     * rejected at run time, so implementations receive whatever value is passed.
     */
    @IntDef({NOTIFICATIONS_TYPE_ALL, NOTIFICATIONS_TYPE_REMOTE, NOTIFICATIONS_TYPE_LOCAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {}
}
