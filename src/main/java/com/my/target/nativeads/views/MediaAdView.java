/*
 * An empty frame layout whose type marks the place for a native ad's media.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The frame that holds a native ad's main image or video.
 */
public class MediaAdView extends FrameLayout {

    public MediaAdView(@NonNull Context context) {
        super(context);
    }
}
