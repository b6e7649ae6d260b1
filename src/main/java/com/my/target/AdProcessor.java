package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A step run on a parsed result before it is handed to the caller.
 */
public abstract class AdProcessor<T> {

    /**
     * @return the processed result, or null when it holds no ad.
     */
    @Nullable
    public abstract T process(@NonNull T result, @NonNull AdConfig adConfig, @NonNull Context context);
}
