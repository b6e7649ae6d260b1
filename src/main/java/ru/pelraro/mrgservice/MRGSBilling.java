/*
 * A single instance, replaced by each createInstance, routes product loads and purchases to the
 * store class that matches billingName, and receives the store's results through package-private
 * callbacks. Loaded products are kept by SKU so that later purchases and receipt checks can find
 * them. Each receipt check gets a numbered "sq" that links the server's reply back to its item,
 * and each reply is stored as the last result before the delegate hears it. A billing name that
 * matches no store makes loads and purchases do nothing.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store-independent billing: it knows which store the game sells through ("google",
 * "samsung" or "huawei"), loads products and buys them there, has each paid purchase checked by
 * the SDK's server and tells the game's delegate. It keeps the last answer to a check and writes
 * each step to the pay log.
 */
public class MRGSBilling {

    /**
     * What the game hears of its product loads and purchases, on the main thread.
     */
    public interface MRGSBillingDelegate {
        /** The products' info, once for each product type that loadProductsInfo asked for. */
        void loadProductsFinished(List<MRGSPurchaseItem> items);

        void loadProductsFailed(int code, String error);

        /** The SDK's server accepted the purchase of this item. */
        void purchaseComplete(MRGSPurchaseItem item);

        /** The purchase was cancelled, is not paid, or the store or the SDK's server refused it. */
        void purchaseFailed(int code, String error);
    }

    /**
     * Null until createInstance. Each call replaces the instance, dropping the loaded items, the
     * pending checks and the sq count.
     */
    private static MRGSBilling instance;

    private final String billingName;
    @Nullable
    private MRGSMap lastCheckResult;
    @Nullable
    private MRGSBillingDelegate delegate;
    /** The loaded products, by SKU. */
    private final Map<String, MRGSPurchaseItem> items = new HashMap<>();
    /** The purchases sent to the server's check, by their "sq". */
    private final Map<String, MRGSPurchaseItem> checks = new HashMap<>();
    /**
     * The last sq handed out, so the first check gets "1".
     */
    private int sequence;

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

    public void setDelegate(@Nullable MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Loads the products' info from the store; the delegate hears it.
     * @param productTypes each SKU with its type: "cons", "noncons" or "subs".
     */
    public void loadProductsInfo(Map<String, String> productTypes) {
        // Groups SKUs by type so that each store gets one request per type:
        // {"a":"cons","b":"cons","c":"subs"} gives two requests, one for [a, b] and one for [c].
        Map<String, List<String>> skusByType = new HashMap<>();
        for (Map.Entry<String, String> product : productTypes.entrySet()) {
            if (!skusByType.containsKey(product.getValue())) {
                skusByType.put(product.getValue(), new ArrayList<String>());
            }
            skusByType.get(product.getValue()).add(product.getKey());
        }
        for (Map.Entry<String, List<String>> skus : skusByType.entrySet()) {
            // A name matching none of the three stores loads nothing, and no delegate call
            // follows.
            if (billingName.equals("google")) {
                MRGSGoogleBillingV2.instance().loadProducts(skus.getKey(), skus.getValue());
            } else if (billingName.equals("huawei")) {
                MRGSHuaweiBilling.instance().loadProducts(skus.getKey(), skus.getValue());
            } else if (billingName.equals("samsung")) {
                // This store gets only the SKU lists, so its requests carry no type.
                MRGSSamsungIAP.instance().loadProducts(skus.getValue());
            }
        }
    }

    /**
     * Buys a loaded product from the game's current activity; the delegate hears the outcome.
     */
    public void buyItem(String sku, String developerPayload) {
        MRGSPayLog.log("buyItem", sku);
        if (billingName.equals("google")) {
            // The item comes from the loaded products; for a SKU that was never loaded it is null.
            MRGSGoogleBillingV2.instance().buyItem(MRGService.instance().getCurrentActivity(), (MRGSGooglePurchaseItem) items.get(sku), sku);
        } else if (billingName.equals("huawei")) {
            MRGSHuaweiBilling.instance().buyItem(MRGService.instance().getCurrentActivity(), items.get(sku), sku, developerPayload);
        } else if (billingName.equals("samsung")) {
            // The payload goes to this store and to the one above it, but not to the first.
            MRGSSamsungIAP.instance().buyItem(sku, developerPayload);
        }
    }

    public void onResume() {
        MRGSLog.function();
        if (billingName.equals("google")) {
            // Only the store checked first in the other methods asks again for owned purchases on
            // resume; the others do nothing here.
            MRGSGoogleBillingV2.instance().checkOwnedPurchases();
        }
    }

    public void onPause() {
        MRGSLog.function();
    }

    void productsLoaded(List<MRGSPurchaseItem> loaded) {
        MRGSPayLog.log("productsLoaded", loaded.size() + " items");
        for (MRGSPurchaseItem item : loaded) {
            // A later load that has the same SKU replaces the earlier item.
            items.put(item.sku, item);
        }
        if (delegate != null) {
            // The delegate gets only this batch, not everything loaded so far.
            delegate.loadProductsFinished(loaded);
        }
    }

    void productsFailed(int code, String error) {
        MRGSPayLog.log("productsFailed", code + " " + error);
        if (delegate != null) {
            delegate.loadProductsFailed(code, error);
        }
    }

    void purchaseFailed(int code, String error) {
        MRGSPayLog.log("purchaseFailed", code + " " + error);
        if (delegate != null) {
            delegate.purchaseFailed(code, error);
        }
    }

    /**
     * Sends a paid purchase to the SDK's server for its check ("BankCheckReceipt"), under the
     * next "sq"; the reply comes to {@link #requestSuccess} or {@link #requestFail}.
     */
    void checkReceipt(String sku, String purchaseData, String signature) {
        MRGSPurchaseItem item = items.get(sku);
        if (item == null) {
            // Bought before this run loaded it, such as a purchase the store already owns.
            item = new MRGSPurchaseItem();
            item.sku = sku;
        }
        // Pre-increment makes sq start at "1" and rise by one with each check in this instance.
        String sq = Integer.toString(++sequence);
        // Stored by sq so that the reply, which comes back with its sequence, can find the item.
        checks.put(sq, item);
        MRGSMap get = new MRGSMap();
        get.put("action", "BankCheckReceipt");
        MRGSMap post = new MRGSMap();
        post.put("purchaseData", purchaseData);
        post.put("signature", signature);
        post.put("billing", billingName);
        post.put("userId", MRGSUsers.instance().getCurrentUserId());
        post.put("sq", sq);
        MRGSMap params = new MRGSMap();
        // The action goes under "GET" and the receipt fields under "POST", and the transfer
        // manager takes the whole task with these under "params".
        params.put("GET", get);
        params.put("POST", post);
        MRGSMap task = new MRGSMap();
        task.put("params", params);
        MRGSPayLog.log("checkReceipt", "sq " + sq + " " + sku);
        MRGService.instance().getTransferManager().send(task);
    }

    /**
     * The server accepted a purchase check.
     */
    public void requestSuccess(String response, String sequence, MRGSMap task) {
        // The result is stored before the delegate hears it, so getLastCheckResult already holds
        // it inside the callback.
        keep(0, response, sequence, task);
        MRGSPayLog.log("requestSuccess", "sq " + sequence + " " + response);
        // Removing the entry means a repeated reply for the same sq finds nothing and cannot
        // complete twice. An unknown sq is still stored as the last result but is not reported.
        MRGSPurchaseItem item = checks.remove(sequence);
        if (item != null && delegate != null) {
            delegate.purchaseComplete(item);
        }
    }

    /**
     * A purchase check failed: code 5 when the server refused it, 6 when the network failed.
     */
    public void requestFail(int code, String message, String sequence, MRGSMap task) {
        keep(code, message, sequence, task);
        MRGSPayLog.log("requestFail", "sq " + sequence + " code " + code + " " + message);
        // Unlike success, the delegate hears every failure, even one for an sq with no pending
        // check.
        checks.remove(sequence);
        if (delegate != null) {
            delegate.purchaseFailed(code, message);
        }
    }

    /**
     * @return the last answer to a purchase check, with "code" (0 on success), "message" (the
     * server's response or the error), "sq" and "task"; null before any.
     */
    @Nullable
    public MRGSMap getLastCheckResult() {
        return lastCheckResult;
    }

    /**
     * A new map every time, so a map returned earlier by getLastCheckResult is not changed by
     * later checks.
     */
    private void keep(int code, String message, String sequence, MRGSMap task) {
        MRGSMap result = new MRGSMap();
        result.put("code", code);
        result.put("message", message);
        result.put("sq", sequence);
        result.put("task", task);
        lastCheckResult = result;
    }
}
