/*
 * Pairs the support host screen with the presenter that decides between support versions.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.support.internal.common.SupportVersion;
import ru.pelraro.mrgservice.support.internal.ui.BasePresenter;
import ru.pelraro.mrgservice.support.internal.ui.BaseView;

interface MyGamesSupportContract {
    interface View extends BaseView<Presenter> {
        void onError(@NonNull String message);

        void onSupportVersionChanged(@NonNull SupportVersion version);

        /**
         * Has the same signature as Activity.finish, so an activity meets it with no extra code.
         */
        void finish();
    }

    interface Presenter extends BasePresenter {
        void checkSupportVersion();
    }
}
