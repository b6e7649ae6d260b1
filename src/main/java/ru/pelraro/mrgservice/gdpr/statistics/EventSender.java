/*
 * Delivers one event to the GDPR endpoint as a POST on a background thread and reports the outcome
 * on the UI thread. The event's get parameters become the URL query string, its post parameters
 * the request parameters, and its header parameters request headers. A true outcome means only
 * that the server answered HTTP 200.
 */
package ru.pelraro.mrgservice.gdpr.statistics;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.net.HttpURLConnection;
import java.util.Map;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSThreadUtil;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.gdpr.statistics.events.Event;
import ru.pelraro.mrgservice.utils.optional.Consumer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class EventSender {

    private static final String TAG = "MRGSGDPR.EventSender";

    /**
     * Returns at once, and the callback may be null, in which case the outcome is dropped. With no
     * network reachability no request is made and false is reported.
     */
    void sendEvent(@NonNull final Event event, @Nullable final Consumer<Boolean> callback) {
        MRGSThreadUtil.invokeInBackground(new Runnable() {

            @Override
            public void run() {
                boolean sent = false;
                if (MRGSDevice.instance().getReachability() > 0) {
                    // Any exception or error while building or executing the request is logged and
                    // reported as false instead of being thrown.
                    try {
                        String query = MRGS.formatForHTTP(event.getGetParams(), null);
                        MRGSRestClient client = new MRGSRestClient(MRGService.getMRGSHost().getGDPR() + "?" + query);
                        for (Map.Entry entry : event.getPostParams().entrySet()) {
                            client.AddParam((String) entry.getKey(), (String) entry.getValue());
                        }
                        for (Map.Entry entry : event.getHeaderParams().entrySet()) {
                            client.AddHeader((String) entry.getKey(), (String) entry.getValue());
                        }
                        client.Execute(MRGSRestClient.RequestMethod.POST);
                        if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            sent = true;
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "Could not send event, cause: " + e);
                    }
                }
                onServerResponse(sent, callback);
            }
        });
    }

    /**
     * The callback always runs on the UI thread, whether the send succeeded, failed or was skipped
     * for lack of network.
     */
    private void onServerResponse(final boolean isSent, @Nullable final Consumer<Boolean> callback) {
        MRGSThreadUtil.invokeInUiThread(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.accept(isSent);
                }
            }
        });
    }
}
