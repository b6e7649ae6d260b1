/*
 * Marker type with no methods, which BaseView uses to bind to presenters.
 */
package ru.pelraro.mrgservice.support.internal.ui;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface BasePresenter {
}
