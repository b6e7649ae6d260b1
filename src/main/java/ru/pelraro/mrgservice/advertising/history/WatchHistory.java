/*
 * Builds the watch history payload from a list of history items: a map holding a campaigns list
 * and a rollers list, where each entry is a map of one item's fields. Rollers carry roller_id and
 * view_time; every other item carries campaign_id, a lower-case type and view_time.
 */
package ru.pelraro.mrgservice.advertising.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * Класс, реализующий сериализацию истории просмотров в соответствии с протоколом
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WatchHistory {
    private static final String J_CAMPAIGN_ID = "campaign_id";
    private static final String J_CAMPAIGN_TYPE = "campaign_type";
    private static final String J_VIEW_TIME = "view_time";
    private static final String J_ROLLER_ID = "roller_id";

    private static final String J_ROLLERS = "rollers";
    private static final String J_CAMPAIGNS = "campaigns";

    private List<AdvertHistoryItem> items;

    private WatchHistory(@NonNull List<AdvertHistoryItem> items) {
        this.items = items;
    }

    /**
     * Returns null for an empty list, so callers have no history object when nothing was viewed.
     */
    @Nullable
    public static WatchHistory from(@NonNull List<AdvertHistoryItem> items) {
        if (items.isEmpty()) return null;
        return new WatchHistory(items);
    }

    @NonNull
    public MRGSMap toMRGSMap() {
        List<MRGSMap> campaigns = new ArrayList<>();
        List<MRGSMap> rollers = new ArrayList<>();

        for (AdvertHistoryItem item : items) {
            MRGSMap map = new MRGSMap();

            if (item.campaignType != AdvertHistoryItem.CampaignType.ROLLER) {
                map.put(J_CAMPAIGN_ID, item.campaignId);
                // Locale.ROOT keeps the conversion independent of the device locale; under a
                // Turkish locale, "STATIC" would otherwise lower-case with a dotless i.
                map.put(J_CAMPAIGN_TYPE, item.campaignType.name().toLowerCase(Locale.ROOT));
                map.put(J_VIEW_TIME, item.viewTimeSeconds);
                campaigns.add(map);
            } else {
                map.put(J_ROLLER_ID, item.campaignId);
                map.put(J_VIEW_TIME, item.viewTimeSeconds);

                rollers.add(map);
            }
        }

        // Both keys are always present. Because from rejects an empty list, at least one of the
        // two lists has entries.
        MRGSMap wholeMap = new MRGSMap();
        wholeMap.put(J_CAMPAIGNS, campaigns);
        wholeMap.put(J_ROLLERS, rollers);

        return wholeMap;
    }
}
