/*
 * Draws a stroke-only rounded rectangle over the TextView's normal content on every draw, using
 * the width, colour and radius that were last set.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A text label with a border line drawn around it, square or with rounded corners.
 */
public class BorderedTextView extends TextView {

    @NonNull
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final RectF borderRect = new RectF();
    private int radius;

    public BorderedTextView(@NonNull Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        setBorderWithRadius(width, color, 0);
    }

    public void setBorderWithRadius(int width, int color, int radiusPx) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        radius = radiusPx;
        // Requests a redraw so the new border shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on its path, so an inset of half its width keeps it inside the
        // view; e.g. width 4 on a 100x40 view gives the rect from 2,2 to 98,38.
        float inset = borderPaint.getStrokeWidth() / 2;
        borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
    }
}
