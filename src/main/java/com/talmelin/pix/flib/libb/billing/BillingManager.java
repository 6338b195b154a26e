/*
 * Wraps Google Play Billing for the app's subscriptions. The constructor connects at once, and on
 * a successful setup it loads product details for the three subscription IDs and queries purchases
 * the user already holds. Purchases from that query and from onPurchasesUpdated both go through
 * handler and then payCompleteSub, which acknowledges a purchase if needed. okPayAll reports the
 * result to BillingOverListener: restoreIsOver for an already acknowledged purchase, billingIsOver
 * after a fresh acknowledgement. launchBilling works only after the details query has filled
 * mSkuDetailsMap, and onDestroy ends the connection.
 */
package com.talmelin.pix.flib.libb.billing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talmelin.pix.flib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Built once in the constructor with this object as the purchases listener, so results of
     * every launchBillingFlow call arrive in onPurchasesUpdated.
     */
    private final BillingClient mBillingClient;

    /**
     * Keyed by product ID and filled only by the asynchronous details callback, so until that
     * returns every launchBilling call ends in the "No subscription to pay" toast.
     */
    private Map<String, ProductDetails> mSkuDetailsMap = new HashMap<>();
    /**
     * Receives every outcome: disconnect, prices, restore and completed purchase.
     */
    private BillingOverListener overListener;
    /**
     * Used to launch the billing flow, for toasts in onPurchasesUpdated and for the storage that
     * records the purchase.
     */
    private BaseActivity bActivity;
    private Context context;

    // subs
    public static final String SKU_WEEK = "one_week_subs";
    public static final String SKU_MONTH = "one_month_subs";
    public static final String SKU_YEAR = "one_year_subs";
    // No ADS subs
    public static final String FREE_5_DAY = "one_free5_day";

    /**
     * Starting the connection here means callbacks can reach boListener soon after construction,
     * so the listener must be ready before this object is created.
     */
    public BillingManager(Context context, BaseActivity bActivity, BillingOverListener boListener) {
        this.overListener = boListener;
        this.bActivity = bActivity;
        this.context = context;
        // enablePendingPurchases lets PENDING purchases be delivered; payCompleteSub only logs
        // them, so they unlock nothing until they arrive again as PURCHASED.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        getSubs();
    }

    private void getSubs() {
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                // Only forwards the event; no reconnect is attempted here, so later calls on the
                // client depend on what the listener does.
                overListener.billingServiceDisconnected();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries are issued only on OK; any other setup code produces no callback to
                // the listener at all.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();

                    // Brings back subscriptions bought earlier: each one passes through handler,
                    // and an already acknowledged one ends in restoreIsOver.
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            purchasesResponseListener);
                }
            }
        });
    }

    // Functional interfaces
    PurchasesResponseListener purchasesResponseListener = (billingResult, list) -> {
        // Every returned purchase is handled whatever the result code says.
        for(int i = 0; i < list.size(); i++) {
            handler(list.get(i));
        }
    };

    /**
     * Query Google Play Billing for the subscription product details and prices.
     */
    private void querySkuDetails() {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // The three IDs can be added in any order, since results are matched by the product ID
        // each ProductDetails carries.
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_MONTH).setProductType(BillingClient.ProductType.SUBS).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_WEEK).setProductType(BillingClient.ProductType.SUBS).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_YEAR).setProductType(BillingClient.ProductType.SUBS).build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    HashMap<String, Price> priceHashMap = new HashMap<>();
                    for (ProductDetails skuDetails : skuDetailsList) {
                        mSkuDetailsMap.put(skuDetails.getProductId(), skuDetails);
                        Price price = new Price();
                        // Only the first offer and its first pricing phase are read, so the
                        // currency and formatted price shown are those of that phase.
                        ProductDetails.SubscriptionOfferDetails sOffer = skuDetails.getSubscriptionOfferDetails().get(0);
                        price.cur = sOffer.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                        price.price = sOffer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        price.skuName = skuDetails.getProductId();
                        priceHashMap.put(price.skuName, price);
                    }
                    // The map is keyed like mSkuDetailsMap, for example "one_month_subs" maps to a
                    // Price with its currency code and formatted string.
                    overListener.updateSkuTitle(priceHashMap);
                }
            }
        });
    }

    /**
     * mSubs should be one of the SKU constants; an unknown ID, or a call before the details
     * arrive, shows a toast and returns.
     */
    public void launchBilling(String mSubs) {
        ProductDetails productDetails = mSkuDetailsMap.get(mSubs);
        if(productDetails == null) {
            Toast.makeText(context, "No subscription to pay", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the token of the first offer, the same offer whose price querySkuDetails reported.
        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow
        mBillingClient.launchBillingFlow(bActivity, billingFlowParams);
    }

    public void onDestroy() {
        // The connection is started only in the constructor, so after this call the manager cannot
        // be used again.
        if (mBillingClient!= null) mBillingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other outcome, including a user cancel or an OK with a null list, shows the same
        // error toast.
        if  (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Обрабатываем покупку.
            for (Purchase purchase : purchases) {
                handler(purchase);
            }
        } else {
            // Обрабатываем другие коды ответа.
            Toast.makeText(bActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show();
        }
    }

    private void handler(Purchase purchase) {
        // Purchases with no products are skipped; for the rest only the first product ID is stored
        // under "Purchase name".
        if(purchase.getProducts().size() == 0) return;
        bActivity.getStorage().put("Purchase name", purchase.getProducts().get(0));
        payCompleteSub(purchase);
    }

    // Возьмем чек, и если подписка подтверждена - отдадим юзеру ткань
    private void payCompleteSub(Purchase purchases) {
        // Only PURCHASED leads to okPayAll; UNSPECIFIED_STATE and PENDING are logged and nothing
        // else happens.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.d("lol", "Отмена покупки: " + purchases.getProducts().get(0));
        } else if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // проценим код подтверждения покупки
            if (!purchases.isAcknowledged()) {
                // если код не подтвержден
                confirmPurchase(purchases);
            } else {
                // если подтвержден считаем оплаченной
                Log.d("lol", purchases.getProducts().get(0));
                // true marks a restore, for example a purchase acknowledged in an earlier session
                // and returned by queryPurchasesAsync at startup.
                okPayAll(true);
            }
        } else if (purchases.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d("lol", "Покупка в ожидании:  " + purchases.getProducts().get(0));
        }
    }

    // Подтверждение покупки, иначе будет возврат
    private void confirmPurchase(Purchase purchases) {
        Log.d("lol", "Пробуем подтвердить: " + purchases.getProducts().get(0));
        // OK and ITEM_ALREADY_OWNED both count as a new completed purchase; any other code does
        // nothing, so "is Purchase" stays unchanged.
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // 4 шаг подтверждаем и все
                Log.d("lol", billingResult.getDebugMessage());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // отдаем ткань, мы купили
                    Log.d("lol", "Подтвержден!");
                    okPayAll(false);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.d("lol", "Уже оплачивал...!");
                    okPayAll(false);
                }
            }
        };

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();
        // Asynchronous: the listener above runs later with the result.
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

    }

    /**
     * The flag "is Purchase" is set to true before the listener is told, and nothing shown here
     * ever sets it back to false.
     */
    private void okPayAll(boolean restore) {
        bActivity.getStorage().put("is Purchase", true);
        if(restore) {
            overListener.restoreIsOver();
        } else {
            overListener.billingIsOver();
        }
    }

}
