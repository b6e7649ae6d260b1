/*
 * Supplies the Huawei Mobile Services push token behind the library's PushMessaging interface.
 * initialize must run first: it stores the context that getToken later hands to HmsInstanceId, and
 * it turns on automatic push initialization.
 */
package ru.pelraro.mrgservice.internal.huawei;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.PushMessaging;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HuaweiPushMessaging implements PushMessaging {
    private static final String TAG = HuaweiPushMessaging.class.getSimpleName();

    @NonNull
    private Context context;

    @Nullable
    @Override
    public String getToken() {
        // This uses the context saved by initialize, so the context field is unset until
        // initialize has run.
        String token = HmsInstanceId.getInstance(context).getToken();
        MRGSLog.vp(TAG + " getToken(), " + token);
        return token;
    }

    @Override
    public void initialize(@NonNull Context context) {
        MRGSLog.function();
        this.context = context;
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }
}
