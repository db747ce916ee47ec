// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: the store's answer. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
