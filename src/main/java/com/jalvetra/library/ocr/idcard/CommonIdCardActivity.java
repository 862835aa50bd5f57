/*
 * Base for ID card scanning screens that read the two sides in turn on one background thread. The
 * thread feeds each preview frame to the subclass's inputScanImageData. Once a subclass records a
 * recognized side in mLastSuccessSide and mOneSideSuccessTime, the loop waits
 * SHOW_ONE_SIDE_SUCCESS_DELAY and then posts one overlay tip asking for the other side. onPause
 * stops the loop, cancels IdCardApi, shuts down the executor and finishes the screen with
 * RESULT_CANCELED. The EXTRA_ keys name values for the result Intent.
 */
package com.jalvetra.library.ocr.idcard;

import android.content.Context;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.card.common.app.CameraActivity;
import com.sensetime.senseid.sdk.card.common.type.Size;
import com.sensetime.senseid.sdk.card.id.IdCardApi;
import com.jalvetra.library.ocr.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class CommonIdCardActivity extends CameraActivity {

    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_SEX = "extra_sex";
    public static final String EXTRA_NATION = "extra_nation";
    public static final String EXTRA_BIRTHDAY = "extra_birthday";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_NUMBER = "extra_number";
    public static final String EXTRA_AUTHROITY = "extra_authority";
    public static final String EXTRA_TIMELIMIT = "extra_timelimit";
    public static final String EXTRA_CARD_SIDE = "extra_card_side";
    public static final String EXTRA_FRONT_RESULT_IMAGE = "extra_front_result_image";
    public static final String EXTRA_BACK_RESULT_IMAGE = "extra_back_result_image";
    public static final String EXTRA_NAME_RECT = "extra_name_rect";
    public static final String EXTRA_NUMBER_RECT = "extra_number_rect";
    public static final String EXTRA_IS_ONLY_NAME = "extra_is_only_name";
    public static final String EXTRA_ONLY_NAME_NUMBER = "extra_ony_name_number";
    /**
     * Time in milliseconds, measured against SystemClock.uptimeMillis, that the one-side result
     * stays on screen before the next tip appears.
     */
    protected static final long SHOW_ONE_SIDE_SUCCESS_DELAY = 1000;
    protected boolean mIsNameNumberOnly = false;
    /**
     * Volatile because the UI thread writes it and the detect thread reads it; true means no loop
     * is active.
     */
    protected volatile boolean mIsStopped = true;
    /**
     * Once true, it blocks further tip posts until a subclass clears it.
     */
    protected boolean mIsNewTipSet = false;
    protected int mSide = 1;
    /**
     * Stays -1 until a side is recognized; a value of 1 makes the tip ask for the back, and any
     * other value makes it ask for the front.
     */
    protected int mLastSuccessSide = -1;
    /**
     * Holds the uptime in milliseconds when a side succeeded, and the loop resets it to -1 once
     * the tip is posted.
     */
    protected long mOneSideSuccessTime = -1;
    protected ExecutorService mExecutor = null;
    protected View mLoadingView = null;
    protected IdCardOverlayView mOverlayView = null;

    @Override
    protected void onPause() {
        // Stopping first makes the loop exit after its current frame rather than starting a new
        // one.
        mIsStopped = true;
        IdCardApi.cancel();
        destroyExecutor();
        // mLoadingView must be assigned by the subclass before a pause, or this call throws.
        mLoadingView.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
        if (!isFinishing()) {
            finish();
        }
        super.onPause();
    }

    protected void startDetectThread() {
        mExecutor = Executors.newSingleThreadExecutor();
        mIsStopped = false;
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    if (mIsStopped) {
                        break;
                    }
                    byte[] data = getPreviewData();
                    if (data == null) {
                        try {
                            // Polls about every 10 ms while no preview frame is ready.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    inputScanImageData(data);
                    // one side success
                    if (mLastSuccessSide > -1 && !mIsNewTipSet) {
                        // The check runs only after a frame is processed, so timing follows the
                        // frame rate. For example, a success at uptime 5000 shows the tip on the
                        // first frame finished after uptime 6000.
                        if ((SystemClock.uptimeMillis() - mOneSideSuccessTime) > SHOW_ONE_SIDE_SUCCESS_DELAY) {
                            mOneSideSuccessTime = -1;
                            // Setting this flag means the tip is posted only once per success,
                            // even though later frames keep passing the side check.
                            mIsNewTipSet = true;
                            // The overlay is a view, so the change is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOverlayView.setText(
                                            mLastSuccessSide == 1 ? R.string.scan_tip_back
                                                    : R.string.scan_tip_front, -1);
                                }
                            });
                        }
                    }
                    // A stop that arrives during recognition or the tip logic ends the loop here
                    // without fetching another frame.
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
                // Waits at most 100 ms, so the loop may outlive this call briefly; clearing the
                // field makes repeated calls do nothing.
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
