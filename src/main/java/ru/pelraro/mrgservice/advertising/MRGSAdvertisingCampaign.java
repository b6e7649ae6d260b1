/*
 * Immutable value pairing a campaign id with whether its content was static or video; both are set
 * once in the constructor and never change.
 */
package ru.pelraro.mrgservice.advertising;

import androidx.annotation.NonNull;

/**
 * An ad campaign the game showed.
 */
public class MRGSAdvertisingCampaign {

    public enum ContentType {
        STATIC,
        VIDEO
    }

    @NonNull
    private final String id;
    @NonNull
    private final ContentType type;

    public MRGSAdvertisingCampaign(@NonNull String id, @NonNull ContentType type) {
        this.id = id;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public ContentType getType() {
        return type;
    }
}
