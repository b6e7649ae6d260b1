// Stand-in for the Huawei HMS in-app purchases entry point: hands out an IapClient.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
