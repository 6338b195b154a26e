/*
 * Loads a cached preview through ImgSVGCash and returns a grey copy of it, built pixel by pixel.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * Reads a "pixel" picture's preview from the file cache in grey.
 */
public class ImgPixelCash {

    private final Context context;

    public ImgPixelCash(Context context) {
        this.context = context;
    }

    public Bitmap readGrayscaleFile(String name) throws IOException {
        Bitmap bm = new ImgSVGCash(context).readPreviewFile(name);
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // The weights sum to 1000, so y stays in 0..255; pure red 255 gives 255*299/1000 = 76.
            int y = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            // Alpha is kept, so transparent parts stay transparent.
            px[i] = Color.argb(Color.alpha(c), y, y, y);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
