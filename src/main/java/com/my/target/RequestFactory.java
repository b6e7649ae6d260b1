/*
 * Performs one blocking HTTP GET per send through MRGSRestClient and returns the body as a string.
 * Failures surface as IOException, both from the client and for any status other than 200.
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGService;

/**
 * Sends ad requests: a request with its own URL (a VAST wrapper's or additional data's) gets that
 * URL, any other goes to the SDK's ad server with the params.
 */
public class RequestFactory {

    private RequestFactory() {
    }

    @NonNull
    public static RequestFactory create() {
        return new RequestFactory();
    }

    /**
     * Blocks until the answer arrives; call it off the main thread.
     */
    @NonNull
    public String send(@NonNull AdRequest request, @NonNull RequestParams requestParams) throws IOException {
        String url = request.getUrl();
        MRGSRestClient client = new MRGSRestClient(url != null ? url : MRGService.getMRGSHost().getAds());
        // RequestParams are ignored whenever the request carries a URL of its own.
        if (url == null) {
            for (Map.Entry<String, String> param : requestParams.getParams().entrySet()) {
                client.AddParam(param.getKey(), param.getValue());
            }
        }
        client.Execute(MRGSRestClient.RequestMethod.GET);
        // Any status other than 200 becomes an IOException carrying that code, so callers deal
        // with a single failure type.
        if (client.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("ad server answered " + client.getResponseCode());
        }
        // A null body is returned as an empty string, so callers never get null.
        return client.getResponse() != null ? client.getResponse() : "";
    }
}
