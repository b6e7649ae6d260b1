/*
 * Drives a playback status view through its color, its visibility, and a maximum and current time
 * in seconds, which implementations convert to their own units.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The status line under a video: how far it has played. Times are in seconds.
 */
public interface AdViewHolder {
    void setColor(int color);

    @NonNull
    View getView();

    void setMaxTime(float seconds);

    void setTimeChanged(float seconds);

    void setVisible(boolean visible);
}
