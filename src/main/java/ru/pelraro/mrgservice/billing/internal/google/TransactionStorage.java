package ru.pelraro.mrgservice.billing.internal.google;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSFileManager;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.billing.internal.Storage;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TransactionStorage implements Storage<List<GoogleTransaction>> {

    /** Tag */
    private static final String TAG = TransactionStorage.class.getSimpleName();
    /** Unix time, stored transactions cannot be older than this value in seconds (day * 10) */
    private static final long CACHE_TIME_MAX = TimeUnit.DAYS.toSeconds(10);
    /** Encryption key for storing data (placeholder values) */
    private static final int[] ENCRYPT_KEY = new int[] {0, 0, 0, 0, 0, 0, 0, 0};

    @NonNull
    private List<GoogleTransaction> transactions = new ArrayList<>();

    /**
     * Returns transactions file encrypt key
     * @return transactions file encrypt key
     */
    @NonNull
    private String getEncryptKey() {
        // The key is derived from ENCRYPT_KEY, with each element XORed with its index plus 39, and
        // must match on encode and decode or existing files stop decoding.
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < ENCRYPT_KEY.length; i++) {
            key.append((char) (ENCRYPT_KEY[i] ^ (i + 39)));
        }
        return key.toString();
    }

    /**
     * Returns transactions file path
     * @return transactions file path
     */
    @NonNull
    private String getStorageFile() {
        // One shared file under the pasteboard path holds every stored transaction.
        return MRGSFileManager.getPastboardPath() + "transactions.dat";
    }

    /**
     * Checks if transaction validity is {@link #CACHE_TIME_MAX}
     * @param transaction to check
     * @return <code>true</code> if transaction isn't expired
     */
    private boolean isNotExpired(@NonNull GoogleTransaction transaction) {
        // A stored time of 0, or any time more than ten days before now, makes this false.
        long secondsPassed = MRGS.timeUnix() - transaction.getTransactionTime();
        return secondsPassed < CACHE_TIME_MAX;
    }

    /**
     * Checks if transaction exist in storage and has validity {@link #CACHE_TIME_MAX}
     * @param transactionId to check
     * @param userId to check
     * @return <code>true</code> if transaction exist and isn't expired
     */
    public synchronized boolean isExist(String transactionId, String userId) {
        // Empty ids never match, so the file is not read for them.
        if (MRGSStringUtils.isEmpty(transactionId) || MRGSStringUtils.isEmpty(userId)) return false;

        // The file is reread whenever the in-memory list is empty, including when the file itself
        // holds no entries.
        if (transactions.isEmpty()) loadData();

        GoogleTransaction transaction = null;
        for (GoogleTransaction operation : transactions) {
            // Only the first entry matching both ids is checked, and its expiry alone decides the
            // result.
            if (operation.getTransactionId().equals(transactionId)
                    && operation.getUserId().equals(userId)) {
                transaction = operation;
                break;
            }
        }
        return transaction != null && isNotExpired(transaction);
    }

    /**
     * Load transactions data from the file
     */
    public void loadData() {
        // Replaces the in-memory list wholesale, so entries added but not yet saved are dropped.
        transactions = read();
    }

    /**
     * Adds the transaction and saves all transactions if it has a transaction id
     * @param item transaction to store
     */
    public synchronized void write(@NonNull GoogleTransaction item) {
        MRGSLog.function();
        // Items without a transaction id are neither kept nor saved.
        if (MRGSStringUtils.isNotEmpty(item.getTransactionId())) {
            if (transactions.isEmpty()) loadData();
            transactions.add(item);
            // The whole list is rewritten on each add, including expired entries.
            save(transactions);
        }
    }

    /** {@inheritDoc} */
    @Override
    @NonNull
    public List<GoogleTransaction> read() {
        MRGSLog.function();
        byte[] data = MRGSFileManager.readFile(getStorageFile());
        // A missing file reads as no transactions.
        if (data == null) return new ArrayList<>();
        byte[] bytes = MRGS.decode(data, getEncryptKey().getBytes());

        if (bytes == null) {
            MRGSLog.error(TAG + " cannot decode transactions");
            return new ArrayList<>();
        }

        List<GoogleTransaction> transactions = new ArrayList<>();
        String json = new String(bytes, Charset.forName("utf-8"));
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // One bad element fails the whole array, and the catch below then discards the
                // entries already parsed.
                transactions.add(GoogleTransaction.fromJson(object));
            }
            return transactions;
        } catch (JSONException e) {
            MRGSLog.error(TAG + " cannot create JSONArray, cause: " + e);
            return new ArrayList<>();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void save(@NonNull List<GoogleTransaction> items) {
        MRGSLog.function();
        // An empty list writes nothing, so the existing file keeps its previous contents.
        if (items.isEmpty()) return;
        JSONArray jsonArray = new JSONArray();
        for (GoogleTransaction transaction : items) {
            jsonArray.put(transaction.toJson());
        }
        byte[] encoded = MRGS.encode(jsonArray.toString().getBytes(Charset.forName("utf-8")),
                getEncryptKey().getBytes());
        MRGSFileManager.writeFile(encoded, getStorageFile());
    }
}
