/*
 * Base fragment for TagActivity pages; it reaches settings and the purchase flag through the host
 * activity.
 */
package com.talmelin.pix.flib.ui.main;

import android.app.Fragment;
import android.content.Context;

import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.ui.TagActivity;

/**
 * A page of TagActivity: the activity takes its picture clicks and asks it first on back.
 */
public abstract class PlaceholderInstance extends Fragment {

    protected TagActivity tagActivityCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than TagActivity throws ClassCastException here, and getStorage and isSKU
        // need onAttach to have run first.
        tagActivityCallBack = (TagActivity) context;
    }

    public SpStorage getStorage() {
        return tagActivityCallBack.getStorage();
    }

    // True when a subscription is bought
    public boolean isSKU() {
        // MainScreenTest expects a restored purchase to set this same key, space included.
        return getStorage().getBoolean("is Purchase", false);
    }

    // True when the page is at its top and the activity may handle back itself
    public abstract boolean onBackPressed();
}
