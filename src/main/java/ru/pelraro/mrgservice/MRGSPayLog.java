/*
 * Routes payment log lines through MRGSLog.vp, so they appear at info level with a "[PayLog] tag:
 * " prefix.
 */
package ru.pelraro.mrgservice;

/**
 * The payment log: each step of a purchase, in the SDK's log, so that a payment can be followed.
 */
public class MRGSPayLog {

    public static void log(String tag, String message) {
        MRGSLog.vp("[PayLog] " + tag + ": " + message);
    }
}
