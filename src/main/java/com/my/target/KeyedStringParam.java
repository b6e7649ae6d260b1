/*
 * Pairs a fixed key with a string value. Both are set once by the protected constructor and never
 * change, so instances come from subclasses or from classes in this package.
 */
package com.my.target;

import androidx.annotation.NonNull;

/**
 * A value sent under a fixed key.
 */
public class KeyedStringParam {

    @NonNull
    private final String key;
    @NonNull
    private final String value;

    protected KeyedStringParam(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
