/*
 * Turns one JSON banner object into an ad card. An "html" type becomes an MraidBanner carrying its
 * source, the passed mraid.js and a timeout; any other type becomes a Banner built from its image
 * object and card list. Both then go through readCard for the shared fields and through
 * StatsParser for their statistics. Finally the AdRequest's direct-link and open-in-browser
 * values, when set, replace what the JSON gave. create makes the StatsParser once, and it is
 * reused for the banner and every nested card.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Reads one JSON banner of a standard or fullscreen ad into a card: "type" "html" gives an
 * MraidBanner of its "source" with the response's mraid.js, any other a Banner with its "image",
 * "cards" and close rule. Both get the card fields, the statistics and the request's overrides.
 */
public class EndCardParser {

    @NonNull
    private final AdRequest request;
    @NonNull
    private final StatsParser statsParser;

    private EndCardParser(@NonNull AdRequest request, @NonNull StatsParser statsParser) {
        this.request = request;
        this.statsParser = statsParser;
    }

    @NonNull
    public static EndCardParser create(@NonNull AdRequest request, @NonNull AdConfig adConfig, @NonNull Context context) {
        return new EndCardParser(request, StatsParser.create(request, adConfig, context));
    }

    /**
     * Null, logged, for an HTML banner without source or another without image or cards.
     */
    @Nullable
    public AdCardData parse(@NonNull JSONObject json, @Nullable String mraidJs) {
        AdCardData card;
        if ("html".equals(json.optString("type"))) {
            String source = json.optString("source");
            if (TextUtils.isEmpty(source)) {
                MRGSLog.error("html banner without source");
                return null;
            }
            MraidBanner html = MraidBanner.newBanner();
            html.setSource(source);
            html.setMraidJs(mraidJs);
            // A missing "timeout" keeps the MraidBanner's own default, read back through
            // getTimeout.
            html.setTimeout(json.optInt("timeout", html.getTimeout()));
            card = html;
        } else {
            Banner banner = Banner.newBanner();
            banner.setImage(image(json.optJSONObject("image")));
            JSONArray cards = json.optJSONArray("cards");
            // A missing or non-array "cards" skips the loop; a non-object entry gives a null
            // cardJson, and its card is still added with default fields and no stats.
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject cardJson = cards.optJSONObject(i);
                AdCardData cardData = new AdCardData();
                readCard(cardJson, cardData);
                AdCard adCard = AdCard.newCard(cardData);
                adCard.setTrackingLink(cardData.trackingLink);
                if (cardJson != null) {
                    statsParser.parse(adCard.getStatHolder(), cardJson, adCard.getId(), 0);
                }
                banner.getInterstitialAdCards().add(adCard);
            }
            // The banner needs at least one of the two, and an image object with an empty url
            // counts as none.
            if (banner.getImage() == null && banner.getInterstitialAdCards().isEmpty()) {
                MRGSLog.error("banner without image or cards");
                return null;
            }
            // The null fallback keeps an absent key null rather than empty; adChoices is read with
            // an empty default and turned into null when empty.
            banner.setAdIconClickLink(json.optString("adIconClickLink", null));
            String adChoices = json.optString("adChoicesClickLink");
            banner.setAdChoices(TextUtils.isEmpty(adChoices) ? null : AdChoices.newAdChoices(adChoices));
            // A non-null request value wins; otherwise the JSON's "allowClose" is used, true when
            // missing.
            banner.setAllowClose(request.getAllowClose() != null ? request.getAllowClose() : json.optBoolean("allowClose", true));
            float delay = request.getAllowCloseDelay();
            // A negative request delay means unset: with -1 in the request and 2.5 in the JSON the
            // delay is 2.5, and with neither it is 0.
            banner.setAllowCloseDelay(delay >= 0 ? delay : (float) json.optDouble("allowCloseDelay", 0));
            card = banner;
        }
        // Runs after the type-specific part, so the top-level fields land on the finished card of
        // either kind.
        readCard(json, card);
        statsParser.parse(card.getStatHolder(), json, card.getId(), 0);
        if (request.getDirectLink() != null) {
            card.setDirectLink(request.getDirectLink());
        }
        if (request.getOpenInBrowser() != null) {
            card.setOpenInBrowser(request.getOpenInBrowser());
        }
        return card;
    }

    /**
     * A missing "id" keeps the card's current id, while every other missing field becomes null,
     * false or 0, overwriting earlier values.
     */
    private static void readCard(@Nullable JSONObject json, @NonNull AdCardData card) {
        if (json == null) {
            return;
        }
        card.id = json.optString("id", card.id);
        card.trackingLink = json.optString("trackingLink", null);
        card.ctaText = json.optString("ctaText", null);
        card.navigationType = json.optString("navigationType", null);
        card.urlscheme = json.optString("urlscheme", null);
        card.bundleId = json.optString("bundleId", null);
        card.deeplink = json.optString("deeplink", null);
        card.directLink = json.optBoolean("directLink");
        card.openInBrowser = json.optBoolean("openInBrowser");
        card.rating = (float) json.optDouble("rating", 0);
        card.votes = json.optInt("votes");
        card.domain = json.optString("domain", null);
        card.category = json.optString("category", null);
        card.subCategory = json.optString("subCategory", null);
    }

    @Nullable
    private static ImageData image(@Nullable JSONObject json) {
        // A null json falls to the empty url, so the optInt calls only ever run on a non-null
        // object.
        String url = json != null ? json.optString("url") : "";
        return TextUtils.isEmpty(url) ? null : ImageData.newImageData(url, json.optInt("width"), json.optInt("height"));
    }
}
