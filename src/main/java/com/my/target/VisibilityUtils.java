/*
 * Measures how much of a view is visible, as a percentage of its area, from the view's global
 * visible rectangle.
 */
package com.my.target;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * How much of a view is on screen.
 */
public class VisibilityUtils {

    /**
     * The percent of the view's area inside its parents' and window's bounds; 0 for null, a
     * hidden view or one with no size.
     */
    public static float getVisiblePercent(@Nullable View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        // A false result means no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        // For example, a 200x100 view whose visible rectangle is 200x50 gives 50; the float
        // arithmetic keeps the division from truncating.
        return 100f * rect.width() * rect.height() / ((float) view.getWidth() * view.getHeight());
    }
}
