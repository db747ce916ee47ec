// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's answer to a product query. */
public class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
