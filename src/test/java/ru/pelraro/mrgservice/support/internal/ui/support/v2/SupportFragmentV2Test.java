/*
 * Checks the V2 support page. When no code is given, the screen signs in through helpdesk/api/auth
 * and loads the resulting auth URL with the branch cookie. The tests cover back and close
 * handling, page-load errors with their metrics, and the file chooser. They also cover downloads,
 * which go through FileDownloaderActivity and its WRITE_EXTERNAL_STORAGE permission steps. Each
 * test opens the screen with SupportScreen and inspects the WebView found by R.id.web_view through
 * its shadow.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TestHost;
import ru.pelraro.mrgservice.support.R;
import ru.pelraro.mrgservice.support.internal.ui.support.SupportScreen;
import ru.pelraro.mrgservice.utils.MyComSupportParams;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentV2Test {
    @Rule
    public TestHost host = new TestHost();

    /**
     * The category "faq" becomes the redirect path, sent encoded as %2Ffaq in the auth URL.
     */
    private static MyComSupportParams params(String code) {
        MyComSupportParams params = new MyComSupportParams();
        params.setCode(code);
        params.setLocalizationLanguage("ru");
        params.setCategory("faq");
        return params;
    }

    /** The screen opened with a code, so it skips the sign-in. */
    private static SupportScreen signedIn() {
        // The code c1 skips the sign-in, and the dev1 branch supplies the cookie that download
        // requests must carry.
        return new SupportScreen("supportProjectId", "p1", "supportBranch", "dev1").open(params("c1"));
    }

    private static WebView page(SupportScreen screen) {
        return screen.activity.findViewById(R.id.web_view);
    }

    /**
     * This returns the most recent entry of MRGSMetrics, and throws if no metric has been
     * recorded.
     */
    private static int[] lastMetric() {
        List<int[]> metrics = MRGSMetrics.getMetrics();
        return metrics.get(metrics.size() - 1);
    }

    @Test
    public void signsInThroughTheHelpdeskAndLoadsTheAuthUrlWithTheBranchCookie() throws Exception {
        // With billing "google", the Google client's id g-1 is sent as the device_id.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.id = "g-1";
        host.answer("helpdesk/api/auth", "{\"code\": \"a1\", \"expires\": 600}");
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V2", "userId", "u1",
                "supportBranch", "dev1", "supportWidgetTheme", "DARK").open(params(null));
        WebView page = page(screen);
        TestHost.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        String base = host.server.url();
        // The loaded URL is the server URL plus /helpdesk/api/auth with the returned code, the
        // encoded redirect, the OS name and Build.VERSION.RELEASE.
        assertEquals(base + "/helpdesk/api/auth?code=a1&redirect=%2Ffaq&os=Android&os_version=" + Build.VERSION.RELEASE,
                shadowOf(page).getLastLoadedUrl());
        // The branch cookie is set in CookieManager for the server URL, so the WebView's own
        // requests carry it too.
        assertEquals("oprdev=dev1", CookieManager.getInstance().getCookie(base));
        assertEquals(View.GONE, screen.activity.findViewById(R.id.loader_view).getVisibility());
        StandInServer.Request request = host.server.requests().get(0);
        assertEquals("POST /helpdesk/api/auth", request.method + " " + request.path);
        assertEquals("oprdev=dev1", request.headers.get("Cookie"));
        Uri body = Uri.parse("?" + request.body);
        // The sign-in body is form-encoded; the DARK theme option is sent in lower case as "dark",
        // and lang comes from the params.
        assertEquals("p1 u1 g-1 dark ru", body.getQueryParameter("project_id") + " " + body.getQueryParameter("user_id") + " "
                + body.getQueryParameter("device_id") + " " + body.getQueryParameter("theme") + " " + body.getQueryParameter("lang"));
        assertTrue(screen.callbacks.isEmpty());
    }

    @Test
    public void withoutAUserIdOrACodeTheSignInReportsAnErrorAndAMetricAndCloses() throws Exception {
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V2").open(params(null));
        // A failed sign-in gives two callbacks: first the error text, then a null for the close.
        TestHost.await(() -> screen.callbacks.size() == 2);

        assertEquals(Arrays.asList("userId cannot be null or empty", null), screen.callbacks);
        // The whole metric array is compared; it ends in 2 here, while a page-load error produces
        // one ending in 1.
        assertArrayEquals(new int[]{-18, 0, 0, 2}, lastMetric());
        assertTrue(screen.activity.isFinishing());

        // A reply that has an expiry but no code fails with "Login code is empty".
        host.answer("helpdesk/api/auth", "{\"expires\": 600}");
        SupportScreen noCode = new SupportScreen("supportProjectId", "p1", "supportVersion", "V2", "userId", "u1").open(params(null));
        TestHost.await(() -> noCode.callbacks.size() == 2);
        assertEquals(Arrays.asList("Login code is empty", null), noCode.callbacks);
    }

    @Test
    public void backAtThePageRootOrTheClosePageClosesTheScreen() {
        SupportScreen screen = signedIn();
        shadowOf(page(screen)).setCanGoBack(true);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(page(screen)).getGoBackInvocations());
        assertFalse(screen.activity.isFinishing());

        shadowOf(page(screen)).setCanGoBack(false);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        TestHost.await(() -> !screen.callbacks.isEmpty());
        assertEquals(Collections.singletonList(null), screen.callbacks);
        assertTrue(screen.activity.isFinishing());

        SupportScreen closing = signedIn();
        WebView page = page(closing);
        // Finishing a page whose URL ends in /helpdesk/#/close closes the screen with a null
        // callback, just as back does at the root.
        shadowOf(page).getWebViewClient().onPageFinished(page, host.server.url() + "/helpdesk/#/close");
        TestHost.await(() -> !closing.callbacks.isEmpty());
        assertEquals(Collections.singletonList(null), closing.callbacks);
        assertTrue(closing.activity.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aPageLoadErrorReportsTheErrorWithItsCodeAndCloses() {
        SupportScreen screen = signedIn();
        WebView page = page(screen);
        // Error code -2 is appended as " (-2)", the page is cleared to about:blank, and the screen
        // closes.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "http://x/");
        TestHost.await(() -> !screen.callbacks.isEmpty());

        assertEquals(Collections.singletonList("net::ERR_NAME_NOT_RESOLVED (-2)"), screen.callbacks);
        assertArrayEquals(new int[]{-18, 0, 0, 1}, lastMetric());
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void theFileChooserHandsThePickedFileOrNothingToThePage() {
        SupportScreen screen = signedIn();
        WebView page = page(screen);
        ShadowActivity activity = shadowOf(screen.activity);
        final Uri[][] chosen = new Uri[2][];
        // The first delivery is stored in chosen[0] and the second in chosen[1]; null is stored as
        // an empty array, so the cancel check passes whether the page receives null or an empty
        // array.
        ValueCallback<Uri[]> callback = value -> chosen[chosen[0] == null ? 0 : 1] = value == null ? new Uri[0] : value;

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The picker inside the chooser is limited to images and videos.
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri file = Uri.parse("content://media/external/images/1");
        // The data Uri of an OK result is handed to the page as a one-element array.
        activity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[0], chosen[1]);
    }

    @Test
    public void aDownloadWithThePermissionIsEnqueuedAndThePageHearsItsStartAndSuccess() {
        SupportScreen screen = signedIn();
        WebView page = page(screen);
        // The permission is granted up front, so the downloader can queue the file straight away
        // without asking.
        shadowOf(screen.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = host.server.url() + "/helpdesk/files/42";
        // The title "log.txt" comes from the filename in the Content-Disposition argument.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "UA/1", "attachment; filename=\"log.txt\"", "text/plain", 10);
        // The download listener starts FileDownloaderActivity; the test builds that activity from
        // the started intent so it actually runs.
        Activity downloader = Robolectric.buildActivity(FileDownloaderActivity.class, shadowOf(screen.app).getNextStartedActivity()).setup().get();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals("log.txt", shadowOf(request).getTitle().toString());
        // The request carries the User-Agent given by the listener, followed by the branch cookie.
        assertEquals(Arrays.asList(Pair.create("User-Agent", "UA/1"), Pair.create("Cookie", "oprdev=dev1")), shadowOf(request).getRequestHeaders());
        assertTrue(downloader.isFinishing());
        TestHost.await(() -> shadowOf(page).getLastLoadedUrl().contains("start"));
        // The 42 at the end of the file URL is sent to the page as attachment_id.
        assertEquals("javascript:dispatchMrgsEvent('file_download', {\"type\": \"start\", \"attachment_id\": 42})", shadowOf(page).getLastLoadedUrl());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast names download id 0, the same request that getRequest(0) read above, so
        // the page hears that this file succeeded.
        screen.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        TestHost.await(() -> shadowOf(page).getLastLoadedUrl().contains("success"));
        assertEquals("javascript:dispatchMrgsEvent('file_download', {\"type\": \"success\", \"attachment_id\": 42})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aDeniedPermissionDownloadsNothing() {
        SupportScreen screen = signedIn();
        // No permission is granted here, so the downloader has to ask for it.
        shadowOf(page(screen)).getDownloadListener().onDownloadStart(host.server.url() + "/f/1", "UA/1", "", "text/plain", 1);
        Activity downloader = Robolectric.buildActivity(FileDownloaderActivity.class, shadowOf(screen.app).getNextStartedActivity()).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(downloader).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // A denied request finishes the downloader without queueing anything.
        downloader.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(downloader.isFinishing());
        assertEquals(0, shadowOf((DownloadManager) screen.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void aPermissionGrantedInTheAppSettingsDownloads() {
        SupportScreen screen = signedIn();
        // With permissionRationaleShowed already stored, the downloader shows a dialog that leads
        // to the app settings instead of asking for the permission again.
        MRGService.getSharedPreferences("permissions").edit().putBoolean("permissionRationaleShowed", true).apply();
        shadowOf(page(screen)).getDownloadListener().onDownloadStart(host.server.url() + "/f/1", "UA/1", "", "text/plain", 1);
        Activity downloader = Robolectric.buildActivity(FileDownloaderActivity.class, shadowOf(screen.app).getNextStartedActivity()).setup().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> shadowOf(downloader).peekNextStartedActivity() != null);
        Intent settings = shadowOf(downloader).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(screen.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Coming back from the settings, even with RESULT_CANCELED, makes the downloader check the
        // permission again; because it is now granted, one download is queued.
        shadowOf(downloader).receiveResult(settings, Activity.RESULT_CANCELED, null);

        assertEquals(1, shadowOf((DownloadManager) screen.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
