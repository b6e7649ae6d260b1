/*
 * Walks an ad's view tree to find its media, icon, container, viewability and promo card views.
 * The list-based constructor also attaches one click listener, either to the given views or across
 * the tree. Every found view is held only through a weak reference, so the binder never keeps the
 * layout alive and each getter may return null once a view is collected. Whether a clickable list
 * is present switches binding from tree-wide to list-only, and also decides what clearViews resets
 * and what isWholeGroupClickable reports.
 */
package com.my.target;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.PromoCardRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeClickBinder {

    @NonNull
    private final WeakReference<ViewGroup> groupRef;

    /**
     * Set when a MediaAdView appears in the clickable list; that view gets no listener from the
     * binder, yet its presence makes isWholeGroupClickable return true.
     */
    private boolean mediaClicked = false;

    @Nullable
    private WeakReference<IconAdView> iconAdRef;

    @Nullable
    private WeakReference<NativeAdContainer> containerRef;

    @Nullable
    private WeakReference<MediaAdView> mediaAdViewRef;

    @Nullable
    private WeakReference<ViewabilityAdView> viewabilityRef;

    @Nullable
    private WeakReference<PromoCardBase> promoCardRef;

    /**
     * Non-null only when a non-empty list was passed, even if every entry was null; while
     * non-null, setClickListener does nothing, so the tree walk only discovers special views and
     * attaches no listeners.
     */
    @Nullable
    private List<WeakReference<View>> clickableViews;

    /**
     * Used by create and createFor: it discovers media and icon views but binds no click
     * listeners. A media view passed in wins over one in the tree, because registerMediaAdViews
     * only fills the media slot while it is empty.
     */
    private NativeClickBinder(@NonNull ViewGroup nativeView, @Nullable MediaAdView mediaAdView) {
        groupRef = new WeakReference<>(nativeView);
        if (mediaAdView != null) {
            mediaAdViewRef = new WeakReference<>(mediaAdView);
        }
        registerMediaAdViews(nativeView);
    }

    private NativeClickBinder(@NonNull ViewGroup nativeView, @Nullable List<View> clickableViews, @Nullable MediaAdView mediaAdView, @Nullable View.OnClickListener clickListener) {
        groupRef = new WeakReference<>(nativeView);

        // Setting the media reference before bindClicks matters: once it is filled,
        // registerPromoCard no longer stops at a MediaAdView, so that view's children are walked
        // and can receive the listener.
        if (mediaAdView != null) {
            mediaAdViewRef = new WeakReference<>(mediaAdView);
        }

        if (clickableViews != null && !clickableViews.isEmpty()) {
            this.clickableViews = new ArrayList<>();

            for (View view : clickableViews) {
                if (view == null)
                    continue;

                this.clickableViews.add(new WeakReference<>(view));
                // A listed MediaAdView keeps its own click handling; only the flag records that it
                // was listed.
                if (view instanceof MediaAdView) {
                    mediaClicked = true;
                } else {
                    view.setOnClickListener(clickListener);
                }
            }
        }
        bindClicks(nativeView, clickListener);
    }

    public static NativeClickBinder create(@NonNull ViewGroup nativeView, @Nullable MediaAdView mediaAdView) {
        return new NativeClickBinder(nativeView, mediaAdView);
    }

    public static NativeClickBinder createWithViews(@NonNull ViewGroup nativeView,
                                                    @Nullable List<View> clickableViews,
                                                    @Nullable View.OnClickListener clickListener) {

        return new NativeClickBinder(nativeView, clickableViews, null, clickListener);
    }

    public static NativeClickBinder createWithViewsAndMedia(@NonNull ViewGroup nativeView,
                                                            @Nullable List<View> clickableViews,
                                                            @Nullable MediaAdView mediaAdView,
                                                            @Nullable View.OnClickListener clickListener) {

        return new NativeClickBinder(nativeView, clickableViews, mediaAdView, clickListener);
    }

    private void setClickListener(@NonNull View view, @Nullable View.OnClickListener clickListener) {
        if (clickableViews == null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * If the root is a promo card or the first media view, nothing inside it is bound. Direct
     * children that are a container, viewability view or icon view are recorded and their subtrees
     * skipped; container and viewability views are recognized only at this first level.
     */
    private void bindClicks(@NonNull ViewGroup nativeView, @Nullable View.OnClickListener clickListener) {
        if (registerPromoCard(nativeView)) {
            return;
        }
        setClickListener(nativeView, clickListener);

        for (View view : childrenOf(nativeView)) {
            if (registerNativeView(view) || registerIconAdView(view)) {
                continue;
            }
            setClickListener(view, clickListener);

            if (view instanceof ViewGroup) {
                bindChildClicks((ViewGroup) view, clickListener);
            }
        }
    }

    /**
     * Deeper levels set the listener before checking for an icon view, so a nested icon view is
     * still bound but its children are not walked. A promo card or first media view met here stops
     * the walk of its subtree, though the group itself was already bound by its parent's loop.
     */
    private void bindChildClicks(@NonNull ViewGroup nativeView, @Nullable View.OnClickListener clickListener) {
        if (registerPromoCard(nativeView)) {
            return;
        }

        for (View view : childrenOf(nativeView)) {
            setClickListener(view, clickListener);

            if (registerIconAdView(view)) {
                continue;
            }

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                bindChildClicks(group, clickListener);
            }
        }
    }

    public static NativeClickBinder createFor(@NonNull ViewGroup nativeView) {
        return new NativeClickBinder(nativeView, null);
    }

    /**
     * Depth-first search that records the first MediaAdView when none was given, and overwrites
     * the icon reference with each IconAdView found, without looking inside it. It returns true,
     * ending the whole search, as soon as both references are set; e.g. media in the first child
     * and an icon in the second means no third child is visited.
     */
    private boolean registerMediaAdViews(@NonNull ViewGroup viewGroup) {

        if (mediaAdViewRef == null && viewGroup instanceof MediaAdView) {
            mediaAdViewRef = new WeakReference<>((MediaAdView) viewGroup);
        } else if (viewGroup instanceof IconAdView) {
            iconAdRef = new WeakReference<>((IconAdView) viewGroup);
        } else {
            for (View view : childrenOf(viewGroup)) {
                if (view instanceof ViewGroup) {
                    ViewGroup childGroup = (ViewGroup) view;

                    if (registerMediaAdViews(childGroup)) {
                        return true;
                    }
                }
            }
        }
        return mediaAdViewRef != null && iconAdRef != null;
    }

    /**
     * True for a PromoCardRecyclerView, stored through its PromoCardBase type, or for the first
     * MediaAdView seen; callers treat true as "do not walk inside".
     */
    private boolean registerPromoCard(@NonNull ViewGroup viewGroup) {
        if (viewGroup instanceof PromoCardRecyclerView) {
            promoCardRef = new WeakReference<>((PromoCardBase) viewGroup);
            return true;
        } else if (mediaAdViewRef == null && viewGroup instanceof MediaAdView) {
            mediaAdViewRef = new WeakReference<>((MediaAdView) viewGroup);
            return true;
        }
        return false;
    }

    /**
     * Resets listeners on descendants, skipping RecyclerView, MediaAdView, NativeAdContainer and
     * ViewabilityAdView branches together with their children.
     */
    private void clearChildClicks(@NonNull ViewGroup viewGroup) {
        for (View view : childrenOf(viewGroup)) {
            if (view instanceof RecyclerView || view instanceof MediaAdView ||
                    view instanceof NativeAdContainer || view instanceof ViewabilityAdView) {

                continue;
            }

            view.setOnClickListener(null);

            if (view instanceof ViewGroup) {
                clearChildClicks((ViewGroup) view);
            }
        }
    }

    private boolean registerIconAdView(View view) {
        if (view instanceof IconAdView) {
            iconAdRef = new WeakReference<>((IconAdView) view);
            return true;
        }
        return false;
    }

    /**
     * Lazy view over the children: hasNext reads getChildCount on every call, so children added or
     * removed during a loop change what is visited.
     */
    private static Iterable<View> childrenOf(@NonNull ViewGroup viewGroup) {
        return new Iterable<View>() {
            @NonNull
            @Override
            public Iterator<View> iterator() {
                return new Iterator<View>() {
                    int i = 0;

                    public View nextView() {
                        return viewGroup.getChildAt(i++);
                    }

                    @Override
                    public boolean hasNext() {
                        return i < viewGroup.getChildCount();
                    }

                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public View next() {
                        return nextView();
                    }
                };
            }
        };
    }

    private boolean registerNativeView(@NonNull View v) {

        if (v instanceof NativeAdContainer) {
            containerRef = new WeakReference<>((NativeAdContainer) v);
            return true;
        }

        if (v instanceof ViewabilityAdView) {
            viewabilityRef = new WeakReference<>((ViewabilityAdView) v);
            return true;
        }

        return false;
    }

    public void setViewabilityView(@NonNull ViewabilityAdView viewabilityView) {
        viewabilityRef = new WeakReference<>(viewabilityView);
    }

    /**
     * Drops the media reference, then undoes listeners: in list mode only the listed views still
     * alive are reset, otherwise the group's descendants are cleared. Icon, container, viewability
     * and promo references are kept.
     */
    public void clearViews() {
        if (mediaAdViewRef != null) {
            mediaAdViewRef.clear();
            mediaAdViewRef = null;
        }

        if (clickableViews != null) {
            for (WeakReference<View> viewWeakReference : clickableViews) {
                View view = viewWeakReference.get();
                if (view != null) {
                    view.setOnClickListener(null);
                }
            }
        } else {
            ViewGroup group = groupRef.get();
            if (group != null) {
                clearChildClicks(group);
            }
        }
    }

    @Nullable
    public ViewGroup getWrappedGroup() {
        return groupRef.get();
    }

    @Nullable
    public IconAdView getIconAdView() {
        return iconAdRef != null ? iconAdRef.get() : null;
    }

    @Nullable
    public NativeAdContainer getNativeAdContainer() {
        return containerRef != null ? containerRef.get() : null;
    }

    @Nullable
    public MediaAdView getMediaAdView() {
        return mediaAdViewRef != null ? mediaAdViewRef.get() : null;
    }

    @Nullable
    public ViewabilityAdView getViewabilityView() {
        return viewabilityRef != null ? viewabilityRef.get() : null;
    }

    /**
     * True when listeners were bound across the tree (no list) or when a MediaAdView was among the
     * listed views.
     */
    public boolean isWholeGroupClickable() {
        return clickableViews == null || mediaClicked;
    }

    /**
     * Detaches the listener before dropping the reference, so a later call returns early at the
     * null check.
     */
    public void clearViewability() {
        if (viewabilityRef == null) {
            return;
        }

        ViewabilityAdView viewabilityView = viewabilityRef.get();

        if (viewabilityView != null) {
            viewabilityView.setViewabilityListener(null);
        }

        viewabilityRef.clear();
        viewabilityRef = null;
    }

    @Nullable
    public Context getContext() {
        ViewGroup viewGroup = groupRef.get();
        return viewGroup != null ? viewGroup.getContext() : null;
    }

    @Nullable
    public PromoCardBase getPromoCardView() {
        return promoCardRef != null ? promoCardRef.get() : null;
    }
}
