// Stand-in for the Huawei HMS Status: a code and message and, when the user must act, a
// resolution: a PendingIntent, or a plain Intent kept in the private field "intent".
package com.huawei.hms.support.api.client;

import android.app.PendingIntent;
import android.content.Intent;

public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent pendingIntent;
    private final Intent intent;

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent, Intent intent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
        this.intent = intent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public PendingIntent getResolution() {
        return pendingIntent;
    }
}
