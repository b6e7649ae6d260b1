/*
 * Keeps the data of an MRAID ad: the mraid.js text, the source and a timeout, each read and
 * written with no validation. Objects come only from newBanner, because the constructor is
 * private. None of the setters cause any other effect.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MraidBanner extends AdCardData {

    /**
     * Defaults to 60 until setTimeout is called, which accepts any int unchecked.
     */
    private int timeout = 60;
    /**
     * mraidJs and source stay null until their setters are called.
     */
    @Nullable
    private String mraidJs;
    @Nullable
    private String source;

    private MraidBanner() {
    }

    @NonNull
    public static MraidBanner newBanner() {
        return new MraidBanner();
    }

    @Nullable
    public String getMraidJs() {
        return mraidJs;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setMraidJs(@Nullable String mraidJs) {
        this.mraidJs = mraidJs;
    }

    public void setSource(@Nullable String source) {
        this.source = source;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
