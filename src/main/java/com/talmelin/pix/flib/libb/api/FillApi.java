/*
 * Downloads text and resource files over HTTPS and keeps fetched resources in a local cache.
 * request and getDataRequest call getStringContent on an AsyncTask worker thread, pass the text to
 * a callback (raw, or parsed by Gson into the given class), then run a second callback on the UI
 * thread. loadPNGImage, loadZipFile and loadJSONGzFile fetch a named resource only when its cache
 * file is absent, building the URL with extFile. These load methods do blocking network I/O on the
 * calling thread.
 */
package com.talmelin.pix.flib.libb.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.talmelin.pix.flib.libb.SpStorage;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FillApi {

    private final static String _TAG = "lol";

    /**
     * background.exe runs on the worker thread, and postExecute.exe runs on the UI thread
     * afterwards even if the download threw, so postExecute cannot assume background.exe was
     * called.
     */
    public static void request(String path, final InBackground background, final PostExecute postExecute) {

        new AsyncTask<String, Void, Void>() {

            private String json;

            @Override
            protected Void doInBackground(String... params) {
                try {
                    // The 3000 ms is only the read timeout; no connect timeout is set here.
                    String content = getStringContent(params[0], 3000);
                    background.exe(content);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != json){
                        Log.d(_TAG, json);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                postExecute.exe();
            }
        }.execute(path);
    }

    public static <T> void getDataRequest(String path, final Class<T> classOfT, final PostExecuteBack<T> postExecuteBack) {
        new AsyncTask<String, Void, Void>() {

            private String json;
            private T t;

            @Override
            protected Void doInBackground(String... params) {
                try {
                    json = getStringContent(params[0], 3000);
                    // If getStringContent throws, t keeps its null default, so postExecuteBack.exe
                    // receives null.
                    t = new Gson().fromJson(json, classOfT);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != json){
                        Log.d(_TAG, json);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                postExecuteBack.exe(t);
            }
        }.execute(path);
    }

    public interface PostExecuteBack<T>{
        void exe(T t);
    }

    public interface InBackground{
        void exe(String json);
    }

    public interface PostExecute{
        void exe();
    }

    /**
     * The link must use https, since the connection is cast to HttpsURLConnection. The body is
     * read line by line with "\n" appended after each line, so "a\r\nb" comes back as "a\nb\n".
     */
    public static String getStringContent(String link, int timeout) throws IOException {
        BufferedReader reader = null;
        String response;
        try {
            URL url = new URL(link);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(timeout);
            conn.connect();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line).append("\n");
            }
            response = responseBuilder.toString();
        } finally {
            // Closing in finally releases the stream on both success and error; reader stays null
            // if the connection failed first.
            if (null != reader)
                reader.close();
        }
        return response;
    }

    public static void loadPNGImage(final Context context, final String name) throws IOException {
        File file = FileCash.localFile(context, name,"png", ".png");
        if (file.exists()){
            return;
        }
        Bitmap bitmap;
        // The download runs even for a cache miss on a non-image, so the decode result must be
        // checked next.
        try (InputStream in = new URL(extFile(context,name, ".png")).openConnection().getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // BitmapFactory returns null for undecodable data; throwing here, before the
        // FileOutputStream is opened, leaves no cache file behind.
        if (bitmap == null) throw new IOException("Not a picture: " + name);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static void loadZipFile(final Context context, final String name){
        // Zip archives are cached under the "zip" folder with a ".zip" name suffix.
        loadFile(context, name, "zip", ".zip");
    }

    public static void loadJSONGzFile(final Context context, final String name){
        loadFile(context, name, "json", ".json.gz");
    }

    // Fetches name+ext once into the cache folder, bytes unchanged
    private static void loadFile(final Context context, final String name, String folder, String ext){
        File file = FileCash.localFile(context, name, folder, ext);
        if (file.exists()){
            return;
        }
        // read may fill fewer than 1024 bytes, so only count bytes are written each pass.
        byte data[] = new byte[1024];
        // The bytes are copied unchanged, so a .json.gz file is still gzip-compressed.
        try(BufferedInputStream in = new BufferedInputStream(new URL(extFile(context,name, ext)).openStream());
            FileOutputStream os = new FileOutputStream(file)){
            int count;
            while ((count = in.read(data, 0, 1024)) != -1) {
                os.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete(); // a cut-off download is fetched again next time
        }
    }

    // Base URL comes from the string resource whose id is stored under "api_url"
    private static String extFile(Context context, String name, String ext){
        SpStorage sp = new SpStorage(context);
        // An id must be stored under "api_url" first, since 0 is not a valid resource id and
        // getString would throw. With base "B/" and name "cat", ext ".png" gives
        // "B/resource/cat.png".
        return context.getResources().getString(sp.getInt("api_url", 0)) + "resource/" + name + ext;
    }


}
