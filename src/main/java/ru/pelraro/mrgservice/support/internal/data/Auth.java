/*
 * Immutable result of support authorization: an optional code and an expires value, both fixed in
 * the constructor.
 */
package ru.pelraro.mrgservice.support.internal.data;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Auth {
    @Nullable
    public final String code;
    public final int expires;

    public Auth(@Nullable String code, int expires) {
        this.code = code;
        this.expires = expires;
    }
}
