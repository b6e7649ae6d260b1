/*
 * Defines the view and presenter pair for the support screen. The presenter's auth answers with
 * either onLogin, carrying a URL and an oprdev value, or onError. The view calls detach when its
 * views are destroyed.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.support.internal.ui.BasePresenter;
import ru.pelraro.mrgservice.support.internal.ui.BaseView;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SupportContractV2 {
  interface View extends BaseView<Presenter> {
    void onLogin(@NonNull String accessUrl, @NonNull String oprdevValue);
    void onError(@NonNull String message);
    void finish();
  }

  interface Presenter extends BasePresenter {
    void auth();
    @NonNull
    MyComSupportParams getExtraParams();
    void detach();
  }
}
