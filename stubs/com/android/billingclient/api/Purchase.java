// Stand-in for Google Play Billing (not served by an open registry): a bought product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String product;
    private final int state;
    private final String token;
    boolean acknowledged;

    /**
     * Built from fields here; the real Purchase is built from the purchase JSON and its signature.
     */
    public Purchase(String product, int state, String token, boolean acknowledged) {
        this.product = product;
        this.state = state;
        this.token = token;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public int getPurchaseState() {
        return state;
    }

    public String getPurchaseToken() {
        return token;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
