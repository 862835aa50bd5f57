/*
 * Takes one photo with CameraView, writes the picture bytes to Card.jpg in the app's external
 * pictures directory and returns that path as RESULT_OK, or TAKE_PHOTO_FAIL when writing fails.
 * The capture button calls takePicture, and the result arrives in the callback registered in
 * initView, which finishes the activity. The camera is started in onResume and stopped in onPause.
 * A switch button toggles between the front and back lenses.
 */
package com.jalvetra.library.ocr.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.cameraview.CameraView;
import com.jalvetra.library.ocr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照界面
 */

public class TakeCardPhotoActivity extends Activity {
    /**
     * Result code sent when the photo cannot be saved, distinct from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int TAKE_PHOTO_FAIL = -20;
    private static final String TAG = "TakeCardPhotoActivity";
    // 切换摄像头
    private View iv_exchange;
    //拍照
    private ImageView iv_take;
    private CameraView mCameraView;
    /**
     * Created lazily by getBackgroundHandler; onDestroy quits its looper.
     */
    private Handler mBackgroundHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_take_card_photo);
        initView();

    }

    private void initView() {
        mCameraView = findViewById(R.id.camera_preview);
        mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                boolean result = false;
                // The fixed file name means each capture overwrites the previous Card.jpg; the
                // caller receives the absolute path, not the bytes.
                File file=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Card.jpg");
                result = writeFile(data, file);
                if(result){
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getAbsolutePath());
                    setResult(RESULT_OK,intent);
                }else {
                    setResult(TAKE_PHOTO_FAIL);
                }
                finish();
            }
        });
        iv_take = findViewById(R.id.imageView);
        iv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraView.takePicture();
            }
        });
        iv_exchange = findViewById(R.id.iv_exchange);
        iv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any facing other than back switches to back, so repeated taps alternate between
                // the two lenses.
                if (mCameraView.getFacing() == CameraView.FACING_BACK) {
                    mCameraView.setFacing(CameraView.FACING_FRONT);
                } else {
                    mCameraView.setFacing(CameraView.FACING_BACK);
                }
            }
        });


    }


    /**
     * Returns true only when both the write and the first close succeed; on an IOException it logs
     * and returns false.
     */
    private boolean writeFile(byte[] data, File file) {
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            os.close();
            success = true;
        } catch (IOException e) {
            Log.w(TAG, "Cannot write to " + file, e);
        } finally {
            // Closes the stream when the write failed partway; after a successful close, closing a
            // FileOutputStream again does nothing.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return success;
    }


    private Handler getBackgroundHandler() {
        // Builds one HandlerThread on the first call and reuses its handler afterwards.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }


    @Override
    protected void onResume() {
        // The camera runs only while the activity is in the foreground; onPause releases it.
        mCameraView.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely, available from API 18, lets messages that are already due run before
            // stopping; older versions fall back to quit, which drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }


    /**
     * 全屏显示
     */
    @TargetApi(19)
    private void fullScreen(Activity activity) {
        // Below API 19 nothing changes. API 21 and up lays content out under a transparent status
        // bar, while API 19 and 20 set the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }


}
