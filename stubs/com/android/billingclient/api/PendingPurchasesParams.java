// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's PendingPurchasesParams; the store allows pending purchases anyway. */
public class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
