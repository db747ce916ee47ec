/*
 * Tests GooglePlugin's Play Billing calls under Robolectric. Products are registered with
 * BillingClient.addProduct, and BillingClient.setNextFlowState decides how the next purchase flow
 * ends. Each test drives init, connect, query, pay, consume and order listing, and checks the
 * coded messages sent to Unity, reading their JSON payloads after the code. buy() follows the
 * query-then-pay order, since refusesPaymentsItCannotMake shows paying before a query is refused.
 */
package com.telvalix.dz.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class GoogleBillingTest extends PluginTestBase {
    /**
     * The exact failure text the plug-in sends with code 10 when the store returns no matching
     * product.
     */
    private static final String NO_PRODUCT = "10 未查询到商品信息,请检查传入的商品id,或者配置是否生效";

    /**
     * One one-time product priced $0.99, that is 990000 micros.
     */
    private static void sellGems() {
        BillingClient.addProduct(new ProductDetails("gem_100", "inapp", "100 gems", "A pile of gems",
                new ProductDetails.OneTimePurchaseOfferDetails("$0.99", 990000, "USD"), null));
    }

    /**
     * A subscription whose one offer has a free phase and then $4.99; withOffer false gives the
     * product no offers.
     */
    private static void sellVip(boolean withOffer) {
        List<ProductDetails.SubscriptionOfferDetails> offers = List.of(new ProductDetails.SubscriptionOfferDetails(
                "offer-1", new ProductDetails.PricingPhases(List.of(
                        new ProductDetails.PricingPhase("Free", 0, "USD"),
                        new ProductDetails.PricingPhase("$4.99", 4990000, "USD")))));
        BillingClient.addProduct(new ProductDetails("vip", "subs", "VIP", "Monthly VIP", null,
                withOffer ? offers : List.of()));
    }

    /**
     * Connecting after initBilling answers with a single "7 ".
     */
    private void startBilling() {
        GooglePlugin.init(activity);
        GooglePlugin.initBilling();
        assertEquals(List.of("7 "), messages());
    }

    /** Buys the product in a flow the store ends in this state; gives the purchase token. */
    private String buy(String type, String productId, int state) throws Exception {
        // Only a PURCHASED flow yields a token, read from the code-4 message; other states return
        // null and leave their messages for the caller.
        GooglePlugin.queryProductsInfo(type, "[\"" + productId + "\"]");
        messages();
        BillingClient.setNextFlowState(state);
        GooglePlugin.pay(type, productId, "player-42");
        return state == Purchase.PurchaseState.PURCHASED ? only(4).getString("purchaseToken") : null;
    }

    @Test
    public void connects() {
        // Before initBilling, connecting fails with code 8; after it, each connect answers "7 "
        // again.
        GooglePlugin.connectGoogleStore();
        assertEquals(List.of("8 billing not init"), messages());
        startBilling();
        GooglePlugin.connectGoogleStore();
        assertEquals(List.of("7 "), messages());
    }

    @Test
    public void answersBeforeInitBilling() {
        GooglePlugin.pay("inapp", "gem_100", "player-42");
        GooglePlugin.queryProductsInfo("inapp", "[\"gem_100\"]");
        GooglePlugin.consumeAsync("token");
        GooglePlugin.queryUncompleteOrder("inapp");
        GooglePlugin.querySubscribeOrder("subs");
        // Pay, query and consume fail with "billing not init", while the two order queries answer
        // with an empty payload instead.
        assertEquals(List.of("5 billing not init", "10 billing not init", "13 billing not init", "11 ", "16 "),
                messages());
    }

    @Test
    public void queriesTheProductsTheStoreHolds() {
        sellGems();
        startBilling();
        GooglePlugin.queryProductsInfo("inapp", "[\"gem_100\",\"gem_500\"]");
        // Only gem_100 comes back, since the store doesn't hold gem_500; price and originPrice
        // match, originalJson is empty and the micros are a string.
        assertEquals(List.of("9 [{\"sku\":\"gem_100\",\"price\":\"$0.99\",\"originPrice\":\"$0.99\","
                + "\"description\":\"A pile of gems\",\"originalJson\":\"\",\"title\":\"100 gems\","
                + "\"priceCurrencyCode\":\"USD\",\"priceAmountMicros\":\"990000\"}]"), messages());
    }

    @Test
    public void pricesASubscriptionByItsLastPhase() throws Exception {
        sellVip(true);
        startBilling();
        GooglePlugin.queryProductsInfo("subs", "[\"vip\"]");
        // substring(2) drops the one-digit code "9 "; the price is that of the last pricing phase,
        // not the free first one.
        JSONObject vip = new JSONArray(messages().get(0).substring(2)).getJSONObject(0);
        assertEquals("$4.99", vip.getString("price"));
        assertEquals("4990000", vip.getString("priceAmountMicros"));
    }

    @Test
    public void failsQueriesOfNoProductOrMalformedIds() {
        sellGems();
        startBilling();
        // An in-app product queried as subs finds nothing; ids not written as a JSON array fail
        // with the parse exception.
        GooglePlugin.queryProductsInfo("subs", "[\"gem_100\"]");
        assertEquals(List.of(NO_PRODUCT), messages());
        GooglePlugin.queryProductsInfo("inapp", "gem_100");
        List<String> messages = messages();
        assertTrue(messages.toString(), messages.get(0).startsWith("10 org.json.JSONException: "));
    }

    @Test
    public void payEndsUnpaidUnlessTheStoreIsPaid() throws Exception {
        sellGems();
        startBilling();
        // A flow that ends unspecified answers "6 " and gives no purchase.
        buy("inapp", "gem_100", Purchase.PurchaseState.UNSPECIFIED_STATE);
        assertEquals(List.of("6 "), messages());
        BillingClient.setNextFlowState(Purchase.PurchaseState.PURCHASED);
        // The product details from the earlier query are still held, so paying again needs no new
        // query.
        GooglePlugin.pay("inapp", "gem_100", "player-42");
        JSONObject paid = only(4);
        assertEquals("player-42", paid.getString("obfuscatedAccountId"));
        // The key is spelled as the plug-in writes it.
        assertEquals("false", paid.getString("signtureFlag"));
        assertEquals("gem_100", paid.getString("productId"));
        assertTrue(paid.getString("orderId").length() > 0);
        // The purchase still shows as an uncompleted order with the same token and order id.
        GooglePlugin.queryUncompleteOrder("inapp");
        JSONObject order = new JSONArray(messages().get(0).substring(3)).getJSONObject(0);
        assertEquals(paid.getString("purchaseToken"), order.getString("purchaseToken"));
        assertEquals(paid.getString("orderId"), order.getString("orderId"));
    }

    @Test
    public void refusesPaymentsItCannotMake() throws Exception {
        sellGems();
        sellVip(false);
        startBilling();
        // Refused before any query; after the queries, an unknown id, a subscription with no offer
        // and a pending purchase are each refused with code 5.
        GooglePlugin.pay("inapp", "gem_100", "player-42");
        assertEquals(List.of("5 no sku"), messages());
        GooglePlugin.queryProductsInfo("inapp", "[\"gem_100\"]");
        GooglePlugin.queryProductsInfo("subs", "[\"vip\"]");
        messages();
        GooglePlugin.pay("inapp", "gem_500", "player-42");
        GooglePlugin.pay("subs", "vip", "player-42");
        assertEquals(List.of("5 sku not found! please contact developer", "5 no subscription offer for sku"),
                messages());
        buy("inapp", "gem_100", Purchase.PurchaseState.PENDING);
        assertEquals(List.of("5 purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED"), messages());
    }

    @Test
    public void consumesOneTimePurchasesAndAcknowledgesSubscriptions() throws Exception {
        sellGems();
        sellVip(true);
        startBilling();
        String gems = buy("inapp", "gem_100", Purchase.PurchaseState.PURCHASED);
        // Consuming a token once answers "12 "; the second time the purchase is gone and it
        // answers "13 ".
        GooglePlugin.consumeAsync(gems);
        assertEquals(List.of("12 "), messages());
        GooglePlugin.consumeAsync(gems);
        assertEquals(List.of("13 "), messages());

        String vip = buy("subs", "vip", Purchase.PurchaseState.PURCHASED);
        GooglePlugin.querySubscribeOrder("subs");
        // For a subscription token consumeAsync answers "12 " too; afterwards the subscription is
        // no longer an uncompleted order ("11 []") but is still in the subscription list, which is
        // the same before and after.
        GooglePlugin.consumeAsync(vip);
        GooglePlugin.queryUncompleteOrder("subs");
        GooglePlugin.querySubscribeOrder("subs");
        List<String> messages = messages();
        assertEquals(messages.get(0), messages.get(3));
        assertEquals(List.of("12 ", "11 []"), messages.subList(1, 3));
        assertEquals(vip, new JSONArray(messages.get(0).substring(3)).getJSONObject(0).getString("purchaseToken"));
    }

    @Test
    public void listsOpenOrdersPaidAndPending() throws Exception {
        sellGems();
        startBilling();
        GooglePlugin.queryUncompleteOrder("inapp");
        assertEquals(List.of("11 []"), messages());
        String token = buy("inapp", "gem_100", Purchase.PurchaseState.PURCHASED);
        // The pending buy's messages are read away; both purchases then appear as open orders.
        buy("inapp", "gem_100", Purchase.PurchaseState.PENDING);
        messages();
        GooglePlugin.queryUncompleteOrder("inapp");
        JSONArray orders = new JSONArray(messages().get(0).substring(3));
        assertEquals(2, orders.length());
        // purchaseState is a string: "1" for the paid order, which carries token and payType,
        // while the pending one holds only state "2" and productId.
        assertEquals("1", orders.getJSONObject(0).getString("purchaseState"));
        assertEquals("inapp", orders.getJSONObject(0).getString("payType"));
        assertEquals(token, orders.getJSONObject(0).getString("purchaseToken"));
        assertEquals("{\"purchaseState\":\"2\",\"productId\":\"gem_100\"}", orders.getJSONObject(1).toString());
    }

    @Test
    public void listsSubscriptions() throws Exception {
        sellVip(true);
        startBilling();
        GooglePlugin.querySubscribeOrder("subs");
        // With no subscriptions the answer is "16 []"; after a purchase the list holds it with
        // payType subs.
        assertEquals(List.of("16 []"), messages());
        String vip = buy("subs", "vip", Purchase.PurchaseState.PURCHASED);
        GooglePlugin.querySubscribeOrder("subs");
        JSONObject order = new JSONArray(messages().get(0).substring(3)).getJSONObject(0);
        assertEquals(vip, order.getString("purchaseToken"));
        assertEquals("subs", order.getString("payType"));
        assertEquals("vip", order.getString("productId"));
    }

    @Test
    public void onDestroyEndsTheConnection() {
        startBilling();
        // After onDestroy the order queries answer with empty payloads, as they do before
        // initBilling.
        GooglePlugin.onDestroy();
        GooglePlugin.queryUncompleteOrder("inapp");
        GooglePlugin.querySubscribeOrder("subs");
        assertEquals(List.of("11 ", "16 "), messages());
    }
}
