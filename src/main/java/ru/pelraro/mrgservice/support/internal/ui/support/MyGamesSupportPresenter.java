/*
 * Decides which support version to show when the configured version is AUTO. checkSupportVersion
 * reads the project id and the current user id, then asks the repository, passing this presenter
 * as the callback. The answer comes back through onResponse or onFailure. Every failure path
 * reports the message to the view and then closes it.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.support.internal.api.Callback;
import ru.pelraro.mrgservice.support.internal.api.Response;
import ru.pelraro.mrgservice.support.internal.common.SupportVersion;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class MyGamesSupportPresenter implements MyGamesSupportContract.Presenter, Callback<Boolean> {
    private static final String TAG = "MyGamesSupportPresenter";

    private MyGamesSupportContract.View view;
    private Repository repository;

    @NonNull
    public static MyGamesSupportContract.Presenter newInstance(@NonNull MyGamesSupportContract.View view, @NonNull Repository repository) {
        return new MyGamesSupportPresenter(view, repository);
    }

    private MyGamesSupportPresenter(@NonNull MyGamesSupportContract.View view, @NonNull Repository repository) {
        this.view = view;
        this.repository = repository;

        // Binds itself to the view during construction, so the view holds its presenter before
        // newInstance returns.
        view.setPresenter(this);
    }

    @Override
    public void checkSupportVersion() {
        MRGSLog.function();

        MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
        if (myComSupport == null) {
            finishWithLog("MyGamesSupport is null");
            return;
        }

        String projectId = myComSupport.getProjectId();

        String userId = MRGSUsers.instance().getCurrentUserId();
        // Without a user the check cannot be made, so the screen reports an error and closes.
        if (MRGSStringUtils.isEmpty(userId)) {
            finishWithLog("userId cannot be null or empty");
            return;
        }

        repository.checkSupportVersion(projectId, userId, this);
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        MRGSLog.function();

        String message = throwable.getMessage();

        // An empty or null exception message is replaced, so the view always gets some text.
        finishWithLog(MRGSStringUtils.isEmpty(message) ? "Unknown error" : message);
    }

    @Override
    public void onResponse(@NonNull Response<Boolean> response) {
        MRGSLog.function();
        MRGSLog.vp(TAG + " onResponse() " + response);

        // Only an explicit true selects V2; a null or false answer falls back to V1.
        if (response.getData() == null || !response.getData()) {
            view.onSupportVersionChanged(SupportVersion.V1);
        } else {
            view.onSupportVersionChanged(SupportVersion.V2);
        }
    }

    private void finishWithLog(@NonNull String message) {
        MRGSLog.error(TAG + " " + message);

        // The view broadcasts the message first, then finishes.
        view.onError(message);
        view.finish();
    }
}
