package com.sensetime.senseid.sdk.card.common.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.card.common.camera.CameraUtil;
import com.sensetime.senseid.sdk.card.common.type.ResultCode;
import com.sensetime.senseid.sdk.card.common.type.Size;

/**
 * Stand-in for the SenseID SDK's camera screen base (vendor OCR/liveness SDK): shows the camera
 * preview in a container view and keeps the latest frame for the scan loop. The camera helper is
 * kept in field "d", the name the app's ReflectCameraUtil reads.
 */
public abstract class CameraActivity extends Activity {

    private CameraUtil d;
    private volatile byte[] previewData;

    protected boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void initCameraView(int viewId, boolean front, Size previewSize, Point screenSize) {
        initCameraView(viewId, front, previewSize, new Size(screenSize.x, screenSize.y));
    }

    /** Opens the camera (front or back) and adds its preview to the view group viewId. */
    protected void initCameraView(int viewId, boolean front, Size previewSize, Size screenSize) {
        d = new CameraUtil();
        boolean opened = d.open(front, previewSize != null ? previewSize : screenSize,
                new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        previewData = data;
                    }
                });
        if (opened) {
            SurfaceView surface = new SurfaceView(this);
            surface.getHolder().addCallback(d);
            ((ViewGroup) findViewById(viewId)).addView(surface, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The newest preview frame not yet taken, or null. */
    protected byte[] getPreviewData() {
        byte[] data = previewData;
        previewData = null;
        return data;
    }

    protected Size getPreviewSize() {
        return d == null ? null : d.getPreviewSize();
    }

    protected int getCameraOrientation() {
        return d == null ? 0 : d.getOrientation();
    }

    protected int convertResultCode(ResultCode resultCode) {
        return resultCode.getActivityResult();
    }

    @Override
    protected void onPause() {
        if (d != null) {
            d.release();
        }
        super.onPause();
    }
}
