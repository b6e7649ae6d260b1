package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import androidx.annotation.h0;
import androidx.annotation.p0;

import ru.pelraro.mrgservice.support.internal.ui.BasePresenter;
import ru.pelraro.mrgservice.support.internal.ui.BaseView;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

@p0(p0.a_2.LIBRARY)
public interface SupportContractV2 {
  interface View extends BaseView<Presenter> {
    void onLogin(@h0 String accessUrl, @h0 String oprdevValue);
    void onError(@h0 String message);
    void finish();
  }

  interface Presenter extends BasePresenter {
    void auth();
    @h0
    MyComSupportParams getExtraParams();
    void detach();
  }
}
