/*
 * Downloads a file that a WebView page offers, first obtaining the storage write permission when
 * it is missing. startDownload packs the request into one Bundle; onCreate checks it and stores
 * the URL and params. onCreate then downloads at once, or sends the user through the permission
 * request, a rationale dialog, or the app settings screen. Each of those paths returns through
 * onRequestPermissionsResult or onActivityResult, which either start the download or finish. The
 * activity always finishes once the download is queued or the user declines.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.support.R;
import ru.pelraro.mrgservice.support.internal.common.StartDownloadFileReceiver;
import ru.pelraro.mrgservice.support.internal.utils.PermissionUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * Together with {@link android.webkit.WebView WebView} provides the possibility to download files.
 */
public class FileDownloaderActivity extends Activity {
    /**
     * Request codes kept distinct so the result callbacks can tell the permission request, the
     * settings screen and the rationale screen apart.
     */
    private static final int REQUEST_PERMISSION = 1002;
    private static final int RESULT_FOR_REQUEST_SETTING = 1011;
    private static final int RESULT_FOR_REQUEST_RATIONAL = 1009;
    private static final String TAG = FileDownloaderActivity.class.getSimpleName();

    /**
     * Keys inside the Bundle built by startDownload and read back in onCreate and downloadFile;
     * writer and readers must use the same constants.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_USER_AGENT = "userAgent";
    private static final String EXTRA_CONTENT_DISPOSITION = "contentDisposition";
    private static final String EXTRA_MIME_TYPE = "mimeType";
    private static final String EXTRA_PARAMS = "params";

    /**
     * Single extra that carries the whole Bundle of request data; onCreate finishes at once if it
     * is absent.
     */
    private static final String EXTRA_DATA = "data";

    /**
     * Set only in onCreate after it passes the null or empty check, so downloadFile and the
     * dialogs can rely on it being present.
     */
    private String url;
    private MyComSupportParams params;

    /**
     * Runs only after onCreate has set url and params and the permission is held. It builds a
     * DownloadManager request with the page's user agent and cookies, so the download carries the
     * WebView session. It saves the file under the public Downloads directory, queues it,
     * announces the start and finishes.
     */
    private void downloadFile() {
        Bundle data = getIntent().getParcelableExtra(EXTRA_DATA);
        if (data == null) {
            finish();
            return;
        }

        // Mime type and user agent default to empty strings; content disposition may be null, and
        // guessFileName then works from the URL and mime type alone.
        String mimetype = data.getString(EXTRA_MIME_TYPE, "");
        String userAgent = data.getString(EXTRA_USER_AGENT, "");
        String contentDisposition = data.getString(EXTRA_CONTENT_DISPOSITION);

        Uri source = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setMimeType(mimetype);

        request.addRequestHeader("User-Agent", userAgent);

        // Cookies come from the WebView's CookieManager for the same URL, so session cookies such
        // as the one the support fragment sets on login go with the request.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("Cookie", cookies);

        request.setDescription("Downloading file...");
        // One guessed name serves as both the notification title and the destination file name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        // Reports the start with the URL's last path segment, so a URL ending in /files/42 reports
        // "42".
        StartDownloadFileReceiver.sendEvent(this, source.getLastPathSegment());
        finish();
    }

    /**
     * Prompts only when the permission is missing. The answer comes back through
     * onRequestPermissionsResult with REQUEST_PERMISSION.
     */
    private void requestPermission() {
        if (!PermissionUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    /**
     * A non-empty custom class name in params opens that activity from this app's package, and its
     * result is read in onActivityResult. Otherwise it shows an AlertDialog whose texts fall back
     * to library string resources when params leave them null or empty. A theme value of 0 keeps
     * the default dialog theme.
     */
    private void showRequestPermissionRationale() {
        String customClassName = params.getRequestRationalActivityClassName();
        if (!TextUtils.isEmpty(customClassName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), customClassName));
            startActivityForResult(intent, RESULT_FOR_REQUEST_RATIONAL);
            return;
        }

        AlertDialog.Builder builder;
        if (params.getRequestRationalDialogTheme() == 0) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this, params.getRequestRationalDialogTheme());
        }
        String title = params.getWritePermissionRationaleTitle();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.mrgs_support_write_permission_rationale_title);
        }

        String message = params.getWritePermissionRationaleMessage();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.mrgs_support_write_permission_rationale_message);
        }

        String buttonOk = params.getWritePermissionRationaleOkButton();
        if (TextUtils.isEmpty(buttonOk)) {
            buttonOk = getString(R.string.mrgs_support_ok);
        }

        String buttonCancel = params.getWritePermissionRationaleCancelButton();
        if (TextUtils.isEmpty(buttonCancel)) {
            buttonCancel = getString(R.string.mrgs_support_cancel);
        }

        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        buttonOk,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                requestPermission();
                            }
                        })
                .setNegativeButton(
                        buttonCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
        // Outside touches cannot dismiss the dialog, so it closes only through a button or the
        // back key, and both of those lead to a request or to finish.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Used once the user has blocked further prompts. Either a custom activity from params or a
     * dialog is shown, and the dialog's positive button opens the system app details screen. Both
     * use RESULT_FOR_REQUEST_SETTING, so onActivityResult checks the permission again on return.
     */
    private void showSettingWindow() {
        String customClassName = params.getRequestSettingClassName();
        if (!TextUtils.isEmpty(customClassName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), customClassName));
            startActivityForResult(intent, RESULT_FOR_REQUEST_SETTING);
            return;
        }

        AlertDialog.Builder builder;
        if (params.getRequestSettingsDialogTheme() == 0) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this, params.getRequestSettingsDialogTheme());
        }

        String title = params.getWritePermissionSettingsTitle();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.mrgs_support_write_permission_settings_title);
        }

        String message = params.getWritePermissionSettingsMessage();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.mrgs_support_write_permission_settings_message);
        }

        String buttonSettings = params.getWritePermissionSettingsSettingsButton();
        if (TextUtils.isEmpty(buttonSettings)) {
            buttonSettings = getString(R.string.mrgs_support_settings);
        }

        String buttonCancel = params.getWritePermissionSettingsCancelButton();
        if (TextUtils.isEmpty(buttonCancel)) {
            buttonCancel = getString(R.string.mrgs_support_cancel);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        buttonSettings,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, RESULT_FOR_REQUEST_SETTING);
                            }
                        })
                .setNegativeButton(
                        buttonCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Entry point from the support fragment's download listener. All values travel in one nested
     * Bundle under EXTRA_DATA, and params must be Parcelable to be stored there.
     */
    static void startDownload(
            @NonNull Context context,
            @NonNull String url,
            @NonNull String userAgent,
            @NonNull String contentDisposition,
            @NonNull String mimeType,
            @NonNull MyComSupportParams params) {
        Bundle data = new Bundle();
        data.putString(EXTRA_URL, url);
        data.putString(EXTRA_USER_AGENT, userAgent);
        data.putString(EXTRA_CONTENT_DISPOSITION, contentDisposition);
        data.putString(EXTRA_MIME_TYPE, mimeType);
        data.putParcelable(EXTRA_PARAMS, params);

        Intent intent = new Intent(context, FileDownloaderActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custom rationale activity must return RESULT_OK for the permission to be requested;
        // any other result, including the back key, finishes.
        if (requestCode == RESULT_FOR_REQUEST_RATIONAL) {
            if (resultCode == RESULT_OK) {
                requestPermission();
            } else {
                finish();
            }
        } else if (requestCode == RESULT_FOR_REQUEST_SETTING) {
            // The system's app settings screen gives no result: the permission alone decides.
            if (PermissionUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadFile();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing input, whether the Bundle, the URL or the params, is logged and finishes
        // the activity before any permission work starts.
        Bundle data = getIntent().getParcelableExtra(EXTRA_DATA);
        if (data == null) {
            MRGSLog.vp(TAG + " Bundle is null");
            finish();
            return;
        }

        url = data.getString(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            MRGSLog.vp(TAG + " Url cannot be null or empty");
            finish();
            return;
        }

        params = data.getParcelable(EXTRA_PARAMS);
        if (params == null) {
            MRGSLog.vp(TAG + " Extra params is null.");
            finish();
            return;
        }

        // The flag stored below separates the two cases where no rationale is shown. On the first
        // launch it is false, so the permission is requested. After a plain denial the rationale
        // is shown and the flag is set. If the user later blocks prompts, the rationale is no
        // longer offered and the flag is true, so the settings window appears.
        if (PermissionUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadFile();
        } else {
            // если нужно показать окно с просьбой, вернет true
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // но сначала устанавливаем значение в sharedPref, что это окно показывалось
                SharedPreferences sharedPref = MRGService.getSharedPreferences("permissions");
                sharedPref.edit().putBoolean("permissionRationaleShowed", true).apply();
                showRequestPermissionRationale();
            } else {
                // Либо значение не было еще сохранено
                // либо пользователь запретил задавать не задавать ему больше вопросов по запросу доступа
                SharedPreferences sharedPref = MRGService.getSharedPreferences("permissions");
                boolean isShowedRationale = sharedPref.getBoolean("permissionRationaleShowed", false);
                if (isShowedRationale) {
                    showSettingWindow();
                } else {
                    requestPermission();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only one permission is requested, so exactly one result is expected; an empty array, as
        // from an interrupted request, counts as a denial and finishes.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile();
        } else {
            finish();
        }
    }
}
