/*
 * Checks how MyGamesSupportActivity chooses and runs its support page. It shows V1, a widget page
 * in a WebView, when the supportVersion option is V1. It shows V2 whenever the params carry a
 * code. Otherwise it asks the helpdesk supports endpoint which one to use. Each test starts the
 * SDK and opens the screen through SupportScreen, then reads the CALLBACK broadcasts: null for an
 * ordinary close, an error text otherwise, with the activity finishing in every case.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.TestHost;
import ru.pelraro.mrgservice.support.internal.ui.support.v1.SupportFragmentV1;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportFragmentV2;
import ru.pelraro.mrgservice.utils.MyComSupportParams;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyGamesSupportActivityTest {
    @Rule
    public TestHost host = new TestHost();

    /**
     * The language is always "ru"; a null code leaves the version choice to the options or the
     * helpdesk, while a non-null code forces V2.
     */
    private static MyComSupportParams params(String code) {
        MyComSupportParams params = new MyComSupportParams();
        params.setCode(code);
        params.setLocalizationLanguage("ru");
        return params;
    }

    @Test
    public void showOpensTheOldPageOfTheSupportSiteWhenTheVersionIsV1() {
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V1", "userId", "u1");
        // show is called with the Application context rather than an activity, which is why the
        // started intent has to carry FLAG_ACTIVITY_NEW_TASK.
        MyGamesSupportActivity.show(screen.app, params(null));
        Intent intent = shadowOf(screen.app).peekNextStartedActivity();
        assertEquals(MyGamesSupportActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        screen.open(params(null));

        WebView page = (WebView) ((SupportFragmentV1) screen.fragment()).getView();
        // The V1 address is the server URL plus /widget/ with project_id, user_id and lang; for
        // example p1, u1 and "ru" give /widget/?project_id=p1&user_id=u1&lang=ru.
        assertEquals(host.server.url() + "/widget/?project_id=p1&user_id=u1&lang=ru", shadowOf(page).getLastLoadedUrl());
        assertTrue(screen.callbacks.isEmpty());
    }

    @Test
    public void backOnTheOldPageGoesBackThenClosesTheScreenWithACallback() {
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V1").open(params(null));
        WebView page = (WebView) screen.fragment().getView();
        // When the page has history, back calls goBack once and keeps the screen open; without
        // history, the same back press closes it with a null callback.
        shadowOf(page).setCanGoBack(true);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(screen.activity.isFinishing());

        shadowOf(page).setCanGoBack(false);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        // The close callback may arrive after onBackPressed returns, so the test waits for it
        // rather than checking straight away.
        TestHost.await(() -> !screen.callbacks.isEmpty());
        assertEquals(Collections.singletonList(null), screen.callbacks);
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void anOldPageThatFailsToLoadShowsTheParamsErrorTextsAndItsButtonOrACancelClosesWithTheError() {
        MyComSupportParams params = params(null);
        params.setErrorTitle("Offline");
        params.setErrorMessage("No page");
        params.setErrorButton("Close");
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V1");
        // With the server stopped, the loaded URL points at a port where nothing listens.
        host.server.stop();
        screen.open(params);
        WebView page = (WebView) screen.fragment().getView();
        // Robolectric's WebView loads nothing: the test reports what a WebView reports for the
        // page on a port where nothing listens.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", shadowOf(page).getLastLoadedUrl());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog's title, message and positive button text come from the params' error title,
        // message and button.
        assertEquals("Offline No page Close", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage() + " " + button.getText());
        assertTrue(screen.callbacks.isEmpty());
        button.performClick();
        TestHost.await(() -> !screen.callbacks.isEmpty());
        // The error text is the description followed by the code in brackets; ERROR_CONNECT is -6,
        // which gives "net::ERR_CONNECTION_REFUSED (-6)".
        assertEquals(Collections.singletonList("net::ERR_CONNECTION_REFUSED (-6)"), screen.callbacks);
        assertTrue(screen.activity.isFinishing());

        // The second round reuses the same params, so the only difference is that the dialog is
        // cancelled instead of confirmed.
        screen.callbacks.clear();
        screen.open(params);
        page = (WebView) screen.fragment().getView();
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", shadowOf(page).getLastLoadedUrl());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog ignores a touch outside it, but back still cancels it, and cancelling reports
        // the same error and closes the screen.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.onBackPressed();
        TestHost.await(() -> !screen.callbacks.isEmpty());
        assertEquals(Collections.singletonList("net::ERR_CONNECTION_REFUSED (-6)"), screen.callbacks);
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void withoutTheSupportStartedOrWithoutParamsTheScreenReportsAndCloses() {
        // Without a supportProjectId option the support module is never started, so opening the
        // screen reports this text and closes.
        SupportScreen screen = new SupportScreen().open(params(null));
        TestHost.await(() -> !screen.callbacks.isEmpty());
        assertEquals(Collections.singletonList("MRGSSupportModule not initialized."), screen.callbacks);
        assertTrue(screen.activity.isFinishing());

        SupportScreen started = new SupportScreen("supportProjectId", "p1");
        // An activity built without the intent from show has no params extra, and it reports that
        // before finishing.
        MyGamesSupportActivity activity = Robolectric.buildActivity(MyGamesSupportActivity.class).setup().get();
        TestHost.await(() -> !started.callbacks.isEmpty());
        assertEquals(Collections.singletonList("Extra params is null."), started.callbacks);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeInTheParamsForcesV2() {
        // The code overrides the V1 option, and the choice is made without any request to the
        // helpdesk.
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "supportVersion", "V1").open(params("c9"));

        assertTrue(screen.fragment() instanceof SupportFragmentV2);
        assertTrue(host.server.requests().isEmpty());
    }

    @Test
    public void autoAsksTheHelpdeskAndShowsV2OnTrueAndV1OnFalseAlsoOnceTheScreenIsBack() throws Exception {
        // With no supportVersion option the screen asks the helpdesk; a reply with "v2" true
        // selects SupportFragmentV2.
        host.answer("helpdesk/api/supports", "{\"v2\": true}");
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "userId", "u1", "supportBranch", "dev1").open(params(null));
        TestHost.await(() -> screen.fragment() != null);
        assertTrue(screen.fragment() instanceof SupportFragmentV2);

        StandInServer.Request request = host.server.requests().get(0);
        assertEquals("GET", request.method);
        assertEquals("/helpdesk/api/supports", request.path);
        // The supportBranch option dev1 is sent as the cookie oprdev=dev1.
        assertEquals("oprdev=dev1", request.headers.get("Cookie"));
        assertEquals("MRGSHTTPRequest", request.headers.get("User-Agent"));
        Uri query = Uri.parse("?" + request.query);
        assertEquals("p1", query.getQueryParameter("project_id"));
        assertEquals("u1", query.getQueryParameter("user_id"));
        // The sign is md5 of the project id, the user id, "supportsAndroid" and today's UTC date
        // as ddMMyyyy; p1 and u1 give md5 of "p1u1supportsAndroid" followed by the eight date
        // digits.
        SimpleDateFormat day = new SimpleDateFormat("ddMMyyyy");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(MRGS.md5("p1u1supportsAndroid" + day.format(new Date())), query.getQueryParameter("sign"));

        // The answer comes while the screen is stopped, in a locale with its own digits.
        host.answer("helpdesk/api/supports", "{\"v2\": false}");
        // Delaying the reply by 300 ms lets it arrive after the screen has been paused, has saved
        // its state and has stopped.
        host.server.delayMillis = 300;
        Locale locale = Locale.getDefault();
        // ar-EG writes numbers with its own digits; the day formatter above was built before this
        // switch, so it keeps the previous locale's digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            SupportScreen old = new SupportScreen("supportProjectId", "p1", "userId", "u1").open(params(null));
            old.controller.pause().saveInstanceState(new Bundle()).stop();
            TestHost.await(() -> old.fragment() != null);
            // The fragment placed while the screen was stopped must still be V1 and must be
            // resumed once the screen comes back.
            old.controller.start().resume();
            assertTrue(old.fragment() instanceof SupportFragmentV1);
            assertTrue(old.fragment().isResumed());
            // The query is read inside the try block, so it is the request that was signed while
            // ar-EG was the default locale.
            query = Uri.parse("?" + host.server.requests().get(0).query);
        } finally {
            Locale.setDefault(locale);
        }
        // The sign made under ar-EG must equal the one from the formatter built earlier, so the
        // screen must not format the date with the locale's own digits.
        assertEquals(MRGS.md5("p1u1supportsAndroid" + day.format(new Date())), query.getQueryParameter("sign"));
    }

    @Test
    public void aFailingCheckOrOneWithoutAUserReportsAndCloses() throws Exception {
        // Nothing is answered for the helpdesk here, so the check fails with a 404, which is
        // reported as "HTTP 404 Not Found".
        SupportScreen screen = new SupportScreen("supportProjectId", "p1", "userId", "u1").open(params(null));
        TestHost.await(() -> !screen.callbacks.isEmpty());
        assertEquals(Collections.singletonList("HTTP 404 Not Found"), screen.callbacks);
        assertTrue(screen.activity.isFinishing());

        // A body that is not JSON must also close the screen with a callback; only the close is
        // checked, not the error text.
        host.answer("helpdesk/api/supports", "not json");
        SupportScreen garbled = new SupportScreen("supportProjectId", "p1", "userId", "u1").open(params(null));
        TestHost.await(() -> !garbled.callbacks.isEmpty());
        assertTrue(garbled.activity.isFinishing());

        // Without a userId the check cannot be signed, and the screen reports that userId is
        // missing.
        SupportScreen anonymous = new SupportScreen("supportProjectId", "p1").open(params(null));
        TestHost.await(() -> !anonymous.callbacks.isEmpty());
        assertEquals(Collections.singletonList("userId cannot be null or empty"), anonymous.callbacks);
        assertTrue(anonymous.activity.isFinishing());
    }
}
