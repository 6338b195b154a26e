/*
 * Tile callbacks; a long click that returns true ends the press without a click.
 */
package com.talmelin.pix.flib.ui.main;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int pos);

    boolean onLongClick(View v, int pos);
}
