package ru.pelraro.mrgservice.internal.google;

import android.content.Context;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.annotation.p0;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.PushMessaging;

@p0(p0.a_2.LIBRARY)
public class GooglePushMessaging implements PushMessaging {
    private static final String TAG = GooglePushMessaging.class.getSimpleName();

    @Override
    public @i0
    String getToken() {
        // Firebase returns null until a token has been generated, so callers must handle null.
        String token = FirebaseInstanceId.getInstance().getToken();
        MRGSLog.vp(TAG + " getToken(), " + token);
        return token;
    }

    @Override
    public void initialize(@h0 Context context) {
        MRGSLog.function();
        // Creates the default Firebase app. FirebaseInstanceId.getInstance in getToken needs it to
        // exist first.
        FirebaseApp.initializeApp(context);
    }
}
