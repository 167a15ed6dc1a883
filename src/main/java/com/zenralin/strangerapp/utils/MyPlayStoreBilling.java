/*
 * Sells coin packages through Google Play billing. The constructor connects the client.
 * getProductList stores the packages and queries their product details, either at once or, when
 * the connection is not ready yet, from the setup callback. startPurchase launches the flow for
 * one cached product and records whether it is consumable. Play then calls onPurchasesUpdated, and
 * each PURCHASED purchase is consumed or acknowledged before deliver passes it to the listener on
 * the UI thread. Failures and cancels only show a toast.
 */
package com.zenralin.strangerapp.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zenralin.strangerapp.modal.coinpackage.CoinPackages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Google Play in-app purchases of coin packages. A purchase reaches onPurchaseResult only once
 * the store reports it PURCHASED and it has been consumed (or acknowledged).
 */
public class MyPlayStoreBilling implements PurchasesUpdatedListener {

    public interface OnPurchaseComplete {
        void onPurchaseResult(Purchase purchase);
    }

    private static final String TAG = "MyPlayStoreBilling";
    private final Activity activity;
    private final OnPurchaseComplete onPurchaseComplete;
    private final BillingClient billingClient;
    /**
     * Product details keyed by product id. The map stays empty until a details query succeeds, and
     * startPurchase refuses any id that is not in it.
     */
    private final Map<String, ProductDetails> productDetails = new ConcurrentHashMap<>();
    /**
     * Set by getProductList. While it is null, a finished setup queries nothing.
     */
    private List<CoinPackages.Data> packages;
    /**
     * One shared flag: the latest startPurchase decides how every purchase reported afterwards is
     * finished.
     */
    private boolean consumable = true;

    public MyPlayStoreBilling(Activity activity, OnPurchaseComplete onPurchaseComplete) {
        this.activity = activity;
        this.onPurchaseComplete = onPurchaseComplete;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d(TAG, "Billing setup: " + result.getResponseCode() + " " + result.getDebugMessage());
                // The query runs whichever happens last. If packages arrived before setup, it runs
                // here; if they arrive after, getProductList starts it itself.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && packages != null) {
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted. Afterwards isReady reports false, and startPurchase
                // shows the unavailable toast.
                Log.d(TAG, "Billing service disconnected");
            }
        });
    }

    /** Queries the store details of the packages' product ids (now, or once connected). */
    public void getProductList(List<CoinPackages.Data> packages) {
        this.packages = packages;
        if (billingClient.isReady()) queryProducts();
    }

    private void queryProducts() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (CoinPackages.Data data : packages) {
            // Packages with a null or empty product id are skipped, so they can never be bought
            // through Play.
            if (data.getProductId() == null || data.getProductId().isEmpty()) continue;
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(data.getProductId())
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        // With no valid ids, no query is sent and the cached details stay as they were.
        if (products.isEmpty()) return;
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, detailsResult) -> {
                    // A failed query leaves the cache unchanged. Results that do arrive overwrite
                    // older entries with the same id.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                    for (ProductDetails details : detailsResult.getProductDetailsList()) {
                        productDetails.put(details.getProductId(), details);
                    }
                });
    }

    public void startPurchase(String productId, String productType, boolean consumable) {
        // Readiness is checked before the cached details. The store's product type must equal the
        // caller's string exactly, for example INAPP for the queried products.
        ProductDetails details = productId == null ? null : productDetails.get(productId);
        if (!billingClient.isReady()) {
            toast("Google Play billing is not available");
            return;
        }
        if (details == null || !details.getProductType().equals(productType)) {
            toast("This product is not available");
            return;
        }
        // Stored before the flow starts, so handlePurchase knows whether to consume or acknowledge
        // the result.
        this.consumable = consumable;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            toast("Purchase could not be started");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // OK with a null list falls through to the generic failure toast, like every other code
        // except USER_CANCELED.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) handlePurchase(purchase);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            toast("Purchase cancelled");
        } else {
            toast("Payment not completed");
        }
    }

    private void handlePurchase(Purchase purchase) {
        // A pending payment only shows a toast. Nothing is delivered until a later update reports
        // it PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            toast("Payment is pending");
            return;
        }
        // Any other state, such as unspecified, is dropped without a message.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        // Consuming lets the same product be bought again. deliver runs only from the consume or
        // acknowledge callback, so a purchase is never reported before Play confirms that step.
        if (consumable) {
            billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> deliver(result, purchase));
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> deliver(result, purchase));
        }
    }

    private void deliver(BillingResult result, Purchase purchase) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            toast("Payment not completed");
            return;
        }
        // The listener runs on the UI thread whatever thread the billing callback used.
        activity.runOnUiThread(() -> {
            if (onPurchaseComplete != null) onPurchaseComplete.onPurchaseResult(purchase);
        });
    }

    private void toast(String message) {
        // Posted to the UI thread because billing callbacks can come from any thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
