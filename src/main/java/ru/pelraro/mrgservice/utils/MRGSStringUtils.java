/*
 * Null-tolerant emptiness checks: null and "" both count as empty, but whitespace such as " " does
 * not.
 */
package ru.pelraro.mrgservice.utils;

import androidx.annotation.Nullable;

public class MRGSStringUtils {

    public static boolean isEmpty(@Nullable String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable String value) {
        return !isEmpty(value);
    }
}
