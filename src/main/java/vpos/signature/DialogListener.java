package vpos.signature;

/**
 * Told of what a dialog produced (the signature pads pass the signed Bitmap).
 */
public interface DialogListener {
    void refreshActivity(Object result);
}
