/*
 * Drives PromoBannerPresenter through each kind of fullscreen promo banner and checks what it
 * shows and what it reports. Banners are either built in code or fetched from the TestHost server
 * through SectionEngine. create builds the presenter and reaches its DefaultCardPresenter by
 * reflection, so the tests can read its views. The main looper runs on a fake clock that only
 * moves when a test calls idle, which is how countdowns and video playback advance. Stats sent
 * over the network are waited for by polling the server's request paths, while the listener
 * records its callbacks in events and the clicked cards in clicked.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerPresenterTest {
    @Rule
    public TestHost host = new TestHost();
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Holds callback names in the order they arrived. create expects "ready" to be the only entry,
     * so a test that creates a second presenter must clear this list first.
     */
    private final List<String> events = new ArrayList<>();
    private final List<AdCardBase> clicked = new ArrayList<>();
    private View readyView;

    private final PromoBannerPresenter.PromoBannerListener listener = new PromoBannerPresenter.PromoBannerListener() {
        @Override
        public void onActionClicked(AdCardBase adCard, String url, Context context) {
            clicked.add(adCard);
            // Passing the click on to ClickHandler is what sends the card's click stats, which the
            // two click-stat tests wait for on the server.
            ClickHandler.getInstance().handleClick(adCard, context);
        }

        @Override
        public void onBannerReady(AdCardBase banner, View view) {
            readyView = view;
            events.add("ready");
        }

        @Override
        public void onBannerSkipped() {
            events.add("skipped");
        }

        @Override
        public void onBannerFinished(Context context) {
            events.add("finished");
        }

        @Override
        public void onBannerClosed() {
            events.add("closed");
        }
    };

    private PromoBannerPresenter promo;
    private DefaultCardPresenter ui;

    private void create(Banner banner) {
        // The presenter must report onBannerReady during create itself, before any idling, because
        // the next two asserts check for it straight away.
        promo = PromoBannerPresenter.create(ComponentFactory.create(banner.getPromoStyleSettings(), context), banner, listener);
        // Reads the private bannerView field by its name, so renaming that field breaks every test
        // in this class.
        ui = ReflectionHelpers.getField(promo, "bannerView");
        assertEquals(List.of("ready"), events);
        assertSame(promo.getView(), readyView);
    }

    /** Loads the banner (JSON with ' for " and HOST for the server) through SectionEngine, as an app does. */
    private Banner load(String banner) throws Exception {
        // The banner becomes the only entry in the fullscreen section's banners. For example,
        // 'HOST/img.png' turns into the server's URL followed by /img.png.
        host.answer("ads", ("{'fullscreen':{'banners':[" + banner + "]}}").replace('\'', '"').replace("HOST", host.server.url()));
        List<StandardAdResponse> loaded = new ArrayList<>();
        // Loading finishes asynchronously, so the test blocks in TestHost.await until the listener
        // has stored a result.
        SectionEngine.create(AdConfig.newConfig(1, "fullscreen")).setListener((result, error) -> loaded.add(result)).load(context);
        TestHost.await(() -> !loaded.isEmpty());
        return (Banner) loaded.get(0).getBanner();
    }

    private static void idle(int millis) {
        // Advances the main looper's clock and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (standin.StandInServer.Request request : host.server.requests()) {
            paths.add(request.path);
        }
        return paths;
    }

    private static ImageData image() {
        // The bitmap is attached up front, and the video test reads it back from the background
        // view right after create.
        ImageData image = ImageData.newImageData("http://img/1.png", 4, 4);
        image.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return image;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(text((TextView) view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Banner videoBanner(String name, boolean allowReplay) {
        String url = "http://video/" + name + ".mp4";
        // Robolectric's media player will treat this URL as a 2000 ms clip with no preparation
        // delay, which matches setDuration(2f) below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioBanner<VideoData> video = AudioBanner.newAudioBanner();
        video.setMediaFile(url, "video/mp4", 1280, 720);
        video.setDuration(2f);
        video.setAllowReplay(allowReplay);
        video.setReplayActionText("Again");
        Banner banner = Banner.newBanner();
        banner.setCtaText("Install");
        banner.setVideoBanner(video);
        banner.setImage(image());
        return banner;
    }

    @Test
    public void cardsAreReportedShownOnceWhenHalfInViewRenderedOnceAndClickedWhenFullyVisible() throws Exception {
        Banner banner = Banner.newBanner();
        for (int i = 0; i < 3; i++) {
            AdCardData data = new AdCardData();
            data.domain = "card" + i;
            AdCard card = AdCard.newCard(data);
            for (String type : List.of("playbackStarted", "show", "render")) {
                // Each card gets playbackStarted, show and render stats whose paths end in the
                // card index, such as /stat/show1.
                card.getStatHolder().addStat(Stat.newStat(type, host.server.url() + "/stat/" + type + i));
            }
            banner.getInterstitialAdCards().add(card);
        }
        create(banner);
        CarouselView carousel = (CarouselView) ui.content;
        // The view must be attached and laid out in an activity before the carousel can tell which
        // cards are visible.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(promo.getView());
        idle(100);
        // Card 0 fills the view and card 1 is drawn at its edge. Both cards send render, but only
        // card 0 sends show and playbackStarted.
        TestHost.await(() -> paths().containsAll(List.of("/stat/playbackStarted0", "/stat/show0", "/stat/render0", "/stat/render1")));
        // Card 1 peeks in at less than half: not shown, and a click on it only scrolls to it.
        assertFalse(paths().contains("/stat/show1"));
        RecyclerView list = (RecyclerView) carousel.getChildAt(0);
        list.getLayoutManager().findViewByPosition(1).performClick();
        // Idling lets the scroll finish. After that, card 1 is fully visible and a second click on
        // it reaches the listener.
        idle(1000);
        assertTrue(clicked.isEmpty());
        assertTrue(carousel.isPositionVisible(1));
        TestHost.await(() -> paths().containsAll(List.of("/stat/playbackStarted1", "/stat/show1")));
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(List.of(banner.getInterstitialAdCards().get(1)), clicked);

        // Back to card 0, already shown: nothing is sent again.
        carousel.scrollToPosition(0);
        idle(1000);
        assertTrue(carousel.isPositionVisible(0));
        // Stats reach the server in real time rather than on the fake clock, so this sleep gives
        // any repeated send time to arrive.
        Thread.sleep(300);
        for (String path : List.of("/stat/show0", "/stat/show1", "/stat/playbackStarted0", "/stat/render0", "/stat/render1")) {
            // Each stat path must have been requested exactly once; the path itself serves as the
            // failure message.
            assertEquals(path, 1, Collections.frequency(paths(), path));
        }
    }

    @Test
    public void videoIsSizedAndPlayedOnStartAndItsPlaybackDrivesTheStatusButtonAndEndCard() {
        create(videoBanner("replay", true));
        VideoPlayerView videoView = (VideoPlayerView) ui.content;
        // The status progress bar is taken as the third child of the video's parent, so this line
        // depends on that child order.
        ProgressBar status = (ProgressBar) ((ViewGroup) videoView.getParent()).getChildAt(2);
        videoView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // The width fixes the height at the video's 1280:720 ratio: 1000 * 720 / 1280 = 562.5,
        // which is kept as 562.
        assertEquals(562, videoView.getMeasuredHeight());
        // No preview frame: the banner's image is the background.
        assertTrue(((BitmapDrawable) ui.backgroundView.getDrawable()).getBitmap().getWidth() == 4);

        promo.start();
        idle(10);
        assertTrue(shown(ui.panel));
        assertEquals("Install", text(ui.actionButton));
        assertEquals("Sound on", text(ui.soundView));
        // This point is about a second into the 2000 ms clip, so the test asserts a range for the
        // progress rather than an exact value.
        idle(1000);
        int played = status.getProgress();
        assertTrue(played >= 800 && played <= 1000);

        promo.pause();
        assertFalse(shown(ui.panel));
        idle(1000);
        // While paused, neither playback nor the status bar moves, however long the clock runs.
        assertEquals(played, status.getProgress());
        promo.start();
        assertTrue(shown(status));
        // About 1000 ms were played before the pause, so 1500 more pass the 2000 ms end and
        // onBannerFinished fires.
        idle(1500);
        assertEquals(List.of("ready", "finished"), events);
        // Because replay is allowed, the button takes the replay text, the end card and panel
        // appear, and the status bar hides.
        assertEquals("Again", text(ui.actionButton));
        assertTrue(shown(ui.panel) && shown(ui.endCard));
        assertFalse(shown(status));

        // Replay: the end card goes, the spinner shows until the video plays again.
        ui.actionButton.performClick();
        assertFalse(shown(ui.endCard));
        assertTrue(shown(ui.progressView));
        idle(10);
        // Ten milliseconds are enough for the clip to start again, which hides the spinner and
        // brings back the call-to-action text.
        assertFalse(shown(ui.progressView));
        assertEquals("Install", text(ui.actionButton));
    }

    @Test
    public void videoWithoutReplayTurnsATapAfterItsEndIntoABannerClick() {
        Banner banner = videoBanner("once", false);
        create(banner);
        promo.start();
        // 2100 ms covers the whole 2000 ms clip with a margin, so the video has ended by the next
        // line.
        idle(2100);
        assertEquals(List.of("ready", "finished"), events);
        assertEquals("Install", text(ui.actionButton));
        assertTrue(shown(ui.endCard));
        // A lone ACTION_UP at (1, 1) on the content, with no ACTION_DOWN before it, counts as a
        // tap once the video has ended and replay is off.
        ui.content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(List.of(banner), clicked);
    }

    @Test
    public void bannerWithNeitherCardsNorVideoFetchesItsImageAsTheClickableBackground() throws Exception {
        SliderPartsTest.png(host, "img.png", 4, 4);
        // Only an image is given, so the banner has neither a carousel nor a video as its content
        // view.
        Banner banner = load("{'image':{'url':'HOST/img.png'}}");
        create(banner);
        assertNull(ui.content);
        TestHost.await(() -> banner.getImage().getBitmap() != null);
        // The banner request and the image fetch are the only two requests, and they come in that
        // order.
        assertEquals(List.of("/ads", "/img.png"), paths());
        assertSame(banner.getImage().getBitmap(), ((BitmapDrawable) ui.backgroundView.getDrawable()).getBitmap());
        // The panel over the image takes the style's default shadow at its default opacity 0.5.
        assertEquals(0x7f000000, ((ColorDrawable) ui.panel.getBackground()).getColor());
        ui.backgroundView.performClick();
        assertEquals(List.of(banner), clicked);
    }

    @Test
    public void theBannersPanelButtonHandedToClickHandlerSendsItsClickStat() throws Exception {
        // none.png is never set with host.answer; this test only cares about the click stat.
        create(load("{'image':{'url':'HOST/none.png'},'statistics':[{'type':'click','url':'HOST/stat/click'}]}"));
        ui.actionButton.performClick();
        TestHost.await(() -> paths().contains("/stat/click"));
    }

    @Test
    public void aCardClickHandedToClickHandlerSendsThatCardsClickStat() throws Exception {
        // Only card c0 has a click stat, so the arrival of that stat shows the click was tied to
        // the first card.
        create(load("{'cards':[{'id':'c0','statistics':[{'type':'click','url':'HOST/stat/click0'}]},{'id':'c1'}]}"));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(promo.getView());
        idle(100);
        ((RecyclerView) ((CarouselView) ui.content).getChildAt(0)).getChildAt(0).performClick();
        TestHost.await(() -> paths().contains("/stat/click0"));
    }

    @Test
    public void closeCountsDownInTicksOf200MsKeepsItsTimeOverAPauseThenAllowsClosing() {
        Banner banner = Banner.newBanner();
        // With a 2 s delay, the label shows the whole seconds left plus one: 2.0 s gives 3, 1.6 s
        // gives 2 and 0.2 s gives 1.
        banner.setAllowCloseDelay(2f);
        create(banner);
        assertEquals("3", text(ui.closeButton));
        idle(400);
        assertEquals("2", text(ui.closeButton));
        assertFalse(ui.closeButton.isEnabled());
        promo.pause();
        // Paused time does not count toward the delay: 400 + 1400 + 200 ms of running time make up
        // the 2000 ms.
        idle(2000);
        assertEquals("2", text(ui.closeButton));
        promo.resume();
        idle(1400);
        assertEquals("1", text(ui.closeButton));
        assertFalse(ui.closeButton.isEnabled());
        idle(200);
        assertTrue(ui.closeButton.isEnabled());
        assertEquals("Close", text(ui.closeButton));
        ui.closeButton.performClick();
        assertEquals(List.of("ready", "closed"), events);
    }

    @Test
    public void cardsShownInsteadOfAnAutoplayVideoCountDownItsCloseDelayAndDestroyStopsACountdown() {
        Banner banner = Banner.newBanner();
        banner.getInterstitialAdCards().add(AdCard.newCard(new AdCardData()));
        AudioBanner<VideoData> video = AudioBanner.newAudioBanner();
        // The close delay comes from the video banner (1 s here, shown as 2), even though the
        // cards are displayed instead of the video.
        video.setAllowCloseDelay(1f);
        banner.setVideoBanner(video);
        create(banner);
        assertEquals("2", text(ui.closeButton));
        idle(1000);
        assertTrue(ui.closeButton.isEnabled());

        Banner another = Banner.newBanner();
        another.setAllowCloseDelay(2f);
        events.clear();
        create(another);
        // destroy stops the second presenter's countdown, so its label still reads 3 after the
        // whole 2 s delay has passed.
        promo.destroy();
        idle(2000);
        assertEquals("3", text(ui.closeButton));
    }

    @Test
    public void noCloseRuleHidesTheCloseButton() {
        Banner banner = Banner.newBanner();
        banner.setAllowClose(false);
        create(banner);
        assertFalse(shown(ui.closeButton));
    }

    @Test
    public void clicksOpenTheAdIconAndAdChoicesLinksAndReportSkipAndClose() {
        Banner banner = videoBanner("clicks", true);
        banner.setAdIconClickLink("https://ads.example/about");
        banner.setAdChoices(AdChoices.newAdChoices("https://ads.example/choices"));
        create(banner);
        // The ad icon is found by its visible text "Ad". Clicking it starts an ACTION_VIEW intent
        // for the ad icon link through the context.
        withText(promo.getView(), "Ad").performClick();
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ads.example/about", intent.getDataString());
        ui.adChoicesButton.performClick();
        assertEquals("https://ads.example/choices", shadowOf(context).getNextStartedActivity().getDataString());

        promo.start();
        idle(10);
        // Skipping reports only onBannerSkipped. The close click that follows adds closed, and the
        // end card stays up after the skip.
        ui.skipButton.performClick();
        assertEquals(List.of("ready", "skipped"), events);
        assertEquals("Install", text(ui.actionButton));
        ui.closeButton.performClick();
        assertEquals(List.of("ready", "skipped", "closed"), events);
        assertTrue(shown(ui.endCard));
    }
}
