/*
 * Turns a JSON ad response into a single-banner ad. It reads the object keyed by the config
 * format, takes only the first entry of its banners array, fills id and type, and parses
 * statistics with the stored duration. Any missing level, or a banner that ends up without stats,
 * makes parse return null.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Simple parser for banners via JSON
 */
public class BannerParser extends AdParser<BannerAd> {

    private final int duration;

    private BannerParser(int duration) {
        this.duration = duration;
    }

    @NonNull
    public static AdParser<BannerAd> create(int duration) {
        return new BannerParser(duration);
    }

    @Nullable
    @Override
    public BannerAd parse(@NonNull String adResponseString, @NonNull AdRequest request,
            @Nullable BannerAd previousAdResponse, @NonNull AdConfig adConfig, @NonNull Context context) {
        JSONObject adResponseJson = parseJson(adResponseString, context);
        if (adResponseJson == null) {
            return null;
        }
        JSONObject jsonObject = adResponseJson.optJSONObject(adConfig.getFormat());
        if (jsonObject == null) {
            return null;
        }
        // banner ad format
        JSONArray bannersArray = jsonObject.optJSONArray("banners");
        // An absent or empty array ends parsing; entries after index 0 are ignored.
        if (bannersArray == null || bannersArray.length() <= 0) {
            return null;
        }
        JSONObject b = bannersArray.optJSONObject(0);
        if (b == null) {
            return null;
        }
        BannerData banner = BannerData.newBanner();
        // optString gives an empty string when id is absent, which triggers the bannerID fallback
        // and then the id the new banner already holds; e.g. {"bannerID":"7"} gives id 7.
        String id = b.optString("id");
        if (TextUtils.isEmpty(id)) {
            id = b.optString("bannerID", banner.getId());
        }
        banner.setId(id);
        String type = b.optString("type");
        if (!TextUtils.isEmpty(type)) {
            banner.setType(type);
        }
        // Parse stats
        if (b.optJSONArray("statistics") != null) {
            StatsParser.create(request, adConfig, context).parse(banner.getStatHolder(), b, id, duration);
        }
        // Without a statistics array nothing is parsed, so the banner has no stats and is dropped
        // here.
        if (!banner.getStatHolder().hasStats()) {
            return null;
        }
        BannerAd ad = BannerAd.create();
        ad.addBanner(banner);
        return ad;
    }
}
