/*
 * Generic contract for reading and saving one stored value of type T.
 */
package ru.pelraro.mrgservice.billing.internal;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Storage<T> {
    T read();
    void save(T item);
}
