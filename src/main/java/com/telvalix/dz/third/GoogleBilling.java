/*
 * Wraps the Google Play Billing Library for a host engine, reporting every outcome as a BFMessage
 * code plus a string payload through GooglePlugin.sendMessageToUnity. A single shared instance
 * owns one BillingClient: init builds it with payListener and connects, queryProductsInfo fetches
 * product details and caches them per product type, and pay launches a purchase from that cache.
 * Purchase results arrive at payListener and go through handlePurchase. handlePurchase records
 * unacknowledged purchases by token so a later consumeAsync can consume or acknowledge them. init
 * must run before other calls, and a product type must be queried before pay is used for it.
 */
package com.telvalix.dz.third;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.telvalix.dz.message.BFMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBilling {
    private static final String LOG_TAG = "GoogleBilling";
    /**
     * volatile together with the double-checked locking in getInstance ensures other threads never
     * see a partly constructed instance.
     */
    private static volatile GoogleBilling sInstance;
    /**
     * Static, so it is shared by every instance; it is set in init and cleared in onDestroy. Only
     * the two order-query methods check it for null, so all other methods need init to have run.
     */
    private static BillingClient mGoogleBillingClient; // Google Billing
    /**
     * Keyed by purchase token and filled only with PURCHASED purchases that are not yet
     * acknowledged, both from handlePurchase and queryUncompleteOrder; consumeAsync looks tokens
     * up here to choose between acknowledge and consume.
     */
    private Map<String, Purchase> mPurchase = new HashMap<>(); // 消耗该Map
    /**
     * Replaced as a whole, not appended to, each time a subscription query succeeds; pay searches
     * it for subs and consumeAsync uses it to recognise subscription products.
     */
    private List<ProductDetails> mSubList = new ArrayList<>(); // 保存拉取的订阅商品
    /**
     * Replaced as a whole on each successful one-time product query; pay only finds inapp products
     * that are in the latest result.
     */
    private List<ProductDetails> mInAppList = new ArrayList<>(); // 保存拉取的单次商品
    private boolean isQueryingCountry = false;
    /**
     * Lazily creates the instance on first use; after that every call returns the same object.
     */
    public static GoogleBilling getInstance() {
        if (sInstance == null) {
            synchronized (GoogleBilling.class) {
                if (sInstance == null) {
                    sInstance = new GoogleBilling();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity) {
        // Enabling pending one-time purchases lets purchases in PENDING state arrive:
        // handlePurchase reports them as pay failures and queryUncompleteOrder lists them with
        // purchaseState "2".
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                .build();
        // The activity serves as the client's context; payListener receives the result of every
        // billing flow launched by pay.
        mGoogleBillingClient = BillingClient.newBuilder(activity).setListener(payListener)
                .enablePendingPurchases(pendingPurchasesParams).build();
        // Connects at once; the result arrives asynchronously as GOOGLE_CONNECT_SUCCESS or
        // GOOGLE_CONNECT_FAILED.
        connectGoogleStore();
    }

    /**
     * Can be called again to reconnect after a disconnect, since the disconnect callback below
     * only reports and does not retry.
     */
    public void connectGoogleStore() {
        mGoogleBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 成功的回调
                    GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONNECT_SUCCESS, "");
                } else {
                    // The library's debug text becomes the failure payload, so the caller sees why
                    // setup failed.
                    String orderError = billingResult.getDebugMessage();
                    Log.d(LOG_TAG, orderError);
                    GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONNECT_FAILED, orderError);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 断开
                Log.d(LOG_TAG, "disconnected");
                // Uses the same failure code as a setup failure, so the caller can tell the two
                // apart only by the payload text "disconnected".
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONNECT_FAILED, "disconnected");
            }
        });
    }

    // 询问产品列表
    public void queryProductsInfo(String payType, String ids) {
        Log.d(LOG_TAG, "google queryProductsInfo info from unity:" + ids);
        try {
            // ids must be a JSON array of strings, e.g. ["gem_100","gem_500"] gives a two-element
            // skuName; malformed JSON is reported as QUERY_PRODUCT_FAILED with the exception text.
            JSONArray jsonArray = new JSONArray(ids);
            String[] skuName = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                skuName[i] = (String) jsonArray.get(i);
            }
            // payType is passed through as the product type and is expected to be
            // BillingClient.ProductType.INAPP ("inapp") or SUBS ("subs").
            queryProducts(payType, skuName);
        } catch (JSONException e) {
            GooglePlugin.sendMessageToUnity(BFMessage.QUERY_PRODUCT_FAILED, e.toString());
        }
    }

    // 询问产品列表
    private void queryProducts(String payType, String[] skuIds) {
        // Every id gets the same product type, so a single call queries products of one type only.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String skuId : skuIds) {
            QueryProductDetailsParams.Product query = QueryProductDetailsParams.Product.newBuilder().setProductId(skuId)
                    .setProductType(payType).build();
            productList.add(query);
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();
        // The query is asynchronous; its result reaches the caller only through the messages sent
        // from this callback.
        mGoogleBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                    QueryProductDetailsResult queryProductDetailsResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
                    Log.d(LOG_TAG, "queryProducts success count:" + list.size());
                    // An OK response with no products counts as a failure, and the cached list for
                    // this type keeps its previous contents.
                    if (list.size() == 0) {
                        String err = "未查询到商品信息,请检查传入的商品id,或者配置是否生效";
                        Log.d(LOG_TAG, err);
                        GooglePlugin.sendMessageToUnity(BFMessage.QUERY_PRODUCT_FAILED, err);
                        return;
                    }
                    JSONArray skuDetails = new JSONArray();
                    // Details are gathered in temp and assigned to the cache after the loop, so
                    // the cache holds exactly this response.
                    List<ProductDetails> temp = new ArrayList<>();
                    for (ProductDetails details : list) {
                        temp.add(details);
                        String productId = details.getProductId();
                        String description = details.getDescription();
                        String title = details.getTitle();
                        String price = "";
                        String priceAmountMicros = "0";
                        String priceCurrencyCode = "";
                        // For one-time products the price comes from the one-time offer; without
                        // one, the defaults stay: price "", micros "0", currency "".
                        if (payType.equals(BillingClient.ProductType.INAPP)) {
                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = details
                                    .getOneTimePurchaseOfferDetails();
                            if (oneTimePurchaseOfferDetails != null) {
                                price = oneTimePurchaseOfferDetails.getFormattedPrice();
                                priceAmountMicros = String.valueOf(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                                priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                            }
                        } else {
                            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details
                                    .getSubscriptionOfferDetails();
                            // For subscriptions only the first offer is read, and its last pricing
                            // phase is used. For phases [free trial at 0, then 4.99 per month],
                            // this yields the recurring phase, with micros "4990000". It is the
                            // same first offer whose token pay uses.
                            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                                ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.get(0)
                                        .getPricingPhases();
                                List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases
                                        .getPricingPhaseList();
                                if (pricingPhaseList != null && !pricingPhaseList.isEmpty()) {
                                    // 取最后一个价格阶段
                                    ProductDetails.PricingPhase pricingPhase = pricingPhaseList
                                            .get(pricingPhaseList.size() - 1);
                                    price = pricingPhase.getFormattedPrice();
                                    priceAmountMicros = String.valueOf(pricingPhase.getPriceAmountMicros());
                                    priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                                }
                            }
                        }
                        // Each entry looks like
                        // {"sku":"gem_100","price":...,"originPrice":...,...}; price and
                        // originPrice always carry the same value, and originalJson is always
                        // empty.
                        JSONObject skuDetail = new JSONObject();
                        try {
                            skuDetail.put("sku", productId);
                            skuDetail.put("price", price);
                            skuDetail.put("originPrice", price);
                            skuDetail.put("description", description);
                            skuDetail.put("originalJson", "");
                            skuDetail.put("title", title);
                            skuDetail.put("priceCurrencyCode", priceCurrencyCode);
                            skuDetail.put("priceAmountMicros", priceAmountMicros);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        skuDetails.put(skuDetail);
                    }
                    // A payType that is neither inapp nor subs still gets the success message, but
                    // no cache is updated, so pay will later reject that product.
                    if (payType.equals(BillingClient.ProductType.INAPP)) {
                        mInAppList = temp;
                    }
                    if (payType.equals(BillingClient.ProductType.SUBS)) {
                        mSubList = temp;
                    }

                    String info = skuDetails.toString();
                    GooglePlugin.sendMessageToUnity(BFMessage.QUERY_PRODUCT_SUCCESS, info);
                } else {
                    // A non-OK query reports only the numeric response code, e.g. "queryProducts
                    // error:3".
                    String err = "queryProducts error:" + billingResult.getResponseCode();
                    Log.d(LOG_TAG, err);
                    GooglePlugin.sendMessageToUnity(BFMessage.QUERY_PRODUCT_FAILED, err);
                }
            }
        });
    }

    public void pay(Activity activity, String payType, String productId, String obfuscatedAccountId) {
        // Stays null for an unrecognised payType, which is then rejected as "no sku".
        List<ProductDetails> detailsList = null;
        if (payType.equals(BillingClient.ProductType.INAPP)) {
            detailsList = mInAppList;
        }

        if (payType.equals(BillingClient.ProductType.SUBS)) {
            detailsList = mSubList;
        }
        // An empty list means the type was never queried, or its last query returned nothing.
        if (detailsList == null || detailsList.size() == 0) {
            String err = "no sku";
            Log.d(LOG_TAG, err);
            GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED, err);
            return;
        }

        ProductDetails prodDetails = null;
        // Matches the id exactly using TextUtils.equals, and the first match wins.
        for (ProductDetails detail : detailsList) {
            if (TextUtils.equals(productId, detail.getProductId())) {
                prodDetails = detail;
                break;
            }
        }
        if (prodDetails == null) {
            String err = "sku not found! please contact developer";
            Log.d(LOG_TAG, err);
            GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED, err);
            return;
        }

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                .newBuilder().setProductDetails(prodDetails);

        // Subscriptions need an offer token; the first offer is used, the one whose price
        // queryProducts reported. One-time products are launched without a token.
        if (payType.equals(BillingClient.ProductType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = prodDetails
                    .getSubscriptionOfferDetails();
            if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
                String err = "no subscription offer for sku";
                Log.d(LOG_TAG, err);
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED, err);
                return;
            }
            productDetailsParamsBuilder.setOfferToken(subscriptionOfferDetails.get(0).getOfferToken());
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParamsBuilder.build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(obfuscatedAccountId)
                .build();
        // This result only says whether the purchase screen opened; the purchase outcome arrives
        // later at payListener.
        BillingResult billingResult = mGoogleBillingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            String err = "Billing failed: + " + billingResult.getDebugMessage();
            Log.d(LOG_TAG, err);
            GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED, err);
        }
    }

    /**
     * Receives the outcome of each flow started by pay and maps each response code to a success,
     * cancel or failure message.
     */
    private PurchasesUpdatedListener payListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // Each purchase is handled separately, so one OK callback can send several
                // messages.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    Log.d(LOG_TAG, "Null Purchase List Returned from OK response!");
                    GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED,
                            "Null Purchase List Returned from OK response!");
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(LOG_TAG, "onPurchasesUpdated: User canceled the purchase");
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_CANCEL, "");
                break;
            // Already owning the item is reported as a failure, not as a success.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(LOG_TAG, "onPurchasesUpdated: The user already owns this item");
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED,
                        "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(LOG_TAG,
                        "onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys.");
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED,
                        "onPurchasesUpdated: Developer error means that Google Play "
                                + "does not recognize the configuration. If you are just getting started, "
                                + "make sure you have configured the application correctly in the "
                                + "Google Play Console. The SKU product ID must match and the APK you "
                                + "are using must be signed with release keys.");
                break;
            // Any other code, e.g. SERVICE_UNAVAILABLE, is reported as "BillingResult [code]:
            // debug message".
            default: {
                String orderError = "BillingResult [" + billingResult.getResponseCode() + "]: "
                        + billingResult.getDebugMessage();
                Log.d(LOG_TAG, orderError);
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED, orderError);
            }
            }
        }
    };

    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED counts as paid; any other state, such as PENDING, is sent as
        // GOOGLE_PAY_FAILED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only unacknowledged purchases are stored, so consumeAsync can find them by token;
            // acknowledged ones are still reported as successes.
            if (!purchase.isAcknowledged()) {
                mPurchase.put(purchase.getPurchaseToken(), purchase);
            }
            String orderId = purchase.getOrderId();
            String originalJson = purchase.getOriginalJson();
            String purchaseToken = purchase.getPurchaseToken();
            List<String> products = purchase.getProducts();
            String signature = purchase.getSignature();
            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

            // The check's result is only passed on as a flag; the success message is sent whatever
            // its value.
            boolean signtureFlag = verifyValidSignature(originalJson, signature);

            JSONObject object = new JSONObject();
            try {
                object.put("orderId", orderId);
                object.put("purchaseToken", purchaseToken);
                object.put("obfuscatedAccountId", obfuscatedAccountId);
                // Sent as the string "true" or "false" under the key spelled signtureFlag, which
                // the receiving side must read with the same spelling.
                object.put("signtureFlag", signtureFlag + "");
                // Only the first product id of the purchase is reported, and the key is left out
                // when the list is empty.
                if (products.size() > 0) {
                    object.put("productId", products.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The payload carries purchaseToken, which the caller passes back to consumeAsync to
            // finish the order.
            GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_SUCCESS, object.toString());
        } else {
            Log.d(LOG_TAG, "purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED");
            GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_PAY_FAILED,
                    "purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED");
        }
    }

    public void consumeAsync(String purchaseToken) {
        boolean isSubs = false;
        // A token not found in mPurchase, for example from a purchase that was already
        // acknowledged, leaves isSubs false and goes down the consume path.
        Purchase purchase = mPurchase.get(purchaseToken);
        if (purchase != null && mSubList != null) {
            List<String> products = purchase.getProducts();
            // The break leaves only the inner loop, but isSubs, once set, stays true for the rest
            // of the scan.
            for (ProductDetails detail : mSubList) {
                for (String productId : products) {
                    if (productId.equals(detail.getProductId())) {
                        isSubs = true;
                        break;
                    }
                }
            }
        }
        // 订阅商品只确认不消耗
        if (isSubs) {
            // The acknowledge path sends the same CONSUME_SUCCESS and CONSUME_FAILED codes as
            // consumption, so the caller handles a single kind of outcome.
            handleSubsPurchase(purchase);
            return;
        }
        // Consuming a one-time purchase acknowledges it and also lets the same product be bought
        // again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Asynchronous; only success or failure is reported, with an empty payload and without the
        // token.
        mGoogleBillingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(LOG_TAG, "消耗成功...");
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONSUME_SUCCESS, "");
            } else {
                Log.d(LOG_TAG, "消耗失败...");
                GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONSUME_FAILED, "");
            }

        });
    }

    private void handleSubsPurchase(Purchase purchase) {
        // No message is sent when the purchase is not PURCHASED or is already acknowledged; the
        // caller gets a reply only when an acknowledge request is actually made.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                mGoogleBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.d(LOG_TAG, "订阅成功...");
                                    GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONSUME_SUCCESS, "");
                                } else {
                                    Log.d(LOG_TAG, "订阅失败...");
                                    GooglePlugin.sendMessageToUnity(BFMessage.GOOGLE_CONSUME_FAILED, "");
                                }
                            }
                        });
            }
        }
    }

    /**
     * @param type 订阅subs 或者 内购inapp
     */
    public void queryUncompleteOrder(String type) {
        // The client is null before init and after onDestroy; the finish message is then sent with
        // an empty payload, just like a failed query.
        if (mGoogleBillingClient == null) {
            Log.d(LOG_TAG, "queryPurchases billingClient is null");
            GooglePlugin.sendMessageToUnity(BFMessage.QUERY_UNCOMPLETE_ORDER_FINISH, "");
            return;
        }
        // type is "subs" or "inapp" and limits the query to owned purchases of that type.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build();
        mGoogleBillingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.d(LOG_TAG, "Billing client was null or result code is:" + billingResult.getDebugMessage());
                GooglePlugin.sendMessageToUnity(BFMessage.QUERY_UNCOMPLETE_ORDER_FINISH, "");
                return;
            }
            // Example payload:
            // [{"payType":"inapp","orderId":...,"purchaseState":"1",...},{"purchaseState":"2","productId":"gem_100"}].
            // An empty result is sent as "[]", which differs from the "" sent on failure.
            JSONArray jsonOrderList = new JSONArray();
            // 处理已经支付的订单
            for (Purchase purchase : purchases) {
                // Only purchases that are paid but not yet acknowledged are listed as state "1";
                // paid purchases that are already acknowledged are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        // Stored so that a later consumeAsync with this token can tell
                        // subscription from one-time product and finish it.
                        mPurchase.put(purchase.getPurchaseToken(), purchase);
                        String orderId = purchase.getOrderId();
                        String originalJson = purchase.getOriginalJson();
                        String purchaseToken = purchase.getPurchaseToken();
                        List<String> products = purchase.getProducts();
                        String signature = purchase.getSignature();
                        String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

                        boolean signtureFlag = verifyValidSignature(originalJson, signature);

                        JSONObject object = new JSONObject();
                        try {
                            object.put("payType", type);
                            object.put("orderId", orderId);
                            object.put("purchaseToken", purchaseToken);
                            object.put("obfuscatedAccountId", obfuscatedAccountId);
                            object.put("signtureFlag", String.valueOf(signtureFlag));
                            object.put("purchaseState", "1");

                            if (products.size() > 0) {
                                object.put("productId", products.get(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonOrderList.put(object);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    List<String> products = purchase.getProducts();

                    JSONObject object = new JSONObject();
                    try {
                        object.put("purchaseState", "2");

                        if (products.size() > 0) {
                            object.put("productId", products.get(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonOrderList.put(object);
                }
            }

            // All purchases of this type go out in a single message after the loop.
            GooglePlugin.sendMessageToUnity(BFMessage.QUERY_UNCOMPLETE_ORDER_FINISH, jsonOrderList.toString());
        });
    }

    /**
     * @param type 订阅subs 或者 内购inapp
     */
    public void querySubscribeOrder(String type) {
        // Unlike queryUncompleteOrder, this lists acknowledged purchases as well, skips pending
        // ones, and does not store anything in mPurchase.
        if (mGoogleBillingClient == null) {
            Log.d(LOG_TAG, "queryPurchases billingClient is null");
            GooglePlugin.sendMessageToUnity(BFMessage.QUERY_SUBSCRIBE_FINISH, "");
            return;
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build();
        mGoogleBillingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.d(LOG_TAG, "Billing client was null or result code is:" + billingResult.getDebugMessage());
                GooglePlugin.sendMessageToUnity(BFMessage.QUERY_SUBSCRIBE_FINISH, "");
                return;
            }
            JSONArray jsonOrderList = new JSONArray();
            for (Purchase purchase : purchases) {
                // Every PURCHASED entry is listed, whether acknowledged or not, in the same field
                // layout as queryUncompleteOrder.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String orderId = purchase.getOrderId();
                    String originalJson = purchase.getOriginalJson();
                    String purchaseToken = purchase.getPurchaseToken();
                    List<String> products = purchase.getProducts();
                    String signature = purchase.getSignature();
                    String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                    boolean signtureFlag = verifyValidSignature(originalJson, signature);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("payType", type);
                        object.put("orderId", orderId);
                        object.put("purchaseToken", purchaseToken);
                        object.put("obfuscatedAccountId", obfuscatedAccountId);
                        object.put("signtureFlag", String.valueOf(signtureFlag));
                        object.put("purchaseState", "1");
                        if (products.size() > 0) {
                            object.put("productId", products.get(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonOrderList.put(object);
                }

            }
            // The same JSON text that is logged here is sent to the caller, and an empty list is
            // sent as "[]".
            Log.d(LOG_TAG, "订阅状态查询 " + jsonOrderList.toString());
            GooglePlugin.sendMessageToUnity(BFMessage.QUERY_SUBSCRIBE_FINISH, jsonOrderList.toString());
        });
    }

    /**
     * Passes the purchase's original JSON and signature, together with the embedded key, to
     * Security.verifyPurchase and returns its boolean.
     */
    private boolean verifyValidSignature(String originalJson, String signature) {
        return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, originalJson, signature);
    }

    public void onDestroy() {
        // Ends the connection only when the client is ready; once the client is nulled, the two
        // order queries reply with empty payloads, and init must run again before other calls.
        if (mGoogleBillingClient != null && mGoogleBillingClient.isReady()) {
            mGoogleBillingClient.endConnection();
            mGoogleBillingClient = null;
        }
    }

    /**
     * Key passed to Security.verifyPurchase by verifyValidSignature for every purchase that gets
     * reported.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm2Vcz26Jz82oYAkr8Wsk0z0hgwBLDRbmnQyARqusiSaJWOt9vEaTgLtLaWYYIiWIeWXUaKq35xDHjC5Xh+KI/pp5N7ck1yB5+lyaSsVD0ESFC/qjDWgElaxxL9QvOyLEHd23q9TmlF1aWziSc6ryFX9HVEGLJT2bTjVEz/bk/WpfN41HZafqQTCIWh8+vRgr0CXa/JEqysjDYRpbaBViPE9F7aTo8lCv/VQpE1ycFiOoaf768aispY5cXb0qP00li95HAI+fEaYgxOuRmN0oc5BFpNRNYTMmRX1Oi5F2vknw+u3+mh+a6GkbwD6FCK+fWIo8hZAWnkULgrxa1ReobQIDAQAB";

}
