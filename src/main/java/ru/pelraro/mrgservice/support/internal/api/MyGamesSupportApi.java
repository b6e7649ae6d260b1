/*
 * Holds the support service's URL paths and builds the sign-in links that open the helpdesk.
 * category and home prefix AUTH_URL with the helpdesk host, read from MRGService at each call, so
 * a changed host setting applies to the next link. Both links carry the auth code, the page to
 * open after sign-in, and the OS name and version.
 */
package ru.pelraro.mrgservice.support.internal.api;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGService;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class MyGamesSupportApi {
    /**
     * The API's address is {@link ru.pelraro.mrgservice.MRGSHost#getHelpdesk()}, looked up at call
     * time from the SDK's host setting; these URLs are paths under it.
     */
    public static final String BASE_URL = "";

    public static final String AUTH_URL = BASE_URL + "/api/auth";
    public static final String SUPPORTS_URL = BASE_URL + "/api/supports";
    public static final String UNREAD_MESSAGE_URL = BASE_URL + "/api/unread";
    public static final String COOKIES_URL = BASE_URL + "/devbar/api/get_cookies";

    /**
     * Likewise under {@link ru.pelraro.mrgservice.MRGSHost#getSupportSite()}.
     */
    public static final String SUPPORT_SITE = "";
    public static final String SUPPORT_URL = SUPPORT_SITE + "/?";
    public static final String UPLOAD_URL = SUPPORT_SITE + "/upload.php";
    public static final String SUPPORT_CHECK_URL = SUPPORT_SITE + "/notification/?";

    private static final String CODE_PARAM = "code";
    private static final String REDIRECT_PARAM = "redirect";
    private static final String OS_NAME_PARAM = "os";
    private static final String OS_VERSION_PARAM = "os_version";

    /**
     * These are redirect targets. category appends its argument to HOME_PAGE, so the category
     * "faq" becomes "/faq".
     */
    private static final String HOME_PAGE = "/";
    private static final String FEEDBACK_PAGE = "/feedback";

    @NonNull
    public static Uri category(@NonNull String authCode, @NonNull String category, @NonNull String osName, @NonNull String osVersion) {
        // appendQueryParameter percent-encodes every value, so codes or versions containing spaces
        // or ampersands keep the query intact. The redirect "/faq" is sent as %2Ffaq.
        return Uri.parse(MRGService.getMRGSHost().getHelpdesk() + AUTH_URL).buildUpon()
                .appendQueryParameter(CODE_PARAM, authCode)
                .appendQueryParameter(REDIRECT_PARAM, HOME_PAGE + category)
                .appendQueryParameter(OS_NAME_PARAM, osName)
                .appendQueryParameter(OS_VERSION_PARAM, osVersion)
                .build();
    }

    @NonNull
    public static Uri home(@NonNull String authCode, @NonNull String osName, @NonNull String osVersion) {
        // This works like category but redirects to the home page "/", which is encoded as %2F.
        return Uri.parse(MRGService.getMRGSHost().getHelpdesk() + AUTH_URL).buildUpon()
                .appendQueryParameter(CODE_PARAM, authCode)
                .appendQueryParameter(REDIRECT_PARAM, HOME_PAGE)
                .appendQueryParameter(OS_NAME_PARAM, osName)
                .appendQueryParameter(OS_VERSION_PARAM, osVersion)
                .build();
    }
}
