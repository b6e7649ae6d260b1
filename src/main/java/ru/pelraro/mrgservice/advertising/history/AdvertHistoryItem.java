/*
 * Holds one viewed advert record (id, type and view time) and converts it to and from an MRGSMap
 * with the keys campaign_id, campaign_type and view_time, so the history can be stored and
 * restored. The type is saved by its enum name and read back by an exact name match.
 */
package ru.pelraro.mrgservice.advertising.history;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdvertHistoryItem {

    private static final String J_CAMPAIGN_ID = "campaign_id";
    private static final String J_CAMPAIGN_TYPE = "campaign_type";
    private static final String J_VIEW_TIME = "view_time";

    @NonNull final String campaignId;
    @NonNull final CampaignType campaignType;
    /**
     * The time the advert was viewed; the manager drops the item once the current time reaches
     * this value plus its store time.
     */
    final int viewTimeSeconds;

    private AdvertHistoryItem(@NonNull String campaignId, @NonNull CampaignType campaignType, int viewTimeSeconds) {
        this.campaignId = campaignId;
        this.campaignType = campaignType;
        this.viewTimeSeconds = viewTimeSeconds;
    }

    public static AdvertHistoryItem create(@NonNull String campaignId, @NonNull CampaignType campaignType, int viewTimeSeconds) {
        return new AdvertHistoryItem(campaignId, campaignType, viewTimeSeconds);
    }

    @NonNull
    public static AdvertHistoryItem fromMRGSMap(@NonNull MRGSMap map) {
        // Missing fields fall back to id "-1" and view time 0. The view time must be an Integer,
        // which toMRGSMap stores.
        String campaignId = map.get(J_CAMPAIGN_ID, "-1");
        int viewTime = map.get(J_VIEW_TIME, 0);
        CampaignType campaignType = CampaignType.STATIC;

        // The stored type name must match an enum constant exactly, including case. An empty,
        // unknown or lower-case name such as "video" keeps the STATIC default.
        String campaignTypeStr = map.get(J_CAMPAIGN_TYPE, "");
        for (CampaignType type : CampaignType.values()) {
            if (type.name().equals(campaignTypeStr)) {
                campaignType = type;
                break;
            }
        }

        return create(campaignId, campaignType, viewTime);
    }

    @NonNull
    public MRGSMap toMRGSMap() {
        MRGSMap map = new MRGSMap();
        map.put(J_CAMPAIGN_ID, campaignId);
        map.put(J_CAMPAIGN_TYPE, campaignType.name());
        map.put(J_VIEW_TIME, viewTimeSeconds);
        return map;
    }

    /**
     * Constant names are persisted through name(), so renaming one makes stored items of that type
     * read back as STATIC.
     */
    @Keep
    public enum CampaignType {
        STATIC,
        ROLLER,
        VIDEO
    }
}
