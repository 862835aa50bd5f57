/*
 * Custom View that draws a grey pill-shaped track, a blue fill for progress and the percentage as
 * centred text. setProgress clamps the value and requests a redraw. While progress is between 0
 * and 100 and the view is shown, onDraw paints a translucent band over the fill. It then moves the
 * band and schedules the next frame itself, which makes the draws loop until the condition fails.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar (0 to 100) showing its percentage, with a light band sweeping over
 * the filled part while it is below 100.
 */
public class FlikerProgressBar extends View {

    /**
     * ARGB: light grey track, blue fill, and white at about 40% opacity for the band.
     */
    private static final int COLOR_TRACK = Color.parseColor("#FFDDDDDD");
    private static final int COLOR_FILL = Color.parseColor("#FF2A7BD3");
    private static final int COLOR_FLIKER = Color.parseColor("#66FFFFFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    /** Left edge of the sweeping band, as a share of the filled width. */
    private float flikerLeft;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(float progress) {
        // Clamped to 0–100: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one line of text, 1.6 times the text size plus padding. resolveSize
        // still lets an exact height win.
        int height = (int) (paint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(COLOR_TRACK);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // A 300-wide bar at 40% fills 120 pixels.
        float filled = getWidth() * progress / 100f;
        rect.right = filled;
        paint.setColor(COLOR_FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The band only animates on a partly filled bar that is visible. Otherwise no new frame is
        // scheduled and the loop stops.
        if (progress < 100 && filled > 0 && isShown()) {
            // The band is a quarter of the filled width. Its right edge is cut at the fill's end.
            float band = filled / 4;
            rect.left = flikerLeft * filled;
            rect.right = Math.min(filled, rect.left + band);
            paint.setColor(COLOR_FLIKER);
            canvas.drawRect(rect, paint);
            // Moves 5% of the fill per frame and wraps once it reaches 1, which is about 21 frames
            // of 50 ms, roughly one second a sweep.
            flikerLeft = flikerLeft >= 1 ? 0 : flikerLeft + 0.05f;
            postInvalidateDelayed(50);
        }

        // Above 50% the centred text sits on the blue fill, so it turns white.
        paint.setColor(progress > 50 ? Color.WHITE : Color.DKGRAY);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's vertical centre on the bar's
        // middle.
        canvas.drawText((int) progress + "%", getWidth() / 2f,
                getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
