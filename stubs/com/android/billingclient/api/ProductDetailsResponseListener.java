// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's ProductDetailsResponseListener: the store's answer. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
