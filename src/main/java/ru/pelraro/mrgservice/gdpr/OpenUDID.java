/*
 * Holds a Google identifier and a Huawei identifier together, so that OpenUDIDHelper can hand both
 * to its caller in one callback.
 */
package ru.pelraro.mrgservice.gdpr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Contains OpenUDID of different types
 * Used inside OpenUDIDHelper
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OpenUDID {
    @NonNull
    public final String googleOpenUDID;
    @NonNull
    public final String huaweiOpenUDID;

    /**
     * Null arguments become empty strings, so both fields are never null.
     */
    OpenUDID(@Nullable final String googleOpenUDID, @Nullable final String huaweiOpenUDID) {
        this.googleOpenUDID = googleOpenUDID != null ? googleOpenUDID : "";
        this.huaweiOpenUDID = huaweiOpenUDID != null ? huaweiOpenUDID : "";
    }
}
