/*
 * A view receives its paired presenter through setPresenter, typed by that presenter.
 */
package ru.pelraro.mrgservice.support.internal.ui;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface BaseView<P extends BasePresenter> {
    void setPresenter(@NonNull P presenter);
}
