/*
 * Turns a support-widget login code into a page address for the view. auth() either uses a preset
 * code from the extra params or asks the repository for one, using the project id, current user
 * id, device OpenUDID, resolved theme and locale; this presenter is its own Callback, so the reply
 * arrives in onResponse or onFailure. onAuth then builds a category or home URI and hands it, with
 * the support branch, to the view. Every error path logs, reports to the view and finishes it.
 * detach() drops the view and cancels any pending request, so later callbacks only reach the view
 * through null checks.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.support.internal.api.Callback;
import ru.pelraro.mrgservice.support.internal.api.Disposable;
import ru.pelraro.mrgservice.support.internal.api.MyGamesSupportApi;
import ru.pelraro.mrgservice.support.internal.api.Response;
import ru.pelraro.mrgservice.support.internal.data.Auth;
import ru.pelraro.mrgservice.support.internal.ui.support.Repository;
import ru.pelraro.mrgservice.support.internal.utils.ThemeUtils;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SupportPresenterV2 implements SupportContractV2.Presenter, Callback<Auth> {
    private static final String TAG = SupportPresenterV2.class.getSimpleName();

    /**
     * Nulled by detach(), so every view call below checks it first.
     */
    @Nullable private SupportContractV2.View view;
    private Repository repository;
    private MyComSupportParams extraParams;
    private MRGSDevice device;
    /**
     * Handle for the pending auth request; it is assigned only once the OpenUDID callback has
     * fired.
     */
    private Disposable disposable;

    private SupportPresenterV2(@NonNull SupportContractV2.View view, @NonNull Repository repository,
                               @NonNull MyComSupportParams extraParams, @NonNull MRGSDevice device) {
        this.view = view;
        this.repository = repository;
        this.extraParams = extraParams;
        this.device = device;

        // The view gets its presenter here, so newInstance is enough to wire both sides.
        this.view.setPresenter(this);
    }

    /**
     * Logs with the class tag, then, if a view is still attached, shows the message and closes the
     * view.
     */
    private void finishWithLog(@NonNull String logMessage) {
        MRGSLog.error(TAG + " " + logMessage);

        if (view != null) {
            view.onError(logMessage);
            view.finish();
        }
    }

    @NonNull
    private MRGSMyComSupport.WidgetTheme getWidgetTheme(@NonNull MRGSMyComSupport myComSupport) {
        // A SYSTEM choice is replaced by LIGHT or DARK from the OS night mode; any explicit theme
        // passes through unchanged.
        return myComSupport.getWidgetTheme() != MRGSMyComSupport.WidgetTheme.SYSTEM ?
                myComSupport.getWidgetTheme() : ThemeUtils.getCurrentOsTheme(MRGService.getAppContext());
    }

    @NonNull
    public static SupportContractV2.Presenter newInstance(@NonNull SupportContractV2.View view,
                                                          @NonNull Repository repository,
                                                          @NonNull MyComSupportParams extraParams,
                                                          @NonNull MRGSDevice device) {
        return new SupportPresenterV2(view, repository, extraParams, device);
    }

    @Override
    public void auth() {
        MRGSLog.function();

        final MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();

        if (myComSupport == null) {
            finishWithLog("MyGamesSupport is null");
            return;
        }

        // A code supplied in the params skips the network round trip entirely and goes straight to
        // building the URI.
        if (MRGSStringUtils.isNotEmpty(extraParams.getCode())) {
            onAuth(extraParams.getCode());
            return;
        }

        final String projectId = myComSupport.getProjectId();

        final String userId = MRGSUsers.instance().getCurrentUserId();

        // Without a current user no auth request can be built, so the screen is closed instead.
        if (MRGSStringUtils.isEmpty(userId)) {
            MRGSMetrics.addMetric(-18, 0, 0, 2);
            finishWithLog("userId cannot be null or empty");
            return;
        }

        final MRGSMyComSupport.WidgetTheme widgetTheme = getWidgetTheme(myComSupport);
        final String locale = extraParams.getLocalizationLanguage();

        // The device id is delivered asynchronously, so the repository request starts inside this
        // callback rather than in auth() itself.
        MRGSDevice.instance().getOpenUDID(new MRGSDevice.CallbackOpenUDID() {
            @Override
            public void result(String openUDID) {
                disposable = repository.auth(projectId, userId, openUDID, widgetTheme, locale,
                        SupportPresenterV2.this);
            }
        });
    }

    @Override
    public void detach() {
        this.view = null;

        // Cancelling the pending request keeps its callback from firing after the screen has gone.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    @NonNull
    @Override
    public MyComSupportParams getExtraParams() {
        return this.extraParams;
    }

    @Override
    public void onResponse(@NonNull Response<Auth> response) {
        final Auth auth = response.getData();

        // A reply without data or with an empty code counts as failure and closes the view.
        if (auth == null) {
            finishWithLog("Login is null");
            return;
        }

        if (MRGSStringUtils.isEmpty(auth.code)) {
            finishWithLog("Login code is empty");
            return;
        }

        onAuth(auth.code);
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        final String message = throwable.getMessage();
        // Throwables can carry a null message, so "unknown" is used to keep finishWithLog's
        // argument non-null.
        finishWithLog(message != null ? message : "unknown");
    }

    private void onAuth(@NonNull String authCode) {
        final String osName = device.getSystemName();
        final String osVersion = device.getSystemVersion();
        final String category = extraParams.getCategory();

        final Uri uri;

        // A non-empty category opens that category's page; otherwise the home page is used, both
        // carrying the code and OS name and version.
        if (MRGSStringUtils.isNotEmpty(category)) {
            uri = MyGamesSupportApi.category(authCode, category,
                    osName, osVersion);
        } else {
            uri = MyGamesSupportApi.home(authCode, osName, osVersion);
        }

        MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
        // If the support object is gone by now, an empty branch is passed rather than null.
        String recommendedSupportBranch = myComSupport != null ? myComSupport.getSupportBranch() : "";

        if (view != null) {
            view.onLogin(uri.toString(), recommendedSupportBranch);
        }
    }
}
