/*
 * Builds paths to files in the app cache and creates their folders.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;

import java.io.File;

public class FileCash {

    // The cache file folder/name+ext, its folder made
    public static File localFile(Context context, String name, String folder, String ext) {
        File dir = new File(context.getCacheDir(), folder);
        dir.mkdirs();
        // For example, name a, folder png and ext .png give cache/png/a.png.
        return new File(dir, name + ext);
    }
}
