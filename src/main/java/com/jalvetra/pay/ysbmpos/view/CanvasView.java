/*
 * Collects finger strokes as a list of Path objects and repaints them in black on a white
 * background, so that a drawing can be checked for content and exported as a Bitmap. onTouchEvent
 * starts a Path on touch-down and extends it on each move. On lift it keeps the path only if it
 * has length, and every event calls invalidate. onDraw then wipes the canvas and redraws every
 * kept path plus the one in progress. pathList and mPath are the shared state, and clear() empties
 * both.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvetra.pay.ysbmpos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {
    // 画笔
    private Paint mPaint;
    // 路径
    private Path mPath;
    //橡皮檫
    private Paint clearPaint;
    private List<Path> pathList;
    private int mColor;
    private int action = 1;
    /**
     * Reused by isDraw0 on each lift; setPath rebinds it to the current stroke every time.
     */
    private PathMeasure pathMeasure = new PathMeasure();

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        //橡皮檫
        clearPaint = new Paint();
        //橡皮檫
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint = new Paint();
        // 设置颜色
        mPaint.setColor(Color.BLACK);
        // 设置样式为描边
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置描边的交汇处为圆润
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 设置画笔形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置画笔宽度
        mPaint.setStrokeWidth(7);
        mPaint.setAntiAlias(true);
        pathList = new ArrayList<>();
    }

    // 设置当前画笔的颜色
    public void setColor(int newColor) {
        this.mColor = newColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both branches first clear with the CLEAR xfermode paint and then fill opaque white, so
        // no earlier pixels show through; with an empty list only that blank background is drawn.
        if (pathList.size() == 0) {
            // 绘制，必须要初始化
            canvas.drawPaint(clearPaint);
            canvas.drawColor(0xffffffff);
        } else {
            canvas.drawPaint(clearPaint);
            canvas.drawColor(0xffffffff);
            // 遍历列表中保存的路径
            for (Path p : pathList) {
                // 绘制路径
                canvas.drawPath(p, mPaint);
            }
        }
        // 绘制当前的路径，使用的画笔是当前画笔
        if (mPath != null) {
            // mPath is null after clear(); after a lift it is the same object as the last saved
            // path, so that stroke is drawn again over itself.
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = 0;
                // The check only blocks when the list holds more than 50, so at size 50 the stroke
                // is still allowed and up to 51 can be kept. Returning false on ACTION_DOWN means
                // Android sends no further events of this gesture here, so mPath keeps the
                // previous stroke and invalidate is not called.
                if (pathList.size() > 50) {
                    ToastUtils.showToast(getContext(), "笔划太多了");
                    return false;
                }
                mPath = new Path();
                // 将当前路径的开始位置移动到(x, y)
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                action = 2;
                // 从上一个点连线到(x, y)，记录手指移过的轨迹
                mPath.lineTo(x, y);

                break;
            case MotionEvent.ACTION_UP:
                action = 1;
                // 只保存有长度的路径
                if (isDraw0()) {
                    pathList.add(mPath);
                }
                break;
        }
        // 刷新当前视图，onDraw(Canvas canvas)方法会被调用
        invalidate();
        return true;
    }

    private boolean isDraw0() {
        // forceClosed is false, so the segment back to the start point is not counted in the
        // length.
        pathMeasure.setPath(mPath, false);
        float length = pathMeasure.getLength();
        return length > 0;
    }

    /**
     * 判断是否画过
     *
     * @return
     */
    public boolean isDraw() {
        return pathList.size() > 0;
    }

    public boolean haveSegment() {
        // True only with two or more saved strokes, where isDraw needs just one.
        return pathList.size() > 1;
    }

    /**
     * 擦除绘制的路径
     */
    public void clear() {
        // 清空画板
        mPath = null;
        // onDraw skips a null mPath, and the next touch-down creates a new one.
        pathList.clear();
        invalidate();
    }

    /**
     * 获取当前View 的截图
     */
    public Bitmap getBitmap() {
        // The view must be laid out, because Bitmap.createBitmap throws when width or height is 0.
        // draw() runs onDraw on top of the white fill, giving an opaque image of every saved
        // stroke.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888); // 创建一张画布保存截图
        Canvas canvas = new Canvas(bitmap); // 创建一张保存截图的画板
        canvas.drawColor(0xffffffff); // 画板背景设置成白色
        draw(canvas); // 将整个画板绘制到canvas上
        return bitmap;
    }

}
