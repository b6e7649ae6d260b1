/*
 * Turns an ad server answer into a StandardAdResponse. parse sends VAST text to parseVast, which
 * wraps the first video banner in an InterstitialAd with an end card. Everything else goes to
 * parseSection, which picks the format object and then either parses its first banner through
 * EndCardParser, merges additionalData into the request, or falls back to mediation. As the
 * MediationCallback, the parser turns each network's inline banner into a response using the
 * mraid.js held from the latest JSON parse. A previous response is passed through and updated
 * rather than replaced.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.VideoData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for ads with sections, given as JSON or VAST
 */
public class StandardAdParser
        extends AdParser<StandardAdResponse>
        implements MediationHelper.MediationCallback {

    /**
     * Set on every JSON parse to "" when the key is absent, and null before any. parseObject
     * reuses it, so mediation results get the mraid.js of the latest response.
     */
    @Nullable
    private String mraidJs;

    /**
     * The constructor is private, so create is the only way to get a parser.
     */
    private StandardAdParser() {
    }

    /**
     * Wraps the first VAST banner in an interstitial ad with style 1. Request values override
     * defaults only when set, and a negative close delay counts as unset.
     */
    @NonNull
    private StandardAdResponse addVideoBanner(
            @Nullable StandardAdResponse section,
            @NonNull BannerGroup<VideoData> bannerGroup,
            @NonNull AdRequest request) {

        // A new response is made only when none was passed in. Otherwise the previous response
        // gets this banner, replacing any it held.
        if (section == null) {
            section = StandardAdResponse.create();
        }
        // Only the first banner is used; parseVast calls this only when the list is non-empty.
        AudioBanner<VideoData> videoBanner = bannerGroup.getBanners().get(0);
        InterstitialAd ad = InterstitialAd.newBanner();
        ad.setCtaText(videoBanner.getCtaText());
        ad.setVideoBanner(videoBanner);
        ad.setStyle(1);
        ad.setTrackingLink(videoBanner.getTrackingLink());
        // Request overrides are nullable Booleans, where null means the server's value stands.
        // directLink and openInBrowser go on the interstitial, and the replay and close rules go
        // on the video banner.
        Boolean directLink = request.getDirectLink();
        if (directLink != null) {
            ad.setDirectLink(directLink);
        }
        Boolean openInBrowser = request.getOpenInBrowser();
        if (openInBrowser != null) {
            ad.setOpenInBrowser(openInBrowser);
        }
        Boolean allowReplay = request.getAllowReplay();
        if (allowReplay != null) {
            videoBanner.setAllowReplay(allowReplay);
        }
        Boolean allowClose = request.getAllowClose();
        if (allowClose != null) {
            videoBanner.setAllowClose(allowClose);
        }
        float allowCloseDelay = request.getAllowCloseDelay();
        if (allowCloseDelay >= 0) {
            videoBanner.setAllowCloseDelay(allowCloseDelay);
        }
        // Add all click statistics from VAST ad to the banner
        for (Stat clickStat : videoBanner.getStatHolder().getStatsByType("click")) {
            ad.getStatHolder().addStat(clickStat);
        }

        // The banner is set before the end card is chosen. The section holds this same ad object,
        // so setting the end card afterwards still shows through the section.
        section.setBanner(ad);

        // Get End card (Companion)
        for (CompanionAd companion : videoBanner.getCompanionBanners()) {
            // An HTML resource wins over a static one when a companion has both. A companion with
            // neither is skipped, and the next one is tried.
            AdCardData companionBanner = null;
            if (companion.getHtmlResource() != null) {
                companionBanner = HtmlBanner.fromCompanion(companion);
            } else if (companion.getStaticResource() != null) {
                companionBanner = Banner.fromCompanion(companion);
            }
            if (companionBanner != null) {
                ad.setEndCard(companionBanner);
                // Get only 1 EndCard
                break;
            }
        }

        return section;
    }

    /**
     * Returns the given section, or a new one, changed by at most one of three things: a mediation
     * queue, an additional data merge, or a parsed banner.
     */
    @Nullable
    private StandardAdResponse parseSection(
            @NonNull String adResponseString, @NonNull AdRequest request,
            @NonNull AdConfig adConfig, @Nullable StandardAdResponse section, @NonNull Context context) {
        JSONObject adResponseJson = parseJson(adResponseString, context);
        if (adResponseJson == null) {
            // Unreadable JSON keeps the previous section, which may be null.
            return section;
        }
        if (section == null) {
            section = StandardAdResponse.create();
        }
        // This is set before mediation runs, so parseObject, called from inside parseMediation,
        // sees this answer's script.
        mraidJs = adResponseJson.optString("mraid.js");

        // condition to support fullscreen and rewarded formats
        JSONObject adFormat = selectFormatObject(adResponseJson, adConfig.getFormat());
        // Mediation is tried only when the response has no object for the format. Its queue is
        // attached to the section, which is returned even if mediation yields nothing.
        if (adFormat == null) {
            // Trying for mediation
            if (adConfig.isMediationEnabled()) {
                JSONObject mediation = adResponseJson.optJSONObject("mediation");
                if (mediation != null) {
                    AdSectionQueue sectionQueue =
                            MediationHelper.create(this, request, adConfig, context).parseMediation(mediation);
                    if (sectionQueue != null) {
                        section.setSectionQueue(sectionQueue);
                    }
                }
            }
            return section;
        }
        JSONArray bannersArray = adFormat.optJSONArray("banners");
        // A missing or empty banners array returns the section unchanged, and mediation is not
        // tried.
        if (bannersArray == null || bannersArray.length() <= 0) {
            return section;
        }
        // Only the first banner is used, and a non-object first entry ends parsing.
        JSONObject b = bannersArray.optJSONObject(0);
        if (b == null) {
            return section;
        }
        // An additionalData banner adds no banner. It merges its data into the request, and the
        // section comes back unchanged.
        if ("additionalData".equals(b.optString("type", ""))) {
            handleAdditionalData(b, request, adConfig, context);
            return section;
        }
        // The first banner goes to EndCardParser along with this answer's mraid.js.
        AdCardData ad = EndCardParser.create(request, adConfig, context).parse(b, mraidJs);
        // When EndCardParser returns null, any banner the previous section held is kept.
        if (ad != null) {
            section.setBanner(ad);
        }
        return section;
    }

    /**
     * For example, format "rewarded" with only a "rewarded" object in the answer gets that object,
     * because the "fullscreen" lookup is null. Any other format reads the object named after it.
     */
    @Nullable
    private JSONObject selectFormatObject(@NonNull JSONObject adResponseJson, @NonNull String format) {

        // fullscreen and rewarded are treated as the same format,
        // the fullscreen object is tried first
        if ("fullscreen".equals(format) || "rewarded".equals(format)) {
            // first trying fullscreen format
            JSONObject fullscreenFormat = adResponseJson.optJSONObject("fullscreen");
            if (fullscreenFormat != null) {
                return fullscreenFormat;
            }
            // Null when neither object exists, which sends the caller to mediation.
            return adResponseJson.optJSONObject("rewarded");
        }

        return adResponseJson.optJSONObject(format);
    }

    /**
     * Modifies the given request in place. A null result from AdditionalDataParser leaves it
     * unchanged.
     */
    public static void handleAdditionalData(@NonNull JSONObject body, @NonNull AdRequest request,
                                            @NonNull AdConfig adConfig, @NonNull Context context) {
        // AdditionalDataParser reads the request as it currently stands, and its result is merged
        // back into that same object, so the caller sees the change only through the request it
        // passed.
        AdRequest additionalRequest = AdditionalDataParser.create(request, adConfig, context).parse(body);
        if (additionalRequest != null) {
            request.merge(additionalRequest);
        }
    }

    /**
     * A fresh BannerGroup is built for each call from the config, request and context, and then
     * given the whole VAST text.
     */
    @Nullable
    private StandardAdResponse parseVast(
            @NonNull String adResponseString, @NonNull AdRequest request, @NonNull AdConfig adConfig,
            @Nullable StandardAdResponse section, @NonNull Context context) {
        BannerGroup<VideoData> bannerGroup = BannerGroup.create(adConfig, request, context);
        bannerGroup.parse(adResponseString);
        // A VAST response with no banners keeps the previous section.
        if (!bannerGroup.getBanners().isEmpty()) {
            return addVideoBanner(section, bannerGroup, request);
        }
        return section;
    }

    @NonNull
    public static AdParser<StandardAdResponse> create() {
        return new StandardAdParser();
    }

    /**
     * The previous response is handed on as the section that either path updates.
     */
    @Nullable
    @Override
    public StandardAdResponse parse(@NonNull String adResponseString, @NonNull AdRequest request,
                                    @Nullable StandardAdResponse previousAdResponse, @NonNull AdConfig adConfig,
                                    @NonNull Context context) {
        // VAST is checked first; anything else is parsed as JSON.
        if (AdParser.isVast(adResponseString)) {
            return parseVast(adResponseString, request, adConfig, previousAdResponse, context);
        }
        return parseSection(adResponseString, request, adConfig, previousAdResponse, context);
    }

    /**
     * Builds a new response per call from a single banner object, or null if no card can be parsed
     * from it.
     */
    @Nullable
    @Override
    public AdResponse parseObject(@NonNull JSONObject jsonObject, @NonNull AdRequest request,
                                  @NonNull AdConfig adConfig, @NonNull Context context) {
        // Unlike parseSection, a null here never falls back to an earlier response.
        AdCardData ad = EndCardParser.create(request, adConfig, context).parse(jsonObject, mraidJs);
        if (ad == null) {
            return null;
        }
        StandardAdResponse response = StandardAdResponse.create();
        response.setBanner(ad);
        return response;
    }
}
