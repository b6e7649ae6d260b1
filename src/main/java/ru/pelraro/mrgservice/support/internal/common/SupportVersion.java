package ru.pelraro.mrgservice.support.internal.common;

import androidx.annotation.RestrictTo;

/** Enumeration represents version of Support v1 or Support v2. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum SupportVersion {
    /** Define version automatically. */
    AUTO,
    /** Old support. */
    V1,
    /** New support. */
    V2
}
