/*
 * Lays out carousel cards horizontally, sizing each one from an aspect ratio given through
 * setAspectRatio. The width leaves a 16dp edge padding and a fraction of the width for
 * neighbouring cards. measureChildWithMargins computes each card's width and side margins. Until
 * the view size and both ratio values are nonzero, it measures nothing. getCenterOffset and
 * isCenterItem answer questions about the first visible and the first fully visible child.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends LinearLayoutManager {
    private final int edgePadding;
    private int ratioWidth;
    private int ratioHeight;

    CarouselLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
        edgePadding = ViewUtils.create(context).intDipToPx(16);
    }

    int getCenterOffset() {
        View view = findViewByPosition(findFirstVisibleItemPosition());
        // Half of the content width that the first visible child leaves free. For example, 1000px
        // of content and an 800px child give 100. At least one child must be laid out, because
        // view is used without a null check.
        return (getWidth() - getPaddingRight() - getPaddingLeft() - view.getWidth()) / 2;
    }

    boolean isCenterItem(@Nullable View view) {
        return findViewByPosition(findFirstCompletelyVisibleItemPosition()) == view;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int w = getWidth();
        int h = getHeight();

        // Returns without calling child.measure, so the child keeps whatever measurement it
        // already had.
        if (h == 0 || w == 0 || ratioHeight == 0 || ratioWidth == 0) {
            return;
        }

        // Fraction of the width reserved for neighbouring cards: 12.5% per side when the layout is
        // taller than wide, and 5% otherwise.
        float maxWOverflow = w < h ? 0.125f : 0.05f;

        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        int left = 0;
        int width;
        // Wide layouts size the card from the height. Example: w=1200, h=500, ratio 1600:900,
        // edgePadding 48. Then 2.4 > 1.884, width = 888 - 96 = 792, and left = (1200 - (996 + 60))
        // / 2 = 72.
        if (w / (float) h > (float) (ratioWidth + 2 * edgePadding) / ratioHeight) {
            width = (int) ((float) (h * ratioWidth) / ratioHeight);
            width -= edgePadding * 2;
            left = (int) (w - ((w + width) / 2 + maxWOverflow * w)) / 2;
        } else {
            // Narrower layouts size the card from the width. For example, a portrait w=1080 gives
            // 810 before the paddings are subtracted.
            width = (int) (w * (1 - maxWOverflow * 2)) - rightPadding - leftPadding;
        }

        // View type 1 centres the card through its left margin, and type 2 through its right
        // margin; both use left on the opposite side. Any other type gets left on both sides.
        if (getItemViewType(child) == 1) {
            lp.leftMargin = (int) ((w - leftPadding - rightPadding - width) / 2f);
            lp.rightMargin = left;
        } else if (getItemViewType(child) == 2) {
            lp.rightMargin = (int) ((w - leftPadding - rightPadding - width) / 2f);
            lp.leftMargin = left;
        } else {
            lp.leftMargin = left;
            lp.rightMargin = left;
        }

        int horizontalInsets =
                leftPadding + rightPadding + lp.leftMargin + lp.rightMargin + widthUsed;
        int verticalInsets = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed;

        // The computed width is passed as the child's requested size, while the height keeps the
        // child's own layout height.
        final int widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                getWidth(),
                getWidthMode(),
                horizontalInsets,
                width,
                canScrollHorizontally());

        final int heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                getHeight(),
                getHeightMode(),
                verticalInsets,
                lp.height,
                canScrollVertically());

        child.measure(widthSpec, heightSpec);
    }

    void setAspectRatio(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }
}
