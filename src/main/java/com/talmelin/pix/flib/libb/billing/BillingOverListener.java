/*
 * Callbacks the billing code makes to its screen; TagActivity implements them and refreshes its
 * page after a restore or a purchase.
 */
package com.talmelin.pix.flib.libb.billing;

import java.util.HashMap;

public interface BillingOverListener {

    void billingServiceDisconnected();

    // Prices of the subscriptions by their product id
    void updateSkuTitle(HashMap<String, Price> prices);

    // A bought subscription was restored at the start
    void restoreIsOver();

    // A subscription was bought now
    void billingIsOver();
}
