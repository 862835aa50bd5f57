/*
 * Shrinks, scales and encodes Bitmaps. compressImage decodes a file at half size, and
 * compressBitmap then re-encodes it as JPEG at falling quality until it fits MAX_BYTES. The result
 * is decoded back into a Bitmap. The other helpers encode to PNG, scale to a view's width or load
 * a resource.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the photo uploads.
 */
public class ImageUtils {

    /**
     * 100 KiB, the target size of the JPEG bytes.
     */
    private static final int MAX_BYTES = 100 * 1024;

    /** Lowers the JPEG quality until the picture fits the upload size. */
    public static Bitmap compressImage(Bitmap image) {
        byte[] data = compressBitmap(image);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, so a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile gives null for a missing or unreadable file, and that null is passed on.
        return bitmap == null ? null : compressImage(bitmap);
    }

    public static byte[] compressBitmap(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, …, 10, which is at most nine re-encodes. The loop stops at 10
        // even if the bytes are still over the limit.
        while (out.size() > MAX_BYTES && quality > 10) {
            // Clears the earlier attempt so that only the newest encoding is measured.
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Scales the picture to the view's width. */
    public static Bitmap zoomImage(Bitmap bitmap, ImageView view) {
        // A view that hasn't been laid out has width 0, so the bitmap's own width is used.
        int width = view.getWidth() > 0 ? view.getWidth() : bitmap.getWidth();
        // Keeps the aspect ratio. A 400×300 bitmap for a 200-wide view gives 300*200/400 = 150.
        // The max(1, …) calls guard against a zero divisor and a zero height.
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
