// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's client and the store behind it, which can't be reached here.
 * The store is one per device: its catalogue starts empty and only a test's call adds products;
 * every billing flow ends unpaid (USER_CANCELED) unless a test's call has made the next one paid
 * or pending. Answers are posted to the main looper, as the real service calls back later.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final List<ProductDetails> catalogue = new ArrayList<>();
    private static final Map<String, Purchase> held = new LinkedHashMap<>();
    private static int nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int orders;

    /** A test's call: the store sells this product. */
    public static void addProduct(ProductDetails product) {
        catalogue.add(product);
    }

    /** A test's call: the next billing flow ends in a purchase in this state (PURCHASED or PENDING). */
    public static void setNextFlowState(int purchaseState) {
        nextFlowState = purchaseState;
    }

    /** A test's call: an empty store, and unpaid flows. */
    public static void clearStore() {
        catalogue.clear();
        held.clear();
        nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored here, and this stub allows pending purchases whether or not this
         * is called.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once, and setup always answers OK. Unlike the real client, which binds to the
        // Play service first, this stub never calls onBillingServiceDisconnected.
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * This stub has no readiness check and searches the catalogue even before startConnection. The
     * real client answers SERVICE_DISCONNECTED when it is not connected.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.getProductList()) {
            for (ProductDetails product : catalogue) {
                if (product.getProductId().equals(asked.getProductId())
                        && product.getProductType().equals(asked.getProductType())) {
                    found.add(product);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK),
                new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int state = nextFlowState;
        // The chosen state is used once, so the next flow is unpaid again unless a test sets it
        // anew.
        nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            // Only the first product is bought and no screen is shown, whereas the real client
            // opens the Play purchase screen on the given activity.
            ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
            String orderId = String.format("GPA.0000-%04d", ++orders);
            String token = UUID.randomUUID().toString();
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderId).put("productId", product.getProductId())
                        .put("purchaseToken", token).put("purchaseState", state);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Purchase purchase = new Purchase(json.toString(), orderId, token, product.getProductType(),
                    product.getProductId(), state, params.getObfuscatedAccountId());
            held.put(token, purchase);
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean owned = held.remove(token) != null;
        post(() -> responseListener.onConsumeResponse(
                result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = held.get(params.getPurchaseToken());
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(
                result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : held.values()) {
            if (purchase.type.equals(params.getProductType())) {
                found.add(purchase);
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }
}
