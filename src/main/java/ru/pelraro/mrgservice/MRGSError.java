/*
 * An Exception that carries the reporting module's domain and a numeric code besides its message;
 * all three are fixed at construction.
 */
package ru.pelraro.mrgservice;

/**
 * An error of one of the SDK's modules: the module's domain, a code and a message.
 */
public class MRGSError extends Exception {
    public final String domain;
    public final int code;

    public MRGSError(String domain, int code, String message) {
        super(message);
        this.domain = domain;
        this.code = code;
    }
}
