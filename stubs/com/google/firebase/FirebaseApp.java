// Stand-in for the Firebase core app: keeps the context it was initialised with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp defaultApp;

    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Each call replaces the app; Firebase returns the existing default app instead.
        defaultApp = new FirebaseApp(context);
        return defaultApp;
    }
}
