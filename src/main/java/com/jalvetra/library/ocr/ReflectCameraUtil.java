/*
 * Reaches a Camera through private fields named d using reflection, and switches its torch on or
 * off. getCamera(Object, Class, Class) must succeed first to cache the camera, because openFlash
 * and autoSwitch only use the cached instance. The flash state is tracked in a local flag rather
 * than read back from the camera, and autoSwitch uses that flag to keep a TextView label in step.
 */
package com.jalvetra.library.ocr;

import android.hardware.Camera;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ReflectCameraUtil {


    /**
     * Set by the first successful reflective lookup; it stays null while the lookup fails or has
     * not run.
     */
    Camera mCamera;

    /**
     * Holds the last mode that openFlash applied to a present camera, so it can drift if other
     * code changes the flash.
     */
    private boolean flashOpen;

    public Camera getCamera() {

        return mCamera;
    }

    /**
     * Does a two-step lookup: field d of the activity class, read on the given object, yields an
     * intermediate object, and field d of the util class, read on that object, yields the Camera.
     * A cached camera is returned without another lookup, and any reflection failure is printed
     * and leaves the result null.
     */
    public Camera getCamera(Object actvity, Class activity, Class util) {

        if (actvity == null)
            return null;

        if (mCamera == null) {
            try {
                Field field = activity.getDeclaredField("d");
                field.setAccessible(true);
                Object o = field.get(actvity);
                field.setAccessible(false);
                if (o != null) {
                    Field uField = util.getDeclaredField("d");
                    uField.setAccessible(true);
                    mCamera = (Camera) uField.get(o);
                    uField.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return mCamera;
    }

    /**
     * Returns true when the flash mode was written and false when no camera is cached, in which
     * case flashOpen is left unchanged. The parameters are read, changed and written back, so the
     * camera's other settings are kept.
     */
    public boolean openFlash(boolean open) {
        boolean errorMsg = true;
        Camera camera = this.getCamera();
        if (camera != null) {
            Camera.Parameters cp = camera.getParameters();
            if (open) {
                cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                flashOpen = true;
            } else {
                cp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashOpen = false;
            }


            camera.setParameters(cp);

        } else {
            errorMsg = false;
        }

        return errorMsg;
    }

    public boolean getFlash() {
        return false;
    }

    /**
     * The label changes only if the flag actually flipped, which happens only when a camera is
     * cached.
     */
    public void autoSwitch(TextView tvFlash) {


        if (flashOpen) {

            openFlash(false);
            if (!flashOpen)
                tvFlash.setText("开闪光灯");
        } else {
            openFlash(true);
            if (flashOpen)
                tvFlash.setText("关闪光灯");
        }
    }

}
