// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's BillingClientStateListener: the store's answer. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
