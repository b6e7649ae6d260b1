/*
 * Builds a video promo card on top of the default card presenter: the status line, sound view and
 * skip button are made visible, and a finger lifted on the content view tells the listener that
 * the banner was tapped.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The promo layout around a video: its status line, sound state and skip button show, and a tap
 * on the video is reported (the video's own click, which resumes or replays it, goes on).
 */
public class VideoBannerPresenter extends DefaultCardPresenter {

    @SuppressLint("ClickableViewAccessibility")
    public VideoBannerPresenter(@NonNull View header, @NonNull View status, @NonNull final CardPresenterListener listener,
                                @Nullable View content, @NonNull DimenTable dimens, @NonNull Context context) {
        super(header, status, listener, content, dimens, context);
        status.setVisibility(View.VISIBLE);
        soundView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        if (content != null) {
            // Returning false leaves the touch unconsumed, so the content view's own click
            // handling still gets the gesture. Every ACTION_UP is reported, including the end of a
            // drag, while a cancelled touch is not.
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onBannerTapped();
                    }
                    return false;
                }
            });
        }
    }
}
