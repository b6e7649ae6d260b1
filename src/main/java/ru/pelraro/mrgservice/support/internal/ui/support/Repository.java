package ru.pelraro.mrgservice.support.internal.ui.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.support.internal.api.Callback;
import ru.pelraro.mrgservice.support.internal.api.Disposable;
import ru.pelraro.mrgservice.support.internal.data.Auth;

/**
 * Data source for the support screens. Results arrive through Callback, not return values. Only
 * auth returns a Disposable, giving the caller a handle on that request. accessToken may be null,
 * and every other argument is required.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Repository {
    /**
     * Checks if {@link ru.pelraro.mrgservice.support.internal.common.SupportVersion#V2} support version is available.
     *
     * @param projectId project ID
     * @param userId    user ID
     * @param callback  callback
     */
    void checkSupportVersion(@NonNull String projectId,
                             @NonNull String userId,
                             @NonNull Callback<Boolean> callback);

    /**
     * Authorizes the application user and gets an authorization {@link Auth code}.
     *
     * @param projectId    project ID
     * @param userId       user ID
     * @param nameProvider identifier provider name
     * @param theme        support v2 widget style
     * @param accessToken  social provider access token
     * @param callback     callback
     * @return {@link Disposable}
     */
    Disposable auth(@NonNull String projectId,
                    @NonNull String userId,
                    @NonNull String nameProvider,
                    @NonNull MRGSMyComSupport.WidgetTheme theme,
                    @Nullable String accessToken,
                    @NonNull Callback<Auth> callback);
}
