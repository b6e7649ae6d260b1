/*
 * Carries the result of a support API call: an HTTP status code, a message and an optional typed
 * payload. Instances come only from the two success factories, both of which set the message to
 * "OK". The factory that takes a code rejects any code outside 200 through 299.
 */
package ru.pelraro.mrgservice.support.internal.api;

import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_OK;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class Response<T> {
    private int code;
    private String message;
    private T data;

    @NonNull
    public static <T> Response<T> success(@Nullable T data) {
        return new Response<>(HTTP_OK, "OK", data);
    }

    public static <T> Response<T> success(int code, @Nullable T data) {
        // Codes 200 through 299 pass; for example, 204 is accepted, while 199 or 300 throw
        // IllegalArgumentException.
        if (code < HTTP_OK || code >= HTTP_MULT_CHOICE) {
            throw new IllegalArgumentException("code < 200 or >= 300: " + code);
        }
        return new Response<>(code, "OK", data);
    }

    /**
     * The constructor is private, so every Response is built through a success factory.
     */
    private Response(int code, @Nullable String message, @Nullable T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
