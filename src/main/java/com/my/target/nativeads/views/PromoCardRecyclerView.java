/*
 * A plain recycler view marked with the promo card interface, so that code expecting that type can
 * take it.
 */
package com.my.target.nativeads.views;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.PromoCardBase;

/**
 * The list of a native ad's promo cards.
 */
public class PromoCardRecyclerView extends RecyclerView implements PromoCardBase {

    public PromoCardRecyclerView(@NonNull Context context) {
        super(context);
    }
}
