/*
 * Fills an AudioBanner from one JSON banner object and adds the banner's tracking stats. The
 * parser is bound to one BannerSection, which is used here only to name the section in logs, and
 * owns a StatsParser. Because the id check runs first, nothing is written to the banner when it
 * fails.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Reads one JSON banner of a section: "id", the media file "src" (with "mimeType", "width",
 * "height"), "duration" in seconds, its texts, links, playback rules, points and statistics.
 */
public class SectionParser<T> {

    @NonNull
    private final BannerSection<T> section;
    @NonNull
    private final StatsParser statsParser;

    private SectionParser(@NonNull BannerSection<T> section, @NonNull StatsParser statsParser) {
        this.section = section;
        this.statsParser = statsParser;
    }

    @NonNull
    public static <T> SectionParser<T> create(@NonNull BannerSection<T> section, @NonNull AdRequest request,
                                              @NonNull AdConfig adConfig, @NonNull Context context) {
        return new SectionParser<>(section, StatsParser.create(request, adConfig, context));
    }

    /**
     * @return false, logged, for a banner without an id, which cannot be tracked.
     */
    public boolean parse(@NonNull JSONObject json, @NonNull AudioBanner<T> banner) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            MRGSLog.error("banner without id in section " + section.getName());
            return false;
        }
        banner.setId(id);
        String src = json.optString("src");
        if (!TextUtils.isEmpty(src)) {
            // Absent width and height become 0, and an absent mimeType becomes null.
            banner.setMediaFile(src, json.optString("mimeType", null), json.optInt("width"), json.optInt("height"));
        }
        // Duration is set before the stats are parsed so that percent stats can be placed against
        // it. A missing duration is 0, which leaves such stats unplaced.
        banner.setDuration((float) json.optDouble("duration", 0));
        String preview = json.optString("preview");
        if (!TextUtils.isEmpty(preview)) {
            // The preview gets size 0 by 0, because the JSON carries no dimensions for it.
            banner.setPreview(ImageData.newImageData(preview, 0, 0));
        }
        banner.setCtaText(json.optString("ctaText", null));
        banner.setTrackingLink(json.optString("trackingLink", null));
        banner.setCloseActionText(json.optString("closeActionText", null));
        banner.setReplayActionText(json.optString("replayActionText", null));
        // autoplay, allowClose and allowReplay fall back to the banner's current value, so
        // defaults set before parse survive a missing key.
        banner.setAutoPlay(json.optBoolean("autoplay", banner.isAutoPlay()));
        banner.setAllowClose(json.optBoolean("allowClose", banner.isAllowClose()));
        banner.setAllowCloseDelay((float) json.optDouble("allowCloseDelay", 0));
        // allowPause defaults to true when absent, while the allow flags read without a fallback
        // default to false.
        banner.setAllowPause(json.optBoolean("allowPause", true));
        banner.setAllowSeek(json.optBoolean("allowSeek"));
        banner.setAllowSkip(json.optBoolean("allowSkip"));
        banner.setAllowTrackChange(json.optBoolean("allowTrackChange"));
        banner.setAllowReplay(json.optBoolean("allowReplay", banner.isAllowReplay()));
        banner.setDirectLink(json.optBoolean("directLink"));
        banner.setOpenInBrowser(json.optBoolean("openInBrowser"));
        // point and pointP are -1 when absent.
        banner.setPoint((float) json.optDouble("point", -1));
        banner.setPointP((float) json.optDouble("pointP", -1));
        // The banner id labels any stat that StatsParser skips and logs.
        statsParser.parse(banner.getStatHolder(), json, id, banner.getDuration());
        return true;
    }
}
