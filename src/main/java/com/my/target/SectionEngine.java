package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Engine for ads made of sections; can also work on an already given section
 */
public final class SectionEngine extends AdEngine {

    /**
     * When set, this section is processed directly and no request is built for it.
     */
    @Nullable
    private final StandardAdResponse section;

    private SectionEngine(@NonNull AdConfig config, @Nullable StandardAdResponse section) {
        super(new SectionStrategy(), config);
        this.section = section;
    }


    @NonNull
    public static AdEngine<StandardAdResponse> create(@NonNull AdConfig config) {
        return new SectionEngine(config, null);
    }

    /**
     * Creates an engine for an already given section
     *
     * @param section section to be processed
     * @param config  config associated with section
     * @return AdEngine instance
     */
    @NonNull
    public static AdEngine<StandardAdResponse> create(
            @NonNull StandardAdResponse section, @NonNull AdConfig config) {
        return new SectionEngine(config, section);
    }

    @Nullable
    @Override
    protected AdResponse createAdResult(@NonNull Context context) {
        return resolveSection(context);
    }

    @Nullable
    protected StandardAdResponse resolveSection(@NonNull Context context) {
        // A given section goes through prepareResult; otherwise the base builds one. The cast
        // requires both paths to return a StandardAdResponse or null.
        return (StandardAdResponse) (section != null ? prepareResult(section, context) : super.createAdResult(context));
    }

    /**
     * Sectioned strategy: StandardAdParser parses, SectionProcessor processes, and default params
     * are sent.
     */
    static class SectionStrategy implements AdEngine.AdEngineStrategy<StandardAdResponse> {

        private SectionStrategy() {
        }

        @Override
        public boolean isSectioned() {
            return true;
        }

        @NonNull
        @Override
        public AdParser<StandardAdResponse> getParser() {
            return StandardAdParser.create();
        }

        @Nullable
        @Override
        public AdProcessor<StandardAdResponse> getProcessor() {
            return SectionProcessor.create();
        }

        @NonNull
        @Override
        public ParamsProvider getParamsProvider() {
            return ParamsProvider.create();
        }
    }

    public interface SectionEngineConfig extends AdEngine.EngineSettings {
    }
}
