package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

import com.my.target.nativeads.INativeAd;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps track of which native ad is registered on each view
 */
public class NativeAdRegistry {

    /**
     * Both keys and values are weak, so the registry never keeps a view or an ad alive.
     */
    @NonNull
    private static final WeakHashMap<View, WeakReference<INativeAd>> viewAdMap = new WeakHashMap<>();

    public static void registerView(@NonNull View view, @NonNull INativeAd newNativeAd) {
        // Detaches this ad from any earlier view first, so one ad is mapped to at most one view.
        unregisterAd(newNativeAd);

        WeakReference<INativeAd> currentNativeAdRef = viewAdMap.get(view);
        if (currentNativeAdRef != null) {
            INativeAd currentNativeAd = currentNativeAdRef.get();
            if (currentNativeAd != null) {
                currentNativeAd.unregisterView();
            }
        }
        viewAdMap.put(view, new WeakReference<>(newNativeAd));
    }

    public static void unregisterAd(@NonNull INativeAd nativeAd) {
        Iterator<Map.Entry<View, WeakReference<INativeAd>>> iterator = viewAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<View, WeakReference<INativeAd>> entry = iterator.next();
            WeakReference<INativeAd> value = entry.getValue();
            if (value == null) {
                // skip entries without a reference
                continue;
            }
            INativeAd currentAd = value.get();
            // Every entry whose ad was collected is removed as well, and so is the matching one.
            if (currentAd == null || currentAd == nativeAd) {
                // Removing through the iterator lets the loop go on to the entries after it.
                iterator.remove();
            }
        }
    }

}
