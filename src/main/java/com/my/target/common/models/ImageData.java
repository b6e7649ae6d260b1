/*
 * Describes an image by URL and size, with the loaded bitmap kept as the resource's data; the
 * factory sets the width and height.
 */
package com.my.target.common.models;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.DataResource;

/**
 * An image by URL, with its bitmap once loaded.
 */
public class ImageData extends DataResource<Bitmap> {

    private ImageData(@NonNull String url) {
        super(url);
    }

    @NonNull
    public static ImageData newImageData(@NonNull String url, int width, int height) {
        ImageData imageData = new ImageData(url);
        imageData.width = width;
        imageData.height = height;
        return imageData;
    }

    @Nullable
    public Bitmap getBitmap() {
        // Null until a bitmap has been set.
        return getData();
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        setData(bitmap);
    }
}
