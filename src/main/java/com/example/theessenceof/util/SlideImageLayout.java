package com.example.theessenceof.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.theessenceof.bitmap.KJBitmap;

import java.util.List;
import java.util.Map;

/**
 * Makes the pages and indicator dots of an image slider (HuaDong). A click on a page sends
 * message 1000 to the handler with the index of the page shown in arg1.
 */
public class SlideImageLayout {
    private final Activity activity;
    private final Handler handler;
    private ImageView[] circles;
    private int pageIndex = 0;

    public SlideImageLayout(Activity activity, List<Map<String, Object>> list, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Makes room for count indicator dots. */
    public void setCircleImageLayout(int count) {
        circles = new ImageView[count];
    }

    /** A page showing the remote image at url, with defaultImage until it has loaded. */
    public View getSlideImageLayout(String url, int defaultImage) {
        ImageView page = getSlideImageLayout(defaultImage);
        KJBitmap.create().display(page, url, 0, 0);
        return page;
    }

    /** A page showing the drawable image. */
    public ImageView getSlideImageLayout(int image) {
        ImageView page = new ImageView(activity);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        page.setImageResource(image);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1000, pageIndex, 0).sendToTarget();
            }
        });
        return page;
    }

    /** The dot of page index: drawn with selected for the first page, none for the others. */
    public ImageView getCircleImageLayout(int index, int selected, int none) {
        ImageView dot = new ImageView(activity);
        dot.setBackgroundResource(index == 0 ? selected : none);
        circles[index] = dot;
        return dot;
    }

    /** The dot sized width x height in a row cell with a gap of half its width on each side. */
    public View getLinearLayout(ImageView dot, int width, int height) {
        LinearLayout cell = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(width / 2, 0, width / 2, 0);
        cell.addView(dot, params);
        return cell;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }
}
