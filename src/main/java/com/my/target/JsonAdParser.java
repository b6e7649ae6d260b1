/*
 * Turns an ad server response into audio banners inside an AdContainer, taking a VAST path or a
 * JSON path depending on what isVast reports for the response text. The JSON path reads the object
 * keyed by the configured format and lets a container parser fill the container. It then parses
 * the banner array of the requested section, or of every section in the container; entries typed
 * "additionalData" become extra AdRequests instead of banners, and are linked to their base
 * request by id once the array is read. The VAST path parses the whole response into a banner
 * group, then either inserts its banners into one section, copying the request's flags onto each,
 * or queues the group's wrapper request on that section when no banners came out. Both paths reuse
 * the container passed in when there is one, and insert banners at the request's position,
 * counting up, or append them when that position is negative.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.AudioData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Парсер json- и VAST-ответа для получения аудио-баннеров в пределах AdContainer.
 */
public class JsonAdParser extends AdParser<AdContainer> {

    @NonNull
    public static AdParser<AdContainer> create() {
        return new JsonAdParser();
    }

    @Nullable
    @Override
    public AdContainer parse(@NonNull final String response, @NonNull final AdRequest request, @Nullable final AdContainer container, @NonNull final AdConfig adConfig, @NonNull final Context context) {
        // Only the VAST check decides the path; any response it rejects is handled as JSON,
        // including text that is not valid JSON.
        if (isVast(response)) {
            return parseVastSection(response, request, container, adConfig, context);
        } else {
            return parseJsonSection(response, request, container, adConfig, context);
        }
    }

    @Nullable
    private AdContainer parseJsonSection(@NonNull final String response, @NonNull final AdRequest request, @Nullable final AdContainer rawContainer, @NonNull final AdConfig adConfig, @NonNull final Context context) {
        // When the text does not parse, the incoming container comes back unchanged, so the result
        // is null if no container was passed in.
        final JSONObject json = parseJson(response, context);
        if (json == null) {
            return rawContainer;
        }
        // The top-level key is the config's format name; a response without that key leaves the
        // container exactly as it was given.
        final JSONObject jsonInnerSection = json.optJSONObject(adConfig.getFormat());
        if (jsonInnerSection == null) {
            return rawContainer;
        }
        final AdContainer adContainer = rawContainer != null ? rawContainer : AdContainer.newContainer();
        final AdContainerParser containerParser = AdContainerParser.create();
        // The container-level parse runs before any section lookup, because the sections read
        // below are taken from the container by name.
        containerParser.parse(jsonInnerSection, adContainer);

        // One additional-data parser is created here and shared by every section parsed below.
        final AdditionalDataParser additionalDataParser = AdditionalDataParser.create(request, adConfig, context);
        final JSONObject jsonSections = jsonInnerSection.optJSONObject("sections");
        // Without a "sections" object the container is returned after only the container-level
        // parse, with no banners added.
        if (jsonSections == null) {
            return adContainer;
        }
        final String sectionFilter = request.getRequestedSection();
        // A requested section name limits parsing to that one section; if the container holds no
        // section with that name, nothing is parsed.
        if (sectionFilter != null) {
            final BannerSection<AudioData> section = adContainer.getSection(sectionFilter);
            if (section == null) {
                return adContainer;
            }
            // Each section gets its own SectionParser bound to it, both here and in the loop
            // below.
            final SectionParser<AudioData> sectionParser = SectionParser.create(section, request, adConfig, context);
            parseSection(jsonSections, additionalDataParser, section, sectionParser, request);
        } else {
            // parse all sections found in json
            for (final BannerSection<AudioData> section : adContainer.getBannerSections()) {
                final SectionParser<AudioData> sectionParser = SectionParser.create(section, request, adConfig, context);
                parseSection(jsonSections, additionalDataParser, section, sectionParser, request);
            }
        }
        return adContainer;
    }

    @NonNull
    private AdContainer parseVastSection(@NonNull final String response, @NonNull final AdRequest request, @Nullable final AdContainer rawContainer, @NonNull final AdConfig adConfig, @NonNull final Context context) {
        // The banner group parses the entire response string; its banners and its wrapper request
        // are read back after this call.
        final BannerGroup<AudioData> bannerGroup = BannerGroup.create(adConfig, request, context);
        bannerGroup.parse(response);
        // "preroll" is used when no section is requested
        String sectionName = request.getRequestedSection();
        if (sectionName == null) {
            sectionName = "preroll";
        }
        final AdContainer adContainer = rawContainer != null ? rawContainer : AdContainer.newContainer();
        // An unknown section name returns the container with neither banners nor a wrapper request
        // added.
        final BannerSection<AudioData> section = adContainer.getSection(sectionName);
        if (section == null) {
            return adContainer;
        }
        if (!bannerGroup.getBanners().isEmpty()) {
            applyBannerSettings(bannerGroup, section, request);
        } else {
            // attach the wrapper request to the section
            final AdRequest wrapperRequest = bannerGroup.getWrapperRequest();
            if (wrapperRequest != null) {
                // The wrapper request is bound to this section and given an insert position: the
                // request's own position, or the section's current banner count when that is
                // negative. For example, a section holding 3 banners with position -1 gives
                // position 3, the end.
                wrapperRequest.setRequestedSection(section.getName());
                int position = request.getPosition();
                if (position < 0) { // appending
                    position = section.getBannersCount();
                }
                wrapperRequest.setPosition(position);
                section.addAdditionalRequest(wrapperRequest);
            }
        }
        return adContainer;
    }

    /**
     * Если в json-блоке секции присутствуют не баннеры, а данные для доп.запроса (блок additionalData)
     *  с "id": [id базового баннера]
     * то добавляем их в баннер и в коллекцию кодов для дополнительных запросов
     * */
    private void parseAdditionalData(@NonNull final AdRequest request, @NonNull final AdditionalDataParser additionalDataParser,
            @NonNull final JSONObject jsonBanner, @NonNull final BannerSection<AudioData> section,
            @NonNull final ArrayList<AdRequest> baseBanners, @NonNull final ArrayList<AdRequest> additionalBanners) {
        // A null result means the entry could not be turned into a request, and it is dropped
        // without adding anything.
        final AdRequest additionalRequest = additionalDataParser.parse(jsonBanner);
        if (additionalRequest == null) {
            // error parsing data
            return;
        }
        additionalRequest.setRequestedSection(section.getName());
        // привязывать к основному коду (баннер) будем по его id-паре
        final int additionalForId = additionalRequest.getAdditionalForId();
        // An additional-for id of -1 marks a base request. Requests that do carry an id are only
        // collected here; they are not added to the section and are attached to a base request
        // later by linkAdditionalData.
        if (additionalForId != -1) {
            // связываем дополнительный запрос с основным при помощи id у дополнительного запроса
            additionalBanners.add(additionalRequest);
        } else {
            baseBanners.add(additionalRequest);
            // A base request with neither its own point nor the standalone flag inherits the outer
            // request's settings through copyTo. It also gets an insert position: the outer
            // position, or the section's banner count at this moment when that position is
            // negative, e.g. 2 for a section already holding 2 banners.
            if (!additionalRequest.hasPoint() && !additionalRequest.isStandalone()) {
                request.copyTo(additionalRequest);
                int position = request.getPosition();
                if (position < 0) {
                    position = section.getBannersCount();
                }
                additionalRequest.setPosition(position);
            }

            section.addAdditionalRequest(additionalRequest);
        }
    }

    private void applyBannerSettings(@NonNull final BannerGroup<AudioData> bannerGroup, @NonNull final BannerSection<AudioData> section, @NonNull final AdRequest request) {
        // A non-negative start position is incremented after each insert so the group's order is
        // kept; for example, start 2 with three banners places them at 2, 3 and 4.
        int position = request.getPosition();
        for (AudioBanner<AudioData> audioBanner : bannerGroup.getBanners()) {
            // Each nullable flag is copied only when the request sets it; otherwise the banner
            // keeps whatever value it already had.
            final Boolean allowClose = request.getAllowClose();
            if (allowClose != null) {
                audioBanner.setAllowClose(allowClose);
            }
            final float allowCloseDelay = request.getAllowCloseDelay();
            // The close delay is copied only when positive, so a value of 0 or below leaves the
            // banner's own delay in place.
            if (allowCloseDelay > 0.0f) {
                audioBanner.setAllowCloseDelay(allowCloseDelay);
            }
            final Boolean allowPause = request.getAllowPause();
            if (allowPause != null) {
                audioBanner.setAllowPause(allowPause);
            }
            final Boolean allowSeek = request.getAllowSeek();
            if (allowSeek != null) {
                audioBanner.setAllowSeek(allowSeek);
            }
            final Boolean allowSkip = request.getAllowSkip();
            if (allowSkip != null) {
                audioBanner.setAllowSkip(allowSkip);
            }
            final Boolean allowTrackChange = request.getAllowTrackChange();
            if (allowTrackChange != null) {
                audioBanner.setAllowTrackChange(allowTrackChange);
            }
            final Boolean directLink = request.getDirectLink();
            if (directLink != null) {
                audioBanner.setDirectLink(directLink);
            }
            final Boolean openInBrowser = request.getOpenInBrowser();
            if (openInBrowser != null) {
                audioBanner.setOpenInBrowser(openInBrowser);
            }
            final Boolean allowReplay = request.getAllowReplay();
            if (allowReplay != null) {
                audioBanner.setAllowReplay(allowReplay);
            }
            // filling properties with default values for vast
            audioBanner.setCloseActionText("Close");
            // Point and pointP are each copied only when non-negative, so a negative value on the
            // request counts as unset.
            final float point = request.getPoint();
            if (point >= 0) {
                audioBanner.setPoint(point);
            }
            final float pointP = request.getPointP();
            if (pointP >= 0) {
                audioBanner.setPointP(pointP);
            }
            if (position >= 0) {
                section.addBanner(audioBanner, position);
                position += 1;
            } else {
                section.addBanner(audioBanner);
            }
        }
    }

    private void parseSection(@NonNull final JSONObject jsonSections, @NonNull final AdditionalDataParser additionalDataParser,
            @NonNull final BannerSection<AudioData> section, @NonNull final SectionParser<AudioData> sectionParser,
            @NonNull final AdRequest adRequest) {

        // The banner array is looked up under the section's name; a missing array leaves this
        // section untouched.
        final JSONArray jsonBanners = jsonSections.optJSONArray(section.getName());
        if (jsonBanners == null) {
            return;
        }
        int position = adRequest.getPosition();
        final ArrayList<AdRequest> additionalBanners = new ArrayList<>();
        // Both lists are local to this call, so additional requests are only ever linked to base
        // requests from the same section array.
        final ArrayList<AdRequest> baseBanners = new ArrayList<>();

        for (int i = 0; i < jsonBanners.length(); i++) {

            final JSONObject jsonBanner = jsonBanners.optJSONObject(i);
            // Entries that are not JSON objects are skipped, and so they take up no insert
            // position.
            if (jsonBanner == null) continue;

            // вместо блока установок может быть блок страховочных запросов
            if ("additionalData".equals(jsonBanner.optString("type"))) {
                parseAdditionalData(adRequest, additionalDataParser, jsonBanner, section, baseBanners, additionalBanners);
                continue;
            }

            final AudioBanner<AudioData> audioBanner = AudioBanner.newAudioBanner();
            final boolean result = sectionParser.parse(jsonBanner, audioBanner);
            if (!result) continue; // silently skip banner if it cannot be parsed!

            // Unlike the VAST path, here point and pointP are copied together whenever hasPoint is
            // true, without checking each value's sign.
            if (adRequest.hasPoint()) {
                audioBanner.setPoint(adRequest.getPoint());
                audioBanner.setPointP(adRequest.getPointP());
            }
            // adding sequentially
            if (position >= 0) {
                section.addBanner(audioBanner, position);
                position += 1;
            } else {
                // appending
                section.addBanner(audioBanner);
            }
        }
        // связываем баннеры-основы с их дополнительными кодами
        linkAdditionalData(baseBanners, additionalBanners);
    }

    /**
     * Each additional request is attached to the first base request whose id equals its
     * additional-for id. One with no matching base request is attached nowhere by this method.
     */
    private void linkAdditionalData(@NonNull final ArrayList<AdRequest> baseRequests, @NonNull final ArrayList<AdRequest> additionalRequests) {
        // механизм такой: у дополнительного запроса (безбаннерная установка) проставлен id баннера,
        // к которому этот запрос должен быть присоединен в baseRequests
        for (AdRequest additionalRequest : additionalRequests) {
            for (AdRequest baseRequest : baseRequests) {
                if (additionalRequest.getAdditionalForId() != baseRequest.getId()) {
                    continue;
                }
                baseRequest.addAdditionalRequest(additionalRequest);
                // The break stops at the first match, so a later base request with the same id
                // receives nothing.
                break;
            }
        }
    }
}
