/*
 * Custom view that animates itself. After spin(), each onDraw draws a quarter arc, advances the
 * arc's angle and schedules the next frame. stopSpinning() clears the flag and the angle, so
 * drawing ends with the arc at the top.
 */
package com.example.theessenceof.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc with a line of text in its middle.
 */
public class ProgressWheel extends View {

    public boolean isSpinning = false;
    private int progress = 0;
    private String text = "";
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF2A7BD3);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(28);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void spin() {
        isSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        invalidate();
    }

    public void resetCount() {
        progress = 0;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset equals the stroke width of 8, so the stroke, which is centered on the bounds,
        // is not cut off at the view's edges.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        // Android measures angles clockwise from 3 o'clock, so the -90 offset starts the arc at 12
        // o'clock when progress is 0.
        canvas.drawArc(bounds, progress - 90, 90, false, barPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
        if (isSpinning) {
            // The arc advances 10 degrees every 30 ms: 36 frames, about 1.1 s per turn. The modulo
            // keeps progress within 0 to 350.
            progress = (progress + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
