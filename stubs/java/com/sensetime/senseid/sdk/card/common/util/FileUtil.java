package com.sensetime.senseid.sdk.card.common.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the SenseID SDK's file helper (vendor OCR SDK): copies an asset (licence, model)
 * to a file. Returns false when the asset is missing or can't be written.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean copyAssetsToFile(Context context, String assetName, String filePath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
