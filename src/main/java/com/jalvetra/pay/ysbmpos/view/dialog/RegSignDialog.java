/*
 * Signature pad dialog for merchant registration. onCreate sizes the window from the screen width,
 * puts a PaintView into the layout's frame and wires the Clear and OK buttons. The PaintView keeps
 * an off-screen bitmap that starts with a centred hint and collects finished strokes, while the
 * stroke in progress lives in a Path until the finger lifts. The pathFlag field, shared by the
 * view and the buttons, records whether any stroke has moved since opening or the last clear. OK
 * writes the bitmap to external storage, checks its encoded size and passes the bitmap to the
 * DialogListener.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import vpos.signature.DialogListener;

/**
 * 商户进件签名画布对话框
 */
public class RegSignDialog extends Dialog {
    static final int BACKGROUND_COLOR = Color.WHITE;
    static final int BRUSH_COLOR = Color.BLACK;
    PaintView mView;
    Button btnOk;
    /**
     * Screen size in pixels, set in onCreate; PaintView.init reads width, so no PaintView may be
     * built before onCreate sets it.
     */
    int width, height;
    int mColorIndex;

    RegInfo regInfo = RegInfo.getInstance();
    private WindowManager.LayoutParams windowParams;
    private Context context;
    private DialogListener dialogListener;
    /**
     * 0 means nothing drawn, 1 means at least one move event since opening or the last clear;
     * PaintView.onTouchEvent sets it and Clear resets it.
     */
    private int pathFlag = 0;
    /**
     * Hint text drawn centred on the pad, and drawn again after each clear.
     */
    private String signature;
    /**
     * Base name of the saved image file, without extension.
     */
    private String fileName;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public RegSignDialog(Context context, DialogListener listener, String signature, String fileName) {
        super(context);
        this.context = context;
        this.dialogListener = listener;
        this.signature = signature;
        this.fileName = fileName;
    }

    /**
     * Closes the window; a message for the empty handler is also posted after 7 seconds.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(7000);
                    handler.sendEmptyMessage(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.reg_sign_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        windowParams = this.getWindow().getAttributes();
        // The window is the full screen width and width/1.9 tall; for example, 1080 px wide gives
        // 568 px.
        windowParams.height = (int) (width / 1.9);
        windowParams.width = width;
        this.getWindow().setAttributes(windowParams);
        // Created only after width is known; with width still 0, Bitmap.createBitmap in init would
        // throw.
        mView = new PaintView(context, signature);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.tablet_view);
        frameLayout.addView(mView);
        mView.requestFocus();

        if ("1".equals(regInfo.getShopperType())) {
        }

        Button btnClear = (Button) findViewById(R.id.tablet_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resetting pathFlag makes OK refuse to save until the user draws on the pad again.
                // Clear is the only place OK is made clickable again.
                pathFlag = 0;
                mView.clear();
                btnOk.setClickable(true);
            }
        });

        btnOk = (Button) findViewById(R.id.tablet_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // pathFlag is 0 until the first stroke since opening or the last clear.
                    if (pathFlag == 0) {
                        Toast.makeText(context, "请在框内签名", Toast.LENGTH_SHORT).show();
                    } else {
                        // Blocks repeated saves. If anything below throws, the user is told and OK
                        // is enabled again.
                        btnOk.setClickable(false);
                        // Files go into a "kabao" folder under the external storage root, created
                        // if absent; an existing file of the same name is overwritten by the
                        // stream.
                        File foder = new File(Environment.getExternalStorageDirectory().toString() + "/" + "kabao");
                        if (!foder.exists())
                            foder.mkdirs();
                        File myCaptureFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + "kabao", fileName + ".jpg");
                        if (!myCaptureFile.exists())
                            myCaptureFile.createNewFile();
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                        try {
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            mView.getCachebBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is encoded a second time, into memory, only to measure its
                        // size in bytes.
                        mView.getCachebBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitArray = baos.toByteArray();
                        // Above this limit the user is asked to sign again and the listener is not
                        // called; OK stays disabled until Clear is pressed.
                        if (bitArray.length > 58942000) {
                            Toast.makeText(context, "签名数据过大请重签", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog stays open, and the listener receives the view's live
                            // cache bitmap object itself.
                            dialogListener.refreshActivity(mView.getCachebBitmap());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "签名保存失败，请重试", Toast.LENGTH_SHORT).show();
                    btnOk.setClickable(true);
                }
            }
        });
    }

    /**
     * 提示文字画到画布中间
     */
    public void drawString(String str, Paint paint, Canvas canvas1) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // 16 dp converted to pixels; at density 3 this is 48 px.
        int textSize = (int) (scale * 16);
        paint.setTextSize(textSize);// 设置画笔的字体大小
        Rect bounds;
        bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // x centres the measured text width, and y, used as the baseline, centres its height. On a
        // 1080x540 canvas with 200x40 bounds, x = 440 and y = 290.
        int x = (canvas1.getWidth() - bounds.width()) / 2;
        int y = (canvas1.getHeight() + bounds.height()) / 2;
        canvas1.drawText(str, x, y, paint);// 将提示文本画到画布中间
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


    /**
     * 画板view，用来给用户签名
     */
    class PaintView extends View {
        /**
         * paint draws strokes; cacheCanvas draws into cachebBitmap, which holds the hint and every
         * finished stroke; path is the stroke being drawn.
         */
        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        private Path path;
        private String signature;

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        public PaintView(Context context, String signature) {
            super(context);
            this.signature = signature;
            init(signature);
        }

        /**
         * Replaces paint, path, bitmap and canvas with new ones. The bitmap is width by width/2,
         * ARGB_8888, filled white with the hint text; for example, 1080x540.
         */
        private void init(String str) {
            paint = new Paint();
            paint.setAntiAlias(true);// 设置抗锯齿
            paint.setStrokeWidth(2);// 设置画笔的粗细
            paint.setStyle(Paint.Style.STROKE);// 设置画笔风格
            paint.setColor(BRUSH_COLOR);
            path = new Path();
            cachebBitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(BACKGROUND_COLOR);
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);// 设置抗锯齿
            paint2.setTypeface(Typeface.DEFAULT);
            paint2.setColor(BRUSH_COLOR);// 设置画笔颜色
            drawString(str, paint2, cacheCanvas);
        }

        /**
         * The final init call builds a new white bitmap with the hint, and that is what the user
         * sees after clearing; a bitmap enlarged by onSizeChanged is replaced by this smaller one.
         */
        public void clear() {
            if (cacheCanvas != null) {
                paint.setColor(Color.WHITE);// 设置画笔颜色
                cacheCanvas.drawPaint(paint);// 将画布画成白色，等于清除
                paint.setColor(BRUSH_COLOR);// 设置画笔颜色
                cacheCanvas.drawColor(BACKGROUND_COLOR);
                drawString(signature, paint, cacheCanvas);// 画提示文字
                init(signature);// 重新初始化画笔和画布
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            synchronized (cachebBitmap) {
                canvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Only grows the cache. If the view is larger in either dimension, a bitmap taking the
            // larger size on each side is made and the old content is copied to its top-left
            // corner; for example, a 1080x540 cache in a 1080x568 view becomes 1080x568. A view no
            // larger than the cache keeps the current bitmap.
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;

            if (curW >= w && curH >= h) {
                return;
            }

            if (curW < w)
                curW = w;
            if (curH < h)
                curH = h;

            // This bitmap is RGB_565 with no alpha, unlike the ARGB_8888 bitmap made by init.
            Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.RGB_565);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        private float cur_x, cur_y;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Down starts the path. Each move adds a quadratic curve with the previous point as
            // control point and marks the pad as signed. Up draws the path into the cache and
            // empties it. A tap with no move leaves pathFlag unchanged, so it does not count as a
            // signature.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    pathFlag = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true for every event keeps the move and up events coming to this view
            // after a down.
            return true;
        }
    }

    private String transData(String rate){
        BigDecimal b1 = new BigDecimal(rate);
        BigDecimal b2 = new BigDecimal("100");
        return b1.multiply(b2).doubleValue() + "";
    }
}
