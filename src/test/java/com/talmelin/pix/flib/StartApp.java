/*
 * Runs the app once from the launcher activity to its main screen and prints what it shows. If the
 * splash closes instead, the latest toast is printed. Otherwise the started intent builds
 * TagActivity, and each tile is printed with its badges and preview size.
 */
package com.talmelin.pix.flib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: does the host's part (starts the launcher activity, runs its
 * looper until the next screen opens, opens it) and prints the main screen's tiles. The content
 * server stand-in must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StartActivity splash = Served.start();
        // getNextStartedActivity takes the intent that Served.start only peeked at.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("Splash closed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        // Building with the splash's intent gives TagActivity the extras the splash put there.
        TagActivity main = Robolectric.buildActivity(TagActivity.class, next).setup().get();
        RecyclerView rv = main.findViewById(R.id.item_recycler_view);
        List<String> tiles = Served.tiles(rv);
        for (int i = 0; i < tiles.size(); i++) {
            ImageView image = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_image);
            // Tiles and holders share adapter positions, so index i names the same tile in both.
            System.out.println("Tile " + i + ": " + tiles.get(i) + " preview "
                    + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight());
        }
    }
}
