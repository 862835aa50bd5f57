/*
 * Base for bank card scanning screens, built around one background thread. That thread pulls
 * camera preview frames and hands each non-null frame to the subclass's inputScanImageData until
 * mIsStopped is set. startDetectThread starts the loop. onPause stops it by setting the flag,
 * cancelling BankCardApi and shutting down the executor, then finishes the screen with
 * RESULT_CANCELED. The EXTRA_ keys and the orientation codes name values for the result Intent.
 */
package com.jalvetra.library.ocr.bankcard;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.card.bank.BankCardApi;
import com.sensetime.senseid.sdk.card.common.app.CameraActivity;
import com.sensetime.senseid.sdk.card.common.type.Size;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class CommonBankCardActivity extends CameraActivity {

    public static final String EXTRA_CARD_NUMBER = "extra_card_number";

    public static final String EXTRA_CARD_NAME = "extra_card_name";

    public static final String EXTRA_BANK_NAME = "extra_bank_name";

    public static final String EXTRA_BANK_ID = "extra_bank_id";

    public static final String EXTRA_CARD_TYPE = "extra_card_type";

    public static final String EXTRA_CARD_RESULT_IMAGE = "extra_card_result_image";

    public static final String EXTRA_CARD_ORIENTATION = "extra_card_orientation";

    public static final int CARD_ORIENTATION_VERTICAL = 1;

    public static final int CARD_ORIENTATION_HORIZONTAL = 2;

    protected boolean mIsVertical = false;

    /**
     * Volatile because the UI thread writes it while the detect thread reads it; it starts true so
     * nothing counts as running before startDetectThread.
     */
    protected volatile boolean mIsStopped = true;

    protected ExecutorService mExecutor = null;

    protected View mLoadingView = null;

    protected BankCardOverlayView mOverlayView = null;

    @Override
    protected void onPause() {
        // The flag is raised before cancelling so the loop exits after the current frame instead
        // of fetching another.
        mIsStopped = true;
        BankCardApi.cancel();
        destroyExecutor();
        // A subclass must assign mLoadingView before the screen can pause, or this call throws.
        mLoadingView.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
        if (!isFinishing()) {
            finish();
        }
        super.onPause();
    }

    protected void startDetectThread() {
        // Each call creates a new executor, so destroyExecutor should run before this is called
        // again.
        mExecutor = Executors.newSingleThreadExecutor();
        mIsStopped = false;
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                while (!mIsStopped) {
                    byte[] data = getPreviewData();
                    if (data == null) {
                        try {
                            // Polls about every 10 ms while no preview frame is available.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    inputScanImageData(data);
                    // Checking again after a frame lets a stop that happens during recognition end
                    // the loop at once.
                    if (mIsStopped) {
                        break;
                    }
                }
            }
        });

    }

    protected void destroyExecutor() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            try {
                // Waits at most 100 ms, so the loop may still be finishing a frame after this
                // returns; clearing the field makes later calls do nothing.
                mExecutor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mExecutor = null;
        }
    }

    protected Size getScreenSize() {
        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Returns the default display's current width and height in pixels.
        return new Size(display.getWidth(), display.getHeight());
    }

    protected abstract void inputScanImageData(byte[] data);
}
