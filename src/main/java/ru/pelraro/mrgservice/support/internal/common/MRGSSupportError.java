/*
 * Supplies MRGSError objects tagged with the support module's fixed error domain, so callers pass
 * only a code and a message.
 */
package ru.pelraro.mrgservice.support.internal.common;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSError;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MRGSSupportError extends MRGSError {
    private static final String DOMAIN = "games.my.mrgs.support";

    private MRGSSupportError(String domain, int code, String message) {
        super(domain, code, message);
    }

    @NonNull
    public static MRGSError newError(int code, String message) {
        return new MRGSError(DOMAIN, code, message);
    }
}
