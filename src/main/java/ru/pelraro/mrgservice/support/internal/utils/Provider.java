/*
 * Generic supplier whose get() yields a T on demand.
 */
package ru.pelraro.mrgservice.support.internal.utils;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Provider<T>  {
    T get();
}
