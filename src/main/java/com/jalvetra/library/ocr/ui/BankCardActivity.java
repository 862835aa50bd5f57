/*
 * Scans a bank card from the camera preview through the SenseID bank card SDK and returns the
 * recognized fields to the calling activity. onCreate checks permissions and builds the overlay
 * and camera preview. It then copies the model and license from assets into Config.FILES_PATH,
 * initializes BankCardApi with those paths and the listener, and starts the base class's detection
 * thread. Frames reach inputScanImageData, which passes them to the SDK together with the
 * overlay's card rectangle and orientation data. The SDK answers through mListener, which either
 * fills an Intent with card fields and a saved image path or sets an error result, and in both
 * cases finishes.
 */
package com.jalvetra.library.ocr.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensetime.senseid.sdk.card.bank.BankCardApi;
import com.sensetime.senseid.sdk.card.bank.BankCardInfo;
import com.sensetime.senseid.sdk.card.bank.OnlineOnBankCardScanListener;
import com.sensetime.senseid.sdk.card.common.app.CameraActivity;
import com.sensetime.senseid.sdk.card.common.camera.CameraUtil;
import com.sensetime.senseid.sdk.card.common.type.ResultCode;
import com.sensetime.senseid.sdk.card.common.util.FileUtil;
import com.sensetime.senseid.sdk.card.common.util.ImageUtil;
import com.jalvetra.library.ocr.Config;
import com.jalvetra.library.ocr.R;
import com.jalvetra.library.ocr.ReflectCameraUtil;
import com.jalvetra.library.ocr.bankcard.BankCardOverlayView;
import com.jalvetra.library.ocr.bankcard.CommonBankCardActivity;

import java.io.File;

/**
 * Activity that detects bank card
 */
public class BankCardActivity extends CommonBankCardActivity {
    public static final String CARD_TYPE_DJK = "贷记卡";
    public static final String CARD_TYPE_JJK = "借记卡";


    private TextView tvFlash;


    /**
     * onSuccess and onError both finish the activity, so the caller gets one result per launch.
     */
    private OnlineOnBankCardScanListener mListener = new OnlineOnBankCardScanListener() {

        @Override
        public void onSuccess(BankCardInfo bankCardInfo) {
            // A null result skips setResult, so after finish the caller sees the default
            // RESULT_CANCELED.
            if (bankCardInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_card_number", bankCardInfo.getCardNumber());
                intent.putExtra("extra_bank_name", bankCardInfo.getBankName());
                intent.putExtra("extra_bank_id", bankCardInfo.getBankId());
                intent.putExtra("extra_card_name", bankCardInfo.getCardName());
                intent.putExtra("extra_card_type", bankCardInfo.getCardType());
                if (bankCardInfo.getResultImage() != null) {
                    // The image is named after the card number, e.g. number 1234 gives FILES_PATH
                    // + "1234.jpg", so rescanning the same card overwrites the file; only the path
                    // travels in the Intent, not the bitmap.
                    String cardImageFileName = Config.FILES_PATH
                            + bankCardInfo.getCardNumber() + ".jpg";
                    ImageUtil.saveBitmapToFile(bankCardInfo.getResultImage(),
                            cardImageFileName);
                    intent.putExtra("extra_card_result_image",
                            cardImageFileName);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onError(ResultCode resultCode) {

            // The base class's convertResultCode turns the SDK code into the activity result code.
            setResult(convertResultCode(resultCode));
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            // Posted with runOnUiThread so the loading view is changed on the UI thread whichever
            // thread the SDK calls back on.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }
    };


    /**
     * Assigned in onCreate after the flash click listener is installed; clicks only arrive once
     * onCreate has returned, so it is set by then.
     */
    ReflectCameraUtil cameraUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without camera and storage permission the activity returns result code 2, and the return
        // stops the view, camera and SDK setup below from running.
        if (!checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setResult(2);
            finish();
            return;
        }

        setContentView(R.layout.activity_bankcard);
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
                cameraUtil.getCamera(BankCardActivity.this, CameraActivity.class, CameraUtil.class);
                cameraUtil.autoSwitch(tvFlash);
            }
        });


        // 1 = vertical card, default 2
        int cardOrientation =
                getIntent().getIntExtra(
                        "extra_card_orientation",
                        2);
        // Only value 1 selects a vertical card; the default 2 and any other value mean horizontal,
        // and the overlay needs this to draw the matching frame.
        mIsVertical = cardOrientation == 1;
        mOverlayView = (BankCardOverlayView) findViewById(R.id.overlay);
        mOverlayView.setIsVerticalCard(mIsVertical);
        mLoadingView = findViewById(R.id.pb_loading);

        initCameraView(R.id.camera_preview, false, null, getScreenSize());


        cameraUtil = new ReflectCameraUtil();

        // ensure file path existing
        File file = new File(Config.FILES_PATH);
        // The directory must exist before the asset copies and later image saves write into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        // copy model to file path
        Context applicationContext = getApplicationContext();
        FileUtil.copyAssetsToFile(applicationContext, "M_Bankcard_Mobile_2.6.1.model",
                Config.FILES_PATH + "M_Bankcard_Mobile_2.6.1.model");

        // copy license to file path
        FileUtil.copyAssetsToFile(applicationContext, "SenseID_OCR.lic", Config.FILES_PATH
                + "SenseID_OCR.lic");

        // Init reads the copied license and model files, so it must follow the copies, and the
        // detect thread starts only after init.
        BankCardApi.init(Config.FILES_PATH + "SenseID_OCR.lic", Config.FILES_PATH
                        + "M_Bankcard_Mobile_2.6.1.model", "YOUR_API_KEY", "YOUR_API_SECRET",
                mListener);


        startDetectThread();
    }

    @Override
    protected void inputScanImageData(byte[] data) {
        // Hands the raw preview bytes to the SDK with the preview size, overlay rectangle,
        // vertical flag, camera rotation and screen size; results come back through mListener.
        BankCardApi.inputScanImage(getApplicationContext(), data, getPreviewSize(),
                mOverlayView.getCardRect(), mIsVertical, getCameraOrientation(),
                getScreenSize());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraUtil = null;

    }
}
