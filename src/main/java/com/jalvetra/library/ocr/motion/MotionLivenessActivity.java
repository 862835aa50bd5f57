/*
 * Runs a front-camera liveness check. onCreate checks permissions, copies the licence and model
 * from assets into Config.FILES_PATH, starts the SDK with the listener, and then starts a
 * background thread that polls preview frames and feeds them to the SDK. The SDK ends the check
 * through the listener, which either stores the frames or sets the error result, and then
 * finishes. onPause stops the thread and cancels the SDK, so a check lasts only while the screen
 * is in front. isStopped is shared between the UI thread and the detect thread.
 */
package com.jalvetra.library.ocr.motion;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalvetra.library.ocr.Config;
import com.jalvetra.library.ocr.R;
import com.sensetime.senseid.sdk.card.common.app.CameraActivity;
import com.sensetime.senseid.sdk.card.common.type.ResultCode;
import com.sensetime.senseid.sdk.card.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.card.common.util.FileUtil;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;

import java.io.File;
import java.util.List;

/**
 * Liveness check with the front camera (SenseID interactive liveness). On success the best face
 * frames go to MotionLivenessImageHolder and the result is RESULT_OK; otherwise the result is the
 * SDK error's code (2 without camera permission, 12 for a refused key), or RESULT_CANCELED when
 * the user leaves.
 */
public class MotionLivenessActivity extends CameraActivity {

    /**
     * Copied from assets under this name and passed to init by the same path, so the asset name
     * and the file name must match.
     */
    private static final String MODEL_FILE_NAME = "M_Liveness_Interactive.model";

    /**
     * Starts true so no loop runs before startDetectThread. It is volatile so the detect thread
     * sees the write from onPause without locking.
     */
    private volatile boolean isStopped = true;
    private Thread detectThread;

    /**
     * The SDK calls back here once the check ends. Both paths set the result before finish so that
     * the calling screen receives it.
     */
    private final OnLivenessListener listener = new OnLivenessListener() {
        @Override
        public void onSuccess(List<byte[]> imageData) {
            // The caller reads these frames from the holder after it gets RESULT_OK.
            MotionLivenessImageHolder.setImageData(imageData);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(ResultCode resultCode) {
            // Turns the SDK's ResultCode into the int result the caller receives.
            setResult(convertResultCode(resultCode));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Returning right after finish keeps the layout, asset copies and SDK init from running
        // without the permissions.
        if (!checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setResult(2);
            finish();
            return;
        }
        setContentView(R.layout.activity_motion_liveness);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Binds the preview to camera_preview, sized to the screen. The detect thread's
        // getPreviewData, getPreviewSize and getCameraOrientation read from this camera.
        initCameraView(R.id.camera_preview, true, null, DeviceUtil.getScreenSize(this));

        // Creates the target directory before the copies. If it already exists, mkdirs returns
        // false, and that result is ignored.
        new File(Config.FILES_PATH).mkdirs();
        FileUtil.copyAssetsToFile(getApplicationContext(), Config.LICENSE_FILE_NAME,
                Config.FILES_PATH + Config.LICENSE_FILE_NAME);
        FileUtil.copyAssetsToFile(getApplicationContext(), MODEL_FILE_NAME,
                Config.FILES_PATH + MODEL_FILE_NAME);
        // Init reads the licence and model from disk, so it must come after both copies.
        InteractiveLivenessApi.init(Config.FILES_PATH + Config.LICENSE_FILE_NAME,
                Config.FILES_PATH + MODEL_FILE_NAME, Config.API_KEY, Config.API_SECRET, listener);
        // Frames start flowing only once init has run.
        startDetectThread();
    }

    /** Feeds each new preview frame to the detector until the screen pauses. */
    private void startDetectThread() {
        isStopped = false;
        detectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked every round, so setting isStopped ends the loop after the current
                // inputData call returns.
                while (!isStopped) {
                    byte[] data = getPreviewData();
                    // When no new frame is ready, the thread sleeps 10 ms instead of spinning. An
                    // interrupt from onPause ends the thread here.
                    if (data == null) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    // Each frame goes with its preview size and the camera orientation so the SDK
                    // can read it.
                    InteractiveLivenessApi.inputData(data, getPreviewSize(), getCameraOrientation());
                }
            }
        });
        detectThread.start();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the check; a result already set by the listener stays.
        isStopped = true;
        // isStopped is set first so the loop sends no more frames once the SDK is cancelled.
        InteractiveLivenessApi.cancel();
        if (detectThread != null) {
            detectThread.interrupt();
            detectThread = null;
        }
        // If the listener already called finish, isFinishing is true and its result is kept.
        // Otherwise the check counts as cancelled.
        if (!isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onPause();
    }
}
