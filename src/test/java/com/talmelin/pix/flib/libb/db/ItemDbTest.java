/*
 * Checks two ItemDb rules on a fresh database: the seven-day window for new pictures and the
 * default category size.
 */
package com.talmelin.pix.flib.libb.db;

import static org.junit.Assert.assertEquals;

import com.talmelin.pix.flib.libb.dto.NetCat;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.model.ItemImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDbTest {

    private final ItemDb db = new ItemDb(RuntimeEnvironment.getApplication());

    private void item(String file, long time) {
        NetItem item = new NetItem();
        item.file = file;
        // All three pictures share category 5, so getAllFromCatId returns them; with sort left
        // null they come in id order, which is the order written.
        item.cat_id = 5;
        item.time = (int) time;
        db.setItem(item);
    }

    @Test
    public void pictureIsNewOnlyWithinLastSevenDays() {
        long now = System.currentTimeMillis() / 1000;
        item("today", now - 60);
        item("old", now - 8 * 24 * 3600);
        // Future times are excluded too, because is_new also needs time <= now.
        item("future", now + 24 * 3600);
        List<ItemImg> list = db.getAllFromCatId(5);
        assertEquals(true, list.get(0).is_new);
        assertEquals(false, list.get(1).is_new);
        assertEquals(false, list.get(2).is_new);
    }

    @Test
    public void categoryWithoutSizeSpansOneColumn() {
        NetCat cat = new NetCat();
        cat.id = 7;
        cat.type = "fill";
        // With no size, vip or news set, setCat stores size 1.
        db.setCat(cat, 0);
        assertEquals(1, (int) db.getCatFromParent(0).get(0).size);
    }
}
