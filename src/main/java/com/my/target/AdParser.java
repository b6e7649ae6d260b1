/*
 * Base of the parsers an engine calls once per answer, with the result so far when loading is
 * sectioned. Subclasses return null when an answer yields nothing. It also offers a VAST check and
 * a JSON parse that logs the failure and returns null instead of throwing.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Turns the ad server's answer to a request into a result.
 */
public abstract class AdParser<T> {

    /**
     * @param previous the result so far, which the answer may add to; may be null.
     */
    @Nullable
    public abstract T parse(@NonNull String response, @NonNull AdRequest request, @Nullable T previous,
                            @NonNull AdConfig adConfig, @NonNull Context context);

    /**
     * True for a VAST document, which is XML with a VAST root.
     */
    public static boolean isVast(@NonNull String response) {
        // Whitespace is trimmed first. The text must then start with a tag and contain "<VAST"
        // somewhere, so "  <?xml ...?><VAST ...>" passes while a JSON answer does not.
        String text = response.trim();
        return text.startsWith("<") && text.contains("<VAST");
    }

    /**
     * Null, logged, when the answer is not a JSON object.
     */
    @Nullable
    protected JSONObject parseJson(@NonNull String response, @NonNull Context context) {
        try {
            // Only a top-level object is accepted; a JSON array or plain text throws JSONException
            // and yields null.
            return new JSONObject(response);
        } catch (JSONException e) {
            MRGSLog.error("ad response is not JSON: " + e.getMessage());
            return null;
        }
    }
}
