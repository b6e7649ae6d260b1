/*
 * Collects request params in a LinkedHashMap, so they keep the order in which they were added. A
 * later putAll overwrites equal keys.
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query params sent to the ad server.
 */
public class RequestParams {

    @NonNull
    private final Map<String, String> params = new LinkedHashMap<>();

    private RequestParams() {
    }

    @NonNull
    public static RequestParams create() {
        return new RequestParams();
    }

    public void putAll(@NonNull Map<String, String> values) {
        params.putAll(values);
    }

    @NonNull
    public Map<String, String> getParams() {
        // Returns the live map, so a caller's changes reach the next send that reads it.
        return params;
    }
}
