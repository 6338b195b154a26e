/*
 * Decodes a picture's preview PNG after FillApi.loadPNGImage has run for the same name.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Reads a picture's preview PNG from the file cache, fetching it once first.
 */
public class ImgSVGCash {

    private final Context context;

    public ImgSVGCash(Context context) {
        this.context = context;
    }

    public Bitmap readPreviewFile(String name) throws IOException {
        FillApi.loadPNGImage(context, name);
        // The path is cache/png/<name>.png, as FileCash builds it; ImgPixelCash also gets its
        // bitmap through here.
        return BitmapFactory.decodeFile(FileCash.localFile(context, name, "png", ".png").getPath());
    }
}
