package com.sensetime.senseid.sdk.card.common.util;

import android.app.Activity;
import android.graphics.Point;

/**
 * Stand-in for the SenseID SDK's device helper (vendor OCR SDK): the screen size in pixels.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
