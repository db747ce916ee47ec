// Stand-in for Google Play Billing, which can't run here (see README.md).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase, as the store makes it. It carries no signature: the
 * stand-in can't sign with the game's Play key.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }

    private final String originalJson;
    private final String orderId;
    private final String purchaseToken;
    final String type;
    private final String productId;
    private final int purchaseState;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;

    Purchase(String originalJson, String orderId, String purchaseToken, String type, String productId,
            int purchaseState, String obfuscatedAccountId) {
        this.originalJson = originalJson;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.type = type;
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * Always empty in this stub, where the real class gives the store's signature over the
     * purchase JSON, so a signature check on these purchases fails.
     */
    public String getSignature() {
        return "";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
