package ru.pelraro.mrgservice;

import androidx.annotation.Nullable;

/**
 * The store-independent billing: it knows which store the game sells through ("google",
 * "samsung" or "huawei") and hears the server's answers to purchase checks. It keeps the last
 * answer and writes each one to the pay log.
 */
public class MRGSBilling {
    private static MRGSBilling instance;

    private final String billingName;
    @Nullable
    private MRGSMap lastCheckResult;

    private MRGSBilling(String billingName) {
        this.billingName = billingName;
    }

    public static synchronized void createInstance(String billingName) {
        instance = new MRGSBilling(billingName);
        MRGSPayLog.log("MRGSBilling", "billing " + billingName);
    }

    public static synchronized boolean isInstantiated() {
        return instance != null;
    }

    /**
     * @return the billing, or null before {@link #createInstance}.
     */
    public static synchronized MRGSBilling instance() {
        return instance;
    }

    public String getBillingName() {
        return billingName;
    }

    public void onResume() {
        MRGSLog.function();
    }

    public void onPause() {
        MRGSLog.function();
    }

    /**
     * The server accepted a purchase check.
     */
    public void requestSuccess(String response, String sequence, MRGSMap task) {
        keep(0, response, sequence, task);
        MRGSPayLog.log("requestSuccess", "sq " + sequence + " " + response);
    }

    /**
     * A purchase check failed: code 5 when the server refused it, 6 when the network failed.
     */
    public void requestFail(int code, String message, String sequence, MRGSMap task) {
        keep(code, message, sequence, task);
        MRGSPayLog.log("requestFail", "sq " + sequence + " code " + code + " " + message);
    }

    /**
     * @return the last answer to a purchase check, with "code" (0 on success), "message" (the
     * server's response or the error), "sq" and "task"; null before any.
     */
    @Nullable
    public MRGSMap getLastCheckResult() {
        return lastCheckResult;
    }

    private void keep(int code, String message, String sequence, MRGSMap task) {
        MRGSMap result = new MRGSMap();
        result.put("code", code);
        result.put("message", message);
        result.put("sq", sequence);
        result.put("task", task);
        lastCheckResult = result;
    }
}
