/*
 * Mutable set of display settings for an image ad: nine int colours, an opacity and optional image
 * data, each starting from a default and changed by plain setters.
 */
package com.my.target;

import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

public class ImageAdStyle {

    /**
     * Defaults are packed int colours, all with a top byte of 0xff; the four text colours share
     * 0xffffffff, and the background and shadow share 0xff000000, so changing one of them does not
     * touch its twin.
     */
    private int ctaColor = 0xff00abf2;
    private int ctaHighlightColor = 0xff0076a9;
    private int ctaTextColor = 0xffffffff;
    private int backgroundColor = 0xff000000;
    private int textColor = 0xffffffff;
    private int titleColor = 0xffffffff;
    private int shadowColor = 0xff000000;
    private int separatorColor = 0xff5574b0;
    private int accentTextColor = 0xffffffff;
    /**
     * Stored as given with no clamping, so values outside 0 to 1 are kept.
     */
    private float opacity = 0.5f;

    /**
     * Null until setImageData is called, so getImageData can return null and callers must check
     * it.
     */
    @Nullable
    private ImageData imageData;

    /**
     * Private, so instances come only from create, each starting with the defaults above.
     */
    private ImageAdStyle() {
    }

    public static ImageAdStyle create() {
        return new ImageAdStyle();
    }

    /**
     * Passing null clears any image set before.
     */
    public void setImageData(@Nullable ImageData imageData) {
        this.imageData = imageData;
    }

    public int getAccentTextColor() {
        return accentTextColor;
    }

    @Nullable
    public ImageData getImageData() {
        return imageData;
    }

    public int getCtaColor() {
        return ctaColor;
    }

    public int getCtaHighlightColor() {
        return ctaHighlightColor;
    }

    public int getCtaTextColor() {
        return ctaTextColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setCtaColor(int ctaColor) {
        this.ctaColor = ctaColor;
    }

    public void setCtaHighlightColor(int ctaHighlightColor) {
        this.ctaHighlightColor = ctaHighlightColor;
    }

    public void setCtaTextColor(int ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public void setAccentTextColor(int accentTextColor) {
        this.accentTextColor = accentTextColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
