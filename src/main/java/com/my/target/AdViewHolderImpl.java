/*
 * Shows playback progress on a horizontal ProgressBar that starts hidden. Times in seconds are
 * stored as whole milliseconds, so the maximum and the progress share one scale.
 */
package com.my.target;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * A thin progress bar; hidden until it is made visible.
 */
public class AdViewHolderImpl implements AdViewHolder {

    @NonNull
    private final ProgressBar progressBar;

    public AdViewHolderImpl(@NonNull Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setColor(int color) {
        // setProgressTintList exists from API 21 onwards.
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    @NonNull
    @Override
    public View getView() {
        return progressBar;
    }

    @Override
    public void setMaxTime(float seconds) {
        // Converts seconds to milliseconds and truncates, so 12.5 s becomes a maximum of 12500.
        progressBar.setMax((int) (seconds * 1000));
    }

    @Override
    public void setTimeChanged(float seconds) {
        // Uses the same millisecond scale as setMaxTime; for example, 3 s of a 12 s video is 3000
        // of 12000.
        progressBar.setProgress((int) (seconds * 1000));
    }

    @Override
    public void setVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
