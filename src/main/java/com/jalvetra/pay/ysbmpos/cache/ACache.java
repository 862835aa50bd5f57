/*
 * Stores each Serializable value in its own file under the app's cache directory, written after an
 * absolute expiry time in milliseconds. Each read checks that time first and deletes the file once
 * it has passed.
 */
package com.jalvetra.pay.ysbmpos.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of Serializable values, each kept for a given number of seconds.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode, so two keys with the same hash share one file and
        // overwrite each other.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            // Example: with saveTimeSeconds 60 written at time T, the stored expiry is T + 60000.
            // The 1000L keeps the product in long, so large second counts do not overflow int.
            out.writeLong(System.currentTimeMillis() + saveTimeSeconds * 1000L);
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            // A failed write deletes whatever file was started, so the key then reads as absent.
            remove(key);
        }
    }

    /** The value, or null when there is none or it has expired. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                if (in.readLong() < System.currentTimeMillis()) {
                    remove(key);
                    return null;
                }
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
