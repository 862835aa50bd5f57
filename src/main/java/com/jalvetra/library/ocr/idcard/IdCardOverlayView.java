package com.jalvetra.library.ocr.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.jalvetra.library.ocr.bankcard.BankCardOverlayView;

/**
 * The ID card scan frame (the same card window as a bank card's) with a hint under it, such as
 * which side to show or that a side was read.
 */
public class IdCardOverlayView extends BankCardOverlayView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public IdCardOverlayView(Context context) {
        this(context, null);
    }

    public IdCardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the hint textRes in color (an ARGB value; -1 is white). */
    public void setText(int textRes, int color) {
        text = getResources().getString(textRes);
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect card = getCardRect();
        canvas.drawText(text, getWidth() / 2f, card.bottom + textPaint.getTextSize() * 2, textPaint);
    }
}
