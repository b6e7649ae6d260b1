// Stand-in for Firebase instance id: hands out a push token made on first request and keeps it.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public String token;

    public static FirebaseInstanceId getInstance() {
        if (FirebaseApp.defaultApp == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp was not called");
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // A token is always made at once; the real getToken() may return null until one is
            // ready.
            token = "fcm-" + UUID.randomUUID();
        }
        return token;
    }
}
