/*
 * Runs an ad load as a background request chain followed by a main-thread report. load numbers
 * each call, and createAdResult starts a chain with one ad-server request through
 * loadFromRequests. The chain parses each answer with the strategy's parser, follows the requests
 * that an answer added to a container's sections, and falls back to a request's own additional
 * requests. prepareResult then runs the optional processor. The result or error text is posted to
 * the main thread, where report drops stale or repeated reports, calls onReported and then the
 * listener.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mrgservice.MRGSThreadUtil;

/**
 * Loads one kind of ad: asks the ad server off the main thread, parses the answer with the
 * strategy's parser, runs its processor and hands one result or one error per load to the
 * listener on the main thread.
 */
public abstract class AdEngine<T extends AdResponse> {

    /**
     * How deep follow-up requests (VAST wrappers, additional data) are walked.
     */
    private static final int MAX_DEPTH = 5;

    /**
     * What an engine loads with.
     */
    public interface AdEngineStrategy<T extends AdResponse> {
        @NonNull
        AdParser<T> getParser();

        /**
         * Null when the parsed result is used as it is.
         */
        @Nullable
        AdProcessor<T> getProcessor();

        @NonNull
        ParamsProvider getParamsProvider();

        /**
         * True when the answers of all requests are parsed into one result, each request's answer
         * going into the sections of the result so far; false when the first answer that gives an
         * ad is the result.
         */
        boolean isSectioned();
    }

    /**
     * Base of the engines' settings interfaces.
     */
    public interface EngineSettings {
    }

    /**
     * Receives each load's result, or its error, on the main thread.
     */
    public interface Listener<T> {
        void onResult(@Nullable T result, @Nullable String error);
    }

    @NonNull
    protected final AdEngineStrategy<T> strategy;
    @NonNull
    protected final AdConfig adConfig;
    @Nullable
    private Listener<T> listener;
    /**
     * The number of the latest load, and of the latest load that reported.
     */
    private int loads;
    /**
     * When reported equals loads, the running load has already reported, and every later report is
     * dropped until the next load call.
     */
    private int reported;
    /**
     * Why the latest request failed, read when a load ends without a result.
     */
    @Nullable
    private volatile String requestError;

    protected AdEngine(@NonNull AdEngineStrategy<T> strategy, @NonNull AdConfig adConfig) {
        this.strategy = strategy;
        this.adConfig = adConfig;
    }

    @NonNull
    public AdEngine<T> setListener(@Nullable Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    public AdEngine<T> load(@NonNull Context context) {
        // Only the application context reaches the background task, so the task does not hold on
        // to the context that was passed in.
        final Context appContext = context.getApplicationContext();
        // Captured before the task starts. If load is called again, loads moves past this number
        // and this run's report is dropped as stale.
        final int load = ++loads;
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                // Cleared so that an error left by an earlier run is not reported as this run's
                // reason.
                requestError = null;
                AdResponse result = null;
                String error;
                try {
                    result = createAdResult(appContext);
                    // A null result reports the message of the last IOException if there was one,
                    // else "no ad". For example, a parser that returns null with no I/O failure
                    // gives "no ad".
                    error = result != null ? null : requestError != null ? requestError : "no ad";
                } catch (RuntimeException e) {
                    // Runtime exceptions from requesting, parsing or processing become the error
                    // text; a null message turns into "null" through String.valueOf.
                    error = String.valueOf(e.getMessage());
                }
                // Final copies let the inner Runnable capture the values, and the report then runs
                // on the main thread.
                final AdResponse loaded = result;
                final String failure = error;
                MRGSThreadUtil.invokeInUiThread(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // The cast is unchecked because of erasure: a result of another type would
                        // fail only where the listener uses it.
                        report(load, (T) loaded, failure);
                    }
                });
            }
        });
        return this;
    }

    /**
     * Reports the running load's result; anything after its first report is dropped.
     */
    protected void onResult(@Nullable T result, @Nullable String error) {
        // Takes the current loads rather than a captured number, so a call made after load has
        // started again counts as the new load's report.
        report(loads, result, error);
    }

    private void report(int load, @Nullable T result, @Nullable String error) {
        // A result of an earlier load, or a second one of this load, is dropped.
        if (load != loads || reported == load) {
            return;
        }
        // Marked before the callbacks run, so a report made from inside onReported or the listener
        // is dropped.
        reported = load;
        onReported();
        if (listener != null) {
            listener.onResult(result, error);
        }
    }

    /**
     * Called on the main thread when the running load reports, before the listener hears it.
     */
    protected void onReported() {
    }

    /**
     * Asks the ad server with the config's params, on the calling (background) thread.
     */
    @Nullable
    protected AdResponse createAdResult(@NonNull Context context) {
        RequestParams requestParams = RequestParams.create();
        // A single request with a null URL, which means the ad server, starts the chain with no
        // previous result. A fresh RequestFactory and RequestParams serve this load only.
        List<AdRequest> requests = Collections.singletonList(AdRequest.newRequest(null));
        return prepareResult(loadFromRequests(requests, null, RequestFactory.create(), requestParams, context), context);
    }

    /**
     * Runs the strategy's processor on a result.
     */
    @Nullable
    protected T prepareResult(@Nullable T result, @NonNull Context context) {
        AdProcessor<T> processor = strategy.getProcessor();
        // With no processor the parsed result is returned as it is. A processor may turn the
        // result into null, which load then reports as the last request error or "no ad".
        return result == null || processor == null ? result : processor.process(result, adConfig, context);
    }

    /**
     * Sends each request and parses its answer; a request that fails is passed over. After each
     * request, the requests that its answer added to the result are sent into the same result, then
     * the request's fallbacks when its answer and those follow-ups added no banner; up to MAX_DEPTH
     * deep, and no URL twice in one load.
     */
    @Nullable
    protected T loadFromRequests(@NonNull List<AdRequest> requests, @Nullable T previous,
                                 @NonNull RequestFactory requestFactory, @NonNull RequestParams requestParams,
                                 @NonNull Context context) {
        // The strategy's params are added once per public call, before the recursion, so every
        // request in the chain is sent with them.
        requestParams.putAll(strategy.getParamsProvider().getParams(adConfig, context));
        // A fresh sent set per public call means a URL is skipped only when it repeats within this
        // chain.
        return loadFromRequests(requests, previous, requestFactory, requestParams, context, 0, new HashSet<String>());
    }

    @Nullable
    private T loadFromRequests(@NonNull List<AdRequest> requests, @Nullable T previous,
                               @NonNull RequestFactory requestFactory, @NonNull RequestParams requestParams,
                               @NonNull Context context, int depth, @NonNull Set<String> sent) {
        AdParser<T> parser = strategy.getParser();
        // A sectioned strategy gets the result so far, so each answer adds to it. Otherwise the
        // parser gets null, and the first non-null parse ends the loop.
        boolean sectioned = strategy.isSectioned();
        T result = previous;
        for (AdRequest request : requests) {
            // A URL already sent in this chain is skipped, which also breaks wrapper loops. The ad
            // server's null URL counts once, like any other URL, since HashSet accepts null.
            if (!sent.add(request.getUrl())) {
                continue;
            }
            // The banner count and the held requests are taken before this request is sent, so
            // that what it adds can be measured afterwards.
            int banners = result != null ? result.getBannersCount() : 0;
            List<AdRequest> held = heldRequests(result);
            try {
                String response = requestFactory.send(request, requestParams);
                T parsed = parser.parse(response, request, sectioned ? result : null, adConfig, context);
                if (parsed != null) {
                    result = parsed;
                    if (!sectioned) {
                        // The break skips the follow-up step below as well, so in non-sectioned
                        // loading a successful parse ends the chain at once.
                        break;
                    }
                }
            } catch (IOException e) {
                // On an I/O failure the result so far is kept and the message is recorded; the
                // follow-ups and fallbacks of this request still run.
                requestError = String.valueOf(e.getMessage());
            }
            // Each follow-up level adds one to depth, and at depth 5 nothing further is followed.
            // For example, an ad-server answer at depth 0 that leads to a wrapper, which leads to
            // a second wrapper, reaches depth 2.
            if (depth < MAX_DEPTH) {
                List<AdRequest> followUps = heldRequests(result);
                // Removing the earlier held requests leaves only those this answer added, so the
                // requests of earlier answers are not walked again.
                followUps.removeAll(held);
                result = loadFromRequests(followUps, result, requestFactory, requestParams, context, depth + 1, sent);
                // The fallback runs when this request and its follow-ups added no banners. With 3
                // banners before and 3 after, the request's additional requests are sent; with 4
                // after, they are not.
                if (result == null || result.getBannersCount() <= banners) {
                    result = loadFromRequests(request.getAdditionalRequests(), result, requestFactory, requestParams, context, depth + 1, sent);
                }
            }
        }
        return result;
    }

    @NonNull
    private static List<AdRequest> heldRequests(@Nullable AdResponse result) {
        List<AdRequest> held = new ArrayList<>();
        // Only a container holds follow-up requests in its sections. For any other result the list
        // is empty, so only the request's own additional requests get walked.
        if (result instanceof AdContainer) {
            for (BannerSection<?> section : ((AdContainer) result).getBannerSections()) {
                held.addAll(section.getAdditionalRequests());
            }
        }
        return held;
    }
}
