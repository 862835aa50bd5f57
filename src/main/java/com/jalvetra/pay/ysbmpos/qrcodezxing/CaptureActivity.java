/*
 * While the activity is resumed, it polls camera preview frames every 200 ms on a main-thread
 * handler and tries to decode a QR code from each frame with zxing. The first text found ends the
 * loop and finishes the activity. Pausing stops the polling, and resuming starts it again.
 */
package com.jalvetra.pay.ysbmpos.qrcodezxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.qrcodezxing.camera.CameraManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码：不断取相机的预览帧用 zxing 解码，解出后以 resultCode 291 和 extra "result"（二维码内容）返回
 */
public class CaptureActivity extends BaseActivity {
    public static final int RESULT_SCAN = 291;
    /**
     * Milliseconds between frame attempts, so there are at most five decodes a second.
     */
    private static final long FRAME_INTERVAL = 200;

    private final Handler handler = new Handler();
    private final Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = CameraManager.getFrame();
            // A null frame counts as a miss and is retried after the interval.
            String text = frame == null ? null : decode(frame);
            if (text != null) {
                handleDecode(text);
            } else {
                // The task reposts itself only on a miss, so the loop ends once a code is found.
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.textview_title)).setText("扫一扫");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hints are filled once here and reused for every frame. TRY_HARDER trades speed for a
        // more thorough search.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(scanTask);
    }

    @Override
    public void onPause() {
        // Removing the callback before pausing stops decoding while the activity is not in front.
        handler.removeCallbacks(scanTask);
        super.onPause();
    }

    /** The text of the QR code in the frame, or null when the frame holds none. */
    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel, allocated anew for each frame; a 640x480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleDecode(String text) {
        logger.d(text);
        setResult(RESULT_SCAN, new Intent().putExtra("result", text));
        finish();
    }
}
