/*
 * Describes a card as the server sends it. The protected constructor means only subclasses and
 * classes in this package can create one.
 */
package com.my.target;

/**
 * A card as the ad server describes it, from which the cards that are shown are copied.
 */
public class AdCardData extends AdCardBase {

    protected AdCardData() {
    }
}
