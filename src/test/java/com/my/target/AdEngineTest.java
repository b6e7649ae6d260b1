/*
 * Robolectric tests of the ad loaders and engines against TestHost's local server. Each test sets
 * answers by path, starts a load, waits for the listener and checks the parsed result, the error
 * text and the requests the server saw. Results and errors are kept in two parallel lists, so
 * index i of each belongs to the same callback. Timeouts run on the main looper's fake clock while
 * HTTP answers come in real time, which is why some tests both wait with TestHost.await and
 * advance the looper.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    @Rule
    public TestHost host = new TestHost();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One entry per listener call, null when that call had no result; errors holds the matching
     * error at the same index.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * Records every callback rather than only the first, so a test can catch a second, unwanted
     * call.
     */
    private <T extends AdResponse> AdEngine<T> listen(AdEngine<T> engine) {
        return engine.setListener(new AdEngine.Listener<T>() {
            @Override
            public void onResult(T result, String error) {
                results.add(result);
                errors.add(error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends AdResponse> T load(AdEngine<T> engine) {
        listen(engine).load(context);
        // Blocks until the first callback and returns its result, cast to the engine's type; later
        // callbacks stay in the lists for the test to check.
        TestHost.await(() -> !results.isEmpty());
        return (T) results.get(0);
    }

    private static void advance(int seconds) {
        // Moves the main looper's fake clock forward and runs any posted work that falls due, such
        // as a load timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loaderGivesThePreparedContainerOnceAndDropsTheLaterTimeout() throws Exception {
        // One real banner plus an entry that has only an id; the count of 1 below shows the parser
        // dropped the id-only entry.
        host.answer("ads", "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + JsonAdParserTest.banner("p1")
                + ",{\"id\":\"silent\"}]}}}");
        AdContainer container = load(AdLoaderWithTimeout.create(AdConfig.newConfig(42, "instreamaudio"), 5));
        assertEquals(1, container.getSection("preroll").getBannersCount());
        String query = host.server.requests().get(0).query;
        assertTrue(query, query.contains("slot=42") && query.contains("format=instreamaudio"));
        // Six seconds passes the 5 s timeout, yet the listener still has one call, so a timeout
        // after a delivered result is dropped.
        advance(6);
        assertEquals(1, results.size());
    }

    @Test
    public void aServerSlowerThanTheTimeoutGivesTheTimeoutErrorOnce() throws Exception {
        host.answer("ads", "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + JsonAdParserTest.banner("p1") + "]}}}");
        // A 1000 ms answer delay against a 5 s timeout on the looper clock: advancing 6 s fires
        // the timeout before the real answer arrives.
        host.server.delayMillis = 1000;
        listen(AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5)).load(context);
        advance(6);
        assertEquals(List.of("ad loading timeout"), errors);
        TestHost.await(() -> !host.server.requests().isEmpty());
        // Lets the delayed answer arrive and then runs the looper so any late callback would be
        // delivered; the count stays at 1 with a null result, so the late answer is ignored.
        Thread.sleep(1500);
        advance(1);
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void singleAndListLoadersLoadTheGivenRequestsIntoOneContainer() throws Exception {
        host.answer("one.json", "{\"instreamaudio\":{\"sections\":{\"midroll\":[" + JsonAdParserTest.banner("m1") + "]}}}");
        host.answer("two.xml", String.format(JsonAdParserTest.VAST, "audio/mpeg", ""));
        AdConfig config = AdConfig.newConfig(1, "instreamaudio");
        // createSingle asks only the given URL; with no section requested, the VAST answer lands
        // in preroll as banner v1.
        AdContainer single = load(AdLoaderWithTimeout.createSingle(AdRequest.newRequest(host.server.url() + "/two.xml"), config, 5));
        assertEquals("v1", single.getSection("preroll").getBanners().get(0).getId());
        results.clear();
        List<AdRequest> requests = List.of(AdRequest.newRequest(host.server.url() + "/one.json"),
                AdRequest.newRequest(host.server.url() + "/missing"), AdRequest.newRequest(host.server.url() + "/two.xml"));
        // Three requests, one answering 404: the JSON midroll banner and the VAST preroll banner
        // make 2. The server has seen 4 requests in all (1 from the single load plus these 3),
        // none to the default /ads path.
        AdContainer container = load(AdLoaderWithTimeout.createFromList(requests, config, 5));
        assertEquals(2, container.getBannersCount());
        assertEquals(1, container.getSection("midroll").getBannersCount());
        assertEquals(4, host.server.requests().size());
        assertTrue(host.server.requests().stream().noneMatch(request -> request.path.equals("/ads")));
    }

    @Test
    public void bannerEngineSendsTheDurationAndGivesTheBannerAd() throws Exception {
        host.answer("ads", "{\"standard\":{\"banners\":[{\"id\":\"b1\",\"statistics\":[{\"type\":\"show\",\"url\":\"http://t\"}]}]}}");
        // The 30 passed to BannerEngine shows up as duration=30 in the request query.
        BannerAd ad = load(BannerEngine.create(AdConfig.newConfig(1, "standard"), 30));
        assertEquals("b1", ad.getBanners().get(0).getId());
        assertTrue(host.server.requests().get(0).query.contains("duration=30"));
    }

    @Test
    public void sectionEngineLoadsAResponseOrProcessesTheGivenOneWithoutARequest() throws Exception {
        host.answer("ads", "{\"standard\":{\"banners\":[{\"id\":\"s1\",\"image\":{\"url\":\"http://i\"}}]}}");
        StandardAdResponse loaded = load(SectionEngine.create(AdConfig.newConfig(1, "standard")));
        assertEquals("s1", loaded.getBanner().getId());

        results.clear();
        AdConfig config = AdConfig.newConfig(1, "standard");
        config.setMediationEnabled(true);
        // A response parsed beforehand is handed to the engine, which processes it without asking
        // the server, so the request count stays at 1 from the first load.
        StandardAdResponse given = StandardAdParser.create().parse(StandardAdParserTest.MEDIATION, AdRequest.newRequest(null), null, config, context);
        StandardAdResponse processed = load(SectionEngine.create(given, config));
        assertEquals("won", processed.getBanner().getId());
        assertEquals("c", processed.getSectionQueue().poll().getName());
        assertEquals(1, host.server.requests().size());
    }

    @Test
    public void instreamAdditionalDataFallsBackToAWrapperWhoseInnerAdLandsInMidrollThoughAnotherRequestGaveAnAd() throws Exception {
        String url = host.server.url();
        // Midroll holds three additionalData entries: id 7 pointing at a missing URL, its fallback
        // (additionalForId 7) which is a wrapper, and one unrelated entry.
        host.answer("ads", "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + JsonAdParserTest.banner("p1") + "],\"midroll\":["
                + "{\"type\":\"additionalData\",\"id\":7,\"url\":\"" + url + "/missing\"},"
                + "{\"type\":\"additionalData\",\"additionalForId\":7,\"url\":\"" + url + "/wrapper.xml\"},"
                + "{\"type\":\"additionalData\",\"url\":\"" + url + "/other.xml\"}]}}}");
        host.answer("wrapper.xml", wrapper(url + "/inner.xml"));
        host.answer("inner.xml", String.format(JsonAdParserTest.VAST, "audio/mpeg", ""));
        host.answer("other.xml", String.format(JsonAdParserTest.VAST, "audio/mpeg", ""));
        AdContainer container = load(AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5));
        // The failed id-7 request falls back to the wrapper, which leads to inner.xml; with
        // other.xml that gives 2 midroll banners and 5 requests: ads, missing, wrapper, inner,
        // other.
        assertEquals(2, container.getSection("midroll").getBannersCount());
        assertEquals(1, container.getSection("preroll").getBannersCount());
        assertEquals(5, host.server.requests().size());
    }

    /**
     * VAST wrapper whose only content is the URL of the next document.
     */
    private static String wrapper(String url) {
        return "<VAST version=\"3.0\"><Ad><Wrapper><VASTAdTagURI>" + url + "</VASTAdTagURI></Wrapper></Ad></VAST>";
    }

    /**
     * JSON answer with only a midroll section holding the given blocks.
     */
    private static String midroll(String blocks) {
        return "{\"instreamaudio\":{\"sections\":{\"midroll\":[" + blocks + "]}}}";
    }

    @Test
    public void aLoopOfWrappersAsksEachUrlOnce() throws Exception {
        String url = host.server.url();
        host.answer("ads", midroll("{\"type\":\"additionalData\",\"url\":\"" + url + "/loop-a.xml\"}"));
        host.answer("loop-a.xml", wrapper(url + "/loop-b.xml"));
        host.answer("loop-b.xml", wrapper(url + "/loop-a.xml"));
        load(AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5));
        // ads, loop-a, loop-b make 3 requests; loop-a is not asked a second time, so the loop
        // ends.
        assertEquals(3, host.server.requests().size());
    }

    @Test
    public void aFallbackIsNotAskedWhenTheRequestsWrapperGaveTheAd() throws Exception {
        String url = host.server.url();
        host.answer("ads", midroll("{\"type\":\"additionalData\",\"id\":7,\"url\":\"" + url + "/wrap.xml\"},"
                + "{\"type\":\"additionalData\",\"additionalForId\":7,\"url\":\"" + url + "/fallback.xml\"}"));
        host.answer("wrap.xml", wrapper(url + "/inner.xml"));
        host.answer("inner.xml", String.format(JsonAdParserTest.VAST, "audio/mpeg", ""));
        host.answer("fallback.xml", String.format(JsonAdParserTest.VAST, "audio/mpeg", ""));
        AdContainer container = load(AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5));
        assertEquals(1, container.getSection("midroll").getBannersCount());
        // ads, wrap and inner make 3 requests; fallback.xml is never asked because the id-7 chain
        // already gave a banner.
        assertEquals(3, host.server.requests().size());
    }

    @Test
    public void standardAdditionalDataGivesTheBannerOfItsUrl() throws Exception {
        // A standard-format additionalData entry is followed to its URL, and the banner found
        // there, s2, becomes the response's banner.
        host.answer("ads", "{\"standard\":{\"banners\":[{\"type\":\"additionalData\",\"url\":\"" + host.server.url() + "/next\"}]}}");
        host.answer("next", "{\"standard\":{\"banners\":[{\"id\":\"s2\",\"image\":{\"url\":\"http://i\"}}]}}");
        StandardAdResponse loaded = load(SectionEngine.create(AdConfig.newConfig(1, "standard")));
        assertEquals("s2", loaded.getBanner().getId());
    }

    @Test
    public void aMediationAnswerWithoutBannersReachesTheListenerWithItsQueue() throws Exception {
        // An answer with only mediation networks still reaches the listener, with the queue
        // ordered by bid: c (2) before a (1).
        host.answer("ads", "{\"mediation\":{\"networks\":[{\"name\":\"a\",\"placementId\":\"1\",\"bid\":1},"
                + "{\"name\":\"c\",\"placementId\":\"3\",\"bid\":2}]}}");
        AdConfig config = AdConfig.newConfig(1, "standard");
        config.setMediationEnabled(true);
        AdSectionQueue queue = load(SectionEngine.create(config)).getSectionQueue();
        assertEquals("c", queue.poll().getName());
        assertEquals("a", queue.poll().getName());
    }

    @Test
    public void aSecondLoadIsNotCutShortByTheFirstLoadsTimeout() throws Exception {
        host.answer("ads", "{\"instreamaudio\":{\"sections\":{\"preroll\":[" + JsonAdParserTest.banner("p1") + "]}}}");
        // Same loader used twice. The first load completes, 3 s pass, then a second load starts
        // against a 500 ms delay. Three more seconds reach 6 s after the first load, past a 5 s
        // timer started then, yet the second callback has no error.
        AdEngine<AdContainer> loader = AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5);
        load(loader);
        advance(3);
        host.server.delayMillis = 500;
        loader.load(context);
        advance(3);
        TestHost.await(() -> results.size() == 2);
        assertNull(errors.get(1));
    }

    @Test
    public void percentStatsFallWithinTheBannersExactDuration() throws Exception {
        host.answer("ads", "{\"instreamaudio\":{\"sections\":{\"preroll\":[{\"id\":\"p1\",\"src\":\"http://x/a.mp3\",\"duration\":12.5,"
                + "\"statistics\":[{\"type\":\"playheadReachedValue\",\"url\":\"http://t\",\"pvalue\":50}]}]}}}");
        AdContainer container = load(AdLoaderWithTimeout.create(AdConfig.newConfig(1, "instreamaudio"), 5));
        AudioBanner<?> banner = container.getSection("preroll").getBanners().get(0);
        // A pvalue of 50 on a 12.5 s banner becomes 6.25 s, half of the exact duration with no
        // rounding.
        assertEquals(6.25f, banner.getStatHolder().getStatsByType("playheadReachedValue").get(0).getValue(), 0);
    }

    @Test
    public void cardsKeepTheirOwnLinkAndStats() throws Exception {
        host.answer("ads", "{\"standard\":{\"banners\":[{\"id\":\"s1\",\"cards\":[{\"id\":\"k1\",\"trackingLink\":\"http://k\","
                + "\"statistics\":[{\"type\":\"show\",\"url\":\"http://t/k\"}]}]}]}}");
        StandardAdResponse loaded = load(SectionEngine.create(AdConfig.newConfig(1, "standard")));
        // The card's trackingLink and show stat come from the card's own JSON entry.
        AdCard card = ((Banner) loaded.getBanner()).getInterstitialAdCards().get(0);
        assertEquals("http://k", card.getTrackingLink());
        assertEquals("http://t/k", card.getStatHolder().getStatsByType("show").get(0).getUrl());
    }

    @Test
    public void aMissingOrMalformedAnswerGivesAnError() throws Exception {
        // No answer is set for ads, so the server's 404 becomes the error text.
        load(SectionEngine.create(AdConfig.newConfig(1, "standard")));
        assertEquals("ad server answered 404", errors.get(0));
        results.clear();
        errors.clear();
        host.answer("ads", "{not json");
        // Unparsable JSON gives a null result with the error "no ad".
        assertNull(load(BannerEngine.create(AdConfig.newConfig(1, "standard"), 30)));
        assertEquals("no ad", errors.get(0));
    }
}
