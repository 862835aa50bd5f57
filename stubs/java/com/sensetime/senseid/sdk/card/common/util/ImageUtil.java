package com.sensetime.senseid.sdk.card.common.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the SenseID SDK's image helper (vendor OCR SDK): writes a bitmap as a JPEG file.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
