/*
 * Adds a duration entry to the base request parameters, writing the int as a decimal string.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Simple params provider which adds duration parameter to request
 */
public class DurationParamsProvider extends ParamsProvider.ParamsProviderBase {

    private final int duration;

    private DurationParamsProvider(int duration) {
        this.duration = duration;
    }

    @NonNull
    public static ParamsProvider create(int duration) {
        return new DurationParamsProvider(duration);
    }

    @Override
    @NonNull
    protected Map<String, String> getParams(@NonNull AdConfig adConfig, @NonNull Context context) {
        Map<String, String> res = super.getParams(adConfig, context);
        // Put after the base map is built, so it replaces any duration key the base set; e.g. 15
        // becomes "15".
        res.put("duration", Integer.toString(duration));
        return res;
    }
}
