/*
 * Loads the thumbnail for one grid cell off the UI thread and shows it once loading is done.
 * doInBackground picks a source from the type argument, loadImg reads or decodes the bitmap, and
 * resizeImg caps its width, storing the result in the shared bitmap field. onPostExecute runs on
 * the UI thread and applies that result only if the view's tag still equals the position given to
 * the constructor. Both views passed in must carry an Integer tag, which the adapters set before
 * they start the task.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgPixelCash;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;

import java.io.IOException;

public class ImageLoader extends AsyncTask<String, Void, Void> {

    private Context context;
    private ImageView imageView;
    private View progressBar;
    /**
     * Written by the background step and read by onPostExecute. It stays null when loading fails,
     * and then the error drawable is shown.
     */
    private Bitmap bitmap = null;
    /**
     * Compared with the tags on the image view and the progress bar to tell whether the views
     * still belong to this cell.
     */
    private int position;

    public ImageLoader(Context context, ImageView imageView, View progressBar, int pos) {
        this.context = context;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.position = pos;
    }

    @Override
    protected Void doInBackground(String... img) {
        bitmap = null;
        String type = "folder";
        // The category adapter passes only a path, so the type falls back to folder and the
        // preview cache is read. The item adapter passes a path and a type.
        if (img.length == 2) type = img[1];
        loadImg(img[0], type);
        return null;
    }

    private void loadImg(String img, String type) {
        ImgSVGCash imgSVGCash = new ImgSVGCash(context);
        ImgPixelCash imgPixelCash = new ImgPixelCash(context);
        Bitmap bm;
        try {
            // more_app and add_my_img use bundled drawables and ignore the path. Any type not
            // listed gets the error drawable.
            switch (type) {
                case "more_app":
                    bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.more_apps);
                    break;
                case "folder":
                case "puzzle":
                case "draw":
                case "fill":
                    bm = imgSVGCash.readPreviewFile(img);
                    break;
                case "pixel":
                    bm = imgPixelCash.readGrayscaleFile(img);
                    break;
                case "add_my_img":
                    bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_camera);
                    break;
                default:
                    bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.err512);
                    break;
            }
            // A null type makes the switch throw NullPointerException, and a null bm makes
            // resizeImg throw one. Both are caught below, so bitmap stays null.
            resizeImg(bm);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Scales the bitmap down so that it is at most 512 px wide, keeping the aspect ratio
    private void resizeImg(Bitmap bm) {
        float oldW = bm.getWidth();
        float oldH = bm.getHeight();
        // For example, 1024x768 gives ratio 2 and a 512x384 result. Images 512 wide or less are
        // used unchanged.
        float ratio = oldW / 512;
        if (ratio > 1) {
            int newW = (int) (oldW / ratio);
            int newH = (int) (oldH / ratio);
            // Passing false for filter turns off bilinear filtering while scaling.
            bitmap = Bitmap.createScaledBitmap(bm, newW, newH, false);
        } else {
            bitmap = bm;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Only update views that have not been recycled for another position
        int pos = (int) imageView.getTag();
        if (position == pos) {
            if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.err512);
            }
            // The crop scale type is applied to the error image too.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The progress bar is checked against its own tag. The adapters give it the same position
        // as the image view.
        pos = (int) progressBar.getTag();
        if (position == pos) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }
}
