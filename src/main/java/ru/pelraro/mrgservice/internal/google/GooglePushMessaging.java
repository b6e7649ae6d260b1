/*
 * Uses Firebase to provide push messaging. initialize sets up the FirebaseApp for the given
 * context, and getToken reads the current instance ID token and logs it.
 */
package ru.pelraro.mrgservice.internal.google;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.PushMessaging;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GooglePushMessaging implements PushMessaging {
    private static final String TAG = GooglePushMessaging.class.getSimpleName();

    @Override
    public @Nullable
    String getToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        MRGSLog.vp(TAG + " getToken(), " + token);
        return token;
    }

    @Override
    public void initialize(@NonNull Context context) {
        MRGSLog.function();
        // Firebase is initialized here, so it needs to run before getToken relies on
        // FirebaseInstanceId.
        FirebaseApp.initializeApp(context);
    }
}
