/*
 * Hands the splash two string resources through addParam, under the names api_url and api_key.
 */
package com.talmelin.pix.flib.ui;

import com.talmelin.pix.flib.R;

/**
 * The launcher activity: the splash with this app's content server and key.
 */
public class StartActivity extends SplashActivity {

    @Override
    public void init() {
        addParam("api_url", R.string.api_url);
        addParam("api_key", R.string.api_key);
    }
}
