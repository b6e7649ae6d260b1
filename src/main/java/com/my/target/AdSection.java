/*
 * Describes one section of an ad request, with a name, placement id and type fixed at creation,
 * plus a mutable bid, timeout, payload, params and attached response. AdSectionQueue reads the bid
 * to order sections, highest first.
 */
package com.my.target;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class AdSection {

    @NonNull
    private final String name;
    @NonNull
    private final String type;
    @NonNull
    private final String placementId;
    @NonNull
    private final StatHolder statHolder = StatHolder.create();
    @NonNull
    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Defaults to 10000 until setTimeout replaces it, and no range is enforced on the value.
     */
    private int timeout = 10000;
    /**
     * Stays 0.0f until setBid is called, so a section with no bid sorts after any section with a
     * positive bid in AdSectionQueue.
     */
    private float bid = 0.0f;
    @Nullable
    private AdResponse response;
    @Nullable
    private String payload;

    private AdSection(@NonNull String name, @NonNull String placementId, @NonNull String type) {
        this.name = name;
        this.placementId = placementId;
        this.type = type;
    }

    @NonNull
    public static AdSection create(@NonNull String name, @NonNull String placementId, @NonNull String type) {
        return new AdSection(name, placementId, type);
    }

    public void setResponse(@Nullable AdResponse response) {
        this.response = response;
    }

    public void putParam(@NonNull String key, @Nullable String value) {

        // Null or empty keys are ignored, so no entry is ever stored under an empty key.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A null value deletes the key instead of storing null, so the map only holds non-null
        // values.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public Map<String, String> getParams() {
        // Returns a copy, so a caller that edits the returned map does not change this section's
        // params.
        return new HashMap<>(params);
    }

    public float getBid() {
        return bid;
    }

    @Nullable
    public AdResponse getResponse() {
        return response;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    @NonNull
    public StatHolder getStatHolder() {
        return statHolder;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setBid(float bid) {
        this.bid = bid;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPayload(@Nullable String payload) {
        this.payload = payload;
    }
}
