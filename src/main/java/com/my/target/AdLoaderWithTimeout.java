/*
 * Loads ads through the AdEngine pipeline while a scheduled timeout task waits to report a null
 * result with the message "ad loading timeout". The factories choose between two sources of
 * requests: the engine builds its own, or the loader uses a fixed list, and createSingle wraps one
 * request in a one-element list. load registers the timeout task before it delegates to
 * super.load. onReported removes the same task again, so both paths share the one timeoutRunnable
 * field.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad engine that fails loading after a timeout and can start from a given list of requests.
 */
public final class AdLoaderWithTimeout extends AdEngine {
    @NonNull
    private final TaskScheduler timeoutHandler;
    @Nullable
    private final List<AdRequest> items;
    @Nullable
    private Runnable timeoutRunnable;

    private AdLoaderWithTimeout(@NonNull AdConfig adConfig, int timeoutSecond) {
        this(null, adConfig, timeoutSecond);
    }

    private AdLoaderWithTimeout(@Nullable List<AdRequest> items, @NonNull AdConfig adConfig, int timeoutSecond) {
        super(new DefaultStrategy(), adConfig);
        // A null list makes loadFromItems fall back to the superclass's own request building.
        this.items = items;
        // Seconds are converted to milliseconds for the scheduler. For example, a timeoutSecond of
        // 10 gives a period of 10000.
        timeoutHandler = TaskScheduler.withPeriod(timeoutSecond * 1000);
    }

    @NonNull
    public static AdEngine<AdContainer> create(@NonNull AdConfig adConfig, int timeoutSecond) {
        return new AdLoaderWithTimeout(adConfig, timeoutSecond);
    }

    @NonNull
    public static AdEngine<AdContainer> createSingle(@NonNull AdRequest adRequest, @NonNull AdConfig adConfig, int timeoutSecond) {
        ArrayList<AdRequest> list = new ArrayList<>();
        list.add(adRequest);
        return new AdLoaderWithTimeout(list, adConfig, timeoutSecond);
    }

    @NonNull
    public static AdEngine<AdContainer> createFromList(@NonNull List<AdRequest> items, @NonNull AdConfig adConfig, int timeoutSecond) {
        return new AdLoaderWithTimeout(items, adConfig, timeoutSecond);
    }

    @Override
    @NonNull
    public AdEngine<AdContainer> load(@NonNull Context context) {
        // The runnable is built once and reused, so later load calls and both removal calls refer
        // to the same object.
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // The task removes itself from the scheduler before it reports the failure as
                    // a null result.
                    timeoutHandler.removeTask(timeoutRunnable);
                    onResult(null, "ad loading timeout");
                }
            };
        }
        timeoutHandler.addTask(timeoutRunnable);
        return super.load(context);
    }

    @Override
    protected void onReported() {
        // Cancels the pending timeout after a result has been reported, so the timeout failure is
        // not delivered on top of it.
        timeoutHandler.removeTask(timeoutRunnable);
    }

    @Override
    @Nullable
    protected AdResponse createAdResult(@NonNull Context context) {
        return loadFromItems(context);
    }

    @Nullable
    protected AdContainer loadFromItems(@NonNull Context context) {
        if (items == null) {
            return (AdContainer) super.createAdResult(context);
        }
        // params are obtained before the request factory
        RequestParams requestParams = RequestParams.create();
        return (AdContainer) prepareResult(
                (AdContainer) loadFromRequests(items, null, RequestFactory.create(), requestParams, context),
                context);
    }

    /**
     * Sectioned, parsing with JsonAdParser and processing with AudioProcessor.
     */
    static class DefaultStrategy implements AdEngineStrategy<AdContainer> {
        private DefaultStrategy() {
        }

        @Override
        @NonNull
        public AdParser<AdContainer> getParser() {
            return JsonAdParser.create();
        }

        @Override
        public boolean isSectioned() {
            return true;
        }

        @Override
        @Nullable
        public AdProcessor<AdContainer> getProcessor() {
            return AudioProcessor.create();
        }

        @Override
        @NonNull
        public ParamsProvider getParamsProvider() {
            return ParamsProvider.create();
        }
    }

    /**
     * Declares no members beyond those it inherits from EngineSettings.
     */
    public interface SectionCallback extends EngineSettings {
    }
}
