/*
 * Turns a mediation JSON block into an AdSectionQueue of AdSections ordered by bid. Each helper
 * keeps the request, config and context it was created with and passes them to StatsParser and to
 * the MediationCallback. StandardAdParser implements that callback to turn a network's inline
 * banner into a response. Each parseMediation call builds a fresh queue.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Reads the "mediation" block of an answer: its "timeout" and its "networks", each with "name",
 * "placementId", "type", "bid", "timeout", "params", "payload", "statistics" and, for an ad the
 * answer carries itself, its "banner".
 */
public class MediationHelper {

    /**
     * Parses the banner that a network entry carries.
     */
    public interface MediationCallback {
        @Nullable
        AdResponse parseObject(@NonNull JSONObject jsonObject, @NonNull AdRequest request,
                               @NonNull AdConfig adConfig, @NonNull Context context);
    }

    @NonNull
    private final MediationCallback callback;
    @NonNull
    private final AdRequest request;
    @NonNull
    private final AdConfig adConfig;
    @NonNull
    private final Context context;

    private MediationHelper(@NonNull MediationCallback callback, @NonNull AdRequest request,
                            @NonNull AdConfig adConfig, @NonNull Context context) {
        this.callback = callback;
        this.request = request;
        this.adConfig = adConfig;
        this.context = context;
    }

    @NonNull
    public static MediationHelper create(@NonNull MediationCallback callback, @NonNull AdRequest request,
                                         @NonNull AdConfig adConfig, @NonNull Context context) {
        return new MediationHelper(callback, request, adConfig, context);
    }

    /**
     * @return the networks in descending bid, or null when there is none.
     */
    @Nullable
    public AdSectionQueue parseMediation(@NonNull JSONObject mediation) {
        JSONArray networks = mediation.optJSONArray("networks");
        AdSectionQueue queue = AdSectionQueue.create();
        // When the block has no "timeout", the queue keeps its own default.
        queue.setTimeout(mediation.optInt("timeout", queue.getTimeout()));
        // If the "networks" array is missing, the loop never runs, the queue stays empty and null
        // is returned.
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            String name = network != null ? network.optString("name") : "";
            String placementId = network != null ? network.optString("placementId") : "";
            // A non-object entry gets empty strings and is skipped along with entries that lack
            // either field, so network is never null after this check.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(placementId)) {
                MRGSLog.error("mediation network without name or placementId skipped");
                continue;
            }
            // When a network has no "type", it falls back to the configured format.
            AdSection section = AdSection.create(name, placementId, network.optString("type", adConfig.getFormat()));
            // A missing bid counts as 0.
            section.setBid((float) network.optDouble("bid", 0));
            section.setTimeout(network.optInt("timeout", section.getTimeout()));
            // With a null fallback, an absent "payload" gives null rather than an empty string.
            section.setPayload(network.optString("payload", null));
            JSONObject params = network.optJSONObject("params");
            // Every param value is read as text, so numbers and booleans arrive as strings. A
            // missing "params" object adds nothing.
            Iterator<String> keys = params != null ? params.keys() : null;
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                section.putParam(key, params.optString(key));
            }
            // Stats are parsed with duration 0, so stats given as a percent keep value -1 and are
            // not placed in time (see Stat.forDuration).
            StatsParser.create(request, adConfig, context).parse(section.getStatHolder(), network, name, 0);
            JSONObject banner = network.optJSONObject("banner");
            if (banner != null) {
                // If the callback returns null, the section has no response. SectionProcessor then
                // keeps such a section queued rather than taking a banner from it.
                section.setResponse(callback.parseObject(banner, request, adConfig, context));
            }
            queue.insertSorted(section);
        }
        // Returns null when every network entry was skipped.
        return queue.hasSections() ? queue : null;
    }
}
