/*
 * Drives a promo banner screen: builds a header, a status view and one of three bodies (card
 * carousel, video player or static image) through a ComponentFactory, then reacts to video engine,
 * card tracker, header and presenter callbacks by switching the CardPresenter's controls and
 * forwarding clicks, closes and finishes to a PromoBannerListener. A close countdown kept in
 * closeState, remainingMillis and allowCloseDelayMillis is ticked every 200 ms by a CountdownTask
 * on the handler, and disableClose ends it. A separate 4 s task clears the playback controls after
 * a tap. The constructor reports the ready view, and start, pause, resume, stop and destroy come
 * later from the host.
 */
package com.my.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.List;

public class PromoBannerPresenter implements AdView, VideoEngineFactory.EngineListener, CardTracker.CardTrackerListener,
        BannerHeaderView.BannerListener, CardPresenter.CardPresenterListener {

    @NonNull
    private final Banner banner;
    @NonNull
    private final PromoBannerListener listener;
    @NonNull
    private final CardPresenter bannerView;
    @NonNull
    private final CountdownTask countdownTask;
    /**
     * Full wait before closing, in ms; fixed once setupCloseRule runs and used as the denominator
     * of the countdown progress.
     */
    private long allowCloseDelayMillis;
    /**
     * Time left in ms; under RULED_BY_POST each tick takes 200 off, under RULED_BY_VIDEO
     * onVideoProgress recomputes it from the playback position.
     */
    private long remainingMillis;
    @NonNull
    private final Handler handler;
    /**
     * Set when the video completes and replay is not allowed; from then a tap on the banner
     * becomes a click (if the click area allows) instead of showing playback controls.
     */
    private boolean replayNotAllowed;
    @Nullable
    private VideoEngine videoPlayer;
    /**
     * True while the 4 s task from onBannerTapped is queued; showCloseButton and
     * cancelCloseButtonTask both clear it.
     */
    private boolean closeButtonPending;
    @NonNull
    private final AdViewHolder statusView;

    /**
     * DISABLED means no countdown is running; setupCloseRule switches to RULED_BY_POST or
     * RULED_BY_VIDEO only for a positive delay.
     */
    @NonNull
    private CloseState closeState = CloseState.DISABLED;
    @NonNull
    private final Runnable showCloseButtonTask = new Runnable() {
        @Override
        public void run() {
            PromoBannerPresenter.this.showCloseButton();
        }
    };

    private PromoBannerPresenter(@NonNull ComponentFactory factory, @NonNull Banner banner, @NonNull PromoBannerListener listener) {
        this.banner = banner;
        this.listener = listener;

        // Both delayed tasks are posted to and removed from this one handler.
        handler = factory.createMainHandler();
        // interaction statusView is created always but displayed on demand only
        statusView = factory.createAdViewHolder();
        statusView.setColor(banner.getPromoStyleSettings().getSeparatorColor());
        BannerHeaderView promoBanner = factory.createBannerView(this);
        promoBanner.setBanner(banner);

        AudioBanner<VideoData> audioBanner = banner.getVideoBanner();
        List<AdCard> adCards = banner.getInterstitialAdCards();

        // Cards take precedence over video: a banner with both gets the carousel and no
        // videoPlayer, which makes every videoPlayer call below a no-op.
        if (!adCards.isEmpty()) {
            CarouselView carouselView = factory.createRecyclerView();
            // Card shown, rendered and clicked events come back to this presenter as the
            // CardTrackerListener.
            factory.createCardTracker(carouselView, adCards, this);
            bannerView = factory.createCardPresenter(banner, promoBanner.getBannerView(), statusView.getView(), carouselView, this);
        } else if (audioBanner != null) {
            VideoPlayerView videoPlayerView = factory.createVideoView();
            bannerView = factory.createCardPresenter(banner, promoBanner.getBannerView(), statusView.getView(), videoPlayerView, this);
            videoPlayerView.setSize(audioBanner.getWidth(), audioBanner.getHeight());
            videoPlayer = factory.createVideoEngine(audioBanner, videoPlayerView, this);
            statusView.setMaxTime(audioBanner.getDuration());
            ImageData preview = audioBanner.getPreview();
            // Falls back to the banner image when the video has no preview.
            bannerView.setBackgroundImage(preview == null ? banner.getImage() : preview);
        } else {
            // No body view is passed, so only the background image fills the card area.
            bannerView = factory.createCardPresenter(banner, promoBanner.getBannerView(), statusView.getView(), null, this);
            bannerView.resetPanel();
            bannerView.setBackgroundImage(banner.getImage());
        }

        bannerView.setBanner(banner);

        countdownTask = new CountdownTask(this);

        // Runs after bannerView and videoPlayer are set, because the close rule reads videoPlayer
        // and may start the countdown on bannerView.
        setupCloseRule(banner);
        listener.onBannerReady(banner, bannerView.getView());
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; an empty or null URL does nothing, and a failure
     * to start the activity is only logged.
     */
    private void openLink(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Context context = bannerView.getView().getContext();
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            AppLog.log(e.getMessage());
        }
    }

    public static PromoBannerPresenter create(@NonNull ComponentFactory factory, @NonNull Banner banner, @NonNull PromoBannerListener listener) {
        return new PromoBannerPresenter(factory, banner, listener);
    }

    /**
     * Stops the engine and drops a pending tap task but leaves any close countdown running.
     */
    @Override
    public void onVideoError(int what) {
        if (videoPlayer != null) {
            videoPlayer.cancel();
        }
        cancelCloseButtonTask();
    }

    @Override
    public void onVideoStarted() {
        bannerView.setPlaybackVisible(true);
        bannerView.setButtonState(0, null);
        bannerView.setProgressVisible(false);
    }

    @Override
    public void onVideoPaused() {
        bannerView.setPlaybackVisible(false);
        bannerView.setEndCardVisible(false);
        bannerView.resetPanel();
        bannerView.setProgressVisible(false);
    }

    @Override
    public void onVideoResumedFromEnd() {
        bannerView.setPlaybackVisible(true);
        bannerView.resetPanel();
        bannerView.setEndCardVisible(false);
        bannerView.setProgressVisible(true);
        statusView.setVisible(true);
    }

    @Override
    public void onVideoClosed() {
        listener.onBannerClosed();
        bannerView.setPlaybackVisible(false);
        bannerView.setEndCardVisible(true);
        bannerView.resetPanel();
        bannerView.setProgressVisible(false);
        bannerView.showEndScreen();
        statusView.setVisible(false);
        disableClose();
    }

    @Override
    public void onVideoProgress(float position, float duration) {
        if (closeState == CloseState.RULED_BY_VIDEO) {
            // Time left follows playback, e.g. a 5 s delay at position 1.5 s gives 5000 - 1500 =
            // 3500 ms; past the delay the value turns negative and the next tick ends the
            // countdown.
            remainingMillis = (long) (allowCloseDelayMillis - position * 1000f);
        }
        statusView.setTimeChanged(position);
    }

    @Override
    public void onCardClicked(@Nullable AdCardBase adCard) {
        // A null card stands for the banner itself, as sent by onBannerTapped.
        if (adCard != null) {
            listener.onActionClicked(adCard, null, getView().getContext());
        } else {
            listener.onActionClicked(banner, null, getView().getContext());
        }
    }

    @Override
    public void onCardShown(@NonNull AdCardBase adCardBase) {
        // Sends both the playbackStarted and the show stats for the card, in that order.
        StatSender.send(adCardBase.getStatHolder().getStatsByType("playbackStarted"), bannerView.getView().getContext());
        StatSender.send(adCardBase.getStatHolder().getStatsByType("show"), bannerView.getView().getContext());
    }

    @Override
    public void onVideoSkipped() {
        if (videoPlayer != null) {
            videoPlayer.skip();
        }
        cancelCloseButtonTask();
        listener.onBannerSkipped();
    }

    @Override
    public void onBannerDismissed() {
        // Like onAdChoicesClicked, drops the pending tap task before leaving for a link.
        cancelCloseButtonTask();
        openLink(banner.getAdIconClickLink());
    }

    @Override
    public void onAdChoicesClicked() {
        cancelCloseButtonTask();
        AdChoices adChoices = banner.getAdChoices();
        if (adChoices != null) {
            openLink(adChoices.getClickLink());
        }
    }

    @Override
    public void onBannerTapped() {
        // After a completed video without replay, a tap is a banner click when the click area
        // allows card clicks and is otherwise ignored.
        if (replayNotAllowed) {
            if (banner.getClickArea().allowCardClick) {
                onCardClicked(null);
            }
            return;
        }
        bannerView.setPlaybackVisible(true);
        bannerView.setButtonState(1, null);
        bannerView.setProgressVisible(false);
        cancelCloseButtonTask();

        // Playback controls stay up for 4000 ms at most; the delayed task or the end of the tap
        // clears them, whichever comes first.
        handler.postDelayed(showCloseButtonTask, 4000);
        closeButtonPending = true;
    }

    @Override
    public void onBannerTapEnded() {
        if (closeButtonPending) {
            showCloseButton();
        }
    }

    @Override
    @NonNull
    public View getView() {
        return bannerView.getView();
    }

    @Override
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
        // Removes both handler tasks so neither runs after the engine is destroyed.
        handler.removeCallbacks(countdownTask);
        cancelCloseButtonTask();
    }

    @Override
    public void onVideoStopped() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onVideoEndedWithoutReplay() {
        bannerView.setPlaybackVisible(true);
        bannerView.setButtonState(0, null);
        bannerView.setProgressVisible(false);
        statusView.setVisible(false);
    }

    @Override
    public void onVideoRestarted() {
        bannerView.setPlaybackVisible(false);
        bannerView.setEndCardVisible(false);
        bannerView.resetPanel();
        bannerView.setProgressVisible(false);
        statusView.setVisible(true);
    }

    @Override
    public void onCardRendered(@NonNull AdCardBase adCardBase) {
        StatSender.send(adCardBase.getStatHolder().getStatsByType("render"), bannerView.getView().getContext());
    }

    private void cancelCloseButtonTask() {
        closeButtonPending = false;
        handler.removeCallbacks(showCloseButtonTask);
    }

    /**
     * Removing before posting keeps at most one countdown task queued however often this is
     * called.
     */
    private void scheduleCountdown() {
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 200);

        // Shows whole seconds plus one and the elapsed fraction, e.g. delay 5000 with 3500 left
        // gives 3 + 1 = 4 and (5000 - 3500) / 5000 = 0.3; it is only reached with a positive
        // delay, so the division never sees zero.
        bannerView.setCountdown((int) (remainingMillis / 1000 + 1),
                ((float)allowCloseDelayMillis - remainingMillis) / allowCloseDelayMillis);
    }

    /**
     * An autoplay video uses its own close settings and, if it does not allow closing, falls to
     * DISABLED with the close button hidden; any other banner uses the banner's settings the same
     * way. A positive delay starts the countdown, and a zero or negative one ends it at once
     * through disableClose.
     */
    private void setupCloseRule(@NonNull Banner banner) {

        AudioBanner<VideoData> videoData = banner.getVideoBanner();

        if (videoData != null && videoData.isAutoPlay()) {

            if (videoData.isAllowClose()) {
                // The delay is given in seconds, e.g. 2.5 becomes 2500 ms; the cast drops
                // fractions of a millisecond.
                remainingMillis = (long) (videoData.getAllowCloseDelay() * 1000f);
                allowCloseDelayMillis = remainingMillis;
                if (remainingMillis > 0) {
                    // Cards shown instead of the video send no progress, so ticks count down.
                    closeState = videoPlayer != null ? CloseState.RULED_BY_VIDEO : CloseState.RULED_BY_POST;
                    scheduleCountdown();
                } else {
                    disableClose();
                }
                return;
            }

        } else if (banner.isAllowClose()) {
            remainingMillis = (long) (banner.getAllowCloseDelay() * 1000f);
            allowCloseDelayMillis = remainingMillis;
            if (remainingMillis > 0) {
                AppLog.log("banner will be allowed to close in " + remainingMillis + " millis");
                closeState = CloseState.RULED_BY_POST;
                scheduleCountdown();
            } else {
                AppLog.log("banner is allowed to close");
                disableClose();
            }
            return;
        }

        closeState = CloseState.DISABLED;
        bannerView.hideCloseButton();
    }

    @Override
    public void onVideoCompleted() {

        AudioBanner<VideoData> videoData = banner.getVideoBanner();

        if (videoData != null) {
            if (videoData.isAllowReplay()) {
                // An empty replay text is passed on as null.
                String replayText = TextUtils.isEmpty(videoData.getReplayActionText()) ? null : videoData.getReplayActionText();
                bannerView.setButtonState(2, replayText);
                bannerView.setPlaybackVisible(true);
            } else {
                replayNotAllowed = true;
            }
        }
        bannerView.setEndCardVisible(true);
        bannerView.setProgressVisible(false);
        statusView.setVisible(false);
        statusView.setTimeChanged(0f);
        listener.onBannerFinished(bannerView.getView().getContext());
        disableClose();
    }

    @Override
    public void onVolumeChanged(float volume) {
        // Any nonzero volume counts as sound on.
        bannerView.setSoundState(volume != 0f);
    }

    private void showCloseButton() {

        // Does nothing unless a tap is still pending, so the delayed task and onBannerTapEnded
        // clear the controls at most once per tap.
        if (closeButtonPending) {
            cancelCloseButtonTask();
            bannerView.setPlaybackVisible(false);
            bannerView.resetPanel();
            closeButtonPending = false;
        }
    }

    /**
     * Ends the countdown: tells the view, removes the tick and sets DISABLED, so resume will not
     * restart it.
     */
    private void disableClose() {
        bannerView.disableClose();
        handler.removeCallbacks(countdownTask);
        closeState = CloseState.DISABLED;
    }

    /**
     * Called once per tick by CountdownTask. Under RULED_BY_POST each call takes 200 ms off, e.g.
     * 1000 ms needs five ticks to reach 0; under RULED_BY_VIDEO only onVideoProgress lowers the
     * value, so time counts only while progress arrives.
     */
    private boolean isCloseAllowed() {

        if (closeState == CloseState.DISABLED) {
            return true;
        }

        if (closeState == CloseState.RULED_BY_POST) {
            remainingMillis -= 200;
        }

        if (remainingMillis > 0) {
            return false;
        }

        return true;
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        // Stops ticking without touching remainingMillis, so resume carries on from the time left.
        handler.removeCallbacks(countdownTask);
        cancelCloseButtonTask();
    }

    @Override
    public void resume() {
        // Restarts ticking only while a countdown is active with time left.
        if ((closeState != CloseState.DISABLED) && (remainingMillis > 0)) {
            scheduleCountdown();
        }
        cancelCloseButtonTask();
    }

    public void start() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    /**
     * Unlike pause, leaves the countdown task queued.
     */
    @Override
    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        cancelCloseButtonTask();
    }

    @Override
    public void applyPanelColor(boolean allowApplyOpacity) {
        ImageAdStyle style = banner.getPromoStyleSettings();
        int color = style.getShadowColor();
        // Replaces the shadow color's alpha with the style opacity scaled to 0..255, e.g. opacity
        // 0.5 gives (int) 127.5 = 127.
        int colorWithOpacity = Color.argb((int) (255f * style.getOpacity()), Color.red(color), Color.green(color), Color.blue(color));
        bannerView.setPanelColor(allowApplyOpacity ? colorWithOpacity : color);
    }

    /**
     * Says what advances the close countdown; DISABLED also means none is pending, which
     * isCloseAllowed treats as allowed.
     */
    enum CloseState {
        DISABLED,
        RULED_BY_POST,
        RULED_BY_VIDEO
    }

    // ticks every 200 ms until closing is allowed
    static class CountdownTask implements Runnable {

        @NonNull
        private final PromoBannerPresenter presenter;

        CountdownTask(@NonNull PromoBannerPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // Each run either ends the countdown or re-posts itself through scheduleCountdown,
            // which also refreshes the shown seconds.
            if (presenter.isCloseAllowed()) {
                presenter.disableClose();
            } else {
                presenter.scheduleCountdown();
            }
        }
    }

    /**
     * onBannerClosed is sent when the video engine reports it closed, and onBannerFinished when
     * the video completes.
     */
    public interface PromoBannerListener extends AdViewListener {
        void onBannerFinished(@NonNull Context context);
        void onBannerClosed();
    }
}
