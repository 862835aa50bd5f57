package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth Banner view (1.4.x, not on Maven Central): shows the given pictures one
 * after another, drawn by the image loader, looping every two seconds, with a "n/total"
 * indicator placed by the indicator gravity (5 left, 6 centre, 7 right).
 */
public class Banner extends FrameLayout {

    private static final long DELAY = 2000;

    private final List<ImageView> pages = new ArrayList<ImageView>();
    private final TextView indicator;
    private List<?> images = new ArrayList<Object>();
    private ImageLoader imageLoader;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % pages.size());
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Attributes from layout XML reach only the FrameLayout here, while the library also reads its
     * own Banner attributes from them, such as the delay between pictures.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x80000000);
        indicator.setPadding(12, 4, 12, 4);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | horizontal));
        return this;
    }

    /**
     * This stub always shows a number indicator and only switches page visibility, while the
     * library by default shows a row of dots and pages through a ViewPager that the user can
     * swipe.
     */
    public Banner start() {
        removeCallbacks(next);
        removeAllViews();
        pages.clear();
        for (Object path : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), path, page);
            }
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator.getLayoutParams() == null) {
            setIndicatorGravity(6);
        }
        addView(indicator);
        if (!pages.isEmpty()) {
            show(0);
            if (pages.size() > 1) {
                postDelayed(next, DELAY);
            }
        }
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        indicator.setText((position + 1) + "/" + pages.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
