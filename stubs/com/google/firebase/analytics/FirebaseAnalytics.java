// Stand-in for Firebase Analytics: keeps what it is handed.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public final Map<String, String> userProperties = new HashMap<>();
    public Boolean analyticsCollectionEnabled;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /** Sets a user property. */
    public void setUserProperty(String name, String value) {
        // No checks on name or value; Firebase rejects invalid property names.
        userProperties.put(name, value);
    }

    /** Turns analytics collection on or off. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }
}
