/*
 * Checks how NativeClickBinder hands one click listener to an ad layout and later takes it back.
 * Each test builds the same tree in bind and lets createWithViews find the media, icon, promo
 * card, container and viewability views by type. It then compares which views hold a listener
 * before and after clearViews. A non-empty list of views limits the listener to those views, while
 * an empty list spreads it over the tree.
 */
package com.my.target;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.PromoCardRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeClickBinderTest {
    /**
     * JUnit builds a fresh instance for every test, so each bind call starts from views with no
     * parent and no listener.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This listener does nothing, because the tests only ask whether a view has a listener and
     * never what it runs.
     */
    private final View.OnClickListener listener = v -> { };
    private final FrameLayout root = new FrameLayout(context);
    private final TextView title = new TextView(context);
    private final TextView cta = new TextView(context);
    private final LinearLayout body = new LinearLayout(context);
    private final MediaAdView media = new MediaAdView(context);
    private final IconAdView icon = new IconAdView(context);
    private final PromoCardRecyclerView promoCards = new PromoCardRecyclerView(context);
    private final NativeAdContainer container = new NativeAdContainer(context);
    private final ViewabilityAdView viewability = new ViewabilityAdView(context);

    /** root: title, body (cta, media, icon), promo cards, container, viewability */
    private NativeClickBinder bind(List<View> clickableViews) {
        // The addView calls build the tree in the order the comment above describes. bind can run
        // only once per test, because a second call would add views that already have a parent.
        body.addView(cta);
        body.addView(media);
        body.addView(icon);
        for (View view : List.of(title, body, promoCards, container, viewability)) {
            root.addView(view);
        }
        // The special views are found even though they are not in clickableViews, and the icon is
        // found even though it sits inside body.
        NativeClickBinder binder = NativeClickBinder.createWithViews(root, clickableViews, listener);
        assertSame(media, binder.getMediaAdView());
        assertSame(icon, binder.getIconAdView());
        assertSame(promoCards, binder.getPromoCardView());
        assertSame(container, binder.getNativeAdContainer());
        assertSame(viewability, binder.getViewabilityView());
        return binder;
    }

    @Test
    public void listedViewsAloneGetTheListenerUntilClearViews() {
        NativeClickBinder binder = bind(List.of(title, cta));
        assertFalse(binder.isWholeGroupClickable());
        assertTrue(title.hasOnClickListeners() && cta.hasOnClickListeners());
        assertFalse(root.hasOnClickListeners() || body.hasOnClickListeners() || media.hasOnClickListeners());
        // After clearViews the binder also drops the views it found, which is why getMediaAdView
        // then returns null.
        binder.clearViews();
        assertFalse(title.hasOnClickListeners() || cta.hasOnClickListeners());
        assertNull(binder.getMediaAdView());
    }

    @Test
    public void anEmptyListMakesTheWholeTreeClickableAndClearViewsSparesTheRootMediaAndPromoCards() {
        NativeClickBinder binder = bind(List.of());
        assertTrue(binder.isWholeGroupClickable());
        // A nested icon gets it too; the top-level container and viewability views do not.
        for (View view : List.of(root, title, body, cta, media, icon, promoCards)) {
            assertTrue(view.hasOnClickListeners());
        }
        for (View view : List.of(container, viewability)) {
            assertFalse(view.hasOnClickListeners());
        }
        binder.clearViews();
        assertFalse(title.hasOnClickListeners() || body.hasOnClickListeners() || cta.hasOnClickListeners());
        assertTrue(root.hasOnClickListeners() && media.hasOnClickListeners() && promoCards.hasOnClickListeners());
        assertNull(binder.getMediaAdView());
    }
}
