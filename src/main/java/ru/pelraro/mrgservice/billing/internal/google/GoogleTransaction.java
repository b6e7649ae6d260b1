/*
 * Records that a purchase transaction belonging to a user has been handled, together with its
 * creation time in unix seconds, and turns it to and from JSON so a stored list can be rebuilt
 * later. The public constructor stamps the current time, fromJson reads the time back from the
 * JSON, and toJson adds the time to the fields written by the base class.
 */
package ru.pelraro.mrgservice.billing.internal.google;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.billing.internal.Transaction;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GoogleTransaction extends Transaction {

    /** Tag */
    private static final String TAG = GoogleTransaction.class.getSimpleName();
    /** Keys */
    private static final String J_TRANSACTION_TIME = "transactionTime";

    /** Time in unix seconds when operation was created */
    private long transactionTime;

    public GoogleTransaction(@NonNull String transactionId, @NonNull String userId) {
        super(transactionId, userId);
        transactionTime = MRGS.timeUnix();
    }

    @NonNull
    public static GoogleTransaction fromJson(@NonNull JSONObject json) {
        return new GoogleTransaction(json);
    }

    /**
     * Returns transaction creation time in unix seconds
     * @return transaction time
     */
    public long getTransactionTime() {
        return transactionTime;
    }

    /**
     * Convert operation fields to {@link JSONObject}
     * @return representation in json
     */
    @Override
    @NonNull
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // If this put fails, the error is logged and the JSON is still returned without the
            // time, so reading it back yields 0.
            json.put(J_TRANSACTION_TIME, transactionTime);
        } catch (JSONException e) {
            MRGSLog.error(TAG + " " + e);
        }
        return json;
    }

    /**
     * Lets a caller set any creation time instead of the current one.
     */
    @VisibleForTesting
    GoogleTransaction(@NonNull String transactionId, @NonNull String userId, long transactionTime) {
        super(transactionId, userId);
        this.transactionTime = transactionTime;
    }

    private GoogleTransaction(@NonNull JSONObject json) {
        super(json);
        // optLong gives 0 when the key is missing or not numeric, so such a record counts as
        // created at unix time 0.
        transactionTime = json.optLong(J_TRANSACTION_TIME);
    }
}
