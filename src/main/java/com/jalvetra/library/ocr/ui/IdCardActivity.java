/*
 * Scans an ID card side, or both sides, from the camera preview through the SenseID ID card SDK
 * and returns the recognized text and image paths to the caller. onCreate reads the requested side
 * and the name-and-number-only flag from the launching Intent and sets up the overlay tip and
 * camera. It then copies the model and license into Config.FILES_PATH, initializes IdCardApi with
 * mListener and starts the base class's detection thread. inputScanImageData forwards frames with
 * those settings. mListener reports partial progress through onOneSideSuccess and ends the
 * activity on onSuccess or onError.
 */
package com.jalvetra.library.ocr.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensetime.senseid.sdk.card.common.app.CameraActivity;
import com.sensetime.senseid.sdk.card.common.camera.CameraUtil;
import com.sensetime.senseid.sdk.card.common.type.ResultCode;
import com.sensetime.senseid.sdk.card.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.card.common.util.FileUtil;
import com.sensetime.senseid.sdk.card.common.util.ImageUtil;
import com.sensetime.senseid.sdk.card.id.IdCardApi;
import com.sensetime.senseid.sdk.card.id.IdCardInfo;
import com.sensetime.senseid.sdk.card.id.OnlineOnIdCardScanListener;
import com.jalvetra.library.ocr.Config;
import com.jalvetra.library.ocr.R;
import com.jalvetra.library.ocr.ReflectCameraUtil;
import com.jalvetra.library.ocr.idcard.CommonIdCardActivity;
import com.jalvetra.library.ocr.idcard.IdCardOverlayView;

import java.io.File;

/**
 * Activity that detects id card
 */
public class IdCardActivity extends CommonIdCardActivity {

    private TextView tvFlash;


    /**
     * onSuccess and onError finish the activity, while onOneSideSuccess and onOnlineCheckBegin
     * only update state and UI, so scanning goes on after them.
     */
    private OnlineOnIdCardScanListener mListener = new OnlineOnIdCardScanListener() {

        @Override
        public void onSuccess(IdCardInfo idCardInfo) {
            // A null result finishes without setResult, leaving the default RESULT_CANCELED.
            if (idCardInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_card_side", idCardInfo.getSide());
                // side: 0 = both, 1 = front, 2 = back
                if (idCardInfo.getSide() == 2
                        || idCardInfo.getSide() == 0) {
                    // Back fields are added for side 2 or 0 and front fields for side 1 or 0, so
                    // side 0 fills both groups and side 1 only the front group.
                    intent.putExtra("extra_authority", idCardInfo.getAuthority());
                    intent.putExtra("extra_timelimit", idCardInfo.getTimeLimit());
                    if (idCardInfo.getBackImage() != null) {
                        // The fixed name back.jpg means each back-side scan overwrites the
                        // previous image.
                        String backImageFileName = Config.FILES_PATH + "back.jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getBackImage(), backImageFileName);
                        intent.putExtra("extra_back_result_image", backImageFileName);
                    }
                }
                if (idCardInfo.getSide() == 1
                        || idCardInfo.getSide() == 0) {
                    intent.putExtra("extra_name", idCardInfo.getName());
                    intent.putExtra("extra_sex", idCardInfo.getSex());
                    intent.putExtra("extra_nation", idCardInfo.getNation());
                    intent.putExtra("extra_birthday", idCardInfo.getBirthday());
                    intent.putExtra("extra_address", idCardInfo.getAddress());
                    intent.putExtra("extra_number", idCardInfo.getNumber());
                    if (idCardInfo.getFrontImage() != null) {
                        // The front image is named by the ID number, e.g. number 1234 gives
                        // FILES_PATH + "1234.jpg", so a rescan of the same card overwrites it.
                        String frontImageFileName = Config.FILES_PATH + idCardInfo.getNumber() + ".jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getFrontImage(), frontImageFileName);
                        intent.putExtra("extra_front_result_image", frontImageFileName);
                    }
                    intent.putExtra("extra_is_only_name",
                            idCardInfo.isOnlyNameNumber());
                    // The name and number rectangles go in as Parcelables through a Bundle that
                    // putExtras merges into the Intent's extras.
                    Bundle bNumber=new Bundle();
                    bNumber.putParcelable("extra_name_rect", idCardInfo.getNameRect());
                    bNumber.putParcelable("extra_number_rect", idCardInfo.getNumberRect());
                    intent.putExtras(bNumber);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onError(ResultCode resultCode) {
            // The base class's convertResultCode maps the SDK code to the activity result code.
            setResult(convertResultCode(resultCode));
            finish();
        }

        @Override
        public void onOneSideSuccess(IdCardInfo idCardInfo) {
            // Records which side succeeded and when, in base-class fields; uptimeMillis is a
            // monotonic clock that wall-clock changes do not affect.
            mLastSuccessSide = idCardInfo.getSide();
            mOneSideSuccessTime = SystemClock.uptimeMillis();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The overlay is a view, so the success text is set on the UI thread.
                    mOverlayView.setText(R.string.scan_success, Color.parseColor("#53EFA0"));
                }
            });
        }
    };

    /**
     * Assigned in onCreate after the flash listener is installed; taps arrive only after onCreate
     * returns, so it is non-null by then.
     */
    ReflectCameraUtil cameraUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must precede any content being set, since window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Missing camera or storage permission returns result code 2 and skips all camera and SDK
        // setup.
        if (!checkPermission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setResult(2);
            finish();
            return;
        }

        setContentView(R.layout.activity_idcard);
        tvFlash = findViewById(R.id.tv_flash);
        //返回键事件处理
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraUtil.getCamera(IdCardActivity.this, CameraActivity.class, CameraUtil.class);
                cameraUtil.autoSwitch(tvFlash);
            }
        });
        // Defaults to side 1 when the caller passes no side.
        mSide = getIntent().getIntExtra("extra_card_side", 1);
        mIsNameNumberOnly = getIntent().getBooleanExtra("extra_ony_name_number", false);
        mOverlayView = (IdCardOverlayView) findViewById(R.id.overlay);
        // The tip follows the side: 0 gives the auto tip, 1 the front tip, and any other value the
        // back tip.
        mOverlayView.setText(mSide == 0 ? R.string.scan_tip_auto
                : mSide == 1 ? R.string.scan_tip_front : R.string.scan_tip_back, Color.WHITE);
        mLoadingView = findViewById(R.id.pb_loading);

        // This screen size is used for the camera view, while inputScanImageData uses the base
        // class's getScreenSize.
        Point point = DeviceUtil.getScreenSize(this);

        initCameraView(R.id.camera_preview, false, null, point);
        cameraUtil = new ReflectCameraUtil();

        // ensure file path existing
        File file = new File(Config.FILES_PATH);
        // The directory must exist before the assets are copied and result images are saved there.
        if (!file.exists()) {
            file.mkdirs();
        }

        // copy model to file path
        Context applicationContext = getApplicationContext();
        FileUtil.copyAssetsToFile(applicationContext, "M_Idcard_Mobile_3.1.0.model",
                Config.FILES_PATH + "M_Idcard_Mobile_3.1.0.model");

        // copy license to file path
        FileUtil.copyAssetsToFile(applicationContext,
                "SenseID_OCR.lic", Config.FILES_PATH
                        + "SenseID_OCR.lic");

        // Init reads the copied license and model, so it runs after the copies, and detection
        // starts only after init.
        IdCardApi.init(Config.FILES_PATH
                + "SenseID_OCR.lic", Config.FILES_PATH
                + "M_Idcard_Mobile_3.1.0.model", "YOUR_API_KEY",
                "YOUR_API_SECRET", mListener);


        startDetectThread();
    }

    /**
     * Forwards preview bytes with the overlay rectangle, the requested side and an option code,
     * which is 33 when mIsNameNumberOnly is set and 0 otherwise; results come back through
     * mListener.
     */
    @Override
    protected void inputScanImageData(byte[] data) {
        // option 33: recognize name and number only
        IdCardApi.inputScanImage(getApplicationContext(), data,
                getPreviewSize(), mOverlayView.getCardRect(), mSide,
                mIsNameNumberOnly ? 33 : 0,
                getCameraOrientation(), getScreenSize());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraUtil = null;

    }
}
