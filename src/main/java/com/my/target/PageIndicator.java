/*
 * Shows a row of dots, one drawn in the active colour and the rest in the back colour. setup
 * builds the dots and must run before setActiveDot, which otherwise does nothing. Switching resets
 * the previous dot before marking the new one.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PageIndicator extends LinearLayout {

    @Nullable
    private ImageView[] dots;

    @Nullable
    private Bitmap activeBitmap;
    @Nullable
    private Bitmap inactiveBitmap;

    private boolean ready;
    private int currentIndex;

    public PageIndicator(Context context) {
        super(context);
    }

    public void setActiveDot(int dot) {
        if (!ready) {
            return;
        }
        // Requests outside 0 to length-1 are ignored, as is a currentIndex beyond the array.
        if (dots == null || (dot < 0 || dot >= dots.length) || currentIndex >= dots.length) {
            return;
        }

        // The old dot is reset first, so choosing the current dot again leaves it active.
        // currentIndex starts at 0.
        dots[currentIndex].setImageBitmap(inactiveBitmap);
        dots[dot].setImageBitmap(activeBitmap);
        currentIndex = dot;
    }

    public void setup(int dots, int backColor, int activeColor) {

        ViewUtils vu = ViewUtils.create(getContext());
        // Both 12dp bitmaps are shared by every dot.
        activeBitmap = BitmapUtils.createColoredBitmap(vu.intDipToPx(12), activeColor);
        inactiveBitmap = BitmapUtils.createColoredBitmap(vu.intDipToPx(12), backColor);

        this.dots = new ImageView[dots];
        for (int i = 0; i < dots; i++) {
            this.dots[i] = new ImageView(getContext());
            LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            int margin = vu.intDipToPx(5);
            dotParams.setMargins(margin, margin, margin, margin);
            this.dots[i].setLayoutParams(dotParams);
            this.dots[i].setImageBitmap(inactiveBitmap);
            addView(this.dots[i]);
        }
        // Set only after every dot exists, which unlocks setActiveDot.
        ready = true;
    }
}
