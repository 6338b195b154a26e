// Stand-in for Google Play Billing (not served by an open registry): a subscription with one offer of one price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {

    private final String productId;
    private final SubscriptionOfferDetails offer;

    ProductDetails(String productId, String offerToken, String price, String currency) {
        this.productId = productId;
        this.offer = new SubscriptionOfferDetails(offerToken, new PricingPhase(price, currency));
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Always one subscription offer; the real list comes from the Play Console setup, can hold
     * several offers, and is null for in-app products.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(offer);
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.phases = new PricingPhases(phase);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final PricingPhase phase;

        PricingPhases(PricingPhase phase) {
            this.phase = phase;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(phase);
        }
    }

    public static class PricingPhase {
        private final String price;
        private final String currency;

        PricingPhase(String price, String currency) {
            this.price = price;
            this.currency = currency;
        }

        public String getFormattedPrice() {
            return price;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }
}
