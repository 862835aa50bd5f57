/*
 * Encodes a bitmap as PNG bytes and can free the bitmap afterwards.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /** The share thumbnail as PNG bytes. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycled only after compress has copied out the pixels. The caller must not use the
            // bitmap again.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
