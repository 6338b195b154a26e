/*
 * Checks the splash's sync against the served files: what it stores in SpStorage and ItemDb, how
 * it copes with no network or missing files, and how the daily excitement range moves. Every test
 * starts from a fresh copy of the served files, and each assertOpensMainScreen runs one full
 * start.
 */
package com.talmelin.pix.flib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartSyncTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SpStorage storage = new SpStorage(app);
    private File folder;

    @Before
    public void serve() throws Exception {
        folder = Served.folder();
    }

    private void assertOpensMainScreen() throws InterruptedException {
        Intent next = shadowOf(Served.start()).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), next.getComponent().getClassName());
    }

    private List<ItemImg> cats() {
        ItemDb db = new ItemDb(app);
        List<ItemImg> list = db.getAllFromCatId(11);
        db.close();
        return list;
    }

    @Test
    public void syncWritesCatalogueOnlyWhenTimeChanges() throws Exception {
        assertOpensMainScreen();
        assertEquals(3, (int) storage.getInt("max_excitement", 0));
        assertEquals(1765000000, (int) storage.getInt("last_update_time", 0));
        ItemDb db = new ItemDb(app);
        assertEquals(2, db.getCatFromParent(1).size());
        db.close();
        List<ItemImg> first = cats();
        assertEquals("Kitten", first.get(0).name);

        // A picture is renamed without touching the time, so the next start must leave the stored
        // catalogue as it was.
        Served.replace("flib_b.json", "\"Kitten\"", "\"Kit\"");
        assertOpensMainScreen();
        assertEquals("Kitten", cats().get(0).name);

        // Raising the time by one second makes the next start write the catalogue again.
        Served.replace("flib_.json", "1765000000", "1765000001");
        assertOpensMainScreen();
        assertEquals("Kit", cats().get(0).name);
        // Rewritten pictures keep their ids, because setItem updates rows by file.
        assertEquals(first.get(0).id, cats().get(0).id);
        assertEquals(first.get(1).id, cats().get(1).id);
    }

    @Test
    public void offlineStartShowsToastAndCloses() throws Exception {
        // With no active network, the splash must close with the no_internet toast and start
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity splash = Served.start();
        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedFetchesStillOpenMainScreen() throws Exception {
        // Without flib_b.json the main screen still opens, but no update time is stored, so the -1
        // default comes back.
        new File(folder, "flib_b.json").delete();
        assertOpensMainScreen();
        assertEquals(-1, (int) storage.getInt("last_update_time", -1));
        new File(folder, "flib_.json").delete();
        assertOpensMainScreen();
    }

    private List<ItemImg> excitement() {
        ItemDb db = new ItemDb(app);
        // Reads the range between the stored bounds last_id_exc_from and last_id_exc_to.
        List<ItemImg> list = db.getExcitement(storage.getInt("last_id_exc_from", 0), storage.getInt("last_id_exc_to", 0));
        db.close();
        return list;
    }

    private String names(List<ItemImg> list) {
        StringBuilder s = new StringBuilder();
        for (ItemImg img : list) s.append(img.name).append(img.vip ? "(vip) " : " ");
        return s.toString().trim();
    }

    @Test
    public void newDayMovesExcitementRangeAndWraps() throws Exception {
        assertOpensMainScreen();
        // With max_excitement 3, the first range holds the first three excitement pictures.
        assertEquals("Sun Moon Star(vip)", names(excitement()));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // After a first start, the stored day is today's day of the year.
        assertEquals(today, (int) storage.getInt("NEXT_DAY_INC_TIME", 0));

        assertOpensMainScreen();
        assertEquals("Sun Moon Star(vip)", names(excitement()));

        // A stored day other than today makes the next start move the range on to the remaining
        // Cloud and Rain.
        storage.put("NEXT_DAY_INC_TIME", today + 1);
        assertOpensMainScreen();
        assertEquals("Cloud Rain", names(excitement()));

        storage.put("NEXT_DAY_INC_TIME", today + 1);
        assertOpensMainScreen();
        // Past the last excitement picture, the range wraps back to the start instead of coming up
        // empty.
        assertEquals("Sun Moon Star(vip)", names(excitement()));
        assertFalse(excitement().isEmpty());
    }
}
