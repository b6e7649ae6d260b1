/*
 * Makes solid-colour square bitmaps.
 */
package com.my.target;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BitmapUtils {

    /**
     * A square of the colour, size pixels wide.
     */
    @NonNull
    public static Bitmap createColoredBitmap(int size, int color) {
        // ARGB_8888 keeps the colour's alpha; size must be positive, or Bitmap.createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
