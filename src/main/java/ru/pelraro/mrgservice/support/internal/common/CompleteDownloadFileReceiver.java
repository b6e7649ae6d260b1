/*
 * Turns the system's download-complete broadcast into a single listener call with a success flag
 * and a file name. onReceive reads the download id from the intent and asks DownloadManager for
 * that download's row. From the row it takes the status and the source URI, and cuts the URI down
 * to its last path segment. If there is no id, no row, or an error while reading, the name falls
 * back to "-1" and success stays false.
 */
package ru.pelraro.mrgservice.support.internal.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * A wrapper for BroadcastReceiver which allows to observe the downloading file status.
 *
 * <p>Entry point of this receiver <strong>{@link #ACTION_DOWNLOAD_COMPLETE} android.intent.action.DOWNLOAD_COMPLETE</strong>.</p>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompleteDownloadFileReceiver extends BroadcastReceiver {
    public static final String TAG = CompleteDownloadFileReceiver.class.getSimpleName();

    public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";

    /**
     * May be null; onReceive then returns at once and nothing is reported.
     */
    private OnCompleteDownloadListener actionListener;

    /**
     * Constructor.
     *
     * @param listener action listener
     */
    public CompleteDownloadFileReceiver(@Nullable OnCompleteDownloadListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || actionListener == null)
            return;
        String action = intent.getAction();
        if (!ACTION_DOWNLOAD_COMPLETE.equals(action))
            return;

        String fileUri = null;
        boolean success = false;
        // -1 is the default when the extra is absent, so only ids of 0 and above are looked up.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId > -1) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            try {
                // If the cursor has no row for this id, the reads are skipped and the defaults are
                // kept.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    success = status == DownloadManager.STATUS_SUCCESSFUL;
                    String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    // Keeps only the last segment: a source URI whose path is /files/report.pdf
                    // gives report.pdf.
                    fileUri = Uri.parse(uri).getLastPathSegment();
                }
            } catch (Throwable e) {
                // Errors while reading columns are logged and leave the defaults, for example a
                // column index of -1 that makes getInt throw. The cursor is still closed in
                // finally.
                MRGSLog.d(TAG + " could not get file name from cursor");
            } finally {
                cursor.close();
            }
        }
        // Also covers a URI with no path segments, whose last segment comes back null.
        if (fileUri == null)
            fileUri = "-1";
        actionListener.onCompleteDownload(success, fileUri);
    }

    /** An action listener. */
    public interface OnCompleteDownloadListener {

        /**
         * Invoked when file download completed.
         *
         * @param success true if completed successfully, otherwise a false
         * @param fileName file name
         */
        void onCompleteDownload(boolean success, @NonNull String fileName);
    }
}
