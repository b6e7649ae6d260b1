/*
 * Wraps the click link of an ad's choices mark. It is built only through newAdChoices, and the
 * link cannot change afterwards.
 */
package com.my.target;

import androidx.annotation.NonNull;

/**
 * The ad's "AdChoices" mark, which opens its link.
 */
public class AdChoices {

    @NonNull
    private final String clickLink;

    private AdChoices(@NonNull String clickLink) {
        this.clickLink = clickLink;
    }

    @NonNull
    public static AdChoices newAdChoices(@NonNull String clickLink) {
        return new AdChoices(clickLink);
    }

    @NonNull
    public String getClickLink() {
        return clickLink;
    }
}
