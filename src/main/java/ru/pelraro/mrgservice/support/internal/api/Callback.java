/*
 * Receives the outcome of an asynchronous support API call: a Response when the call completes, or
 * the Throwable that stopped it.
 */
package ru.pelraro.mrgservice.support.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Callback<T> {
    void onResponse(@NonNull Response<T> response);

    void onFailure(@NonNull Throwable throwable);
}
