/*
 * An empty frame layout whose type marks where a native ad's icon goes.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The frame that holds a native ad's icon.
 */
public class IconAdView extends FrameLayout {

    public IconAdView(@NonNull Context context) {
        super(context);
    }
}
