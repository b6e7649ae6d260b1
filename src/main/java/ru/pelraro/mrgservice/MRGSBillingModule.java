/*
 * Connects a billing backend to the service's module lifecycle and passes server receipt-check
 * replies into it. init registers the module as transfer delegate for "BankCheckReceipt". It
 * creates the billing instance from the "billing" option, copies the Samsung SDK parameters, and
 * then starts only the store backend whose name matches the billing name. onStart and onStop
 * forward to the billing instance's resume and pause whenever one exists. The upload callbacks
 * turn network failures into requestFail code 6. Server answers become requestFail code 5 or
 * requestSuccess, and statistic-only tasks are skipped.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

class MRGSBillingModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    /**
     * Filled by updateSdkParams and read in init for isEnable and the operation mode, so the
     * parameters must be copied before the Samsung branch runs.
     */
    private MRGSSamsungSDK samsungBillingSdk = new MRGSSamsungSDK();

    private static MRGSBillingModule self = null;

    @Override
    public String getName() {
        return "MRGSBillingModule";
    }

    @Override
    public String getVersion() {
        return Version;
    }

    @Override
    public String getBuild() {
        return BuildId;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public boolean init(MRGService instance, Bundle options, Bundle sdkParams) {
        boolean result = true;

        // Static reference to the module most recently passed through init.
        MRGSBillingModule.self = this;

        MRGSIntegrationCheck.getInstance().bankEnabled();

        instance.registerTransferManagerDelegate("BankCheckReceipt", this);

        // Both updates run even if the first fails, and result ends false if either does;
        // sdkParams must not be null, because updateSdkParams dereferences it.
        result &= updateOptions(options);
        result &= updateSdkParams(sdkParams);
        // When no billing instance exists, for example because options lacked "billing", no store
        // backend is started and result is returned.
        if (!MRGSBilling.isInstantiated()) return result;

        // init google billing
        if (MRGSBilling.instance().getBillingName().equals("google")) {
            MRGSGoogleBillingV2.instance().init(MRGService.getAppContext());
        }

        // init samsung billing
        if (MRGSBilling.instance().getBillingName().equals("samsung") && samsungBillingSdk.isEnable()) {
            int operationMode = samsungBillingSdk.getOperationMode();
            MRGSSamsungIAP.instance().init(MRGService.getAppContext(), operationMode);
        }

        // init huawei billing
        if (MRGSBilling.instance().getBillingName().equals("huawei")) {
            MRGSHuaweiBilling.instance().init(MRGService.getAppContext());
        }

        return result;
    }

    @Override
    public void onAppStart(Activity activity) {
    }

    @Override
    public void onAppStop(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        if (MRGSBilling.isInstantiated()) {
            MRGSBilling.instance().onResume();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (MRGSBilling.isInstantiated()) {
            MRGSBilling.instance().onPause();
        }
    }

    boolean updateOptions(Bundle options) {
        MRGSLog.function();

        if (options == null) {
            return false;
        }

        if (options.containsKey("billing")) {
            // The value is cast to String, so a non-string "billing" entry throws
            // ClassCastException.
            MRGSBilling.createInstance((String) options.get("billing"));
        } else {
            MRGSLog.error("MRGSBillingModule updateOptions billing is empty");
            return false;
        }
        return true;
    }

    boolean updateSdkParams(Bundle sdkParams) {
        MRGSLog.function();

        // Looks up a nested bundle under the Samsung SDK's name and copies every entry through
        // getString, so non-string values arrive as null.
        Bundle bundle = sdkParams.getBundle(samsungBillingSdk.getSdkName());
        if (bundle != null) {
            for (String param : bundle.keySet()) {
                samsungBillingSdk.setParam(param, bundle.getString(param));
            }
        }
        return true;
    }

    @Override
    public void uploadFailed(MRGSMap task, String error, MRGSMap userInfo) {
        MRGSLog.error("MRGSBillingModule uploadFailed error = " + error);
        if (task == null) return;

        // The task must have the shape params → GET → action; a missing level at any point returns
        // silently without reporting a failure.
        MRGSMap params = (MRGSMap) task.valueForKey("params");
        if (params == null) return;

        params = (MRGSMap) params.valueForKey("GET");
        if (params == null) return;

        String action = (String) params.valueForKey("action");
        if (MRGSBilling.isInstantiated()) {
            MRGSPayLog.log("uploadFailed", action + " - " + error);
            if (error != null) {
                // Code 6 marks a network failure, and the message reads like "[NetProblem] check -
                // timeout" for action "check" and error "timeout".
                MRGSBilling.instance().requestFail(6, "[NetProblem] " + action + " - " + error, null, userInfo);
            } else {
                MRGSBilling.instance().requestFail(6, "[NetProblem] " + action + " - unknown", null, userInfo);
            }
        }
    }

    @Override
    public void uploadFinished(String data, MRGSMap task) {
        MRGSLog.v("MRGSBillingModule uploadFinished");
        // A reply that is not JSON, or that has no "action" key, is ignored.
        MRGSMap response = MRGSJson.mapWithString(data);
        if (response == null || response.valueForKey("action") == null)
            return;

        if (MRGSBilling.isInstantiated()) {
            boolean statistic = false;
            // When SENDING_PARAMS/PAYMENT_STAT_ONLY is true, the reply is not forwarded to
            // billing; the cast throws if that value is not a Boolean.
            Object sending_params_payment_stat_only = task.getFromPath("SENDING_PARAMS", "PAYMENT_STAT_ONLY");
            if (sending_params_payment_stat_only != null) {
                statistic = (Boolean) sending_params_payment_stat_only;
            }

            if (!statistic) {

                Object errorText = response.valueForKey("errorText");
                Object sequence = response.valueForKey("sq");

                // The presence of errorText alone decides failure with code 5, and a missing "sq"
                // is passed as an empty string.
                if (errorText != null) {
                    String errorTextString = errorText.toString();
                    MRGSBilling.instance().requestFail(5, "[SrvAns]" + errorTextString,
                            sequence != null ? sequence.toString() : "",
                            task);
                } else {
                    // The reply must contain "response" here, because toString on a missing value
                    // throws NullPointerException.
                    MRGSBilling.instance().requestSuccess(response.valueForKey("response").toString(),
                            sequence != null ? sequence.toString() : "",
                            task);
                }
            }
        } else {
            MRGSLog.v("MRGSBillingModule no billing instance");
        }
    }

    /**
     * getVersionString joins these two values as "4.5.2:11313".
     */
    private static final String Version = "4.5.2";
    private static final String BuildId = "11313";
}
