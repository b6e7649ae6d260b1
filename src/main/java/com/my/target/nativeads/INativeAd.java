package com.my.target.nativeads;

/**
 * A native ad that can be registered on a view.
 */
public interface INativeAd {

    /**
     * Detaches the ad from the view it was registered on.
     */
    void unregisterView();
}
