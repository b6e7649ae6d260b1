/*
 * Converts a banner's "statistics" JSON array into Stats added to a given StatHolder.
 * SectionParser passes the banner's duration and MediationHelper passes 0, and that value decides
 * whether percent stats become times.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Reads a banner's "statistics": objects with a "type", a "url" and, for progress events, a time
 * "value" in seconds or "pvalue" in percent of the duration.
 */
public class StatsParser {

    private StatsParser() {
    }

    @NonNull
    public static StatsParser create(@NonNull AdRequest request, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new StatsParser();
    }

    public void parse(@NonNull StatHolder into, @NonNull JSONObject banner, @NonNull String id, float duration) {
        JSONArray statistics = banner.optJSONArray("statistics");
        // When there is no "statistics" array, nothing is added.
        if (statistics == null) {
            return;
        }
        for (int i = 0; i < statistics.length(); i++) {
            JSONObject json = statistics.optJSONObject(i);
            String type = json != null ? json.optString("type") : "";
            String url = json != null ? json.optString("url") : "";
            // Both type and url are required. A non-object entry has neither, so it is skipped and
            // logged with the banner id.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
                MRGSLog.error("banner " + id + ": stat without type or url skipped");
                continue;
            }
            Stat stat = Stat.newStat(type, url);
            // value and pvalue both default to -1, which means unset.
            stat.setValue((float) json.optDouble("value", -1));
            stat.setPercent((float) json.optDouble("pvalue", -1));
            // For example, pvalue 50 with duration 30 is stored with value 15. With duration 0,
            // the stat keeps percent 50 and value -1.
            into.addStat(stat.forDuration(duration));
        }
    }
}
