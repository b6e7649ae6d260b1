/*
 * Turns a VAST XML string into AudioBanner objects and, when the document holds a wrapper, into a
 * follow-up request. parse drives the work: it builds a DOM, walks each Ad and hands inline ads to
 * parseInLine. parseInLine takes the first linear creative through parseLinear and every companion
 * through parseCompanion. The static helpers child, children, text, number and time read direct
 * child elements, trimmed text and numeric attributes, and turn absent or malformed values into
 * null, 0 or -1 instead of throwing. Results pile up in banners and wrapperRequest across calls,
 * so a second parse appends to the first.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Parses a VAST document. Each inline ad with a linear media file becomes a banner: the media,
 * its duration, skip offset, click-through, the impressions, tracking events and click trackings
 * as stats, and its companions. A wrapper gives the request for the document it points to.
 */
public class BannerGroup<T> {

    @NonNull
    private final AdRequest request;
    @NonNull
    private final ArrayList<AudioBanner<T>> banners = new ArrayList<>();
    /**
     * Stays null unless a wrapper with a non-empty VASTAdTagURI is seen; once it is set, later
     * wrappers are ignored.
     */
    @Nullable
    private AdRequest wrapperRequest;

    private BannerGroup(@NonNull AdRequest request) {
        this.request = request;
    }

    @NonNull
    public static <T> BannerGroup<T> create(@NonNull AdConfig adConfig, @NonNull AdRequest request, @NonNull Context context) {
        return new BannerGroup<>(request);
    }

    @NonNull
    public List<AudioBanner<T>> getBanners() {
        // The live list, in document order of the inline ads that had a usable media file.
        return banners;
    }

    /**
     * The request for the first wrapper's VAST tag, with the settings of this group's request.
     */
    @Nullable
    public AdRequest getWrapperRequest() {
        return wrapperRequest;
    }

    public void parse(@NonNull String vast) {
        Document document;
        // Any parser or I/O failure only logs and leaves the group as it was; no exception reaches
        // the caller.
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(vast)));
        } catch (Exception e) {
            MRGSLog.error("VAST is not readable: " + e.getMessage());
            return;
        }
        // Only direct Ad children of the root are visited; an Ad holding both InLine and Wrapper
        // yields a banner and may also set the wrapper request.
        for (Element ad : children(document.getDocumentElement(), "Ad")) {
            Element inLine = child(ad, "InLine");
            if (inLine != null) {
                parseInLine(ad, inLine);
            }
            String tagUri = text(child(child(ad, "Wrapper"), "VASTAdTagURI"));
            if (tagUri != null && wrapperRequest == null) {
                wrapperRequest = AdRequest.newRequest(tagUri);
                request.copyTo(wrapperRequest);
            }
        }
    }

    private void parseInLine(@NonNull Element ad, @NonNull Element inLine) {
        // Impressions are gathered before the creatives and are stored under the playbackStarted
        // event type.
        StatHolder impressions = StatHolder.create();
        addStats(impressions, inLine, "Impression", "playbackStarted");
        AudioBanner<T> banner = null;
        List<CompanionAd> companions = new ArrayList<>();
        for (Element creative : children(child(inLine, "Creatives"), "Creative")) {
            Element linear = child(creative, "Linear");
            // Only the first Linear creative becomes the banner; later ones are skipped, but their
            // companions are still collected.
            if (banner == null && linear != null) {
                banner = parseLinear(linear);
            }
            for (Element companion : children(child(creative, "CompanionAds"), "Companion")) {
                CompanionAd companionAd = parseCompanion(companion);
                if (companionAd != null) {
                    companions.add(companionAd);
                }
            }
        }
        // Without a linear media file the ad is dropped together with its impressions and
        // companions.
        if (banner == null) {
            MRGSLog.error("VAST ad " + ad.getAttribute("id") + " has no linear media");
            return;
        }
        // getAttribute gives an empty string when the Ad has no id, so the id set here is never
        // null.
        banner.setId(ad.getAttribute("id"));
        // Impressions are merged only after parseLinear has set the duration, so they receive that
        // duration.
        banner.getStatHolder().addStats(impressions, banner.getDuration());
        for (CompanionAd companionAd : companions) {
            banner.addCompanion(companionAd);
        }
        banners.add(banner);
    }

    @Nullable
    private AudioBanner<T> parseLinear(@NonNull Element linear) {
        // The first MediaFile with non-empty text wins; its type, width and height come from
        // attributes, with 0 for missing or non-numeric sizes.
        for (Element mediaFile : children(child(linear, "MediaFiles"), "MediaFile")) {
            String url = text(mediaFile);
            if (url == null) {
                continue;
            }
            AudioBanner<T> banner = AudioBanner.newAudioBanner();
            banner.setMediaFile(url, mediaFile.getAttribute("type"), number(mediaFile, "width"), number(mediaFile, "height"));
            // A missing or malformed Duration gives -1, which BannerSection.prepare later treats
            // as unplayable.
            float duration = time(text(child(linear, "Duration")), 0);
            banner.setDuration(duration);
            // skipoffset may be a clock value or a percentage of the duration, e.g. "10%" of 30 s
            // gives 3; an absent attribute gives -1, and then the close delay is not set.
            float skipOffset = time(linear.getAttribute("skipoffset"), duration);
            if (skipOffset >= 0) {
                banner.setAllowCloseDelay(skipOffset);
            }
            StatHolder stats = StatHolder.create();
            addTrackingEvents(stats, linear, duration);
            // VideoClicks may be absent; child and text then pass null along, leaving no
            // click-through link and no click stats.
            Element clicks = child(linear, "VideoClicks");
            banner.setTrackingLink(text(child(clicks, "ClickThrough")));
            addStats(stats, clicks, "ClickTracking", "click");
            banner.getStatHolder().addStats(stats, duration);
            return banner;
        }
        // Reached when there are no MediaFiles or every one is blank.
        return null;
    }

    @Nullable
    private CompanionAd parseCompanion(@NonNull Element companion) {
        String html = text(child(companion, "HTMLResource"));
        String image = text(child(companion, "StaticResource"));
        // A companion is kept only if it has HTML or a static image.
        if (html == null && image == null) {
            return null;
        }
        CompanionAd companionAd = CompanionAd.newCompanion();
        companionAd.setId(companion.getAttribute("id"));
        companionAd.setHtmlResource(html);
        if (image != null) {
            // Width and height come from the Companion element itself, 0 when absent.
            companionAd.setStaticResource(ImageData.newImageData(image, number(companion, "width"), number(companion, "height")));
        }
        companionAd.setTrackingLink(text(child(companion, "CompanionClickThrough")));
        addStats(companionAd.getStatHolder(), companion, "CompanionClickTracking", "click");
        addTrackingEvents(companionAd.getStatHolder(), companion, 0);
        return companionAd;
    }

    /**
     * Each Tracking element becomes a stat of its event; a progress offset gives its time.
     */
    private static void addTrackingEvents(@NonNull StatHolder into, @NonNull Element parent, float duration) {
        // Each stat keeps the VAST event name as its type; a Tracking element with blank text is
        // skipped.
        for (Element tracking : children(child(parent, "TrackingEvents"), "Tracking")) {
            String url = text(tracking);
            if (url != null) {
                Stat stat = Stat.newStat(tracking.getAttribute("event"), url);
                String offset = tracking.getAttribute("offset");
                // A percent offset such as "25%" is stored as 25 through time(offset, 100); any
                // other offset is a clock value in seconds, and a missing one becomes -1.
                if (offset.endsWith("%")) {
                    stat.setPercent(time(offset, 100));
                } else {
                    stat.setValue(time(offset, duration));
                }
                into.addStat(stat);
            }
        }
    }

    private static void addStats(@NonNull StatHolder into, @Nullable Element parent, @NonNull String tag, @NonNull String type) {
        // Every matching child with non-empty text becomes one stat of the given type, so repeated
        // URLs give repeated stats.
        for (Element element : children(parent, tag)) {
            String url = text(element);
            if (url != null) {
                into.addStat(Stat.newStat(type, url));
            }
        }
    }

    /**
     * Seconds from "HH:MM:SS(.mmm)", or "N%" of duration; -1 when unreadable.
     */
    private static float time(@Nullable String text, float duration) {
        // Covers null and the empty string that getAttribute returns for a missing attribute.
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            if (text.endsWith("%")) {
                // E.g. "50%" with duration 30 gives 30 * 50 / 100 = 15.
                return duration * Float.parseFloat(text.substring(0, text.length() - 1).trim()) / 100f;
            }
            // Each colon part multiplies the running total by 60 before adding, so "01:02:03.5"
            // gives 3723.5 and a bare "7.25" gives 7.25.
            String[] parts = text.trim().split(":");
            float seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Float.parseFloat(part);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int number(@NonNull Element element, @NonNull String attribute) {
        try {
            // getAttribute returns an empty string for a missing attribute, which parseInt
            // rejects, so absent sizes become 0.
            return Integer.parseInt(element.getAttribute(attribute));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Nullable
    private static String text(@Nullable Element element) {
        // Takes the text of all descendants, trimmed; a null element or whitespace-only content
        // gives null.
        String text = element != null ? element.getTextContent().trim() : "";
        return text.isEmpty() ? null : text;
    }

    @Nullable
    private static Element child(@Nullable Element parent, @NonNull String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? null : found.get(0);
    }

    @NonNull
    private static List<Element> children(@Nullable Element parent, @NonNull String tag) {
        List<Element> found = new ArrayList<>();
        // Walks direct children only and compares the full node name, so nested tags and tags with
        // a namespace prefix don't match.
        for (Node node = parent != null ? parent.getFirstChild() : null; node != null; node = node.getNextSibling()) {
            if (node instanceof Element && tag.equals(node.getNodeName())) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
