/*
 * Builds a horizontal row at construction: a grey rounded "Ad" label followed by a title, both
 * padded by the KEY_13 dimension. A click on the label calls the listener's onBannerDismissed, and
 * a click on the title calls onCardClicked with null. setBanner can be called again for a new ad;
 * it only rewrites the title text and colour.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The promo banner's header: the ad mark, which opens the ad's info link, and the advertiser's
 * title, which is a click on the banner.
 */
public class BannerHeaderViewImpl implements BannerHeaderView {

    @NonNull
    private final LinearLayout header;
    @NonNull
    private final TextView adIconView;
    @NonNull
    private final TextView titleView;

    public BannerHeaderViewImpl(@NonNull DimenTable dimens, @NonNull Context context, @NonNull final BannerListener listener) {
        int padding = dimens.getDimen(DimenTable.KEY_13);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);

        adIconView = new TextView(context);
        adIconView.setText("Ad");
        adIconView.setTextColor(Color.WHITE);
        // Half the padding vertically keeps the label slimmer than the row.
        adIconView.setPadding(padding, padding / 2, padding, padding / 2);
        ViewUtils.setCornerRadiusBackground(adIconView, Color.GRAY, Color.DKGRAY, padding / 2);
        adIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerDismissed();
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null stands for the banner itself rather than a card.
                listener.onCardClicked(null);
            }
        });

        header.addView(adIconView);
        header.addView(titleView);
    }

    @Override
    public View getBannerView() {
        return header;
    }

    @Override
    public void setBanner(@NonNull InterstitialAd banner) {
        titleView.setText(banner.domain);
        // Only a Banner carries promo style; any other InterstitialAd gets a white title.
        titleView.setTextColor(banner instanceof Banner ? ((Banner) banner).getPromoStyleSettings().getTitleColor() : Color.WHITE);
    }
}
