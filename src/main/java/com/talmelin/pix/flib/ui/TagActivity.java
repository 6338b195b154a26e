/*
 * Hosts one catalogue fragment and listens to billing. While nothing is bought, clickItem sends a
 * VIP picture into the monthly purchase; otherwise it returns the picture to the caller and
 * finishes. Back goes to the fragment first, and a restore or a purchase rebuilds the fragment's
 * view.
 */
package com.talmelin.pix.flib.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.billing.BillingManager;
import com.talmelin.pix.flib.libb.billing.BillingOverListener;
import com.talmelin.pix.flib.libb.billing.Price;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.main.PlaceholderAllFragment;
import com.talmelin.pix.flib.ui.main.PlaceholderInstance;

import java.util.HashMap;

/**
 * The main screen: browses the catalogue and hands a chosen picture on as its result.
 */
public class TagActivity extends BaseActivity implements BillingOverListener {

    public static final String EXTRA_IMG = "img";

    private PlaceholderInstance fragment;
    private BillingManager billingManager;
    /**
     * Package-private and replaced whole by updateSkuTitle; it starts empty, so it is not null
     * before billing answers.
     */
    HashMap<String, Price> prices = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        // After recreation the fragment manager has already restored the fragment, so it is found
        // here and not added twice.
        fragment = (PlaceholderInstance) getFragmentManager().findFragmentById(R.id.tag_container);
        if (fragment == null) {
            fragment = new PlaceholderAllFragment();
            Bundle args = new Bundle();
            args.putString("img_tag", "all");
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.tag_container, fragment).commit();
        }
        billingManager = new BillingManager(this, this, this);
    }

    public void clickItem(ItemImg itemImg) {
        // A null vip counts as free.
        if (Boolean.TRUE.equals(itemImg.vip) && !fragment.isSKU()) {
            billingManager.launchBilling(BillingManager.SKU_MONTH);
            return;
        }
        // MainScreenTest reads the picture back with getSerializableExtra under EXTRA_IMG.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMG, itemImg));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fragment.onBackPressed()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The billing manager is released before the activity's own teardown.
        billingManager.onDestroy();
        super.onDestroy();
    }

    // Shows the list again, now without VIP marks
    private void refresh() {
        // Detach then attach keeps the fragment instance and its arguments, but destroys and
        // recreates its view.
        getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
    }

    @Override
    public void billingServiceDisconnected() {
    }

    @Override
    public void updateSkuTitle(HashMap<String, Price> prices) {
        this.prices = prices;
    }

    @Override
    public void restoreIsOver() {
        refresh();
    }

    @Override
    public void billingIsOver() {
        refresh();
    }
}
