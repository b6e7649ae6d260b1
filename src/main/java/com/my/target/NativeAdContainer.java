/*
 * A plain FrameLayout that adds no behaviour. Only the Context constructor exists, so it cannot be
 * inflated from an XML layout.
 */
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The frame a game puts around its native ad layout.
 */
public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(@NonNull Context context) {
        super(context);
    }
}
