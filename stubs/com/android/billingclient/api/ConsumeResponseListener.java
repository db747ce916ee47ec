// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's ConsumeResponseListener: the store's answer. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
