/*
 * Builds and runs one blocking HTTP call over HttpURLConnection. Callers queue params, headers and
 * timeouts, call Execute with GET or POST, then read the code, status message, body and Date
 * header from getters, which keep the values of the last Execute. Params are UTF-8 form-encoded by
 * formatParams and become either the query string or the request body.
 */
package ru.pelraro.mrgservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request: GET params go into the query string, POST params into a form body.
 */
public class MRGSRestClient {

    public enum RequestMethod {
        GET,
        POST
    }

    private final String url;
    /**
     * Name/value pairs in insertion order; duplicate names are kept and all sent.
     */
    private final List<String[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();
    /**
     * Both timeouts are in milliseconds; 30000 is 30 seconds.
     */
    private int connectionTimeout = 30000;
    private int socketTimeout = 30000;

    /**
     * Results of the last Execute; they stay at 0 or null until one completes.
     */
    private int responseCode;
    private String response;
    private String errorMessage;
    private long date;

    public MRGSRestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void AddHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public void setSocketTimeout(int timeout) {
        socketTimeout = timeout;
    }

    public void Execute(RequestMethod method) throws IOException {
        String query = formatParams();
        String target = url;
        if (method == RequestMethod.GET && !query.isEmpty()) {
            // Joins with & when the URL already has a query, so "host/t?a=1" plus "b=2" gives
            // "host/t?a=1&b=2".
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setRequestMethod(method.name());
            for (String[] header : headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            if (method == RequestMethod.POST) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Fixed-length mode sends Content-Length from the encoded byte count and streams
                // the body without buffering it.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request if it has not gone yet and blocks until the status
            // line arrives.
            responseCode = connection.getResponseCode();
            errorMessage = connection.getResponseMessage();
            // getDate is 0 when the reply has no Date header.
            date = connection.getDate();
            // Codes of 400 and above carry their body on the error stream, which can be null; the
            // response is then null.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = in != null ? read(in) : null;
        } finally {
            // disconnect runs even when a step throws, and the exception still reaches the caller.
            connection.disconnect();
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The server's clock from the reply's Date header, in milliseconds, or 0 when it sent none.
     */
    public long getDate() {
        return date;
    }

    private String formatParams() throws IOException {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is sent as an empty one, so ("a", null) becomes "a="; URLEncoder turns
            // spaces into "+".
            query.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] != null ? param[1] : "", "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        // The whole body is decoded as UTF-8 at once, so a multibyte character split across two
        // 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }
}
