/*
 * Robolectric tests of small shared helpers: the bid-ordered section queue, the main-looper task
 * scheduler, the window flag bits, media-source choice by URL, the view-to-ad registry and
 * building cards from card data. Each test drives one helper through static or factory calls and
 * checks the outcome. The flag and registry tests rely on state that those helpers keep between
 * calls.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.my.target.nativeads.INativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a section with a fixed id and the standard format, varying only its name and bid.
     */
    private static AdSection section(String name, float bid) {
        AdSection section = AdSection.create(name, "1", "standard");
        section.setBid(bid);
        return section;
    }

    @Test
    public void sectionQueuePollsTheHighestBidFirstAndKeepsTheOrderOfEqualBids() {
        AdSectionQueue queue = AdSectionQueue.create();
        // Bids 1, 3, 2, 3 are inserted as a, b, c, d; polling gives b and d (both 3, in insertion
        // order), then c, then a, then null once the queue is empty.
        for (AdSection section : List.of(section("a", 1), section("b", 3), section("c", 2), section("d", 3))) {
            queue.insertSorted(section);
        }
        for (String name : List.of("b", "d", "c", "a")) {
            assertEquals(name, queue.poll().getName());
        }
        assertNull(queue.poll());
    }

    @Test
    public void taskSchedulerRunsATaskEveryPeriodOnTheMainLooperUntilRemoved() {
        List<Thread> runs = new ArrayList<>();
        Runnable task = () -> runs.add(Thread.currentThread());
        TaskScheduler scheduler = TaskScheduler.withPeriod(100);
        scheduler.addTask(task);
        // With a 100 ms period, 250 ms of looper time runs the task at 100 and 200 ms: 2 runs,
        // both on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, runs.size());
        assertEquals(Looper.getMainLooper().getThread(), runs.get(0));
        scheduler.removeTask(task);
        // After removal, another second of looper time adds no runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, runs.size());
    }

    @Test
    public void sdkFlagsSetAndClearBitsAndApplyThemToTheContext() {
        SdkFlags.setBit4Flag();
        SdkFlags.setBit16Flag(true);
        SdkFlags.setBit32Flag(true);
        SdkFlags.setBit32Flag(false);
        SdkFlags.clearBit2Flag();
        int flags = SdkFlags.getFlags();
        // The mask 0b110110 picks bits 2, 4, 16 and 32; with 4 and 16 set and 2 and 32 cleared,
        // the masked value is 0b10100, which is 20.
        assertEquals(0b10100, flags & 0b110110);
        SdkFlags.applyFlags(context);
        // applyFlags puts exactly the same flags on the context's window.
        assertEquals(flags, WindowProvider.getWindow(context).getFlags());
    }

    @Test
    public void mediaSourceIsHlsForM3u8AndExtractorOtherwise() {
        // A URL is taken as HLS even with a query after .m3u8, while an .mp4 URL gives an
        // extractor source.
        HlsMediaSource hls = (HlsMediaSource) MediaSourceUtils.createMediaSource(Uri.parse("http://x/live/index.m3u8?t=1"), context);
        DefaultDataSourceFactory factory = (DefaultDataSourceFactory) ((DefaultHlsDataSourceFactory) hls.dataSourceFactory).dataSourceFactory;
        // The data source factory inside the HLS source carries the SDK's user-agent prefix.
        assertTrue(factory.userAgent.startsWith("myTarget"));
        assertTrue(MediaSourceUtils.createMediaSource(Uri.parse("http://x/video.mp4"), context) instanceof ExtractorMediaSource);
    }

    /**
     * Native ad stub that only counts unregisterView calls.
     */
    private static class Ad implements INativeAd {
        int unregistered;

        @Override
        public void unregisterView() {
            unregistered++;
        }
    }

    @Test
    public void nativeAdRegistryKeepsOneViewPerAd() {
        View first = new View(context);
        View second = new View(context);
        Ad ad = new Ad();
        // The ad moves from first to second, so giving first a new ad leaves it alone (0 calls);
        // only replacing the ad on its current view, second, unregisters it (1 call).
        NativeAdRegistry.registerView(first, ad);
        NativeAdRegistry.registerView(second, ad);
        NativeAdRegistry.registerView(first, new Ad());
        assertEquals(0, ad.unregistered);
        NativeAdRegistry.registerView(second, new Ad());
        assertEquals(1, ad.unregistered);

        // An entry whose ad is gone, iterated before the ad's old view, goes with that view's entry.
        View old = new View(context) {
            // Fixed hash codes make the iteration order of these two entries repeatable.
            @Override
            public int hashCode() {
                return 1;
            }
        };
        View stale = new View(context) {
            @Override
            public int hashCode() {
                return 2;
            }
        };
        Ad moved = new Ad();
        NativeAdRegistry.registerView(old, moved);
        Ad gone = new Ad();
        WeakReference<Ad> goneRef = new WeakReference<>(gone);
        NativeAdRegistry.registerView(stale, gone);
        gone = null;
        // Runs up to 50 collections until the weak reference clears; the assert then confirms the
        // ad was collected.
        for (int i = 0; i < 50 && goneRef.get() != null; i++) {
            System.gc();
        }
        assertNull(goneRef.get());
        // Moving moved to a new view drops old's entry, so registering a new ad on old afterwards
        // does not unregister moved: 0 calls.
        NativeAdRegistry.registerView(new View(context), moved);
        NativeAdRegistry.registerView(old, new Ad());
        assertEquals(0, moved.unregistered);
    }

    @Test
    public void cardsCopyTheirFields() {
        AdCardData data = new AdCardData();
        data.id = "id";
        data.trackingLink = "http://go";
        data.ctaText = "Install";
        data.deeplink = "app://x";
        data.rating = 4.5f;
        data.category = "games";
        // AdCard keeps id, ctaText and rating but not trackingLink; AppCard leaves id as "" and
        // keeps category; ContentCard keeps link and deeplink, drops ctaText and takes the given
        // source.
        AdCard adCard = AdCard.newCard(data);
        assertEquals("id", adCard.id);
        assertEquals("Install", adCard.ctaText);
        assertEquals(4.5f, adCard.rating, 0);
        assertNull(adCard.trackingLink);
        AppCard appCard = AppCard.newCard(data);
        assertEquals("", appCard.id);
        assertEquals("games", appCard.category);
        ContentCard contentCard = ContentCard.newContent(data, "source");
        assertEquals("http://go", contentCard.trackingLink);
        assertEquals("app://x", contentCard.deeplink);
        assertNull(contentCard.ctaText);
        assertEquals("source", contentCard.getSource());
    }
}
