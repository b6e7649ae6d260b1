/*
 * Tracks, for each group id, the pushes shown in that group as a JSON array in a preferences file.
 * add appends a push, while getGroupMessages and isGroupVisible read the list back.
 * getNotificationId gives the group's fixed notification id, and clear, called when the user
 * dismisses the notification, empties the list.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The local pushes shown in each group since the group's notification was last cleared, kept
 * across restarts. A group is shown as one notification once it holds two pushes; group 0 is no
 * group.
 */
class MRGSPushNotificationGrouping {
    private static final String PREFERENCES = "MRGSPushNotificationGrouping";

    private final SharedPreferences preferences;

    private MRGSPushNotificationGrouping(Context context) {
        preferences = MRGService.getSharedPreferences(context, PREFERENCES);
    }

    /**
     * Makes a new object on each call; all state lives in the preferences file, so instances need
     * no sharing.
     */
    static MRGSPushNotificationGrouping instance(@NonNull Context context) {
        return new MRGSPushNotificationGrouping(context);
    }

    void add(int groupId, int notificationId, MRGSMap payload, String message) {
        // Pushes without a group are never recorded.
        if (groupId == 0) {
            return;
        }
        MRGSMap entry = new MRGSMap();
        // Each entry keeps the push id, its payload map and its message, in the order shown.
        entry.put("id", notificationId);
        entry.put("payload", payload);
        entry.put("message", message);
        MRGSList entries = entries(groupId);
        entries.add(entry);
        // Reads the whole list, appends one entry and writes it all back as JSON under the group
        // id's string.
        preferences.edit().putString(String.valueOf(groupId), MRGSJson.stringWithList(entries)).apply();
    }

    /**
     * @return the messages of the group, oldest first.
     */
    @NonNull
    List<String> getGroupMessages(int groupId) {
        List<String> messages = new ArrayList<>();
        for (Object entry : entries(groupId)) {
            messages.add((String) ((MRGSMap) entry).get("message"));
        }
        return messages;
    }

    boolean isGroupVisible(int groupId) {
        // For example, a group holding ["a"] is not shown as a group, while ["a", "b"] is.
        return getGroupMessages(groupId).size() > 1;
    }

    /**
     * @return the id the group's notification is posted under, the same for the group every time.
     */
    int getNotificationId(int groupId) {
        // String.hashCode is fixed for a given text, so group 5 maps to the same id on every run
        // and the group's notification is updated in place.
        return ("MRGSPushNotificationGroup" + groupId).hashCode();
    }

    void clear(int groupId) {
        preferences.edit().remove(String.valueOf(groupId)).apply();
    }

    private MRGSList entries(int groupId) {
        // A group with nothing stored reads as an empty list, never null.
        MRGSList entries = MRGSJson.listWithString(preferences.getString(String.valueOf(groupId), null));
        return entries != null ? entries : new MRGSList();
    }
}
