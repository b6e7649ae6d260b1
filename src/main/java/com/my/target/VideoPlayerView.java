/*
 * A texture view that measures itself to fit the video's aspect ratio inside the size it is
 * offered. setSize stores the video's size and asks for a new layout.
 */
package com.my.target;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * The surface a video plays on, as large as its space allows at the video's aspect ratio.
 */
public class VideoPlayerView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public VideoPlayerView(@NonNull Context context) {
        super(context);
    }

    /**
     * The video's size in pixels; 0 for either fills the space given.
     */
    public void setSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode of each spec is ignored, so an unspecified spec uses whatever size it carries.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If either video size is 0, fitting is skipped and the view takes the whole space. The
        // comparison below uses longs so that the cross products of large sizes cannot overflow
        // int.
        if (videoWidth > 0 && videoHeight > 0) {
            // For example, 1280x720 in 1000x1000 gives 1000x562.
            if ((long) width * videoHeight > (long) height * videoWidth) {
                // The space is wider than the video's ratio, so the height is kept: 720x1280 in
                // 1000x1000 gives 562x1000, with the division rounding down.
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }
}
