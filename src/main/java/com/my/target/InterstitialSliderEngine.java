/*
 * Runs a full-screen carousel interstitial inside MyTargetActivity. show() passes this engine to
 * the activity through a static field and starts the activity. onActivityCreate then builds a
 * SliderCardView bound to the carousel response and reports onDisplay. Card events return through
 * EngineListener, which sends playbackStarted once per banner, handles clicks and finishes the
 * activity on close. The showing flag blocks a second show() until dismiss() or onActivityDestroy
 * clears it, and teardown also drops banner bitmaps and reports onDismiss.
 */
package com.my.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.ads.InterstitialSliderAd;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.models.ImageData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InterstitialSliderEngine implements MyTargetActivity.ActivityEngine {
    @NonNull
    private final InterstitialSliderAd ad;
    @NonNull
    private final CarouselAdResponse sliderData;
    @Nullable
    private WeakReference<MyTargetActivity> activityRef;
    @Nullable
    private WeakReference<SliderCardView> viewRef;
    private boolean showing;

    /**
     * Banners whose playbackStarted stat was already sent, matched with contains(). The list is
     * never cleared, so a later show() of the same engine does not resend stats for these banners.
     */
    @NonNull
    private final ArrayList<Object> shownBanners;

    private InterstitialSliderEngine(@NonNull InterstitialSliderAd ad, @NonNull CarouselAdResponse sliderData) {
        this.ad = ad;
        this.sliderData = sliderData;
        shownBanners = new ArrayList<>();
    }

    @NonNull
    public static InterstitialSliderEngine create(@NonNull InterstitialSliderAd ad, @NonNull CarouselAdResponse sliderData) {
        return new InterstitialSliderEngine(ad, sliderData);
    }

    @Override
    public boolean onActivityBackPressed() {
        return true;
    }

    @Override
    public boolean onActivityOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onActivityCreate(@NonNull final MyTargetActivity activity, @NonNull Intent intent,
                                 @NonNull FrameLayout container) {
        // Setup activity
        activityRef = new WeakReference<>(activity);
        // Theme and fullscreen flag are set before setupView adds the card view to the container.
        activity.setTheme(android.R.style.Theme_NoTitleBar);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupView(container);

        InterstitialSliderAd.InterstitialSliderAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onDisplay(ad);
        }
    }

    private void setupView(@NonNull FrameLayout container) {
        SliderCardView sliderCardView = SliderCardView.create(container.getContext());
        viewRef = new WeakReference<>(sliderCardView);
        sliderCardView.setListener(new InterstitialSliderEngine.EngineListener());
        sliderCardView.bindCards(sliderData);
        FrameLayout.LayoutParams cardLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(sliderCardView.getView(), cardLayoutParams);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Clearing the flag here also re-enables show() when the activity closes by any path other
        // than dismiss().
        showing = false;
        clearImages();
        viewRef = null;
        activityRef = null;

        InterstitialSliderAd.InterstitialSliderAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onDismiss(ad);
        }
    }

    public void destroy() {
        // This only finishes the activity. Image cleanup and onDismiss follow in onActivityDestroy
        // when the activity is torn down.
        dismiss();
    }

    public void dismiss() {
        showing = false;

        // If the activity was never created or is already collected, only the flag is reset.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public void show(@NonNull Context context) {
        if (showing) {
            AppLog.log("Unable to open Interstitial Ad twice, please dismiss currently" + " showing ad first");
            return;
        }

        showing = true;

        // The activity picks up its engine from this static field, so it must be set before
        // startActivity.
        MyTargetActivity.activityEngine = this;
        Intent intent = new Intent(context, MyTargetActivity.class);

        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Nulls every landscape and portrait bitmap of every banner so the images can be freed.
     * Showing the cards again would need the images loaded anew.
     */
    private void clearImages() {
        for (Banner banner : sliderData.getBanners()) {
            for (ImageData imageData : banner.getLandscapeImages()) {
                imageData.setBitmap(null);
            }
            for (ImageData imageData : banner.getPortraitImages()) {
                imageData.setBitmap(null);
            }
        }
    }

    class EngineListener implements SliderCardView.SliderCardListener {

        private EngineListener() {
        }

        @Override
        public void onCloseClicked() {
            dismiss();
        }

        @Override
        public void onCardShown(@NonNull Banner banner) {
            // After onActivityDestroy the view reference is null, so late card events are ignored.
            SliderCardView sliderCard = viewRef != null ? viewRef.get() : null;
            if (sliderCard == null) {
                return;
            }
            Context context = sliderCard.getView().getContext();
            // Report playbackStarted only once per banner
            if (!shownBanners.contains(banner)) {
                shownBanners.add(banner);
                StatSender.send(banner.getStatHolder().getStatsByType("playbackStarted"), context);
            }
            AppLog.log("Ad shown, banner Id = " + banner.getId());
        }

        @Override
        public void onCardClicked(@NonNull Banner banner) {
            SliderCardView sliderCard = viewRef != null ? viewRef.get() : null;
            if (sliderCard == null) {
                return;
            }
            Context context = sliderCard.getView().getContext();
            // The click is handled with the view's context first, and the ad listener is notified
            // afterwards.
            ClickHandler.getInstance().handleClick(banner, context);
            InterstitialSliderAd.InterstitialSliderAdListener listener =
                    ad.getListener();
            if (listener != null) {
                listener.onClick(ad);
            }
        }
    }
}
