/*
 * Drives TagActivity after a real start against the served files, covering browsing and back, tile
 * binding and long presses, and the purchase flow through BillingClient's static purchase list.
 * serve makes the pictures stamped with the fixed time current, and noPurchase empties the
 * purchase list so no test inherits another's subscription.
 */
package com.talmelin.pix.flib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.Served;
import com.talmelin.pix.flib.libb.billing.BillingManager;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.main.ItemClickListener;
import com.talmelin.pix.flib.ui.main.RvItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TagActivity main;
    private RecyclerView rv;

    @Before
    public void serve() throws Exception {
        Served.folder();
        // Pictures stamped with the current time fall in ItemDb's seven-day window, which is why
        // Kitten carries NEW.
        Served.replace("flib_b.json", "\"time\": 1765000000", "\"time\": " + System.currentTimeMillis() / 1000);
    }

    @After
    public void noPurchase() {
        BillingClient.clearPurchases();
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(TagActivity.class, shadowOf(Served.start()).getNextStartedActivity()).setup().get();
        rv = main.findViewById(R.id.item_recycler_view);
    }

    private String tiles() throws InterruptedException {
        return String.join(" ", Served.tiles(rv));
    }

    private void click(int pos) throws InterruptedException {
        // Waiting through tiles first makes sure the previews are loaded and the holders are laid
        // out before the click.
        tiles();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void browsesFoldersCategoriesAndBack() throws Exception {
        open();
        assertEquals("Excitement Animals[FOLDER] Flowers[DRAW]", tiles());
        click(1);
        assertEquals("Cats[NEW][FILL] Dogs[PIXEL]", tiles());
        click(0);
        assertEquals("Kitten[NEW][FILL] Tiger[VIP][FILL]", tiles());
        main.onBackPressed();
        assertEquals("Cats[NEW][FILL] Dogs[PIXEL]", tiles());
        main.onBackPressed();
        click(0);
        assertEquals("Sun[FILL] Moon[FILL] Star[VIP][DRAW]", tiles());
        // Back from Excitement returns to the root without finishing; only a back at the root
        // closes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reboundTilesShowTheirNamesAndConsumedLongPressesEndThere() throws Exception {
        open();
        tiles();
        RecyclerView.Adapter<RecyclerView.ViewHolder> cats = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binds one holder to tile 0 and then to tile 1, so a tile bound after another must show
        // its name again.
        RecyclerView.ViewHolder holder = cats.onCreateViewHolder(rv, 0);
        cats.onBindViewHolder(holder, 0);
        cats.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_name).getVisibility());
        List<String> calls = new ArrayList<>();
        // A one-tile adapter whose long-click listener returns true, to see whether a click
        // follows the long press.
        rv.setAdapter(new RvItemAdapter(main, List.of(new ItemImg()), new ItemClickListener() {
            public void onItemClick(View v, int pos) { calls.add("click"); }
            public boolean onLongClick(View v, int pos) { calls.add("long"); return true; }
        }));
        Served.waitFor(() -> rv.getChildCount() == 1);
        View tile = rv.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper's clock by a second lets the long-press timeout fire before
        // the release.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tile.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("long"), calls);
    }

    @Test
    public void freePictureIsHandedOnVipPictureStartsPurchase() throws Exception {
        open();
        assertEquals(3, main.prices.size());
        assertEquals(BillingClient.PRICE, main.prices.get(BillingManager.SKU_MONTH).price);
        click(1);
        click(0);
        click(1);
        // The purchase attempt ends in the error toast, and the screen stays on the same page with
        // its VIP marks.
        assertEquals("Sorry, some purchase error", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals("Kitten[NEW][FILL] Tiger[VIP][FILL]", tiles());
        // Kitten is free, so it is handed back as RESULT_OK and the activity finishes.
        click(0);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("Kitten", ((ItemImg) shadowOf(main).getResultIntent().getSerializableExtra(TagActivity.EXTRA_IMG)).name);
    }

    @Test
    public void boughtSubscriptionIsRestoredAndVipMarksGo() throws Exception {
        // A purchased yearly subscription is waiting in BillingClient before the start, so the
        // restore sets the stored flag.
        BillingClient.addPurchase(new Purchase(BillingManager.SKU_YEAR, Purchase.PurchaseState.PURCHASED, "token", false));
        open();
        assertTrue(main.getStorage().getBoolean("is Purchase", false));
        click(1);
        click(0);
        // After the restore, Tiger shows no VIP badge, and clicking it hands it back instead of
        // starting a purchase.
        assertEquals("Kitten[NEW][FILL] Tiger[FILL]", tiles());
        click(1);
        assertTrue(main.isFinishing());
    }
}
