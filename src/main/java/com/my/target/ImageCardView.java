/*
 * Shows one ad image centred in a coloured, elevated RelativeLayout that sits inside a
 * FrameLayout, with an optional age-restriction label drawn over it. setImage gives the
 * AdImageView the image dimensions before starting the load, and it reapplies padding for the
 * current orientation on each call. setAgeRestrictions builds the label on its first call and
 * afterwards only changes the text.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.my.target.common.models.ImageData;

@SuppressLint("ViewConstructor")
public class ImageCardView extends FrameLayout {

    private final int paddingLandscape;
    private final int paddingPortrait;

    @NonNull
    private final AdImageView imageView;
    @NonNull
    private final ViewUtils uiUtils;
    @Nullable
    private BorderedTextView ageRestrictionsText;
    @NonNull
    private final RelativeLayout container;

    public ImageCardView(@NonNull Context context, int cardColor) {
        super(context);

        uiUtils = ViewUtils.create(context);

        container = new RelativeLayout(context);
        imageView = new AdImageView(getContext());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageParams);
        // FIT_XY stretches the bitmap to the view bounds, ignoring the bitmap's own proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both paddings are 8dp, so the orientation check in setImage yields the same value either
        // way.
        paddingLandscape = uiUtils.intDipToPx(8);
        paddingPortrait = uiUtils.intDipToPx(8);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;

        addView(container, containerParams);
        container.addView(imageView);
        container.setBackgroundColor(cardColor);
        // Lets drawing in the padding area, such as the container's elevation shadow, go
        // unclipped.
        setClipToPadding(false);
        // setElevation exists only from API 21, so older devices show a flat card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.setElevation(uiUtils.intDipToPx(4));
        }
    }

    @NonNull
    @VisibleForTesting
    AdImageView getImageView() {
        return imageView;
    }

    public void setAgeRestrictions(@NonNull String ageRestrictions) {
        BorderedTextView textView = ageRestrictionsText;

        // The label is created and added once; later calls reuse it.
        if (textView == null) {
            ageRestrictionsText = new BorderedTextView(getContext());
            textView = ageRestrictionsText;
            textView.setBorder(1, 0xFF888888);
            textView.setPadding(uiUtils.intDipToPx(2), 0, 0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The label has no alignment rules, so RelativeLayout places it at the top-left, inset
            // 8dp horizontally and 20dp vertically. It draws over the image because it is added
            // after it.
            params.setMargins(uiUtils.intDipToPx(8), uiUtils.intDipToPx(20), uiUtils.intDipToPx(8),
                    uiUtils.intDipToPx(20));
            textView.setLayoutParams(params);
            textView.setTextColor(0xFFEEEEEE);
            textView.setBorderWithRadius(1, 0xFFEEEEEE, uiUtils.intDipToPx(3));
            textView.setBackgroundColor(0x66000000);
            container.addView(textView);
        }

        textView.setText(ageRestrictions);
    }

    public void setImage(@NonNull ImageData image) {
        imageView.setImageDimensions(image.getWidth(), image.getHeight());
        ImageLoader.load(image, imageView);
        // Orientation is read on each call, so a rotation takes effect only when setImage runs
        // again.
        int padding = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? paddingLandscape
                : paddingPortrait;
        setPadding(padding, padding, padding, padding);
    }
}
