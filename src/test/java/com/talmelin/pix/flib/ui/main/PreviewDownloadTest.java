/*
 * Robolectric tests of preview and archive downloads against the local server that Served starts
 * before each test, serving the files of Served.folder(). Preview tests go through load, which
 * runs an ImageLoader on fresh views and returns the bitmap it shows. Caching is proved by
 * changing or deleting a served file after the first fetch and checking that the next result still
 * matches the first download.
 */
package com.talmelin.pix.flib.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talmelin.pix.flib.Served;
import com.talmelin.pix.flib.libb.api.FileCash;
import com.talmelin.pix.flib.libb.api.FillApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class PreviewDownloadTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void start() throws Exception {
        folder = Served.folder();
        Served.start();
    }

    /**
     * The ProgressBar turning GONE marks the end of the load; the cast throws ClassCastException
     * unless the view then holds a BitmapDrawable.
     */
    private Bitmap load(String... img) throws InterruptedException {
        ImageView image = new ImageView(app);
        ProgressBar pb = new ProgressBar(app);
        image.setTag(0);
        pb.setTag(0);
        new ImageLoader(app, image, pb, 0).execute(img);
        Served.waitFor(() -> pb.getVisibility() == View.GONE);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void previewIsFetchedOnceAndShown() throws Exception {
        Bitmap bm = load("c_cats");
        assertEquals(128, bm.getWidth());
        assertEquals(Color.rgb(255, 152, 0), bm.getPixel(5, 5));
        // With the served copy gone, an equal pixel on the second load can only come from what the
        // first load stored.
        new File(folder, "c_cats.png").delete();
        assertEquals(Color.rgb(255, 152, 0), load("c_cats", "fill").getPixel(5, 5));
        // An undecodable preview shows the error picture and is not cached
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode to null, as a device does
        Files.write(new File(folder, "c_dogs.png").toPath(), "not a picture".getBytes());
        load("c_dogs");
        // A 128-wide bitmap from the restored file shows the bad bytes were not kept.
        Files.copy(new File("stubs/content/c_dogs.png").toPath(), new File(folder, "c_dogs.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(128, load("c_dogs").getWidth());
    }

    @Test
    public void previewKindsPickTheirReader() throws Exception {
        // The second argument picks the kind; pixel must give a grey with equal red, green and
        // blue.
        int grey = load("puppy", "pixel").getPixel(5, 5);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertTrue(grey != Color.rgb(200, 40, 40));
        Bitmap err = load("tulip", "hologram");
        assertEquals(512, err.getWidth());
        Bitmap wide = load("rose", "draw");
        assertEquals(512, wide.getWidth());
        assertEquals(128, wide.getHeight());
    }

    @Test
    public void gzAndZipFilesAreFetchedOnceUnchanged() throws Exception {
        byte[] gz = Files.readAllBytes(new File(folder, "kitten.json.gz").toPath());
        byte[] zip = Files.readAllBytes(new File(folder, "kitten.zip").toPath());
        FillApi.loadJSONGzFile(app, "kitten");
        FillApi.loadZipFile(app, "kitten");
        // After the served zip shrinks to one byte, the comparisons below prove the second
        // loadZipFile reused the first download and both files were stored byte for byte.
        Files.write(new File(folder, "kitten.zip").toPath(), new byte[]{1});
        FillApi.loadZipFile(app, "kitten");
        assertArrayEquals(gz, Files.readAllBytes(FileCash.localFile(app, "kitten", "json", ".json.gz").toPath()));
        assertArrayEquals(zip, Files.readAllBytes(FileCash.localFile(app, "kitten", "zip", ".zip").toPath()));
        // A download cut off partway leaves no file, so the next call fetches it whole
        Served.server.createContext("/resource/cut.json.gz", exchange -> {
            // Length 0 means a chunked body; throwing after 10 bytes aborts the exchange, so the
            // client gets a stream that ends early.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(gz, 0, 10);
            exchange.getResponseBody().flush();
            throw new IOException("cut");
        });
        FillApi.loadJSONGzFile(app, "cut");
        assertFalse(FileCash.localFile(app, "cut", "json", ".json.gz").exists());
    }
}
