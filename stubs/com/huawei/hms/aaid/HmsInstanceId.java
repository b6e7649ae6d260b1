// Stand-in for HMS Core's instance id: hands out a push token made on first request and keeps it.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId instance = new HmsInstanceId();

    public String token;

    public static HmsInstanceId getInstance(Context context) {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "hms-" + UUID.randomUUID();
        }
        return token;
    }
}
