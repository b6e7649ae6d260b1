// Stand-in for the Huawei HMS in-app purchases entry point: hands out an IapClient.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
