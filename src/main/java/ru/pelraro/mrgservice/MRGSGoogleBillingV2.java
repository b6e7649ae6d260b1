/*
 * Bridges Google Play Billing to MRGSBilling. init builds a BillingClient with this object as both
 * its purchase and connection listener and starts connecting. The setup result decides whether
 * loadProducts and buyItem talk to Play or fail at once with the stored reason. Product queries
 * turn SkuDetails into MRGSGooglePurchaseItem lists. Both new purchase updates and
 * checkOwnedPurchases feed check, which records each paid order per current user in
 * TransactionStorage before asking MRGSBilling to verify its receipt, so a stored order is not
 * sent twice. init must come first, since billingClient is null until it runs.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.billing.internal.google.GoogleTransaction;
import ru.pelraro.mrgservice.billing.internal.google.TransactionStorage;

/**
 * The Google Play store the SDK sells through when "billing" is "google": a Play Billing
 * connection. While Play is unavailable nothing can be loaded or bought, and the game hears why;
 * each change is written to the pay log. Each paid purchase that the transaction storage doesn't
 * know is stored and sent to the SDK's server for its check.
 */
public class MRGSGoogleBillingV2 implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Created lazily by the synchronized instance(), so all callers share one client, one
     * unavailable reason and one storage.
     */
    private static MRGSGoogleBillingV2 instance;

    private BillingClient billingClient;
    /** Why Play can't be used, null once it is connected. */
    @Nullable
    private BillingResult unavailable;
    private final TransactionStorage storage = new TransactionStorage();

    public static synchronized MRGSGoogleBillingV2 instance() {
        if (instance == null) {
            instance = new MRGSGoogleBillingV2();
        }
        return instance;
    }

    /**
     * Connects to Google Play.
     */
    public void init(Context context) {
        MRGSLog.function();
        // enablePendingPurchases lets Play report purchases that are not yet paid; their state is
        // not PURCHASED, so check skips them.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        // Example: an OK code clears the reason; BILLING_UNAVAILABLE keeps the whole result, so
        // later calls can report its code and debug message.
        unavailable = result.getResponseCode() == BillingClient.BillingResponseCode.OK ? null : result;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            MRGSPayLog.log("MRGSGoogleBillingV2", "connected");
        } else {
            MRGSPayLog.log("MRGSGoogleBillingV2", "billing unavailable, purchases stay unpaid: "
                    + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logged; unavailable keeps whatever value the last setup gave it.
        MRGSPayLog.log("MRGSGoogleBillingV2", "disconnected, purchases stay unpaid");
    }

    /**
     * @param type "cons" or "noncons" (Play's in-app products) or "subs".
     */
    void loadProducts(String type, List<String> skus) {
        if (unavailable != null) {
            MRGSBilling.instance().productsFailed(unavailable.getResponseCode(), unavailable.getDebugMessage());
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus)
                .setType(type.equals("subs") ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> details) {
                // A null list under an OK code also counts as a failure and is reported with that
                // OK code.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null) {
                    MRGSBilling.instance().productsFailed(result.getResponseCode(), result.getDebugMessage());
                    return;
                }
                List<MRGSPurchaseItem> items = new ArrayList<>();
                for (SkuDetails detail : details) {
                    // Items keep the order in which Play returned the details.
                    items.add(MRGSGooglePurchaseItem.fromGoogleDetails(detail));
                }
                MRGSBilling.instance().productsLoaded(items);
            }
        });
    }

    /**
     * Opens Play's purchase screen; its outcome, or why it could not open, comes to
     * {@link #onPurchasesUpdated}.
     */
    void buyItem(Activity activity, @Nullable MRGSGooglePurchaseItem item, String sku) {
        // Example: while Play is unavailable, the stored code and message are reported; when Play
        // is connected but the SKU was never loaded, the caller gets ITEM_UNAVAILABLE and "<sku>
        // is not loaded".
        if (item == null) {
            // Nothing is loaded while Play is unavailable.
            MRGSBilling.instance().purchaseFailed(
                    unavailable != null ? unavailable.getResponseCode() : BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                    unavailable != null ? unavailable.getDebugMessage() : sku + " is not loaded");
            return;
        }
        // The flow is built only from the loaded item's SkuDetails, and the sku argument is not
        // used on this path.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(item.getSkuDetails()).build());
    }

    /**
     * Checks the purchases that Play already owns and the storage doesn't know.
     */
    void checkOwnedPurchases() {
        // One listener serves both queries, so check runs once per product type, in whichever
        // order Play answers.
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                check(purchases);
            }
        };
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        MRGSPayLog.log("MRGSGoogleBillingV2", "purchases updated: " + result.getResponseCode() + " " + purchases);
        // A cancelled or failed flow arrives with a non-OK code and ends here, with no purchases
        // checked.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            MRGSBilling.instance().purchaseFailed(result.getResponseCode(), result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Example: a pending purchase is reported with its state as the code and "[sku] is not
            // paid", yet the whole batch still goes to check, which skips it.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                MRGSBilling.instance().purchaseFailed(purchase.getPurchaseState(), purchase.getSkus() + " is not paid");
            }
        }
        check(purchases);
    }

    private void check(List<Purchase> purchases) {
        // A game without a current user keeps its purchases under "null".
        String userId = String.valueOf(MRGSUsers.instance().getCurrentUserId());
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && !storage.isExist(purchase.getOrderId(), userId)) {
                // Stored before checkReceipt is called, so a second query answering later finds
                // the order already known; only the purchase's first SKU is sent.
                storage.write(new GoogleTransaction(purchase.getOrderId(), userId));
                MRGSBilling.instance().checkReceipt(purchase.getSkus().get(0), purchase.getOriginalJson(), purchase.getSignature());
            }
        }
    }
}
