/*
 * Draws the image clipped to the largest circle centred in the view.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（银行图标）：按内切圆裁剪
 */
public class CycleImageView extends ImageView {
    private final Path mClip = new Path();

    public CycleImageView(Context context) {
        super(context);
    }

    public CycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, because the view's size can change between draws.
        mClip.reset();
        // A 100×80 view gives a circle of radius 40 centred at (50, 40).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
