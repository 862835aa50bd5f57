package com.sensetime.senseid.sdk.card.common.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.card.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the SenseID SDK's camera helper (vendor OCR/liveness SDK): opens the front or back
 * camera, previews on a surface and hands every preview frame on. The camera is kept in field
 * "d", the name the app's ReflectCameraUtil reads to switch the flash.
 */
public class CameraUtil implements SurfaceHolder.Callback {

    private Camera d;
    private int orientation;

    /**
     * Opens the camera facing the given way, with the preview size nearest the wanted size's
     * shape. Returns false when there is no such camera or it can't be opened.
     */
    public boolean open(boolean front, Size wanted, Camera.PreviewCallback callback) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    d = Camera.open(id);
                } catch (RuntimeException e) {
                    return false;
                }
                orientation = info.orientation;
                Camera.Parameters parameters = d.getParameters();
                Camera.Size best = nearest(parameters.getSupportedPreviewSizes(), wanted);
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                    d.setParameters(parameters);
                }
                d.setPreviewCallback(callback);
                return true;
            }
        }
        return false;
    }

    /** Preview sizes are landscape, so shapes are compared as long side over short side. */
    private static Camera.Size nearest(List<Camera.Size> sizes, Size wanted) {
        if (sizes == null || wanted == null || wanted.getWidth() <= 0 || wanted.getHeight() <= 0) {
            return null;
        }
        float ratio = (float) Math.max(wanted.getWidth(), wanted.getHeight())
                / Math.min(wanted.getWidth(), wanted.getHeight());
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs((float) size.width / size.height - ratio)
                    < Math.abs((float) best.width / best.height - ratio)) {
                best = size;
            }
        }
        return best;
    }

    public Size getPreviewSize() {
        if (d == null) {
            return null;
        }
        Camera.Size size = d.getParameters().getPreviewSize();
        return new Size(size.width, size.height);
    }

    public int getOrientation() {
        return orientation;
    }

    public void release() {
        if (d != null) {
            d.setPreviewCallback(null);
            d.stopPreview();
            d.release();
            d = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (d != null) {
            try {
                d.setPreviewDisplay(holder);
                d.startPreview();
            } catch (IOException e) {
                release();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (d != null) {
            d.stopPreview();
        }
    }
}
