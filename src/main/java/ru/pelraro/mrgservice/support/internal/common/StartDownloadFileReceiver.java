package ru.pelraro.mrgservice.support.internal.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A wrapper for BroadcastReceiver which allows to observe the start downloading file status.
 *
 * <p>Entry point of this receiver <strong>{@link #ACTION_DOWNLOAD_START} ru.pelraro.mrgservice.action.DOWNLOAD_START</strong>.</p>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StartDownloadFileReceiver extends BroadcastReceiver {

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with the local manager in
     * this process get it.
     */
    static public void sendEvent(@NonNull Context context, @NonNull String fileId) {
        Intent sendIntent = new Intent(ACTION_DOWNLOAD_START);
        sendIntent.putExtra(EXTRA_FILE_ID, fileId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }

    /**
     * Sender and receiver must use this exact action; onReceive ignores any other.
     */
    public static final String ACTION_DOWNLOAD_START = "ru.pelraro.mrgservice.action.DOWNLOAD_START";
    public static final String EXTRA_FILE_ID = "file_id";

    private OnStartDownloadListener actionListener;

    /**
     * Constructor.
     *
     * @param listener action listener
     */
    public StartDownloadFileReceiver(@Nullable  OnStartDownloadListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the event is dropped.
        if (intent == null || actionListener == null)
            return;
        String action = intent.getAction();
        if (!ACTION_DOWNLOAD_START.equals(action))
            return;

        String fileId = intent.getStringExtra(EXTRA_FILE_ID);
        // The listener never receives null; "-1" marks a missing file id, the same marker
        // CompleteDownloadFileReceiver uses.
        if (fileId == null)
            fileId = "-1";
        actionListener.onStartDownload(fileId);
    }

    /** An action listener. */
    public interface OnStartDownloadListener {
        /**
         * Invoked when file download starts.
         * @param fileId file id in sdk
         */
        void onStartDownload(@NonNull String fileId);
    }
}
