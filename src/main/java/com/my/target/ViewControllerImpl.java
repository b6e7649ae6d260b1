/*
 * Builds a vertical carousel card in code: a domain title, an info line and a centred
 * call-to-action label, all coloured from the ad's style and padded by one dimension from the
 * dimen table. setBanner fills or clears the three texts and then tells the state listener whether
 * the card holds a banner. When measuring, a card given an upper bound on its width takes the
 * whole bound.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A card of the carousel: its domain, category and rating over its call-to-action, in the
 * colours of the ad's style.
 */
public class ViewControllerImpl extends LinearLayout implements CardView {

    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView infoView;
    @NonNull
    private final TextView ctaView;
    @Nullable
    private StateListener listener;

    public ViewControllerImpl(@NonNull Context context, @NonNull ImageAdStyle style, @NonNull DimenTable dimens) {
        super(context);
        setOrientation(VERTICAL);
        // One value serves as the card's padding, the call-to-action's padding, its top margin and
        // the corner size passed to both backgrounds.
        int padding = dimens.getDimen(DimenTable.KEY_13);
        setPadding(padding, padding, padding, padding);
        ViewUtils viewUtils = ViewUtils.create(context);
        ViewUtils.setRoundedPressableBackground(this, style.getBackgroundColor(), style.getCtaHighlightColor(),
                style.getSeparatorColor(), viewUtils.intDipToPx(1), padding);

        titleView = new TextView(context);
        titleView.setTextColor(style.getTitleColor());
        titleView.setTextSize(18);
        infoView = new TextView(context);
        infoView.setTextColor(style.getTextColor());
        // The call-to-action is a label; a click anywhere on the card is the card's click.
        ctaView = new TextView(context);
        ctaView.setGravity(Gravity.CENTER);
        ctaView.setTextColor(style.getCtaTextColor());
        ctaView.setPadding(padding, padding, padding, padding);
        // The label takes on the card's pressed state, so its highlight colour shows while the
        // card is pressed.
        ctaView.setDuplicateParentStateEnabled(true);
        ViewUtils.setCornerRadiusBackground(ctaView, style.getCtaColor(), style.getCtaHighlightColor(), padding);

        addView(titleView);
        addView(infoView);
        LayoutParams ctaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ctaParams.topMargin = padding;
        addView(ctaView, ctaParams);
    }

    /**
     * A card takes all the width it is offered, so that the next one peeks in beside it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST is changed; EXACTLY keeps its size and UNSPECIFIED still wraps the content.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A card fills every field it has; null clears them.
     */
    @Override
    public void setBanner(@Nullable AdCard banner) {
        if (banner == null) {
            titleView.setText(null);
            infoView.setText(null);
            ctaView.setText(null);
        } else {
            titleView.setText(banner.domain);
            // An empty subcategory leaves the category as it is; otherwise the two are joined, as
            // in "Games / Puzzle".
            String category = TextUtils.isEmpty(banner.subCategory) ? banner.category : banner.category + " / " + banner.subCategory;
            // The rating appears only when votes > 0. Category "Games" with rating 4.5 and 120
            // votes gives "Games  4.5 ★ (120)". With no votes only "Games  " remains, and a null
            // category leaves just the rating part.
            infoView.setText((category == null ? "" : category + "  ") + (banner.votes > 0 ? banner.rating + " \u2605 (" + banner.votes + ")" : ""));
            // An empty or null call-to-action text shows "Open".
            ctaView.setText(TextUtils.isEmpty(banner.getCtaText()) ? "Open" : banner.getCtaText());
        }
        if (listener != null) {
            // Called on every setBanner, with true for a banner and false for a clear, even when
            // nothing changed.
            listener.onStateChanged(banner != null);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(@Nullable StateListener listener) {
        this.listener = listener;
    }
}
