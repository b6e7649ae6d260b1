/*
 * Feeds literal JSON and VAST responses to StandardAdParser and BannerParser and checks the
 * objects they build. The cases are an HTML card with its mraid script and a VAST video with its
 * companion end card. They also cover a mediation-only answer turned into a queue of sections
 * ordered by bid. The last case is banner parsing that drops a stat without a URL and gives null
 * for a banner with neither a bannerID nor any stats.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.common.models.VideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandardAdParserTest {
    /**
     * Holds four networks: b has the highest bid and carries its own banner, and the last one has
     * no placementId.
     */
    static final String MEDIATION = "{\"mediation\":{\"timeout\":30,\"networks\":["
            + "{\"name\":\"a\",\"placementId\":\"1\",\"bid\":0.5},"
            + "{\"name\":\"b\",\"placementId\":\"2\",\"bid\":2,\"params\":{\"k\":\"v\"},\"banner\":{\"id\":\"won\",\"image\":{\"url\":\"http://i\"}}},"
            + "{\"name\":\"c\",\"placementId\":\"3\",\"bid\":1},{\"name\":\"no placement\"}]}}";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonBannerBecomesTheCardWithMraidJsAndFullscreenFallsBackToRewarded() {
        String json = "{\"mraid.js\":\"mraid()\",\"rewarded\":{\"banners\":[{\"id\":\"h1\",\"type\":\"html\",\"source\":\"<p>ad</p>\","
                + "\"trackingLink\":\"http://go\",\"statistics\":[{\"type\":\"show\",\"url\":\"http://t/show\"}]}]}}";
        // The config asks for fullscreen, but the JSON has only a rewarded section, which the
        // parser uses instead.
        StandardAdResponse response = StandardAdParser.create().parse(json, AdRequest.newRequest(null), null,
                AdConfig.newConfig(1, "fullscreen"), context);
        MraidBanner card = (MraidBanner) response.getBanner();
        assertEquals("h1", card.getId());
        assertEquals("<p>ad</p>", card.getSource());
        // The top-level mraid.js entry ends up on the card.
        assertEquals("mraid()", card.getMraidJs());
        assertEquals("http://go", card.getTrackingLink());
        assertEquals(1, card.getStatHolder().getStatsByType("show").size());
    }

    @Test
    public void vastGivesAnInterstitialWithItsVideoClickStatsAndCompanionEndCard() {
        String companions = "<Creative><CompanionAds><Companion id=\"c0\"/><Companion id=\"c1\" width=\"300\" height=\"250\">"
                + "<StaticResource creativeType=\"image/png\">http://x/end.png</StaticResource>"
                + "<CompanionClickThrough>http://end</CompanionClickThrough></Companion>"
                + "<Companion id=\"c2\"><HTMLResource>&lt;b&gt;end&lt;/b&gt;</HTMLResource></Companion></CompanionAds></Creative>";
        AdRequest request = AdRequest.newRequest(null);
        // The directLink flag set on the request is carried over to the parsed ad.
        request.directLink = true;
        // JsonAdParserTest.VAST is a format string that is filled with the media type and the
        // companion creative XML.
        StandardAdResponse response = StandardAdParser.create().parse(String.format(JsonAdParserTest.VAST, "video/mp4", companions),
                request, null, AdConfig.newConfig(1, "fullscreen"), context);
        InterstitialAd ad = (InterstitialAd) response.getBanner();
        assertEquals(1, ad.getStyle());
        assertTrue(ad.directLink);
        assertEquals("http://click", ad.getTrackingLink());
        assertEquals(640, ad.getVideoBanner().getWidth());
        assertTrue(ad.getVideoBanner().getMediaData() instanceof VideoData);
        assertEquals("http://t/click", ad.getStatHolder().getStatsByType("click").get(0).getUrl());
        // Companion c0 has no resource and is passed over, so c1 with its static PNG becomes the
        // end card and takes its click-through as the tracking link.
        Banner endCard = (Banner) ad.getEndCard();
        assertEquals("c1", endCard.getId());
        assertEquals("http://x/end.png", endCard.getImage().getUrl());
        assertEquals("http://end", endCard.getTrackingLink());

        // Giving c0 an HTML resource makes it the end card instead, now as an HtmlBanner. Together
        // with the case above, this shows the first companion with a usable resource wins, in
        // document order.
        String htmlFirst = companions.replace("<Companion id=\"c0\"/>", "<Companion id=\"c0\"><HTMLResource>first</HTMLResource></Companion>");
        response = StandardAdParser.create().parse(String.format(JsonAdParserTest.VAST, "video/mp4", htmlFirst),
                request, null, AdConfig.newConfig(1, "fullscreen"), context);
        assertEquals("first", ((HtmlBanner) ((InterstitialAd) response.getBanner()).getEndCard()).getSource());
    }

    @Test
    public void mediationOnlyResponseGivesTheSectionsInDescendingBid() {
        AdConfig config = AdConfig.newConfig(1, "standard");
        // With mediation off, the section queue is null even though networks are present.
        assertNull(StandardAdParser.create().parse(MEDIATION, AdRequest.newRequest(null), null, config, context).getSectionQueue());
        config.setMediationEnabled(true);
        StandardAdResponse response = StandardAdParser.create().parse(MEDIATION, AdRequest.newRequest(null), null, config, context);
        // The response holds no banners of its own; b's banner lives in the response of b's
        // section.
        assertEquals(0, response.getBannersCount());
        AdSectionQueue queue = response.getSectionQueue();
        assertEquals(30, queue.getTimeout());
        // Sections come out by bid, highest first: b (2), then c (1), then a (0.5). The network
        // without a placementId never appears.
        AdSection best = queue.poll();
        assertEquals("b", best.getName());
        assertEquals("v", best.getParams().get("k"));
        assertEquals("won", ((StandardAdResponse) best.getResponse()).getBanner().getId());
        assertEquals("c", queue.poll().getName());
        assertEquals("a", queue.poll().getName());
        assertNull(queue.poll());
    }

    @Test
    public void bannerParserGivesTheBannerWithItsStatsAndNullWithoutStats() {
        String json = "{\"standard\":{\"banners\":[{\"bannerID\":\"b9\",\"type\":\"banner\","
                + "\"statistics\":[{\"type\":\"playheadReachedValue\",\"url\":\"http://t/p\",\"pvalue\":50},{\"type\":\"no url\"}]}]}}";
        AdConfig config = AdConfig.newConfig(1, "standard");
        BannerAd ad = BannerParser.create(30).parse(json, AdRequest.newRequest(null), null, config, context);
        BannerData banner = ad.getBanners().get(0);
        assertEquals("b9", banner.getId());
        assertEquals("banner", banner.getType());
        // The second stat has no url and is dropped, leaving only one.
        assertEquals(1, banner.getStatHolder().getStatsByType("playheadReachedValue").size());
        // The value 15 is pvalue 50 taken as a percentage of the 30 passed to BannerParser.create.
        assertEquals(15f, banner.getStatHolder().getStatsByType("playheadReachedValue").get(0).getValue(), 0);
        assertNull(BannerParser.create(30).parse("{\"standard\":{\"banners\":[{\"id\":\"x\",\"statistics\":[]}]}}",
                AdRequest.newRequest(null), null, config, context));
    }
}
