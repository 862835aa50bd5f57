package com.example.theessenceof.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.example.theessenceof.util.MyLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a remote image into an ImageView off the UI thread.
 * The scheme, host and port of every address are replaced by the setting "demo.image.url"
 * (a system property, http://127.0.0.1:8080 by default), so images come from this machine.
 */
public class KJBitmap {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static KJBitmap create() {
        return new KJBitmap();
    }

    /** Shows the image at url in view, scaled to width x height when both are above 0. */
    public void display(final ImageView view, String url, final int width, final int height) {
        final String address = local(url);
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(address).openConnection();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    MyLogger.getLogger().e(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = width > 0 && height > 0
                        ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(shown);
                    }
                });
            }
        }.start();
    }

    static String local(String url) {
        String base = System.getProperty("demo.image.url", "http://127.0.0.1:8080");
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
