/*
 * Lets file inputs in a WebView page pick images or videos. When the page asks for a file, WebView
 * calls onShowFileChooser, or one of the openFileChooser overloads on older versions; the pending
 * callback is stored and the listener is asked to launch a chooser intent with a fixed request
 * code. The host must forward its activity result to onActivityResult, which delivers the chosen
 * URIs to whichever callback is pending and clears it.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.MRGSLog;

class UploadFileChromeClient extends WebChromeClient {
    private static final String TAG = UploadFileChromeClient.class.getSimpleName();
    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10276;

    /**
     * When null, no chooser is launched and the stored callback stays pending.
     */
    @Nullable private OnUploadFileListener listener;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    UploadFileChromeClient(@Nullable OnUploadFileListener listener) {
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int resultCode, Intent data) {
        // Stays null when the pick is cancelled, which the callback receives as "no file".
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();

            ClipData clipData = data.getClipData();

            // Multiple selection arrives as clip items, one URI per item.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A data string replaces any clip list, so three clip items plus a data string deliver
            // just one URI.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        // Cleared after delivery so a later result cannot answer the same request twice.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void openImageChooser() {
        if (listener != null) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);

            // From KitKat the allowed types go in EXTRA_MIME_TYPES with a wildcard base type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                i.setType("image/*|video/*");
            }

            listener.onUploadFile(Intent.createChooser(i, "Image Chooser"),
                    FILE_CHOOSER_RESULT_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE)
            return;

        // Nothing is pending, for example after a result was already delivered.
        if (uploadMessage == null && uploadMessageAboveL == null)
            return;

        Uri result;

        // This single URI is used only for logging and for the single-URI callback path.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            result = intent.getData();
        } else {
            result = null;
        }

        MRGSLog.vp(TAG + " onActivityResult data: " + result);

        // When both kinds are set, the array callback wins and the single-URI callback is left
        // untouched.
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openImageChooser();
        // Returning true tells WebView the chooser is handled here and the callback will be
        // answered later.
        return true;
    }

    /**
     * Both overloads take a single-URI callback and share the same chooser flow; the accept type
     * and capture hints are ignored.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openImageChooser();
    }

    /**
     * Implemented by the host, which starts the intent for a result with the given request code.
     */
    public interface OnUploadFileListener {
        void onUploadFile(@NonNull Intent intent, int requestCode);
    }
}
