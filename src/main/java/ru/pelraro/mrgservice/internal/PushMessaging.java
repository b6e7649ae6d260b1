package ru.pelraro.mrgservice.internal;

import android.content.Context;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.annotation.p0;

@p0(p0.a_2.LIBRARY)
public interface PushMessaging {
    /**
     * @return token to receive messages from push server
     */
    @i0
    String getToken();

    /**
     * Sets up the push backend with the given context.
     */
    void initialize(@h0 Context context);

}
