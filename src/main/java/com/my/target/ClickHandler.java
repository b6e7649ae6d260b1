/*
 * Handles a click on an ad card: it sends the card's "click" statistics, then opens the deeplink
 * or, if that is empty or no app takes it, the tracking link, and logs when neither opens.
 */
package com.my.target;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Sends a clicked ad's click stats and opens what it leads to: its deeplink when an app takes it,
 * else its link in a browser.
 */
public class ClickHandler {
    /**
     * Holds no state, so one eagerly made instance is shared.
     */
    private static final ClickHandler instance = new ClickHandler();

    public static ClickHandler getInstance() {
        return instance;
    }

    public void handleClick(@NonNull AdCardBase card, @NonNull Context context) {
        // Stats go out first, whatever happens with the links.
        StatSender.send(card.getStatHolder().getStatsByType("click"), context);
        if (!TextUtils.isEmpty(card.deeplink) && open(card.deeplink, context)) {
            return;
        }
        if (TextUtils.isEmpty(card.trackingLink) || !open(card.trackingLink, context)) {
            AppLog.log("Nothing to open for the click on banner " + card.getId());
        }
    }

    private static boolean open(String link, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler counts as failure; any other exception propagates.
            return false;
        }
    }
}
