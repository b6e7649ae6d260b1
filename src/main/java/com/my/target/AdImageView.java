/*
 * Sizes itself to known image dimensions so that layout reserves the right box before the image
 * arrives. setImageDimensions stores the size and asks for a new layout. onMeasure then fits that
 * aspect ratio into the measure specs, and leaves measuring to ImageView while either dimension is
 * not positive.
 */
package com.my.target;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * An image view that measures itself to its image's aspect ratio, within the room it is given,
 * before the image has loaded.
 */
public class AdImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public AdImageView(@NonNull Context context) {
        super(context);
    }

    public void setImageDimensions(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Without a new layout pass, the stored size would not take effect until something else
        // triggered one.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A side whose spec is UNSPECIFIED takes the image's own size; AT_MOST and EXACTLY both
        // use the spec size as the room available.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? imageWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? imageHeight : MeasureSpec.getSize(heightMeasureSpec);
        // The side that runs out of room first sets the size.
        if ((long) width * imageHeight <= (long) height * imageWidth) {
            // For example, a 400x200 image in 300x300 room gives 300*200 <= 300*400, so height =
            // 300*200/400 = 150 and the view measures 300x150. The long math keeps the products
            // from overflowing int.
            height = (int) ((long) width * imageHeight / imageWidth);
        } else {
            width = (int) ((long) height * imageWidth / imageHeight);
        }
        setMeasuredDimension(width, height);
    }
}
