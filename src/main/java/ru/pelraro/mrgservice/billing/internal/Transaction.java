/*
 * Value object that pairs a transaction id with a user id. Equality and hashing use both fields,
 * and it converts to and from JSON using the keys transaction and userId.
 */
package ru.pelraro.mrgservice.billing.internal;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGSLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Transaction {
    private static final String TAG = "Transaction";
    private static final String J_TRANSACTION_ID = "transaction";
    private static final String J_USER_ID = "userId";

    private final String transactionId;
    private final String userId;

    public Transaction(@NonNull String transactionId, @NonNull String userId) {
        this.transactionId = transactionId;
        this.userId = userId;
    }

    @NonNull
    public static Transaction fromJson(@NonNull JSONObject json) {
        return new Transaction(json);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain Transaction,
        // even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        Transaction that = (Transaction) o;

        // Both fields are non-null by construction; the JSON path substitutes empty strings for
        // missing keys.
        return transactionId.equals(that.transactionId) && userId.equals(that.userId);
    }

    @NonNull
    public String getTransactionId() {
        return transactionId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        int result = transactionId.hashCode();
        // Standard 31-multiplier combination; it stays consistent with equals because it uses the
        // same two fields.
        result = 31 * result + userId.hashCode();
        return result;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // On a JSONException the error is logged and the object is returned as far as it was
        // filled; nothing is thrown.
        try {
            json.put(J_TRANSACTION_ID, transactionId)
                .put(J_USER_ID, userId);
        } catch (JSONException e) {
            MRGSLog.error(TAG + " " + e);
        }

        return json;
    }

    protected Transaction(@NonNull JSONObject json) {
        // Missing keys become empty strings, so a Transaction read from incomplete JSON still has
        // non-null fields, but it can equal another incomplete one.
        transactionId = json.optString(J_TRANSACTION_ID, "");
        userId = json.optString(J_USER_ID, "");
    }
}
