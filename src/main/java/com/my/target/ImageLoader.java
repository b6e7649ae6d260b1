/*
 * Binds an ImageData's bitmap to an AdImageView. A bitmap already held on the ImageData is shown
 * at once; otherwise it is downloaded with HttpURLConnection on a background thread via
 * MRGSThreadUtil, decoded, and then stored and set on the main thread. The view's tag ties each
 * view to its latest request, and a weak reference lets the view be collected while the download
 * runs.
 */
package com.my.target;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.mrgservice.MRGSThreadUtil;

/**
 * Puts an image into a view: at once when its bitmap is kept, else fetched from its URL off the
 * main thread and kept on the ImageData.
 */
public class ImageLoader {

    public static void load(@NonNull final ImageData imageData, @NonNull AdImageView imageView) {
        Bitmap kept = imageData.getBitmap();
        // The tag marks which image the view waits for, so a late load skips a view since rebound.
        imageView.setTag(imageData);
        // Setting the kept value, null on a miss, also clears a bitmap left from an earlier image.
        imageView.setImageBitmap(kept);
        if (kept != null) {
            return;
        }
        final WeakReference<AdImageView> viewRef = new WeakReference<>(imageView);
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(imageData.getUrl());
                if (bitmap == null) {
                    // A failed download or decode leaves the view empty and the ImageData without
                    // a bitmap, so the next load tries again.
                    return;
                }
                MRGSThreadUtil.invokeInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored even when the view has moved on, so a later load of this
                        // ImageData is immediate.
                        imageData.setBitmap(bitmap);
                        AdImageView view = viewRef.get();
                        // Identity comparison: only the same ImageData object counts, not an equal
                        // URL.
                        if (view != null && view.getTag() == imageData) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Nullable
    private static Bitmap fetch(@NonNull String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which load treats like a
                // failed fetch.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            AppLog.log("Image not loaded: " + url + ": " + e);
            return null;
        }
    }
}
