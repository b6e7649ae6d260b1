package ru.pelraro.mrgservice.ccpa;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSThreadUtil;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.data.Country;

/**
 * Fetch a country then region and notify listener.
 */
class CountryFetcher {
    private static final String TAG = CountryFetcher.class.getSimpleName();
    /**
     * Base delay of 5000 ms, multiplied by the number of attempts already made.
     */
    private static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(5);

    /**
     * Retries are allowed while the count is below this, so there are four attempts in total,
     * tried after 0, 5, 10 and 15 seconds.
     */
    private static final int MAX_TRIES = 3;

    /**
     * Cleared only after the background attempt and its retries finish, so calls made meanwhile
     * are ignored.
     */
    private volatile boolean isRunning = false;

    /**
     * Receives the fetched country, or null if it could not be fetched.
     */
    interface OnCountryChangedListener {
        void onCountryChanged(@Nullable Country country);
    }

    @Nullable
    private OnCountryChangedListener listener;

    CountryFetcher(@Nullable final OnCountryChangedListener listener) {
        this.listener = listener;
    }

    private void checkNetworkAccessible() throws IOException{
        MRGSDevice mrgsDevice = MRGSDevice.instance();
        // A reachability of 0 is raised as an IOException so that it counts as a failed attempt
        // and is retried.
        if (mrgsDevice.getReachability() == 0) {
            throw new IOException(TAG + " The network is not accessible.");
        }
    }

    private void notifyListener(@Nullable final Country country) {
        // The listener is always called on the UI thread, including with null after all attempts
        // fail.
        MRGSThreadUtil.invokeInUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCountryChanged(country);
                        }
                    }
                }
        );
    }

    /**
     * Transform a string response from server to a Country. Will return null if a response is
     * empty or can't be parsed due to wrong format.
     * @param response a string response from server.
     * @return a Country object or null.
     */
    @Nullable
    private Country parseResponse(@Nullable String response) {
        if (TextUtils.isEmpty(response)) {
            MRGSLog.vp(TAG + " Cannot fetch country cause: The response is empty.");
            return null;
        }

        MRGSMap map;
        // Returns null when the body is not parseable JSON, and that is reported as a null country
        // without a retry.
        map = MRGSJson.mapWithString(response);
        if (map == null) {
            MRGSLog.vp(TAG + " Cannot convert response: " + response);
            return null;
        }

        Country country = Country.fromMap(map);
        MRGSLog.vp(TAG + " fetching country result: " + country.toString());
        return country;
    }

    /**
     * Fetch a country as a separate thread.
     */
    public void fetchCountry() {
        // While a fetch is already running this call does nothing.
        if (!isRunning) {
            isRunning = true;
            MRGSLog.vp(TAG + " fetch country");
            MRGSThreadUtil.invokeInBackground(
                    new Runnable() {
                        @Override
                        public void run() {
                            final Country country = fetchCountry(RETRY_DELAY, 0);
                            notifyListener(country);
                            // This flag is reset once the UI callback has been posted, which may
                            // be before the listener runs.
                            isRunning = false;
                        }
                    }
            );
        }
    }

    /**
     * Fetches a country from server. In case of connection problems - will retry fetching.
     * @param retryDelay delay in milliseconds, multiplied by the retry count before each attempt.
     * @param retryCount - the number of attempts that has been already done.
     * @return a {@link Country} structure or null.
     */
    @Nullable
    private Country fetchCountry(long retryDelay, int retryCount) {
        try {
            // The first attempt has no delay, since retryCount is 0.
            Thread.sleep(retryCount * retryDelay);

            checkNetworkAccessible();

            MRGSRestClient request = new MRGSRestClient(MRGService.getMRGSHost().getGEO());
            request.setConnectionTimeout(5000);
            request.setSocketTimeout(5000);
            request.Execute(MRGSRestClient.RequestMethod.GET);
            // Only HTTP 200 is parsed, and any other status is turned into an IOException so the
            // catch retries it.
            if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return parseResponse(request.getResponse());
            } else {
                throw new IOException(
                        "status code: " + request.getResponseCode()
                        + " reason phrase: " + request.getErrorMessage()
                );
            }
        } catch (Throwable e) {
            // Every Throwable, including an interrupted sleep, counts as a failed attempt.
            MRGSLog.error(TAG + " cannot fetch country cause: " + e.getMessage(), e);
            if (retryCount < MAX_TRIES) {
                MRGSLog.vp(TAG + " retry fetch country.");
                return fetchCountry(retryDelay, retryCount + 1);
            }
        }
        return null;
    }
}
