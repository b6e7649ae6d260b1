/*
 * Builds the key-value params for an ad request from an AdConfig. create always returns
 * ParamsProviderBase, which sends only the slot and the format.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the params of an ad request.
 */
public abstract class ParamsProvider {

    @NonNull
    public static ParamsProvider create() {
        return new ParamsProviderBase();
    }

    /**
     * A new map on each call, which a subclass may add to.
     */
    @NonNull
    protected abstract Map<String, String> getParams(@NonNull AdConfig adConfig, @NonNull Context context);

    /**
     * The params of every request: the slot and the format.
     */
    public static class ParamsProviderBase extends ParamsProvider {
        @Override
        @NonNull
        protected Map<String, String> getParams(@NonNull AdConfig adConfig, @NonNull Context context) {
            // A new HashMap is made on each call, so callers may change it freely. Its iteration
            // order is unspecified.
            Map<String, String> params = new HashMap<>();
            // The slot id is sent as decimal text, e.g. 42 becomes "42".
            params.put("slot", Integer.toString(adConfig.getSlotId()));
            params.put("format", adConfig.getFormat());
            return params;
        }
    }
}
