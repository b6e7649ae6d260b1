/*
 * Response holding a list of banners plus display styling: background, button and text colors and
 * a close icon. The colors are ARGB ints with opaque defaults until the setters replace them, and
 * getBannersCount follows the current list size.
 */
package com.my.target;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdResponse extends AdResponse {

    @NonNull
    private final ArrayList<Banner> banners = new ArrayList<>();
    /**
     * Each default has alpha 0xFF, so it is fully opaque. The setters store any int unchanged.
     */
    private int backgroundColor = 0xFF063C67;
    private int buttonColor = 0xFF1FBEB3;
    private int textColor = Color.WHITE;
    /**
     * Has no default and stays null until setCloseIcon is called.
     */
    private ImageData closeIcon;

    private CarouselAdResponse(){
    }

    @NonNull
    public static CarouselAdResponse create() {
        return new CarouselAdResponse();
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void addBanner(@NonNull Banner banner) {
        banners.add(banner);
    }

    public int getTextColor() {
        return textColor;
    }

    @NonNull
    public List<Banner> getBanners() {
        // Returns a copy, so a caller that edits the list does not change this response. Use
        // addBanner and removeBanner to change it.
        return new ArrayList<>(banners);
    }

    public void removeBanner(@NonNull Banner banner) {
        // Removes the first entry equal to the argument, and does nothing if there is none.
        banners.remove(banner);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getBannersCount() {
        return banners.size();
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
