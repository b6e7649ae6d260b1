/*
 * Builds the SDK server's endpoint URLs by appending a fixed path to one base, which the
 * constructor normalizes once.
 */
package ru.pelraro.mrgservice;

/**
 * The addresses of the SDK's own server, all under one base URL.
 */
public class MRGSHost {
    private final String base;

    MRGSHost(String base) {
        // Strips one trailing slash so paths never double it: a base "x/" becomes "x", and getGEO
        // then gives "x/geo".
        this.base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public String getGEO() {
        return base + "/geo";
    }

    public String getGDPR() {
        return base + "/gdpr";
    }

    public String getTransfer() {
        return base + "/transfer";
    }

    /**
     * The support helpdesk's API.
     */
    public String getHelpdesk() {
        return base + "/helpdesk";
    }

    /**
     * The site of the old support widget.
     */
    public String getSupportSite() {
        return base + "/widget";
    }

    public String getPushToken() {
        return base + "/push_token";
    }

    /**
     * The ad server, asked by the ad engines of com.my.target.
     */
    public String getAds() {
        return base + "/ads";
    }
}
