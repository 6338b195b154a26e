package com.talmelin.pix.flib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartSyncTest {

    @Before
    public void serve() throws Exception {
        Served.folder();
    }

    private Intent start() throws InterruptedException {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Served.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void syncWritesCatalogueAndOpensMainScreen() throws Exception {
        Intent next = start();
        assertEquals(TagActivity.class.getName(), next.getComponent().getClassName());
        SpStorage storage = new SpStorage(RuntimeEnvironment.getApplication());
        assertEquals(3, (int) storage.getInt("max_excitement", 0));
        assertEquals(1765000000, (int) storage.getInt("last_update_time", 0));
        ItemDb db = new ItemDb(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getCatFromParent(1).size());
        assertEquals(2, db.getAllFromCatId(11).size());
        db.close();
    }
}
