/*
 * Runs a Huawei in-app purchase resolution inside its own activity and passes the outcome to
 * MRGSHuaweiBilling. Callers start it through launchBilling, which puts a StatusFix into the
 * intent extras. onCreate unpacks it and starts the resolution for a result. onActivityResult
 * parses the billing response code and PurchaseResultInfo from the returned intent, reports them
 * through MRGSHuaweiBilling.instance().onPurchasesUpdated and then finishes. The StatusFix is kept
 * across recreation through the saved-state bundle.
 */
package ru.pelraro.mrgservice.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;

import ru.pelraro.mrgservice.MRGSHuaweiBilling;
import ru.pelraro.mrgservice.MRGSLog;

/**
 * Proxy activity that launches the Huawei billing resolution and forwards its result
 * to {@link MRGSHuaweiBilling}.
 */
public class HuaweiBillingProxyActivity extends Activity {
    private static final String TAG = "ProxyBillingActivity";

    /**
     * Tags the resolution launch so onActivityResult can tell its result apart from any other
     * request code.
     */
    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;
    private static final String KEY_RESOLUTION = "resolution";
    private static final int RESPONSE_CODE_OK = 0;

    private StatusFix resolution;

    public static void launchBilling(@NonNull Context context, @NonNull StatusFix resolution) {
        Intent starter = new Intent(context, HuaweiBillingProxyActivity.class);
        starter.putExtra(KEY_RESOLUTION, resolution);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            int responseCode = IapClientHelper.parseRespCodeFromIntent(data);

            // A cancelled or failed result is only logged here; it is still forwarded below, so
            // the billing side sees every outcome, including nonzero codes.
            if (resultCode != Activity.RESULT_OK || responseCode != RESPONSE_CODE_OK) {
                MRGSLog.vp(TAG + " Activity finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
            }

            PurchaseResultInfo result = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            MRGSHuaweiBilling.instance().onPurchasesUpdated(responseCode, result);
        } else {
            MRGSLog.vp(TAG + " Got onActivityResult with wrong requestCode: " + requestCode + "; skipping...");
        }
        // Runs for matched and unmatched request codes alike, so the proxy never stays on screen
        // after a result arrives.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flow starts only on a fresh create; after recreation the resolution is restored
        // without being launched again.
        if (savedInstanceState == null) {
            MRGSLog.vp(TAG + " Launching Huawei Store billing flow");

            Intent intent = getIntent();
            resolution = intent.getParcelableExtra(KEY_RESOLUTION);

            try {
                resolution.startResolutionForResult(this, REQUEST_CODE_LAUNCH_ACTIVITY);
            } catch (IntentSender.SendIntentException e) {
                MRGSLog.vp(TAG + " Got exception while trying to start a purchase flow: " + e);
                // -1 with a null result reports that the purchase screen could not be started at
                // all.
                MRGSHuaweiBilling.instance().onPurchasesUpdated(-1, null);
                finish();
            }
        } else {
            MRGSLog.vp(TAG + " Launching Play Store billing flow from savedInstanceState");
            resolution = savedInstanceState.getParcelable(KEY_RESOLUTION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_RESOLUTION, resolution);
    }
}
