package com.talmelin.pix.flib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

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
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("Splash closed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        TagActivity main = Robolectric.buildActivity(TagActivity.class, next).setup().get();
        RecyclerView rv = main.findViewById(R.id.item_recycler_view);
        Served.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (rv.getChildAt(i).findViewById(R.id.item_pb).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        });
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ViewGroup tile = (ViewGroup) rv.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder line = new StringBuilder("Tile " + i + ": " + ((TextView) tile.findViewById(R.id.item_name)).getText());
            ViewGroup badges = (ViewGroup) tile.getChildAt(2);
            for (int b = 0; b < badges.getChildCount(); b++) {
                View badge = badges.getChildAt(b);
                if (badge.getVisibility() == View.VISIBLE) line.append(" [").append(((TextView) badge).getText()).append(']');
            }
            ImageView image = tile.findViewById(R.id.item_image);
            line.append(" preview ").append(image.getDrawable().getIntrinsicWidth()).append('x').append(image.getDrawable().getIntrinsicHeight());
            System.out.println(line);
        }
    }
}
