/*
 * Shows a list of Banners as a horizontally snapping carousel, with a page indicator and a close
 * button over it. bind must come first: it replaces the banner list, applies the response's
 * colours, sizes the cards from the first banner's image and refreshes the adapter. After every
 * settled scroll or idle layout, checkCurrentCard finds the fully visible card, moves the active
 * dot and tells the SliderChangeListener. A click on a side card scrolls it to the centre, and a
 * click on the centred card reports onCardClicked. The adapter, the scroll listener and bind all
 * share banners, cardColor and currentPosition.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The fullscreen slider: one ImageCardView per banner in a horizontal list that snaps a card to
 * the centre, page dots at the bottom and a close button at the top right, in the colours of the
 * CarouselAdResponse.
 */
public class CardSlider extends FrameLayout {

    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final CarouselLayoutManager layoutManager;
    @NonNull
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    @NonNull
    private final PageIndicator pageIndicator;
    @NonNull
    private final TextView closeButton;
    /**
     * Holds the banners copied in by bind, in the same order as the adapter positions.
     */
    @NonNull
    private final List<Banner> banners = new ArrayList<>();
    @Nullable
    private SliderEvents.SliderChangeListener listener;
    /**
     * Darker shade of the background, read when the adapter creates a card; cards created before a
     * later bind keep their old colour.
     */
    private int cardColor;
    /**
     * The centred card, -1 until the first layout.
     */
    private int currentPosition = -1;

    public CardSlider(@NonNull Context context) {
        super(context);
        layoutManager = new CarouselLayoutManager(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SliderAdapter());
        // The snap helper centres a card after a fling, and scrollToPosition also uses it to
        // measure the offset.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // A drag or fling ends here once the snap has settled, so the page is checked once
                // per gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkCurrentCard();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Layout passes and scrollBy come here while idle; a drag or fling is checked
                // once it settles.
                if (view.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    checkCurrentCard();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pageIndicator = new PageIndicator(context);
        addView(pageIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        ViewUtils uiUtils = ViewUtils.create(context);
        closeButton = new TextView(context);
        closeButton.setText("X");
        closeButton.setGravity(Gravity.CENTER);
        // A 40 dp square, 8 dp from the top and end edges.
        int closeSize = uiUtils.intDipToPx(40);
        LayoutParams closeParams = new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END);
        closeParams.setMargins(0, uiUtils.intDipToPx(8), uiUtils.intDipToPx(8), 0);
        addView(closeButton, closeParams);
    }

    public void setFSSliderCardListener(@Nullable SliderEvents.SliderChangeListener listener) {
        this.listener = listener;
    }

    public void setCloseClickListener(@Nullable View.OnClickListener closeListener) {
        closeButton.setOnClickListener(closeListener);
    }

    /**
     * Centres the card at position; the change it makes is reported only if it was not the centred
     * card already.
     */
    public void scrollToPosition(int position) {
        View card = layoutManager.findViewByPosition(position);
        if (card == null) {
            // The card isn't laid out, so no snap distance can be measured; the list scrolls until
            // the card shows, without asking the snap helper.
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, card);
        // A zero distance means the card is already centred, so nothing scrolls and
        // checkCurrentCard sees no change.
        if (distance != null && distance[0] != 0) {
            recyclerView.smoothScrollBy(distance[0], 0);
        }
    }

    public void bind(@NonNull CarouselAdResponse response, @NonNull List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        // Reset so the first settled card is reported again after a rebind, even if its position
        // is the same as before.
        currentPosition = -1;
        setBackgroundColor(response.getBackgroundColor());
        // Computed before notifyDataSetChanged so that cards created afterwards use it.
        cardColor = ViewUtils.darkenColor(response.getBackgroundColor());
        closeButton.setTextColor(response.getTextColor());
        ViewUtils.setPressableBackground(closeButton, response.getButtonColor(),
                ViewUtils.darkenColor(response.getButtonColor()));
        pageIndicator.setup(banners.size(), response.getTextColor(), response.getButtonColor());
        // Only the first banner's image sets the aspect ratio for all cards; an empty list, or a
        // first banner with no image, leaves the previous ratio.
        ImageData first = banners.isEmpty() ? null : imageOf(banners.get(0));
        if (first != null) {
            layoutManager.setAspectRatio(first.getWidth(), first.getHeight());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The banner's first image for the screen's orientation, else its first of the other one.
     */
    @Nullable
    private ImageData imageOf(@NonNull Banner banner) {
        // E.g. on a landscape screen, a banner with only portrait images gives its first portrait
        // image; one with no images at all gives null.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        List<ImageData> images = landscape ? banner.getLandscapeImages() : banner.getPortraitImages();
        if (images.isEmpty()) {
            images = landscape ? banner.getPortraitImages() : banner.getLandscapeImages();
        }
        return images.isEmpty() ? null : images.get(0);
    }

    private void checkCurrentCard() {
        // With snapping, the one fully visible card is taken as the centred one; NO_POSITION, as
        // during a partial scroll, is skipped.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // A position past the banner list is ignored, so banners.get below can't throw.
        if (position == RecyclerView.NO_POSITION || position == currentPosition || position >= banners.size()) {
            return;
        }
        currentPosition = position;
        pageIndicator.setActiveDot(position);
        if (listener != null) {
            listener.onCardChanged(position, banners.get(position));
        }
    }

    private class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageCardView card = new ImageCardView(parent.getContext(), cardColor);
            card.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION when the view is being removed or the data changed since the
                    // last layout, so such clicks are ignored.
                    int position = recyclerView.getChildAdapterPosition(v);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the centred card opens; a card at the side is brought to the centre.
                    if (!layoutManager.isCenterItem(v)) {
                        scrollToPosition(position);
                    } else if (listener != null) {
                        listener.onCardClicked(banners.get(position));
                    }
                }
            });
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The image is chosen by the current screen orientation each time a card is bound.
            ImageData image = imageOf(banners.get(position));
            if (image != null) {
                ((ImageCardView) holder.itemView).setImage(image);
            }
        }

        /**
         * 1 and 2 are the first and last cards, which CarouselLayoutManager centres with their
         * outer margin.
         */
        @Override
        public int getItemViewType(int position) {
            // E.g. 3 banners give types 1, 0, 2; with one banner its single card is type 1, since
            // the first test wins.
            return position == 0 ? 1 : position == banners.size() - 1 ? 2 : 0;
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
