// Stand-in for the Huawei HMS IapClientHelper: the "returnCode" of the purchase screen's Intent,
// -1 (not paid) when there is none.
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra("returnCode", -1);
    }
}
