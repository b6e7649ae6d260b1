/*
 * A single-method handle that a request returns so its caller can stop the reply from being
 * delivered.
 */
package ru.pelraro.mrgservice.support.internal.api;

import androidx.annotation.RestrictTo;

/**
 * The caller's handle on a request: after dispose its reply is dropped.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Disposable {
    void dispose();
}
