/*
 * Single-method source that produces a value on each call to get().
 */
package ru.pelraro.mrgservice.utils.optional;

public interface Supplier<T> {
    T get();
}
