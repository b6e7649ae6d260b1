/*
 * Builds an ad engine for single-banner formats. Its strategy carries one duration value into both
 * the request parameters and the banner parser, so the number sent with the request is the same
 * one used when parsing stats. The strategy is not sectioned and supplies no processor.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Engine for single-banner formats; passes the duration with the request
 */
public class BannerEngine extends AdEngine<BannerAd> {

    private BannerEngine(@NonNull AdConfig config, int duration) {
        super(new BannerStrategy(duration), config);
    }

    @NonNull
    public static AdEngine<BannerAd> create(@NonNull AdConfig config, int duration) {
        return new BannerEngine(config, duration);
    }

    static class BannerStrategy implements AdEngine.AdEngineStrategy<BannerAd> {

        /**
         * Shared by getParser and getParamsProvider; e.g. a duration of 30 yields the request
         * param duration=30 and stats parsed with 30.
         */
        private final int duration;

        BannerStrategy(int duration) {
            this.duration = duration;
        }

        @Override
        public boolean isSectioned() {
            return false;
        }

        @Override
        @NonNull
        public AdParser<BannerAd> getParser() {
            return BannerParser.create(duration);
        }

        @Override
        @Nullable
        public AdProcessor<BannerAd> getProcessor() {
            return null;
        }

        @Override
        @NonNull
        public ParamsProvider getParamsProvider() {
            return DurationParamsProvider.create(duration);
        }
    }

    public interface BannerEngineConfig extends AdEngine.EngineSettings {
    }
}
