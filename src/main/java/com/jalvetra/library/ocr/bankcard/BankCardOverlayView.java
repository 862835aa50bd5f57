package com.jalvetra.library.ocr.bankcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera preview: darkens all but a card-shaped window in the middle and
 * outlines it. The card is held across the screen, or upright for a vertical card. Bank and ID
 * cards share one size (85.6 x 54 mm), so the ID card frame is this one too.
 */
public class BankCardOverlayView extends View {

    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cardRect = new Rect();
    private boolean isVertical;

    public BankCardOverlayView(Context context) {
        this(context, null);
    }

    public BankCardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsVerticalCard(boolean isVertical) {
        this.isVertical = isVertical;
        placeCard(getWidth(), getHeight());
        invalidate();
    }

    /** The window the card must fill, in this view's pixels. */
    public Rect getCardRect() {
        synchronized (cardRect) {
            return new Rect(cardRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeCard(w, h);
    }

    private void placeCard(int w, int h) {
        // The long side takes 85% of the room it lies along, shrunk if the short side won't fit.
        float longSide = (isVertical ? h : w) * 0.85f;
        float shortSide = Math.min(longSide / CARD_RATIO, (isVertical ? w : h) * 0.85f);
        longSide = shortSide * CARD_RATIO;
        int cardW = (int) (isVertical ? shortSide : longSide);
        int cardH = (int) (isVertical ? longSide : shortSide);
        synchronized (cardRect) {
            cardRect.set((w - cardW) / 2, (h - cardH) / 2, (w + cardW) / 2, (h + cardH) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect card = getCardRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), card.top, paint);
        canvas.drawRect(0, card.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, card.top, card.left, card.bottom, paint);
        canvas.drawRect(card.right, card.top, getWidth(), card.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(card, paint);
    }
}
