/*
 * Describes whether a tap on a card's body is a click, with one ready-made value.
 */
package com.my.target;

/**
 * Which parts of a card take a click.
 */
public class ClickAreas {

    /**
     * A tap on the card itself counts as a click.
     */
    public static final ClickAreas CARD_DEFAULT = new ClickAreas(true);

    public final boolean allowCardClick;

    /**
     * Private, so CARD_DEFAULT is the only instance.
     */
    private ClickAreas(boolean allowCardClick) {
        this.allowCardClick = allowCardClick;
    }
}
