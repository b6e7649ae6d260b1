/*
 * Builds a ContentCard from an AdCardData and a source string, copying the id, tracking link and
 * navigation fields. The source is fixed at creation and read back through getSource.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class ContentCard extends AdCardBase {

    @NonNull
    private final String source;

    private ContentCard(@NonNull String source) {
        this.source = source;
    }

    public static ContentCard newContent(@NonNull AdCardData card, @NonNull String source) {
        // Unlike AppCard, this copies id and trackingLink but leaves out rating, votes, domain,
        // category and click area.
        ContentCard contentCard = new ContentCard(source);
        contentCard.id = card.id;
        contentCard.trackingLink = card.trackingLink;
        contentCard.deeplink = card.deeplink;
        contentCard.urlscheme = card.urlscheme;
        contentCard.bundleId = card.bundleId;
        contentCard.navigationType = card.navigationType;
        contentCard.directLink = card.directLink;
        contentCard.openInBrowser = card.openInBrowser;
        return contentCard;
    }

    @NonNull
    public String getSource() {
        return source;
    }
}
