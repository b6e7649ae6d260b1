/*
 * Declares a view that shows an HTML banner from a standard ad response and reports finish, click,
 * no-ad and video progress events to one optional listener, which extends the common ad view
 * listener.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BannerView extends AdView {

    void setBanner(@NonNull StandardAdResponse standardAdResponse, @NonNull HtmlBanner banner);

    void setListener(@Nullable BannerViewListener listener);

    interface BannerViewListener extends AdViewListener {
        void onFinished(@NonNull Context context);

        void onAdClick(@NonNull AdCardBase adCard, @NonNull String trackingUrl, @NonNull Context context);

        void onNoAd(@NonNull String reason);

        void onVideoProgress(@NonNull AdCardBase adCardBase, float current, float duration, @NonNull Context context);
    }
}
