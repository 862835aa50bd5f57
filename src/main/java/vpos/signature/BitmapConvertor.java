package vpos.signature;

import android.content.Context;

/**
 * Holds where the signature of a sale is to be kept as a file, for the screen that signs it.
 */
public class BitmapConvertor {

    private final Context context;
    private final String path;

    public BitmapConvertor(Context context, String path) {
        this.context = context;
        this.path = path;
    }
}
