/*
 * Keeps the downloaded catalogue in SQLite and rebuilds model objects from it. setTag and setCat
 * overwrite rows by primary key, setItem updates by file and inserts only on a miss, and updateVip
 * changes one picture's flag. Category reads go by parent. Picture reads go by category or id
 * range and share getImages, which also works out is_new. searchNextLasExcitementId finds where
 * the next excitement range ends.
 */
package com.talmelin.pix.flib.libb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmelin.pix.flib.libb.dto.NetCat;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.model.ItemCat;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue: tags, the category tree (parent 0 is the root) and the pictures. A picture's
 * file is its key, so it keeps its row id when the catalogue is written again.
 */
public class ItemDb extends SQLiteOpenHelper {

    /**
     * Column order must match the indexes getImages reads, from 0 for id through 9 for excitement.
     */
    private static final String IMG_COLUMNS = "id, name, file, vip, tag, type, cat_id, time, sort, excitement";
    /**
     * One week, 604800 seconds, the window for is_new.
     */
    private static final int NEW_SECONDS = 7 * 24 * 60 * 60;

    public ItemDb(Context context) {
        super(context, "items.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tag (tag TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE cat (id INTEGER PRIMARY KEY, parent INTEGER, name TEXT, img TEXT, type TEXT,"
                + " size INTEGER, vip INTEGER, news INTEGER)");
        // AUTOINCREMENT means SQLite never hands out an id again, even after deletes; file UNIQUE
        // backs the lookup in setItem.
        db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT UNIQUE, name TEXT, vip INTEGER,"
                + " tag TEXT, type TEXT, cat_id INTEGER, time INTEGER, sort INTEGER, excitement INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setTag(String tag, String name) {
        ContentValues cv = new ContentValues();
        cv.put("tag", tag);
        cv.put("name", name);
        // CONFLICT_REPLACE removes the row with the same tag and inserts the new one.
        getWritableDatabase().insertWithOnConflict("tag", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void setCat(NetCat cat, Integer parent) {
        ContentValues cv = new ContentValues();
        cv.put("id", cat.id);
        cv.put("parent", parent);
        cv.put("name", cat.name);
        cv.put("img", cat.img);
        cv.put("type", cat.type);
        cv.put("size", cat.size == null ? 1 : cat.size);
        // Null counts as false; booleans are stored as 1 or 0 and read back with getInt != 0.
        cv.put("vip", Boolean.TRUE.equals(cat.vip));
        cv.put("news", Boolean.TRUE.equals(cat.news));
        // Because rows are replaced by id, writing a category again also moves it under its new
        // parent.
        getWritableDatabase().insertWithOnConflict("cat", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void setItem(NetItem item) {
        ContentValues cv = new ContentValues();
        cv.put("file", item.file);
        cv.put("name", item.name);
        cv.put("vip", Boolean.TRUE.equals(item.vip));
        cv.put("tag", item.tag);
        cv.put("type", item.type);
        cv.put("cat_id", item.cat_id);
        cv.put("time", item.time);
        cv.put("sort", item.sort);
        cv.put("excitement", Boolean.TRUE.equals(item.excitement));
        SQLiteDatabase db = getWritableDatabase();
        // The update runs first and an insert follows only when no row has this file, so writing
        // a.png twice gives id 1 both times. A REPLACE would delete and reinsert the row with a
        // new id, and StartSyncTest checks that ids stay the same.
        if (db.update("item", cv, "file = ?", new String[]{item.file}) == 0) db.insert("item", null, cv);
    }

    public void updateVip(Integer id, boolean vip) {
        ContentValues cv = new ContentValues();
        cv.put("vip", vip);
        getWritableDatabase().update("item", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    public List<ItemCat> getCatFromParent(Integer parent) {
        List<ItemCat> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, img, type, size, vip, news FROM cat"
                + " WHERE parent = ? ORDER BY id", new String[]{String.valueOf(parent)})) {
            while (c.moveToNext()) {
                ItemCat cat = new ItemCat();
                cat.id = c.getInt(0);
                cat.name = c.getString(1);
                cat.img = c.getString(2);
                cat.type = c.getString(3);
                cat.size = c.getInt(4);
                cat.vip = c.getInt(5) != 0;
                cat.news = c.getInt(6) != 0;
                cat.excitement = false;
                cat.is_new = false;
                list.add(cat);
            }
        }
        return list;
    }

    public List<ItemImg> getAllFromCatId(Integer catId) {
        // SQLite sorts null first, so pictures without a sort come before sorted ones, in id order
        // among themselves.
        return getImages("cat_id = ? ORDER BY sort, id", String.valueOf(catId));
    }

    // Excitement pictures with from < id <= to
    public List<ItemImg> getExcitement(Integer from, Integer to) {
        return getImages("excitement = 1 AND id > ? AND id <= ? ORDER BY id", String.valueOf(from), String.valueOf(to));
    }

    // The id of the last of at most needMax excitement pictures after fromId, 0 when there is none
    public Integer searchNextLasExcitementId(Integer fromId, Integer needMax) {
        // The inner query takes the first needMax excitement ids above fromId and MAX picks the
        // last of them: with ids 2, 4, 7, 9, fromId 2 and needMax 2, it keeps 4 and 7 and returns
        // 7.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(id) FROM (SELECT id FROM item"
                + " WHERE excitement = 1 AND id > ? ORDER BY id LIMIT ?)", new String[]{String.valueOf(fromId), String.valueOf(needMax)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private List<ItemImg> getImages(String where, String... args) {
        List<ItemImg> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        // where is appended as text, while values go through args as bound strings.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + IMG_COLUMNS + " FROM item WHERE " + where, args)) {
            while (c.moveToNext()) {
                ItemImg img = new ItemImg();
                img.id = c.getInt(0);
                img.name = c.getString(1);
                img.file = c.getString(2);
                img.vip = c.getInt(3) != 0;
                img.tag = c.getString(4);
                img.type = c.getString(5);
                img.catId = c.getInt(6);
                img.time = c.getInt(7);
                img.sort = c.getInt(8);
                img.excitement = c.getInt(9) != 0;
                // With now = 1000000 the window runs from 395201 to 1000000: a picture 60 s old is
                // new, and one eight days old or one a day ahead is not.
                img.is_new = img.time > now - NEW_SECONDS && img.time <= now;
                list.add(img);
            }
        }
        return list;
    }
}
