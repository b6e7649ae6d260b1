/*
 * Robolectric tests of JsonAdParser on JSON section answers and on VAST documents. Banners are
 * placed by section and position, additionalData entries become follow-up requests with their
 * fallbacks, and VAST fields become audio banner fields and stats. VAST and banner are
 * package-visible fixtures that AdEngineTest also uses.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.common.models.AudioData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonAdParserTest {
    /**
     * Format template: the first %s is the MediaFile type and the second adds extra Creative
     * markup, while %% yields the literal percent sign in the progress offset.
     */
    static final String VAST = "<VAST version=\"3.0\"><Ad id=\"v1\"><InLine><Impression>http://t/imp</Impression><Creatives>"
            + "<Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:30</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">http://t/start</Tracking><Tracking event=\"progress\" offset=\"50%%\">http://t/half</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>http://click</ClickThrough><ClickTracking>http://t/click</ClickTracking>"
            + "</VideoClicks><MediaFiles><MediaFile type=\"%s\" width=\"640\" height=\"360\">http://x/media</MediaFile></MediaFiles>"
            + "</Linear></Creative>%s</Creatives></InLine></Ad></VAST>";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdConfig config = AdConfig.newConfig(1, "instreamaudio");

    /**
     * Minimal audio banner JSON with the given id, a src built from that id and a duration of 10.
     */
    static String banner(String id) {
        return "{\"id\":\"" + id + "\",\"src\":\"http://x/" + id + ".mp3\",\"duration\":10}";
    }

    /**
     * Banner ids of a section in their order, so tests can compare positions.
     */
    private static List<String> ids(BannerSection<AudioData> section) {
        List<String> ids = new ArrayList<>();
        for (AudioBanner<AudioData> banner : section.getBanners()) {
            ids.add(banner.getId());
        }
        return ids;
    }

    @Test
    public void jsonSectionsGetTheirBannersAtTheirPositionsAndAdditionalDataBecomesRequests() {
        AdParser<AdContainer> parser = JsonAdParser.create();
        // Preroll gets p1, an additionalData entry with id 7, p2, its fallback (additionalForId 7)
        // and an entry with no id; custom gets c1.
        String json = "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + banner("p1") + ","
                + "{\"type\":\"additionalData\",\"id\":7,\"url\":\"http://x/more\",\"point\":5}," + banner("p2") + ","
                + "{\"type\":\"additionalData\",\"additionalForId\":7,\"url\":\"http://x/fallback\"},{\"src\":\"no id\"}],"
                + "\"custom\":[" + banner("c1") + "]}}}";
        AdContainer container = parser.parse(json, AdRequest.newRequest(null), null, config, context);
        // The entry without an id is dropped, leaving p1 and p2.
        assertEquals(List.of("p1", "p2"), ids(container.getSection("preroll")));
        assertEquals(List.of("c1"), ids(container.getSection("custom")));

        AdRequest request = AdRequest.newRequest(null);
        request.setRequestedSection("preroll");
        // A second answer parsed for preroll at position 1 into the same container: p3 goes
        // between p1 and p2, and that answer's custom banner c2 is not added.
        request.setPosition(1);
        String more = "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + banner("p3") + "],\"custom\":[" + banner("c2") + "]}}}";
        assertSame(container, parser.parse(more, request, container, config, context));
        assertEquals(List.of("p1", "p3", "p2"), ids(container.getSection("preroll")));
        assertEquals(List.of("c1"), ids(container.getSection("custom")));

        // Only the id-7 entry becomes a preroll request; its fallback hangs off that request
        // rather than the section.
        List<AdRequest> additional = container.getSection("preroll").getAdditionalRequests();
        assertEquals(1, additional.size());
        assertEquals("http://x/more", additional.get(0).getUrl());
        assertEquals("preroll", additional.get(0).getRequestedSection());
        assertEquals("http://x/fallback", additional.get(0).getAdditionalRequests().get(0).getUrl());
    }

    @Test
    public void unreadableJsonGivesTheIncomingContainerBack() {
        AdContainer container = AdContainer.newContainer();
        // Broken JSON gives back the container passed in, and an answer without the config's
        // format, with no container, gives null.
        assertSame(container, JsonAdParser.create().parse("{broken", AdRequest.newRequest(null), container, config, context));
        assertNull(JsonAdParser.create().parse("{\"other\":{}}", AdRequest.newRequest(null), null, config, context));
    }

    @Test
    public void vastBannerGoesToTheRequestedSectionWithTheRequestsOverrides() {
        AdRequest request = AdRequest.newRequest(null);
        request.setRequestedSection("midroll");
        // Overrides from the request: close not allowed, point 3. The VAST gives duration 30 and a
        // 5 s skip offset as the close delay, and the 50% progress offset of 30 s becomes 15.
        request.allowClose = false;
        request.point = 3;
        AdContainer container = JsonAdParser.create().parse(String.format(VAST, "audio/mpeg", ""), request, null, config, context);
        assertEquals(0, container.getSection("preroll").getBannersCount());
        AudioBanner<AudioData> banner = container.getSection("midroll").getBanners().get(0);
        assertEquals("http://x/media", banner.getMediaData().getUrl());
        assertEquals(30f, banner.getDuration(), 0);
        assertEquals(5f, banner.getAllowCloseDelay(), 0);
        assertFalse(banner.isAllowClose());
        assertEquals("Close", banner.getCloseActionText());
        assertEquals(3f, banner.getPoint(), 0);
        assertEquals("http://click", banner.getTrackingLink());
        // The Impression URL is stored as a playbackStarted stat.
        assertEquals("http://t/imp", banner.getStatHolder().getStatsByType("playbackStarted").get(0).getUrl());
        assertEquals(1, banner.getStatHolder().getStatsByType("start").size());
        assertEquals(1, banner.getStatHolder().getStatsByType("click").size());
        assertEquals(15f, banner.getStatHolder().getStatsByType("progress").get(0).getValue(), 0);
    }

    @Test
    public void aWrapperWithoutAdsAddsItsRequestToPreroll() {
        AdRequest request = AdRequest.newRequest(null);
        request.allowSkip = true;
        String wrapper = "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><VASTAdTagURI> http://x/inner.xml </VASTAdTagURI></Wrapper></Ad></VAST>";
        AdContainer container = JsonAdParser.create().parse(wrapper, request, null, config, context);
        BannerSection<AudioData> preroll = container.getSection("preroll");
        assertEquals(0, preroll.getBannersCount());
        AdRequest wrapperRequest = preroll.getAdditionalRequests().get(0);
        assertEquals("http://x/inner.xml", wrapperRequest.getUrl());
        assertEquals("preroll", wrapperRequest.getRequestedSection());
        assertEquals(0, wrapperRequest.getPosition());
        assertTrue(wrapperRequest.getAllowSkip());
    }
}
