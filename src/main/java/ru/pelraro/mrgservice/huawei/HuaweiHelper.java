package ru.pelraro.mrgservice.huawei;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HuaweiHelper {
    private static final String TAG = HuaweiHelper.class.getSimpleName();

    /**
     * Convert product type to Huawei product type.
     *
     * @param type product type
     * @return Huawei product type [consumable = 0, non_consumable = 1, auto_subscription = 2], unknown &#60; 0
     */
    public static int productTypeFrom(@NonNull String type) {
        final int t;
        // Mapped values follow the Huawei product types listed above. Any other string, including
        // an empty one, is logged and gives -1.
        switch (type) {
            case "cons":
                t = 0;
                break;
            case "noncons":
                t = 1;
                break;
            case "subs":
                t = 2;
                break;
            default:
                MRGSLog.vp(TAG + " unknown product type: " + type);
                return -1;
        }
        return t;
    }

}
