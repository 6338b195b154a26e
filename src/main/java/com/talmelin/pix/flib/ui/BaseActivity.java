/*
 * Gives each activity an SpStorage and a string lookup.
 */
package com.talmelin.pix.flib.ui;

import android.app.Activity;
import android.os.Bundle;

import com.talmelin.pix.flib.libb.SpStorage;

public class BaseActivity extends Activity {

    protected SpStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so storage and getStorage are null until a subclass
        // has called super.onCreate.
        storage = new SpStorage(this);
    }

    public SpStorage getStorage() {
        return storage;
    }

    public String getResourceString(int id) {
        return getResources().getString(id);
    }
}
