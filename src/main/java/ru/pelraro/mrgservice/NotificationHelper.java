/*
 * Builds and posts Android notifications from two sources: remote pushes given as a string map
 * with JSON "aps" and "params" entries, and local notifications carried in an Intent's extras.
 * makeRemote and makeLocal first check the notification center's switch for their type, then
 * construct a subclass of MRGSNotification whose constructor parses the input into the base
 * class's protected fields. show() tells a delegate first, and only while the service reports the
 * app as inactive does it ensure the channel group and channel exist and post the notification.
 * The base builder assembles everything from the shared fields and calls back each subclass's
 * contentIntent and customContentView hooks. Local notifications also go through
 * MRGSPushNotificationGrouping, which can post an inbox-style group summary in place of a single
 * notification.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.mrgservice.utils.MRGSResources;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

/**
 * Holds only static factories and the notification types they return. Each factory returns null
 * instead of throwing when its notification type is switched off or, for remote pushes, when the
 * payload is malformed.
 */
class NotificationHelper
{
    
    private static final String TAG = "NotificationHelper";
    
    /**
     * Returns null in four cases: remote notifications are disabled, there is no "aps" entry,
     * "aps" does not decode to a map, or the id cannot be parsed. For example,
     * {"ref":"12","aps":"{\"alert\":\"Hi\"}"} yields a notification with id 12 and message "Hi".
     */
    @Nullable
    static MRGSNotification makeRemote(@NonNull Context context, @NonNull Map<String, String> data)
    {
        if (!MRGSNotificationCenterImpl.getInstance().isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_REMOTE))
        {
            MRGSLog.v(TAG + " push notifications are disabled");
            return null;
        }
        
        Set<String> keys = data.keySet();
        MRGSLog.v(TAG + " keyset is: " + keys);
        
        // A missing or non-numeric "ref" makes the constructor's Integer.parseInt throw
        // NumberFormatException, and the push is skipped.
        String aps = data.get(RemoteNotification.APS_KEY);
        if (aps == null)
        {
            MRGSLog.v(String.format(TAG + " Receive push notification with wrong format: %s. Skip it.", data));
            return null;
        }
        
        // This parse only validates the payload. The constructor parses the same string again and
        // relies on this check, so it never passes a null map to analiseAps.
        MRGSMap apsMap = MRGSJson.mapWithString(aps);
        if (apsMap == null)
        {
            MRGSLog.v(TAG + " Map with string " + aps + " returns null. Skip it.");
            return null;
        }
        
        // Only NumberFormatException is turned into a null result. Any other exception thrown
        // while building the notification propagates to the caller.
        try
        {
            return new RemoteNotification(context, data);
        }
        catch (NumberFormatException e)
        {
            MRGSLog.v(String.format(TAG + " Receive push notification with wrong format: %s. Skip it.", data));
            return null;
        }
    }
    
    /**
     * Unlike makeRemote, this path does no validation. Missing extras simply fall back to the
     * defaults that LocalNotification reads with getIntExtra and getStringExtra.
     */
    @Nullable
    static MRGSNotification makeLocal(@NonNull Context context, @NonNull Intent data)
    {
        if (!MRGSNotificationCenterImpl.getInstance().isNotificationsEnabled(MRGSNotificationCenter.NOTIFICATIONS_TYPE_LOCAL))
        {
            MRGSLog.v(TAG + " local notifications are disabled");
            return null;
        }
        return new LocalNotification(context, data);
    }
    
    /**
     * Built from a push data map. Icons, sound and custom layout pieces are named by resource name
     * and resolved at runtime, while local notifications carry raw resource ids.
     */
    private static class RemoteNotification extends MRGSNotification
    {
        private static final String TAG = RemoteNotification.class.getSimpleName() + ": ";
        
        /**
         * Its value becomes both the id the notification is posted under and the request code of
         * its content PendingIntent. Two pushes with the same "ref" therefore replace each other.
         */
        private static final String NOTIFICATION_ID_KEY = "ref";
        
        private static final String APS_KEY = "aps";
        private static final String APS_MESSAGE_KEY = "alert";
        private static final String APS_BADGE_KEY = "badge";
        private static final String APS_SOUND_KEY = "sound";
        private static final String APS_TITLE_KEY = "title";
        
        private static final String APS_CHANNEL_ID_KEY = "channelid";
        private static final String APS_CHANNEL_NAME_KEY = "channelname";
        private static final String APS_CHANNEL_GROUP_ID_KEY = "channelgroupid";
        private static final String APS_CHANNEL_GROUP_NAME_KEY = "channelgroupname";
        
        /**
         * The raw JSON string under this key is kept as the developer payload. It is also decoded
         * to read display options such as icons, vibration, visibility and the custom layout.
         */
        private static final String PARAMS_KEY = "params";
        private static final String PARAMS_VISIBILITY_KEY = "visibility";
        private static final String PARAMS_VIBRATE_KEY = "vibrate";
        private static final String PARAMS_SMALL_ICON_KEY = "icon";
        private static final String PARAMS_LARGE_ICON_KEY = "largeIcon";
        
        /**
         * The "custom_notification" map gives a layout name plus optional "images" and "texts"
         * maps. Those maps go from view names to drawable names and to text values.
         */
        private static final String PARAMS_CUSTOM_NOTIFICATION_KEY = "custom_notification";
        private static final String PARAMS_CUSTOM_NOTIFICATION_LAYOUT_KEY = "layout";
        private static final String PARAMS_CUSTOM_NOTIFICATION_IMAGES_KEY = "images";
        private static final String PARAMS_CUSTOM_NOTIFICATION_TEXTS_KEY = "texts";
        
        /**
         * A text value exactly equal to one of these markers is replaced by the notification's
         * title or message. Any other value is shown literally.
         */
        private static final String TITLE_TEMPLATE = "$TITLE$";
        private static final String MESSAGE_TEMPLATE = "$MESSAGE$";
        
        private static final String TYPE_MIPMAP = "mipmap";
        private static final String TYPE_DRAWABLE = "drawable";
        
        /**
         * Kept as the original string so it can be forwarded unchanged in the content intent and
         * decoded again for the delegate.
         */
        @Nullable
        private String developerPayloadJson = null;
        
        /**
         * Set only from params. While it stays null, customContentView returns null and the
         * standard notification layout is used.
         */
        @Nullable
        private MRGSMap customNotification = null;
        
        RemoteNotification(@NonNull Context context, @NonNull Map<String, String> data)
        {
            super(context);
            // Remote notifications request lights on their channel. Vibration keeps the base
            // default of true unless params turn it off.
            enableLights = true;
            
            // Order matters: default icons are resolved first so that icons named in params can
            // replace them. A params icon name that does not resolve keeps the default.
            setUpDefaultsNotificationIcon();
            analiseData(data);
        }
        
        /**
         * The id is parsed first, so a bad "ref" aborts construction before any other field is
         * touched.
         */
        private void analiseData(@NonNull Map<String, String> data)
        {
            // parseInt(null) and non-numeric text both throw, and makeRemote skips the push. The
            // value also serves as the posted notification id and the content PendingIntent
            // request code.
            notificationId = Integer.parseInt(data.get(NOTIFICATION_ID_KEY));
            
            String aps = data.get(APS_KEY);
            MRGSMap apsMap = MRGSJson.mapWithString(aps);
            // The map is non-null here only because makeRemote already rejected an "aps" string
            // that did not decode.
            analiseAps(apsMap);
            
            developerPayloadJson = data.get(PARAMS_KEY);
            // Without params, the default icons from setUpDefaultsNotificationIcon, vibration on,
            // and DEFAULT_VISIBILITY all stay in effect.
            if (developerPayloadJson != null)
            {
                MRGSMap params = MRGSJson.mapWithString(developerPayloadJson);
                analiseParams(params);
            }
        }
        
        private void analiseAps(@NonNull MRGSMap aps)
        {
            Object t = aps.valueForKey(APS_TITLE_KEY);
            // A missing, empty or non-string title falls back to the application's display name,
            // so title is not left null on this path.
            if (t instanceof String && !t.equals(""))
            {
                title = (String) t;
            }
            else
            {
                title = MRGSApplication.instance().getApplicationBundleDisplayName(context);
            }
            Object m = aps.valueForKey(APS_MESSAGE_KEY);
            // Non-string alerts are converted with toString. For example, a numeric alert of 5
            // becomes the message "5".
            message = m != null ? m.toString() : null;
            
            Object ci = aps.valueForKey(APS_CHANNEL_ID_KEY);
            // These fallbacks repeat the base class field defaults, so a push without channel keys
            // lands on the shared default channel and group.
            channelId = (ci != null) ? ci.toString() : "MRGS_DEFAULT_CHANNEL";
            
            Object cn = aps.valueForKey(APS_CHANNEL_NAME_KEY);
            channelName = (cn != null) ? cn.toString() : "Default";
            
            Object cgi = aps.valueForKey(APS_CHANNEL_GROUP_ID_KEY);
            channelGroupId = (cgi != null) ? cgi.toString() : "MRGS_DEFAULT_CHANNEL_GROUP";
            
            Object cgn = aps.valueForKey(APS_CHANNEL_GROUP_NAME_KEY);
            channelGroupName = (cgn != null) ? cgn.toString() : "Default";
            
            Object b = aps.valueForKey(APS_BADGE_KEY);
            // Only an Integer value is taken. A badge of any other type, such as the string "3",
            // leaves badge at 0, and then no number is set on the notification.
            if (b instanceof Integer)
            {
                badge = (Integer) b;
            }
            
            Object s = aps.valueForKey(APS_SOUND_KEY);
            // A null sound means the system default sound is used when the builder runs, and so
            // does the literal "default".
            sound = s != null ? s.toString() : null;
        }
        
        private void analiseParams(@Nullable MRGSMap params)
        {
            // analiseData passes the result of decoding the params string, which can be null when
            // that string is not a JSON map.
            if (params == null) return;
            
            Resources res = context.getResources();
            
            Object s = params.valueForKey(PARAMS_SMALL_ICON_KEY);
            if (s instanceof String && !s.equals(""))
            {
                // Params icons are looked up only as drawables, with no mipmap fallback. An
                // unknown name keeps the default.
                int id = res.getIdentifier((String) s, TYPE_DRAWABLE, context.getPackageName());
                smallIcon = id != 0 ? id : smallIcon;
            }
            
            Object l = params.valueForKey(PARAMS_LARGE_ICON_KEY);
            if (l instanceof String && !l.equals(""))
            {
                int id = res.getIdentifier((String) l, TYPE_DRAWABLE, context.getPackageName());
                largeIcon = id != 0 ? id : largeIcon;
            }
            
            Object v = params.valueForKey(PARAMS_VIBRATE_KEY);
            // Only a real boolean overrides the default. A string such as "false" is ignored, and
            // vibration stays on.
            if (v instanceof Boolean)
            {
                shouldVibrate = (Boolean) v;
            }
            
            Object vi = params.valueForKey(PARAMS_VISIBILITY_KEY);
            // An integer here is passed straight to NotificationCompat.Builder.setVisibility. When
            // it equals VISIBILITY_PUBLIC, a public version is also attached.
            if (vi instanceof Integer)
            {
                visibility = (Integer) vi;
            }
            
            // The value is cast to MRGSMap, so "custom_notification" must decode as a JSON object.
            // An absent key leaves the field null.
            customNotification = (MRGSMap) params.get(PARAMS_CUSTOM_NOTIFICATION_KEY);
        }
        
        /**
         * Resolves the center's configured push icon names, trying drawable first and then mipmap.
         * A null name, or a name found in neither type, leaves the icon id at 0.
         */
        private void setUpDefaultsNotificationIcon()
        {
            Resources res = context.getResources();
            
            String smallIcon = MRGSNotificationCenterImpl.getInstance().getPushIcon();
            this.smallIcon = smallIcon == null ? 0 : res.getIdentifier(smallIcon, TYPE_DRAWABLE, context.getPackageName());
            // The mipmap lookup runs only when a name was configured but no drawable of that name
            // exists.
            if (this.smallIcon == 0 && smallIcon != null)
            {
                this.smallIcon = res.getIdentifier(smallIcon, TYPE_MIPMAP, context.getPackageName());
            }
            
            String largeIcon = MRGSNotificationCenterImpl.getInstance().getPushLargeIcon();
            this.largeIcon = largeIcon == null ? 0 : res.getIdentifier(largeIcon, TYPE_DRAWABLE, context.getPackageName());
            if (this.largeIcon == 0 && largeIcon != null)
            {
                this.largeIcon = res.getIdentifier(largeIcon, TYPE_MIPMAP, context.getPackageName());
            }
        }
        
        /**
         * Each image entry maps a view name in the layout to a drawable name. Both names are
         * resolved through MRGSResources.
         */
        private void withImages(RemoteViews remoteView, MRGSMap customNotification)
        {
            Object images = customNotification.get(PARAMS_CUSTOM_NOTIFICATION_IMAGES_KEY);
            if (images != null)
            {
                MRGSMap imagesMap = (MRGSMap) images;
                Set<Map.Entry<Object, Object>> elements = imagesMap.entrySet();
                
                for (Map.Entry element : elements)
                {
                    String elementKey = (String) element.getKey();
                    String elementValue = (String) element.getValue();
                    int elementKeyId = MRGSResources.getViewIdByName(context, elementKey);
                    int elementValueId = MRGSResources.getDrawableIdByName(context, elementValue);
                    // An entry is skipped when either name fails to resolve. The view then keeps
                    // whatever image the layout defines.
                    if (elementKeyId != 0 && elementValueId != 0)
                    {
                        remoteView.setImageViewResource(elementKeyId, elementValueId);
                    }
                }
            }
        }
        
        /**
         * Sets text on views named in the "texts" map. Entries whose view name does not resolve
         * are skipped.
         */
        private void withTexts(RemoteViews remoteView, MRGSMap customNotification)
        {
            Object texts = customNotification.get(PARAMS_CUSTOM_NOTIFICATION_TEXTS_KEY);
            if (texts != null)
            {
                MRGSMap textsMap = (MRGSMap) texts;
                Set<Map.Entry<Object, Object>> elements = textsMap.entrySet();
                
                for (Map.Entry element : elements)
                {
                    String elementKey = (String) element.getKey();
                    String elementValue = (String) element.getValue();
                    
                    int elementKeyId = MRGSResources.getViewIdByName(context, elementKey);
                    
                    if (elementKeyId != 0)
                    {
                        // The comparison is exact. A value such as "Title: $TITLE$" is shown as
                        // written and is not substituted.
                        if (elementValue.equals(TITLE_TEMPLATE))
                        {
                            remoteView.setTextViewText(elementKeyId, title);
                        }
                        else if (elementValue.equals(MESSAGE_TEMPLATE))
                        {
                            remoteView.setTextViewText(elementKeyId, message);
                        }
                        else
                        {
                            remoteView.setTextViewText(elementKeyId, elementValue);
                        }
                    }
                }
            }
        }
        
        /**
         * Gives the app's remote push delegate the id, title, message and decoded payload. The
         * delegate is read from MRGSPushNotificationHandler, not from the notification center.
         */
        @Override
        protected void callDelegate()
        {
            MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate = MRGSPushNotificationHandler.getDelegate();
            if (delegate != null)
            {
                MRGSLog.v(TAG + " has delegate");
                
                // Starts as an empty map, so the delegate receives a map even when no params were
                // sent or they do not decode.
                MRGSMap map = new MRGSMap();
                if (developerPayloadJson != null)
                {
                    try
                    {
                        map = MRGSJson.mapWithString(developerPayloadJson);
                        MRGSLog.v(map.asJsonString());
                    }
                    catch (Exception e)
                    {
                        map = new MRGSMap();
                        MRGSLog.v(TAG + " can not decode developerPayload");
                    }
                }
                
                // The final false marks this as a remote notification. LocalNotification passes
                // true.
                delegate.receivedNotification(notificationId, title, message, map, false);
            }
            else
            {
                MRGSLog.v(TAG + " delegate is null");
            }
        }
        
        /**
         * Taps open MRGSGCMActivity with the title, message, id and, when present, the raw payload
         * JSON, so that activity can rebuild what was received.
         */
        @Override
        @NonNull
        protected PendingIntent contentIntent()
        {
            Intent intent = new Intent(context, MRGSGCMActivity.class);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY, title);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY, message);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_ID_KEY, notificationId);
            if (developerPayloadJson != null)
            {
                intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY, developerPayloadJson);
            }
            // SINGLE_TOP with CLEAR_TOP reuses an existing MRGSGCMActivity on top of the task
            // instead of stacking a new one on each tap.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the push id, and FLAG_UPDATE_CURRENT refreshes the extras of an
            // existing PendingIntent with that code. Pushes with distinct ids therefore keep
            // separate intents.
            return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        @Override
        @Nullable
        protected RemoteViews customContentView()
        {
            RemoteViews remoteView = null;
            if (context != null)
            {
                if (customNotification != null)
                {
                    String pushLayout = (String) customNotification.get(PARAMS_CUSTOM_NOTIFICATION_LAYOUT_KEY);
                    int layout = MRGSResources.getLayoutByName(context, pushLayout);
                    // A missing or unknown layout name resolves to 0. Returning null then falls
                    // back to the standard layout instead of building RemoteViews from an invalid
                    // id.
                    if (layout == 0)
                    {
                        return null;
                    }
                    
                    remoteView = new RemoteViews(context.getPackageName(), layout);
                    
                    withImages(remoteView, customNotification);
                    // Images are applied before texts. Both write to the same RemoteViews, which
                    // the builder uses for both the collapsed and the expanded view.
                    withTexts(remoteView, customNotification);
                }
            }
            
            return remoteView;
        }
        
        @Override
        public void show()
        {
            // The delegate is told before the active check, so it hears about the push whether or
            // not the push is shown.
            callDelegate();
            
            // While the app is active, nothing is posted and no channel is created. Delivery then
            // relies on the delegate call above.
            if (!MRGService.instance()._isAppActive)
            {
                // The group is created before the channel because the channel records
                // channelGroupId as its group.
                createChannelGroupIfNeeded();
                createChannelIfNeeded();
                // Remote pushes are posted directly under their own id, with no grouping. A later
                // push with the same id replaces the earlier one.
                NotificationManagerCompat.from(context).notify(notificationId, createNotification());
            }
            else
            {
                MRGSLog.v(TAG + " App is active. Server push will not be shown.");
            }
        }
    }
    
    /**
     * Built from an Intent whose extras use the MRGS_NOTIFICATION_* keys. Icons, layout, images
     * and texts arrive as resource ids, and messages can be merged into a group summary.
     */
    private static class LocalNotification extends MRGSNotification
    {
        private static final String TAG = "LocalNotification";
        
        /**
         * Set to true in the content intent so the receiving activity can tell local taps from
         * remote ones. The remote content intent never sets it.
         */
        private final static String MRGS_NOTIFICATION_IS_LOCAL = "MRGSNotificationIsLocal";
        
        /**
         * Added to the notification id to form the content PendingIntent request code. For
         * example, id 7 gives request code 1007.
         */
        private static final int REQUEST_CODE_BASE = 1000;
        /**
         * Carries the group id to MRGSNotificationDeleteReceiver when the user dismisses the
         * notification.
         */
        private static final String EXTRA_GROUP_ID = "group_id";
        
        @NonNull
        private final Intent data;
        
        /**
         * Groups messages inside MRGSPushNotificationGrouping. It is also the request code of the
         * delete PendingIntent, so every notification in a group shares one delete intent.
         */
        private int notificationGroupId = 0;
        /**
         * Id of a text view in the custom layout that shows the group's message count. When it is
         * non-zero, the group is shown with the custom view instead of an inbox summary.
         */
        @AnyRes
        private int customGroupCounterId = 0;
        
        /**
         * Title and text used only for the inbox-style group summary, in place of the single
         * notification's title and message.
         */
        @Nullable
        private String groupTitle;
        @Nullable
        private String groupMessage;
        
        /**
         * The raw JSON is forwarded in the content intent. The parsed map goes to the delegate and
         * is stored with the group entry.
         */
        @Nullable
        private String developerPayloadJson;
        @NonNull
        private MRGSMap developerPayload;
        
        private LocalNotification(@NonNull Context context, @NonNull Intent data)
        {
            super(context);
            this.data = data;
            // Local notifications request neither lights nor vibration on the channel they create
            // and do not set the vibrate default.
            enableLights = false;
            shouldVibrate = false;
            
            analiseData();
        }
        
        private void analiseData()
        {
            notificationId = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_ID_KEY, 0);
            notificationGroupId = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_GROUP_ID_KEY, 0);
            title = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY);
            message = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY);
            
            // Each channel setting is replaced only when its extra is present. Otherwise the base
            // class defaults stay in effect.
            String channelId = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_ID_KEY);
            if (channelId != null)
            {
                this.channelId = channelId;
            }
            
            String channelName = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_NAME_KEY);
            if (channelName != null)
            {
                this.channelName = channelName;
            }
            
            String channelGroupId = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY);
            if (channelGroupId != null)
            {
                this.channelGroupId = channelGroupId;
            }
            
            String channelGroupName = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY);
            if (channelGroupName != null)
            {
                this.channelGroupName = channelGroupName;
            }
            
            // A missing extra yields DEFAULT_VISIBILITY, so setVisibility is then never called on
            // the builder.
            visibility = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY, DEFAULT_VISIBILITY);
            
            // These are used as resource ids directly. A missing small icon extra leaves 0, and
            // the builder then skips setSmallIcon.
            smallIcon = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_SMALL_ICON_KEY, 0);
            largeIcon = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_LARGE_ICON_KEY, 0);
            sound = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_SOUND_KEY);
            groupTitle = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_GROUP_TITLE_KEY);
            groupMessage = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_GROUP_MESSAGE_KEY);
            badge = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_BADGE_KEY, 0);
            customGroupCounterId = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY, 0);
            
            developerPayloadJson = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY);
            @Nullable
            MRGSMap dataMap = null;
            // A missing payload or one that does not decode becomes an empty map, so
            // developerPayload is never null for the delegate or the grouping store.
            if (developerPayloadJson != null)
            {
                dataMap = MRGSJson.mapWithString(developerPayloadJson);
            }
            if (dataMap == null)
            {
                dataMap = new MRGSMap();
            }
            developerPayload = dataMap;
        }
        
        /**
         * Builds the notification that represents the whole group. It uses an inbox list of the
         * group's stored messages unless a custom counter view is configured.
         */
        private Notification createGroupNotification()
        {
            // With a counter view, the regular notification is returned. Its custom layout shows
            // the group size through withCounts.
            if (customGroupCounterId != 0)
            {
                return createNotification();
            }
            
            NotificationCompat.Builder builder = createNotificationBuilder(groupTitle, groupMessage);
            // Constructing InboxStyle with the builder binds them, so style.build() builds that
            // builder with the inbox lines applied.
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle(builder);
            
            int notificationsCount = 0;
            int position = 0;
            for (String message : MRGSPushNotificationGrouping.instance(context).getGroupMessages(notificationGroupId))
            {
                // Positions 0 to 5 become lines, so at most six messages are listed. For example,
                // nine stored messages give six lines and a summary of "+3 more".
                if (position <= 5)
                {
                    style.addLine(message);
                }
                else
                {
                    notificationsCount += 1;
                }
                position += 1;
            }
            
            if (notificationsCount > 0)
            {
                style.setSummaryText("+" + notificationsCount + " more");
            }
            
            Notification notification = style.build();
            // Added after building so that tapping the group summary dismisses it, matching
            // setAutoCancel on single notifications.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }
        
        /**
         * Sends the group id to MRGSNotificationDeleteReceiver when the notification is swiped
         * away.
         */
        private PendingIntent deleteIntent()
        {
            Intent intent = new Intent(context, MRGSNotificationDeleteReceiver.class);
            intent.putExtra(EXTRA_GROUP_ID, notificationGroupId);
            // FLAG_CANCEL_CURRENT replaces any earlier delete intent for the same group id instead
            // of updating it.
            return PendingIntent.getBroadcast(context, notificationGroupId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        
        /**
         * Shows the counter only when the group holds more than one message. For example, three
         * messages show "3", and a single message hides the counter view entirely.
         */
        private void withCounts(@NonNull RemoteViews remoteView)
        {
            if (customGroupCounterId != 0)
            {
                List<String> messages = MRGSPushNotificationGrouping.instance(context).getGroupMessages(notificationGroupId);
                if (messages.size() > 1)
                {
                    remoteView.setTextViewText(customGroupCounterId, String.valueOf(messages.size()));
                    remoteView.setViewVisibility(customGroupCounterId, View.VISIBLE);
                }
                else
                {
                    remoteView.setViewVisibility(customGroupCounterId, View.GONE);
                }
            }
        }
        
        /**
         * The custom image extra is JSON whose keys are view ids written as strings and whose
         * values are integer drawable ids. For example, {"42": 77} sets drawable 77 on view 42.
         */
        private void withImages(@NonNull RemoteViews remoteView)
        {
            String mappedCustomImages = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY);
            if (!TextUtils.isEmpty(mappedCustomImages))
            {
                MRGSMap images = MRGSJson.mapWithString(mappedCustomImages);
                for (Map.Entry<Object, Object> item : images.entrySet())
                {
                    int viewId = Integer.parseInt((String) item.getKey());
                    int drawableId = (Integer) item.getValue();
                    remoteView.setImageViewResource(viewId, drawableId);
                }
            }
        }
        
        /**
         * Applies two text maps. The first maps view ids to string resource ids, which are looked
         * up with getString. The second maps view ids to literal strings.
         */
        private void withTexts(@NonNull RemoteViews remoteView)
        {
            String mappedCustomTexts = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_KEY);
            if (!TextUtils.isEmpty(mappedCustomTexts))
            {
                MRGSMap texts = MRGSJson.mapWithString(mappedCustomTexts);
                for (Map.Entry<Object, Object> item : texts.entrySet())
                {
                    int viewId = Integer.parseInt((String) item.getKey());
                    int textId = (Integer) item.getValue();
                    remoteView.setTextViewText(viewId, context.getResources().getString(textId));
                }
            }
            
            // The literal-string map runs second, so when both maps name the same view, the
            // literal text is what ends up shown.
            mappedCustomTexts = data.getStringExtra(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY);
            if (!TextUtils.isEmpty(mappedCustomTexts))
            {
                MRGSMap texts = MRGSJson.mapWithString(mappedCustomTexts);
                for (Map.Entry<Object, Object> item : texts.entrySet())
                {
                    int viewId = Integer.parseInt((String) item.getKey());
                    String text = (String) item.getValue();
                    remoteView.setTextViewText(viewId, text);
                }
            }
        }
        
        @Override
        protected void callDelegate()
        {
            // Local notifications use the notification center's local delegate, not the remote
            // push handler's delegate.
            MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate = MRGSNotificationCenterImpl.getInstance().getLocalDelegate();
            if (delegate != null)
            {
                // The final true marks the notification as local. The payload was already parsed
                // once in analiseData and is not decoded again here.
                delegate.receivedNotification(notificationId, title, message, developerPayload, true);
            }
        }
        
        @Override
        @NonNull
        protected PendingIntent contentIntent()
        {
            Intent intent = new Intent(context, MRGSGCMActivity.class);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_TITLE_KEY, title);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_MESSAGE_KEY, message);
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_ID_KEY, notificationId);
            // Along with the same extras the remote intent carries, the group id and the local
            // marker are added so the activity can identify the group that was tapped.
            intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_GROUP_ID_KEY, notificationGroupId);
            intent.putExtra(MRGS_NOTIFICATION_IS_LOCAL, true);
            
            if (developerPayloadJson != null)
            {
                intent.putExtra(MRGSNotification.MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY, developerPayloadJson);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            // The offset keeps local request codes apart from remote ones, which use the raw id.
            // For example, local id 3 uses 1003 while a remote push with ref 3 uses 3, so
            // FLAG_UPDATE_CURRENT does not overwrite one with the other.
            int requestCode = notificationId + REQUEST_CODE_BASE;
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        @Override
        @Nullable
        protected RemoteViews customContentView()
        {
            // A layout id of 0 (extra missing) means no custom view, and the standard layout is
            // used.
            int layout = data.getIntExtra(MRGSNotification.MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY, 0);
            if (layout != 0)
            {
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), layout);
                
                withImages(remoteView);
                withTexts(remoteView);
                // The counter is applied last, so its count and visibility overwrite anything the
                // text maps wrote to the same view.
                withCounts(remoteView);
                
                return remoteView;
            }
            return null;
        }
        
        @SuppressWarnings("ConstantConditions")
        @Override
        public void show()
        {
            try
            {
                // As in the remote path, the delegate is told before the active check, so it is
                // called even when the app is in the foreground.
                callDelegate();
                
                if (!MRGService.instance()._isAppActive)
                {
                    createChannelGroupIfNeeded();
                    createChannelIfNeeded();
                    
                    MRGSPushNotificationGrouping grouping = MRGSPushNotificationGrouping.instance(context);
                    // The message is added before the visibility check, so the group summary built
                    // below already includes it.
                    grouping.add(notificationGroupId, notificationId, developerPayload, message);
                    
                    if (grouping.isGroupVisible(notificationGroupId))
                    {
                        Notification groupNotification = createGroupNotification();
                        // Both branches attach the delete intent, so the delete receiver is told
                        // about the group whichever kind of notification is posted.
                        groupNotification.deleteIntent = deleteIntent();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        
                        // A group summary is posted under the id that the grouping store gives for
                        // the group, not under this notification's own id. Each new message in the
                        // group therefore updates one notification.
                        int groupId = grouping.getNotificationId(notificationGroupId);
                        notificationManager.notify(groupId, groupNotification);
                    }
                    else
                    {
                        Notification notification = createNotification();
                        notification.deleteIntent = deleteIntent();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notification);
                    }
                    
                    // This runs only after a notification has actually been posted. It is skipped
                    // while the app is active.
                    MRGSMetrics.addMetric(-6, 1, 0, notificationId);
                    
                    MRGSLog.v(TAG + " showNotification");
                }
                else
                {
                    MRGSLog.v(TAG + " App is active. Local push will not be shown.");
                }
            }
            catch (Throwable e)
            {
                MRGSLog.error(e);
            }
            
            // This runs after the try/catch, so the local push is removed from the center even
            // when the app was active or posting failed.
            MRGSNotificationCenterImpl.getInstance().removeLocalPush(notificationId);
        }
    }
    
    /**
     * Shared state and building logic for both notification kinds. Subclasses fill the protected
     * fields in their constructors, then show() uses the channel helpers and createNotification.
     */
    abstract static class MRGSNotification
    {
        private static final String TAG = "MRGSNotification";
        
        /**
         * Marks visibility as not set. It lies outside NotificationCompat's visibility constants
         * (-1, 0 and 1), so it cannot be mistaken for a real value.
         */
        protected static final int DEFAULT_VISIBILITY = -1000;
        
        /**
         * Intent extra keys shared by the local notification intent and both content intents, so
         * the activity reads the same keys whatever the notification's source.
         */
        static final String MRGS_NOTIFICATION_TITLE_KEY = "MRGSNotificationTitle";
        static final String MRGS_NOTIFICATION_MESSAGE_KEY = "MRGSNotificationMessage";
        static final String MRGS_NOTIFICATION_ID_KEY = "MRGSNotificationId";
        static final String MRGS_NOTIFICATION_GROUP_ID_KEY = "MRGSNotificationGroupId";
        
        static final String MRGS_NOTIFICATION_CHANNEL_ID_KEY = "MRGSLargeNotificationChannelId";
        static final String MRGS_NOTIFICATION_CHANNEL_NAME_KEY = "MRGSLargeNotificationChannelName";
        static final String MRGS_NOTIFICATION_CHANNEL_GROUP_ID_KEY = "MRGSLargeNotificationChannelGroupId";
        static final String MRGS_NOTIFICATION_CHANNEL_GROUP_NAME_KEY = "MRGSLargeNotificationChannelGroupName";
        static final String MRGS_NOTIFICATION_CHANNEL_VISIBILITY_KEY = "MRGSLargeNotificationChannelVisibility";
        
        static final String MRGS_NOTIFICATION_SMALL_ICON_KEY = "MRGSNotificationIcon";
        static final String MRGS_NOTIFICATION_LARGE_ICON_KEY = "MRGSLargeNotificationIcon";
        static final String MRGS_NOTIFICATION_SOUND_KEY = "MRGSNotificationSound";
        static final String MRGS_NOTIFICATION_GROUP_TITLE_KEY = "MRGSNotificationGroupTitle";
        static final String MRGS_NOTIFICATION_GROUP_MESSAGE_KEY = "MRGSNotificationGroupMessage";
        static final String MRGS_NOTIFICATION_BADGE_KEY = "MRGSNotificationBadgeNumber";
        
        static final String MRGS_NOTIFICATION_CUSTOM_VIEW_ID_KEY = "MRGSNotificationCustomViewId";
        static final String MRGS_NOTIFICATION_CUSTOM_IMAGE_KEY = "MRGSNotificationCustomImage";
        static final String MRGS_NOTIFICATION_CUSTOM_TEXT_KEY = "MRGSNotificationCustomText";
        static final String MRGS_NOTIFICATION_CUSTOM_TEXT_STRINGS_KEY = "MRGSNotificationCustomTextStrings";
        static final String MRGS_NOTIFICATION_CUSTOM_GROUP_COUNTER_ID_KEY = "MRGSNotificationCustomGroupCounterId";
        
        static final String MRGS_NOTIFICATION_DEVELOPER_PAYLOAD_KEY = "MRGSNotificationDeveloperPayload";
        
        protected Context context;
        
        protected int notificationId;
        
        /**
         * Remote pushes always fill this, falling back to the app name. Local notifications copy
         * the title extra as it is.
         */
        @NonNull
        protected String title;
        
        @Nullable
        protected String message;
        
        @NonNull
        protected String channelId = "MRGS_DEFAULT_CHANNEL";
        
        @NonNull
        protected String channelName = "Default";
        
        @NonNull
        protected String channelGroupId = "MRGS_DEFAULT_CHANNEL_GROUP";
        
        @NonNull
        protected String channelGroupName = "Default";
        
        protected int badge = 0;
        
        @Nullable
        protected String sound = null;
        
        protected boolean enableLights = true;
        
        protected boolean shouldVibrate = true;
        
        protected int visibility = DEFAULT_VISIBILITY;
        
        /**
         * Resource ids, where 0 means unresolved or absent. The builder skips setSmallIcon for 0,
         * and the large icon is set only when a bitmap decodes.
         */
        @AnyRes
        protected int smallIcon = 0;
        
        @AnyRes
        protected int largeIcon = 0;
        
        /**
         * Being private, this constructor can only be called from inside NotificationHelper, which
         * keeps the set of subclasses to the two defined here.
         */
        private MRGSNotification(@NonNull Context context)
        {
            this.context = context;
        }
        
        protected abstract void callDelegate();
        
        @NonNull
        protected abstract PendingIntent contentIntent();
        
        @Nullable
        protected abstract RemoteViews customContentView();
        
        public abstract void show();
        
        /**
         * Creates the group only when no group with this id exists, so repeated notifications on
         * one group do not recreate it.
         */
        protected final void createChannelGroupIfNeeded()
        {
            MRGSNotificationCenter mrgsNotificationCenter = MRGSNotificationCenterImpl.getInstance();
            if (!mrgsNotificationCenter.isNotificationGroupExists(context, channelGroupId))
            {
                MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
                group.Id = channelGroupId;
                group.Name = channelGroupName;
                mrgsNotificationCenter.createNotificationChannelGroup(context, group);
                MRGSLog.v(TAG + " notification group created: " + channelGroupId);
            }
            else
            {
                MRGSLog.v(TAG + " notification group exists: " + channelGroupId);
            }
        }
        
        /**
         * Once a channel id exists, this method changes nothing, so a different sound, vibration
         * or lights setting sent later under the same channel id is not applied here.
         */
        protected final void createChannelIfNeeded()
        {
            MRGSNotificationCenter mrgsNotificationCenter = MRGSNotificationCenterImpl.getInstance();
            if (!mrgsNotificationCenter.isNotificationChannelExists(context, channelId))
            {
                MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
                channel.Id = channelId;
                channel.Name = channelName;
                channel.Group = channelGroupId;
                channel.ShowLights = enableLights;
                channel.ShouldVibrate = shouldVibrate;
                // A null or empty sound leaves channel.Sound unset on the channel object.
                if (!MRGSStringUtils.isEmpty(sound))
                {
                    channel.Sound = sound;
                }
                mrgsNotificationCenter.createNotificationChannel(context, channel);
                MRGSLog.v(TAG + " notification channel created: " + channelId);
            }
            else
            {
                MRGSLog.v(TAG + " notification channel exists: " + channelId);
            }
        }
        
        @NonNull
        protected final Notification createNotification()
        {
            // Uses the notification's own title and message. The group summary calls
            // createNotificationBuilder directly with the group texts instead.
            NotificationCompat.Builder builder = createNotificationBuilder(title, message);
            return builder.build();
        }
        
        /**
         * @noinspection deprecation
         */
        @NonNull
        protected final NotificationCompat.Builder createNotificationBuilder(String title, String message)
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            
            builder.setContentTitle(title)
                    .setContentText(message)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent())
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            
            // A 0 small icon is skipped, so no small icon is set on the builder in that case.
            if (smallIcon != 0)
            {
                builder.setSmallIcon(smallIcon);
            }
            
            // The bitmap is decoded from the largeIcon resource id, and only a bitmap that
            // actually decoded is set as the large icon.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeIcon);
            if (bitmap != null)
            {
                builder.setLargeIcon(bitmap);
            }
            
            // A badge of 0 or less leaves the builder's number unset.
            if (badge > 0)
            {
                builder.setNumber(badge);
            }
            
            // The vibrate bit is combined with the sound bit below and applied in one setDefaults
            // call.
            int defaults = shouldVibrate ? Notification.DEFAULT_VIBRATE : 0;
            
            setVisibility(builder, visibility);
            
            // Custom sounds are looked up in res/raw; otherwise the system default sound is used
            if (sound == null || sound.equals("default"))
            {
                defaults |= Notification.DEFAULT_SOUND;
            }
            else
            {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound));
            }
            
            builder.setDefaults(defaults);
            
            RemoteViews customContentView = customContentView();
            if (customContentView != null)
            {
                // The same RemoteViews is used for both the collapsed and the expanded layout.
                builder.setCustomContentView(customContentView);
                builder.setCustomBigContentView(customContentView);
            }
            
            // This runs last so the public copy is built from the fully configured builder, custom
            // views included.
            setPublicVersion(builder, visibility);
            
            return builder;
        }
        
        /**
         * Leaves the builder's own visibility untouched when no value was supplied.
         */
        private void setVisibility(@NonNull NotificationCompat.Builder builder, int visibility)
        {
            if (visibility != DEFAULT_VISIBILITY)
            {
                builder.setVisibility(visibility);
            }
        }
        
        private void setPublicVersion(@NonNull NotificationCompat.Builder builder, int visibility)
        {
            // Only public notifications get a public version, which here is a full build of the
            // same builder.
            if (visibility == NotificationCompat.VISIBILITY_PUBLIC)
            {
                builder.setPublicVersion(builder.build());
            }
        }
    }
}
