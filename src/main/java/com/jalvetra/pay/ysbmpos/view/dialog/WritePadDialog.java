/*
 * Shows a signature dialog sized to the screen width. In it, PaintView records finger strokes onto
 * an off-screen bitmap that starts white with the header text centered on it. onCreate must run
 * before PaintView is built, because the bitmap size comes from the width it reads. The shared
 * pathFlag links the two: a finger move sets it, Clear resets it, and OK refuses to save while it
 * is 0. On OK the bitmap is written to a file under external storage, encoded again in memory to
 * check its size, and handed to the DialogListener.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import vpos.signature.DialogListener;

public class WritePadDialog extends Dialog {
    private Context context;
    PaintView mView;
    Button btnOk;
    ImageView iv_writepad_info;
    TextView tv_writepad_info;
    int height;
    /**
     * Screen width in pixels, set in onCreate; it sizes both the dialog and PaintView's bitmap, so
     * it is 0 until onCreate runs.
     */
    int width;
    String money, card_no;
    final static int BACKGROUND_COLOR = Color.WHITE;
    final static int BRUSH_COLOR = Color.BLACK;
    int mColorIndex;

    // 取登录商户信息数据
    RegInfo regInfo = RegInfo.getInstance();

    private WindowManager.LayoutParams layoutParams;

    /**
     * Signed marker shared with PaintView: 0 means no finger move since the dialog opened or since
     * the last Clear, 1 means at least one move; OK checks it before saving.
     */
    private int pathFlag = 0;
    private String signature;//签名抬头
    private String fileName;//创建文件名
    private DialogListener dialogListener;

    public WritePadDialog(Context context, DialogListener dialogListener ,String signature,String fileName,String card_no,String money ) {
        super(context);
        this.context=context;
        this.dialogListener=dialogListener;
        this.signature=signature;
        this.fileName=fileName;
        this.card_no=card_no;
        this.money=money;
    }

    /**
     * Counts dismissWord calls; its current value names the one timer whose message may still hide
     * the text.
     */
    private int wordTimer;

    /**
     * A message from the latest timer hides the info text. This runs on the thread that created the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == wordTimer) {
                tv_writepad_info.setVisibility(View.INVISIBLE);
            }
        };
    };

    /**
     * Each call starts its own seven-second timer; only the latest timer hides the text.
     */
    public void dismissWord() {
        // The pre-incremented value is captured by the thread and sent back as arg1, so after two
        // taps a few seconds apart the first message no longer matches.
        final int timer = ++wordTimer;
        new Thread() {
            public void run() {
                try {
                    sleep(7 * 1000);
                    // The handler compares only arg1; the what value is never read.
                    handler.sendMessage(handler.obtainMessage(10, timer, 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so both
        // requests come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        this.setContentView(R.layout.dialog_handwriting);
        // 对话框宽高设置
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Display size in pixels; only the width feeds the layout below.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        layoutParams = getWindow().getAttributes();
         // Dialog height is width/1.9, e.g. a 1080-pixel-wide screen gives a 568-pixel-tall
         // dialog, a little taller than the 540-pixel bitmap PaintView makes at width/2.
         layoutParams.height = (int) (width /1.9);
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);

        // dialog界面数据赋值
        mView = new PaintView(context,signature);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.tablet_view);
        // The pad is added to the frame at runtime; width is already set here, which the PaintView
        // constructor needs for its bitmap.
        frameLayout.addView(mView);
        mView.requestFocus();

        tv_writepad_info = (TextView) findViewById(R.id.tv_writepad_info);
        // The info line is built once from the RegInfo merchant name, the amount passed in and the
        // card number as returned by ISOUtil.getAcctNum; it is not refreshed later.
        tv_writepad_info.setText("商户名称: " + regInfo.getScompany()
                + "；交易金额: " + money + "元；交易卡号"
                + ISOUtil.getAcctNum(card_no));
        iv_writepad_info = (ImageView) findViewById(R.id.iv_writepad_info);
        iv_writepad_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the text also restarts the hide timer, so it stays visible for seven
                // seconds after the latest tap.
                tv_writepad_info.setVisibility(View.VISIBLE);
                dismissWord();
            }
        });

        Button btnClear = (Button) findViewById(R.id.tablet_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the signed state so OK again demands a new stroke, and undoes the
                // disabling left by an earlier OK tap.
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
                    // No finger movement since the dialog opened or since the last Clear: nothing
                    // is saved and OK stays enabled.
                    if (pathFlag == 0) {
                        Toast.makeText(context, "请在框内签名", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // OK stays disabled after a save attempt, so repeated taps do not save
                        // twice. Only Clear enables it again. If any step below throws, the
                        // user is told and OK is enabled again.
                        btnOk.setClickable(false);
                        // If the folder cannot be made, createNewFile below throws IOException,
                        // which reaches the catch.
                        File foder = new File(Environment.getExternalStorageDirectory().toString() + "/kabao");
                        if (!foder.exists()) {
                            foder.mkdirs();
                        }
 /**保存文件**/
                        File myCaptureFile = new File(Environment.getExternalStorageDirectory().toString() + "/kabao",fileName+".jpg");
                        // An existing file with this name is kept and then truncated and
                        // overwritten by the FileOutputStream below.
                        if (!myCaptureFile.exists()) {
                            myCaptureFile.createNewFile();
                        }
                        BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

                        try {
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            mView.getCachebBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos1);
                            bos1.flush();
                        } finally {
                            // Closing in finally releases the file even when compress or flush
                            // throws; the exception still reaches the outer catch.
                            bos1.close();
                        }

                        // A second, in-memory encoding of the same bitmap is used only to measure
                        // its byte length.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        mView.getCachebBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitArray = baos.toByteArray();
                        // Over the limit, only a toast is shown: the file written above stays, the
                        // listener is not called and OK stays disabled.
                        if (bitArray.length > 58942000) {
                            Toast.makeText(context, "签名数据过大请重签", Toast.LENGTH_SHORT).show();
                        } else {
                            // The listener receives the live bitmap object itself, the same one
                            // PaintView keeps drawing into.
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
        // Starts the first hide timer, so the info text disappears seven seconds after onCreate.
        dismissWord();
    }

    /**
     * 在画布中央绘制字符串
     * **/
    public void drawString(String str, Paint paint, Canvas  bitmapCanvas) {
        Resources resources =context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Text size is 16 density-independent pixels, e.g. 32 pixels at density 2.0; the size
        // stays set on the paint passed in.
        paint.setTextSize((int) (16 * scale));
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);

        /**
         * 令字符串显示在画布中央  (画布width - 文字width) / 2 = 左边起点位置
         * **/
        int x = (bitmapCanvas.getWidth() - bounds.width()) / 2;//字符串开始的x轴
        // With a 1080×540 canvas and 200×30 text bounds, x = (1080-200)/2 = 440 and y = (540+30)/2
        // = 285; y is the text baseline, so centering is approximate when glyphs reach below it.
        int y = (bitmapCanvas.getHeight() + bounds.height()) / 2;//字符串开始的y轴

        bitmapCanvas.drawText(str, x, y, paint);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


    /**PaintView的绘制重写 成员变量**/
    class PaintView extends View {
        /**
         * Stroke paint shared by onDraw for the path in progress and by ACTION_UP when the path is
         * committed to the cache canvas.
         */
        private Paint paint;
        /**
         * Path代表画布上的轨迹
         * cacheBitmap是把path内容绘制到画布上的内容
         * **/
        private Bitmap cachebBitmap;
        /**
         * Canvas that draws into cachebBitmap; it is always replaced together with the bitmap, as
         * init and onSizeChanged do.
         */
        private Canvas cacheCanvas;
        //记录上一次坐标
        private float cur_x, cur_y;
        /**
         * Holds only the stroke currently being drawn; it is emptied when the finger lifts.
         */
        private Path path;
        private String signature;

        public Bitmap getCachebBitmap(){
            // Returns the live bitmap, not a copy, so later strokes change what a caller holds.
            return cachebBitmap;
        }


         /**
         * 构造函数
         * **/
        public PaintView(Context context,String signature) {
            super(context);
            this.signature=signature;
            // init reads the outer dialog's width; at 0 Bitmap.createBitmap would throw
            // IllegalArgumentException.
            init(signature);
        }

        private void init(String str) {
            /**
             * 画笔
             */
            paint = new Paint();
            paint.setAntiAlias(true); //true时抗锯齿
            paint.setStrokeWidth(2f);//画笔宽度
            paint.setStyle(Paint.Style.STROKE);//只描边
            paint.setColor(BRUSH_COLOR);//设置画笔颜色

            /**
             * Path类封装复合(多轮廓几何图形的路径)
             *  由直线曲线组成 可以绘制出填充或空心的几何图形
             */
            path = new Path();
            //缓存
            /**
             * 画板宽为width，高为width/2
             */
            cachebBitmap = Bitmap.createBitmap(width,width/2, Bitmap.Config.ARGB_8888);

            cacheCanvas=new Canvas(cachebBitmap);
            // The cache starts white with the header centered, so the saved image carries the
            // header text under the strokes.
            cacheCanvas.drawColor(BACKGROUND_COLOR);

            // A separate local paint draws the header, leaving the stroke settings of the field
            // paint unchanged.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setColor(Color.BLACK);
            drawString(str, paint,cacheCanvas);
        }

        /**
         * 点击“重签”调用的方法
         * paint设置为白色，相当于给画布又覆盖上一层白色。
         * cacheCanvas自然就成了一块白色画布
         * **/
        public void clear() {
            if (cacheCanvas != null) {
                // Painting the whole canvas with the stroke paint set to white, then restoring the
                // brush colour, wipes every committed stroke.
                paint.setColor(Color.WHITE);
                // 填充颜色
                cacheCanvas.drawPaint(paint);
                paint.setColor(BRUSH_COLOR);
                cacheCanvas.drawColor(BACKGROUND_COLOR);

                drawString(signature, paint, cacheCanvas);
                // init replaces paint, path, bitmap and canvas, so a path in progress is dropped
                // and the bitmap returns to width by width/2 in ARGB_8888, even if onSizeChanged
                // had enlarged it.
                init(signature);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Committed strokes are drawn first and the unfinished path on top, so a stroke is
            // visible while the finger is still moving.
            synchronized (cachebBitmap){
                /**
                 * 绘制缓存的Bitmap
                 */
                canvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            canvas.drawPath(path, paint);
        }


        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            //w,h为新尺寸   oldw,oldh为原尺寸
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            // The bitmap only grows: e.g. a 1080×540 bitmap is kept unchanged for a 1000×500 view.
            if (curW >= w && curH >= h) {
                return;
            }
            if (curW < w) {
                curW = w;
            }
            // 如果缓冲位图的高度小于新指定的高度
            if (curH < h) {
                curH = h;
            }
            // 创建一个新的位图
            Bitmap newBitmap = Bitmap.createBitmap(curW, curH,
                    Bitmap.Config.RGB_565);
            // For a 1080×540 bitmap and a 1080×600 view, a 1080×600 RGB_565 bitmap is made and the
            // old image is copied to its top-left corner.
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);

            if (cachebBitmap != null) {
                // 在缓冲的基础上绘制原有的位图
                newCanvas.drawBitmap(cachebBitmap, 0 ,0 , null);
            }
            // Bitmap and canvas are swapped together, so later strokes land on the bitmap that
            // onDraw and OK read.
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            /**
             * 当获取点击屏幕事件
             * 设置线条起点坐标
             * **/
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    // A touch-down only starts a new subpath; a tap without movement draws nothing
                    // and leaves pathFlag unchanged.
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move adds a quadratic segment with the previous point as control point
                    // and the new point as end point.
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    pathFlag = 1;

                    break;
                case MotionEvent.ACTION_UP:
                    // 将路径绘制到画布上，如果不绘制，Path只是一条线
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
            }//完成一次完整View刷新
            // Only a drawn stroke marks the pad as signed. Only Clear
            // resets pathFlag to 0.
            invalidate();
            // Returning true keeps the view receiving the MOVE and UP events of the same gesture.
            return true;
        }
    }
}
