package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HtmlBanner2 extends AdCardData {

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

    private HtmlBanner2() {
    }

    @NonNull
    public static HtmlBanner2 newBanner() {
        return new HtmlBanner2();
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
