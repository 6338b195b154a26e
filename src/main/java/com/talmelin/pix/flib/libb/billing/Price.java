/*
 * Plain string fields for one subscription, kept by product id in TagActivity.
 */
package com.talmelin.pix.flib.libb.billing;

public class Price {
    public String skuName;
    public String price;
    public String cur;
}
