/*
 * The hook returns true when a back press was consumed, false to let it pass on.
 */
package ru.pelraro.mrgservice.support.internal.ui;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OnBackPressedFragmentListener {
    boolean onBackPressed();
}
