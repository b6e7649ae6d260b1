/*
 * Builds a follow-up AdRequest from an "additionalData" JSON block, and requires that block to
 * carry a URL. Each absent number becomes -1 and each absent flag becomes null, so
 * AdRequest.copySettings later treats them as unset. The arguments passed to create are not kept.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Reads an "additionalData" block: the URL of a further request, its own "id", the "additionalForId"
 * of the request it belongs to, and the settings it overrides.
 */
public class AdditionalDataParser {

    private AdditionalDataParser() {
    }

    @NonNull
    public static AdditionalDataParser create(@NonNull AdRequest request, @NonNull AdConfig adConfig,
                                              @NonNull Context context) {
        return new AdditionalDataParser();
    }

    /**
     * Null, logged, when the block has no URL.
     */
    @Nullable
    public AdRequest parse(@NonNull JSONObject json) {
        // optString gives an empty string for a missing key, so a block without "url" is caught by
        // the emptiness check.
        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            MRGSLog.error("additionalData without url: " + json);
            return null;
        }
        AdRequest request = AdRequest.newRequest(url);
        request.setId(json.optInt("id", -1));
        request.additionalForId = json.optInt("additionalForId", -1);
        // A missing "standalone" reads as false, unlike the flags below, which stay null when
        // absent.
        request.standalone = json.optBoolean("standalone");
        // A missing or non-numeric value gives -1, which keeps the unset marker; for example,
        // "point": 15 gives 15.0.
        request.point = (float) json.optDouble("point", -1);
        request.pointP = (float) json.optDouble("pointP", -1);
        request.allowCloseDelay = (float) json.optDouble("allowCloseDelay", -1);
        request.allowClose = flag(json, "allowClose");
        request.allowPause = flag(json, "allowPause");
        request.allowSeek = flag(json, "allowSeek");
        request.allowSkip = flag(json, "allowSkip");
        request.allowTrackChange = flag(json, "allowTrackChange");
        request.directLink = flag(json, "directLink");
        request.openInBrowser = flag(json, "openInBrowser");
        request.allowReplay = flag(json, "allowReplay");
        return request;
    }

    @Nullable
    private static Boolean flag(@NonNull JSONObject json, @NonNull String key) {
        // has() separates an absent key, which gives null and leaves the target's value alone,
        // from a present one, which gives true or false through optBoolean.
        return json.has(key) ? json.optBoolean(key) : null;
    }
}
