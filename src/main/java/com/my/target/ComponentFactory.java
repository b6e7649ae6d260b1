/*
 * Builds the views, presenters, card tracker and video engine for an ad. All of them share one
 * style, one context and one dimension table, and the dimension table is created once, at
 * construction. createCardTracker ties several parts together: it makes the tracker first, then
 * one item per card with that tracker as the card listener, and then puts those items and this
 * factory into an adapter on the carousel. createVideoEngine chooses the player engine from a flag
 * that starts out as platform support and can only be switched on where that support exists.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

public class ComponentFactory {

    @NonNull
    private final ImageAdStyle style;
    @NonNull
    private final Context context;
    @NonNull
    private final DimenTable dimens;

    /**
     * Starts as the platform check, so without a call to setUseExoPlayer the choice in
     * createVideoEngine follows support alone.
     */
    private boolean useExoPlayer = FeatureFlags.isExoPlayerSupported();

    private ComponentFactory(@NonNull ImageAdStyle style, @NonNull Context context) {
        this.style = style;
        this.context = context;
        // The table is built once and shared by the banner view, every presenter and the view
        // controller, so all of them use the same measurements.
        dimens = DimenTable.create(context);
    }

    public static ComponentFactory create(@NonNull ImageAdStyle style, @NonNull Context context) {
        return new ComponentFactory(style, context);
    }

    public void setUseExoPlayer(boolean useExoPlayer) {
        // ExoPlayer is only used when it is supported
        this.useExoPlayer = useExoPlayer && FeatureFlags.isExoPlayerSupported();
    }

    @NonNull
    public VideoEngine createVideoEngine(@NonNull AudioBanner<VideoData> videoBanner,
                                         @NonNull VideoPlayerView videoView,
                                         @NonNull VideoEngineFactory.EngineListener videoEngineListener) {
        // If the flag is true, ExoPlayerEngine is built from the video view's own context, not
        // from the factory's context; otherwise DefaultPlayerEngine is used.
        PlayerEngine.EngineFactory playerEngineFactory = useExoPlayer ? ExoPlayerEngine.create(videoView.getContext()) : DefaultPlayerEngine.create();
        return VideoEngineFactory.create(videoBanner, videoView, videoEngineListener, playerEngineFactory);
    }

    @NonNull
    public CardTracker createCardTracker(@NonNull CarouselView recyclerView, @NonNull List<AdCard> cards,
                    @NonNull CardTracker.CardTrackerListener cardTrackerListener
    ) {
        // The tracker has to exist before the cards are made, because it is passed to createCard
        // as each card's listener. The items keep the same order as the cards list.
        CardTracker cardTracker = CardViewTracker.create(recyclerView, cards, cardTrackerListener);
        List<BannerItem> cardItems = new ArrayList<>();

        for (AdCard card : cards) {
            BannerItem cardItem = createCard(card, cardTracker);
            cardItems.add(cardItem);
        }

        // The adapter also gets this factory, so any views it builds come from the same style,
        // context and dimensions.
        CardAdapter adapter = new CardAdapter(cardItems, this);
        recyclerView.setAdapter(adapter);
        return cardTracker;
    }

    @NonNull
    public BannerHeaderView createBannerView(@NonNull BannerHeaderView.BannerListener listener) {
        return new BannerHeaderViewImpl(dimens, context, listener);
    }

    @NonNull
    public CardPresenter createCardPresenter(@NonNull InterstitialAd ad, @NonNull View iconImageView,
                    @NonNull View titleTextView, @Nullable View descriptionTextView, @NonNull CardPresenter.CardPresenterListener
                    presenterListener
    ) {
        // Cards take priority over video. For example, an ad with two cards and a video banner
        // gets an ImageCardPresenter that uses only the first card's image-only flag. With no
        // cards but a video banner, the ad gets a VideoBannerPresenter. With neither, it gets a
        // DefaultCardPresenter.
        if (ad.getInterstitialAdCards().isEmpty() == false) {
            boolean isImageOnly = ad.getInterstitialAdCards().get(0).isImageOnly();
            return new ImageCardPresenter(
                isImageOnly,
                iconImageView,
                titleTextView,
                presenterListener,
                descriptionTextView,
                dimens,
                context
            );
        } else if (ad.getVideoBanner() != null) {
            return new VideoBannerPresenter(
                iconImageView,
                titleTextView,
                presenterListener,
                descriptionTextView,
                dimens,
                context
            );
        } else {
            return new DefaultCardPresenter(
                iconImageView,
                titleTextView,
                presenterListener,
                descriptionTextView,
                dimens,
                context
            );
        }
    }

    @NonNull
    public BannerItem createCard(@NonNull AdCard card, @NonNull BannerItem.CardListener cardClickListener) {
        return CardFactory.create(card, cardClickListener);
    }

    @NonNull
    public VideoPlayerView createVideoView() {
        return new VideoPlayerView(context);
    }

    @NonNull
    public AdViewHolder createAdViewHolder() {
        return new AdViewHolderImpl(context);
    }

    @NonNull
    public CarouselView createRecyclerView() {
        return new CarouselView(context);
    }

    @NonNull
    public CardView createViewController() {
        return new ViewControllerImpl(context, style, dimens);
    }

    @NonNull
    public Handler createMainHandler() {
        // The handler is bound to the main looper, so anything posted to it runs on the UI thread,
        // whichever thread created it.
        return new Handler(Looper.getMainLooper());
    }
}
