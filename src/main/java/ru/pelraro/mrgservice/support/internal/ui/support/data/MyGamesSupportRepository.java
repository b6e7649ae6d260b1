/*
 * Talks to the helpdesk API for the support screens. newClient builds a client on the helpdesk
 * host with shared headers and signed identity params, each call adds its own params, and send
 * runs it on a background thread, parses the JSON body with a call-specific Parser and hands the
 * result or failure to the Callback. The Disposable that send returns lets a caller drop a pending
 * reply.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSThreadUtil;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.support.internal.api.Callback;
import ru.pelraro.mrgservice.support.internal.api.Disposable;
import ru.pelraro.mrgservice.support.internal.api.HeaderProvider;
import ru.pelraro.mrgservice.support.internal.api.MyGamesSupportApi;
import ru.pelraro.mrgservice.support.internal.api.Response;
import ru.pelraro.mrgservice.support.internal.common.MRGSSupportError;
import ru.pelraro.mrgservice.support.internal.data.Auth;
import ru.pelraro.mrgservice.support.internal.ui.support.Repository;
import ru.pelraro.mrgservice.support.internal.utils.DigestUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * The support screens' data from the helpdesk API under {@link ru.pelraro.mrgservice.MRGSHost#getHelpdesk()}.
 * Every request carries HeaderProvider's headers and the params project_id, user_id, os,
 * os_version and sign (DigestUtils' signature with the request's name as scope and the system
 * name as type). Replies come on the main thread; no connection, an HTTP error or a reply that
 * is not the expected JSON go to {@link Callback#onFailure}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MyGamesSupportRepository implements Repository {
    /**
     * Supplies the system name and version for the params and the signature.
     */
    private final MRGSDevice device;

    /**
     * Turns a reply's JSON object into the call's result; a JSONException thrown here becomes a
     * failure.
     */
    private interface Parser<T> {
        T parse(@NonNull JSONObject json) throws JSONException;
    }

    /**
     * @param params the screen's params; the requests need none of them beyond what the calls pass
     */
    public MyGamesSupportRepository(@NonNull MRGSDevice device, @NonNull MyComSupportParams params) {
        this.device = device;
    }

    /**
     * GET api/supports, answered with {"v2": true} or {"v2": false}.
     */
    @Override
    public void checkSupportVersion(@NonNull String projectId, @NonNull String userId, @NonNull Callback<Boolean> callback) {
        // Sent as GET, so every param, sign included, goes into the query string.
        MRGSRestClient client = newClient(MyGamesSupportApi.SUPPORTS_URL, projectId, userId, "supports");
        // The Disposable that send returns is not passed on, so this reply cannot be dropped.
        send(client, MRGSRestClient.RequestMethod.GET, new Parser<Boolean>() {
            @Override
            public Boolean parse(@NonNull JSONObject json) throws JSONException {
                // getBoolean throws when "v2" is missing or not a boolean, which reaches the
                // callback as a failure.
                return json.getBoolean("v2");
            }
        }, callback);
    }

    /**
     * POST api/auth, answered with {"code": "...", "expires": seconds}.
     *
     * @param deviceId the device's OpenUDID, sent as device_id
     * @param language the page's language, sent as lang when given
     */
    @Override
    public Disposable auth(@NonNull String projectId, @NonNull String userId, @NonNull String deviceId,
                           @NonNull MRGSMyComSupport.WidgetTheme theme, @Nullable String language,
                           @NonNull Callback<Auth> callback) {
        MRGSRestClient client = newClient(MyGamesSupportApi.AUTH_URL, projectId, userId, "auth");
        client.AddParam("device_id", deviceId);
        // Locale.US keeps the lowercase stable under any device locale, so a theme named DARK
        // always becomes "dark".
        client.AddParam("theme", theme.name().toLowerCase(Locale.US));
        if (language != null) {
            client.AddParam("lang", language);
        }
        return send(client, MRGSRestClient.RequestMethod.POST, new Parser<Auth>() {
            @Override
            public Auth parse(@NonNull JSONObject json) {
                // Missing fields do not fail the call: code becomes null and expires 0.
                return new Auth(json.optString("code", null), json.optInt("expires"));
            }
        }, callback);
    }

    @NonNull
    private MRGSRestClient newClient(@NonNull String path, @NonNull String projectId, @NonNull String userId, @NonNull String scope) {
        // The helpdesk base is read from the current host at each call, so it follows a later
        // start with a new host property.
        MRGSRestClient client = new MRGSRestClient(MRGService.getMRGSHost().getHelpdesk() + path);
        // A new HeaderProvider per request, so header values are read afresh each time.
        for (Map.Entry<String, String> header : new HeaderProvider().get().entrySet()) {
            client.AddHeader(header.getKey(), header.getValue());
        }
        client.AddParam("project_id", projectId);
        client.AddParam("user_id", userId);
        client.AddParam("os", device.getSystemName());
        client.AddParam("os_version", device.getSystemVersion());
        // The scope is the request's name, e.g. "auth" for the auth call.
        client.AddParam("sign", DigestUtils.getSignature(projectId, userId, scope, device.getSystemName()));
        return client;
    }

    /**
     * Runs the request in the background; its reply is dropped once the handle is disposed.
     */
    @NonNull
    private <T> Disposable send(@NonNull final MRGSRestClient client, @NonNull final MRGSRestClient.RequestMethod method,
                                @NonNull final Parser<T> parser, @NonNull final Callback<T> callback) {
        // One-element array so the anonymous classes share a mutable flag. Disposing on the main
        // thread before the posted delivery runs drops the reply; the request itself still runs to
        // the end.
        final boolean[] disposed = new boolean[1];
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                T data = null;
                Throwable error = null;
                try {
                    client.Execute(method);
                    int code = client.getResponseCode();
                    // 300 and above count as failure, e.g. a 404 becomes an MRGSSupportError with
                    // code 404 and text "HTTP 404 Not Found".
                    if (code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                        error = MRGSSupportError.newError(code, "HTTP " + code + " " + client.getErrorMessage());
                    } else {
                        // A body that is not a JSON object throws JSONException, caught below as
                        // the failure.
                        data = parser.parse(new JSONObject(client.getResponse()));
                    }
                } catch (Exception e) {
                    // Catching Exception sends network IOExceptions, JSON errors and parser
                    // exceptions alike to onFailure.
                    error = e;
                }
                final T result = data;
                final Throwable failure = error;
                MRGSThreadUtil.invokeInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (disposed[0]) {
                            return;
                        }
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            // Success wraps the parsed value as it is, e.g. an Auth whose code is
                            // null.
                            callback.onResponse(Response.success(result));
                        }
                    }
                });
            }
        });
        return new Disposable() {
            @Override
            public void dispose() {
                disposed[0] = true;
            }
        };
    }
}
