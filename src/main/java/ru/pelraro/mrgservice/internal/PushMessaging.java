package ru.pelraro.mrgservice.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PushMessaging {
    /**
     * @return token to receive messages from push server
     */
    @Nullable
    String getToken();

    /**
     * Sets up the push backend with the given context.
     */
    void initialize(@NonNull Context context);

}
