/*
 * Drives an interstitial card-slider ad end to end under Robolectric. The setup builds a
 * three-banner carousel whose stats, click links and images point at the test host's server, and
 * calls show. It then builds MyTargetActivity from the intent that show recorded, because
 * Robolectric records a started activity but does not launch it. Each test acts on the slider and
 * its RecyclerView and checks three outputs together: the listener's events, the requests the
 * server saw and the intents the activity started. idle() follows UI actions so that posted and
 * delayed work runs before the assertions.
 */
package com.my.target.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.Banner;
import com.my.target.CardSlider;
import com.my.target.CarouselAdResponse;
import com.my.target.SliderPartsTest;
import com.my.target.Stat;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.models.ImageData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSliderAdTest {
    @Rule
    public TestHost host = new TestHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks in order. Tests compare the whole list, so an extra or repeated callback
     * fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The same ImageData objects that were added to the banners, kept so the close test can check
     * their bitmaps after the activity is destroyed.
     */
    private final List<ImageData> images = new ArrayList<>();
    private InterstitialSliderAd ad;
    private ActivityController<MyTargetActivity> controller;
    private CardSlider slider;
    private RecyclerView cards;

    @Before
    public void showASliderOfThreeBanners() throws Exception {
        CarouselAdResponse response = CarouselAdResponse.create();
        for (int i = 0; i < 3; i++) {
            Banner banner = Banner.newBanner();
            // Index i ties each banner to its own link and paths, so banner 1 reports to /stat/1
            // and /click/1 and a test can tell which banner a request came from.
            banner.setId("b" + i);
            banner.setTrackingLink("https://example.com/go/" + i);
            banner.getStatHolder().addStat(Stat.newStat("playbackStarted", host.server.url() + "/stat/" + i));
            banner.getStatHolder().addStat(Stat.newStat("click", host.server.url() + "/click/" + i));
            // Served by the host, so the image's bitmap exists only after the slider has fetched
            // it.
            ImageData image = SliderPartsTest.png(host, "img" + i + ".png", 300, 400);
            banner.getPortraitImages().add(image);
            images.add(image);
            response.addBanner(banner);
        }
        ad = new InterstitialSliderAd(response);
        ad.setListener(new InterstitialSliderAd.InterstitialSliderAdListener() {
            @Override
            public void onDisplay(InterstitialSliderAd shown) {
                events.add("display");
            }

            @Override
            public void onDismiss(InterstitialSliderAd shown) {
                events.add("dismiss");
            }

            @Override
            public void onClick(InterstitialSliderAd shown) {
                events.add("click");
            }
        });
        ad.show(app);
        // show only records the start request; reading that intent also checks that show targeted
        // MyTargetActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyTargetActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MyTargetActivity.class, intent).setup();
        idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The tests rely on this view layout: the content view's first child holds the CardSlider
        // first, and the slider's first child is the card RecyclerView.
        slider = (CardSlider) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        cards = (RecyclerView) slider.getChildAt(0);
    }

    private static void idle() {
        // Advances the main looper by two seconds of virtual time so that posted and delayed UI
        // work runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> statPaths() {
        List<String> paths = new ArrayList<>();
        for (var request : host.server.requests()) {
            // Keeps only /stat/ paths, so click requests and image downloads do not count toward
            // the playback stats.
            if (request.path.startsWith("/stat/")) {
                paths.add(request.path);
            }
        }
        return paths;
    }

    @Test
    public void showOpensTheSliderFullScreenOnceAndCallsOnDisplay() {
        assertEquals(List.of("display"), events);
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(3, cards.getAdapter().getItemCount());
        // The static activityEngine field is expected to be empty once the activity has been set
        // up.
        assertNull(MyTargetActivity.activityEngine);
        // A second show while the ad is on screen must start nothing.
        ad.show(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachBannerShownSendsItsPlaybackStartedOnce() throws Exception {
        // Card 0 is visited twice, at setup and after scrolling back, yet each path is expected
        // once, so a repeated playbackStarted fails the test.
        slider.scrollToPosition(1);
        idle();
        slider.scrollToPosition(0);
        idle();
        slider.scrollToPosition(2);
        idle();
        TestHost.await(() -> statPaths().size() >= 3);
        // Gives any late duplicate request time to arrive before the exact-list check; the list is
        // sorted because requests may arrive in any order.
        Thread.sleep(300);
        assertEquals(List.of("/stat/0", "/stat/1", "/stat/2"), statPaths().stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void aClickOnTheCentredCardSendsItsClickStatOpensItsLinkAndCallsOnClick() {
        // Card 1 starts off-centre, and tapping it only scrolls it to the centre: the events stay
        // at display and card 1 becomes the first completely visible item.
        cards.getChildAt(1).performClick();
        idle();
        assertEquals(List.of("display"), events);
        assertEquals(1, ((LinearLayoutManager) cards.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // The second tap lands on the now-centred card and counts as the click. It calls onClick,
        // starts a VIEW intent on banner 1's tracking link and sends /click/1.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("display", "click"), events);
        Intent link = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/go/1", link.getDataString());
        TestHost.await(() -> host.server.requests().stream().anyMatch(request -> request.path.equals("/click/1")));
    }

    @Test
    public void closeFinishesTheActivityClearsTheImagesAndCallsOnDismiss() {
        // The first two cards are on screen and load their images from the server.
        TestHost.await(() -> images.get(0).getBitmap() != null && images.get(1).getBitmap() != null);
        // The slider's third child is the close control; clicking it finishes the activity.
        slider.getChildAt(2).performClick();
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle, after which every banner image is expected to have
        // released its bitmap.
        controller.pause().stop().destroy();
        for (ImageData image : images) {
            assertNull(image.getBitmap());
        }
        assertEquals(List.of("display", "dismiss"), events);
        // After dismiss, a new show starts the activity again, unlike the repeat show while the ad
        // was on screen.
        ad.show(app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
