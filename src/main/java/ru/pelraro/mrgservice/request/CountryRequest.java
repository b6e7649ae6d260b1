/*
 * Looks up the user's country from the SDK's GEO host on a background thread and delivers the
 * result to an optional listener on the UI thread. execute does the network work, and
 * onCountryReceived switches threads. The listener receives null when the device is unreachable,
 * the call throws, the status is not 200, or the body is empty or does not parse to a map.
 */
package ru.pelraro.mrgservice.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.net.HttpURLConnection;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSThreadUtil;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.data.Country;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CountryRequest {
    /**
     * This may be null, in which case the result is dropped.
     */
    private ResponseListener listener;

    public CountryRequest(@Nullable ResponseListener listener) {
        this.listener = listener;
    }

    private void onCountryReceived(final Country country) {
        MRGSThreadUtil.invokeInUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the UI-thread runnable, right before the callback is made.
                if (listener != null) {
                    listener.onCountryRequest(country);
                }
            }
        });
    }

    public void execute() {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                int reachability = MRGSDevice.instance().getReachability();

                Country country = null;
                // A reachability of zero or below counts as no network, so the request is skipped
                // and null is reported.
                if (reachability > 0) {
                    String host = MRGService.getMRGSHost().getGEO();
                    MRGSRestClient client = new MRGSRestClient(host);

                    // The same 5000 ms limit applies to connecting and to socket reads, so a slow
                    // host ends in the catch or a non-200 result.
                    final int defaultTimeout = 5000;
                    client.setConnectionTimeout(defaultTimeout);
                    client.setSocketTimeout(defaultTimeout);

                    int responseCode = 404;
                    try {
                        client.Execute(MRGSRestClient.RequestMethod.GET);
                        responseCode = client.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            String response = client.getResponse();
                            if (!TextUtils.isEmpty(response)) {
                                MRGSMap result = MRGSJson.mapWithString(response);
                                if (result != null) {
                                    // A body that parses to no map leaves country null.
                                    country = Country.fromMap(result);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any Throwable, including one from parsing, is caught here so the
                        // listener is still called, with null.
                        MRGSLog.error("Fail to check user tickets in Helpdesk support");
                    }
                }
                // This runs on every path, so each execute produces exactly one listener callback.
                onCountryReceived(country);
            }
        });
    }

    public interface ResponseListener {
        void onCountryRequest(@Nullable Country country);
    }
}
