/*
 * A HashMap with untyped keys and values. It adds key-style accessors, a typed lookup with a
 * default, a lookup along a path of nested maps, and JSON output through MRGSJson.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A map of any keys and values, as parsed from and written to JSON by {@link MRGSJson}.
 */
public class MRGSMap extends HashMap<Object, Object> {

    @Nullable
    public Object valueForKey(Object key) {
        return get(key);
    }

    @Nullable
    public Object objectForKey(Object key) {
        return get(key);
    }

    public void addObject(Object key, Object value) {
        put(key, value);
    }

    /**
     * The value under key, or defaultValue when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Object key, T defaultValue) {
        Object value = get(key);
        // The cast is unchecked, so a value of another type than T passes here and fails with
        // ClassCastException only where the caller uses it as T. A key mapped to null also yields
        // the default.
        return value != null ? (T) value : defaultValue;
    }

    /**
     * Follows the keys through nested maps, for example ("SENDING_PARAMS", "PAYMENT_STAT_ONLY").
     * @return the value at the end of the path, or null when a level is missing.
     */
    @Nullable
    public Object getFromPath(Object... path) {
        Object value = this;
        for (Object key : path) {
            // A non-map partway along ends the walk. For ("a", "b") with "a" mapped to a String,
            // the result is null. An empty path returns this map itself.
            if (!(value instanceof MRGSMap)) {
                return null;
            }
            value = ((MRGSMap) value).get(key);
        }
        return value;
    }

    @NonNull
    public String asJsonString() {
        return MRGSJson.stringWithMap(this);
    }
}
