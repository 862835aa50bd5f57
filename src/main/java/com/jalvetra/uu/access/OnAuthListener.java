/*
 * Callback receiving an authentication result and a failure reason.
 */
package com.jalvetra.uu.access;

public interface OnAuthListener {
    void onAuthResult(boolean result, String failReason);
}
