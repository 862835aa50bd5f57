/*
 * Adds a left gap of space pixels before every item except adapter position 0, leaving the other
 * three sides untouched.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：除第一项外每项左边留 space 像素
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8, item 0 gets no gap and every later item gets 8 pixels.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
