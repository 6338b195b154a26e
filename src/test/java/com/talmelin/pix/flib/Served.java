/*
 * Shared setup for the Robolectric tests. folder starts the HTTPS server once per JVM and resets
 * its files, and it must run before replace or start. start and tiles then poll the main looper
 * through waitFor until the background work is done.
 */
package com.talmelin.pix.flib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.ui.StartActivity;

import com.sun.net.httpserver.HttpsServer;

import contentserver.ContentServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the content server stand-in on the app's api_url port, serving a fresh copy of
 * stubs/content for each test, the app's start, and a wait that runs the main looper while
 * background tasks work.
 */
public final class Served {

    private static File folder;
    public static HttpsServer server;

    public static File folder() throws Exception {
        if (folder == null) {
            // The folder is created and served only on the first call; later calls reuse both.
            folder = Files.createTempDirectory("content").toFile();
            server = ContentServer.start(folder, ContentServer.PORT, new File("target/localhost.p12"));
        }
        // The folder is emptied and refilled on every call, so edits made by replace never carry
        // over into the next test.
        for (File f : folder.listFiles()) f.delete();
        for (File f : new File("stubs/content").listFiles()) {
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return folder;
    }

    public static void replace(String name, String from, String to) throws IOException {
        Path p = new File(folder, name).toPath();
        // A plain text replace of every match; with no match the file is rewritten unchanged.
        Files.writeString(p, Files.readString(p).replace(from, to));
    }

    // Starts the launcher activity and runs its looper until it opens the next screen or closes
    public static StartActivity start() throws InterruptedException {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peek leaves the started intent in place, so callers can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing());
        return splash;
    }

    // The main screen's tiles as "Name[BADGE]", once their previews are loaded
    public static List<String> tiles(RecyclerView rv) throws InterruptedException {
        // Waits until no visible item_pb remains among the shown tiles.
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (rv.getChildAt(i).findViewById(R.id.item_pb).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        });
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ViewGroup tile = (ViewGroup) rv.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder s = new StringBuilder(((TextView) tile.findViewById(R.id.item_name)).getText());
            // Child 2 of a tile is taken as the badge group and only visible badges are added, so
            // Tiger with VIP and FILL shown reads Tiger[VIP][FILL].
            ViewGroup badges = (ViewGroup) tile.getChildAt(2);
            for (int b = 0; b < badges.getChildCount(); b++) {
                TextView badge = (TextView) badges.getChildAt(b);
                if (badge.getVisibility() == View.VISIBLE) s.append('[').append(badge.getText()).append(']');
            }
            tiles.add(s.toString());
        }
        return tiles;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds. It returns without
        // failing when done never holds, leaving the failure to the assertions.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
