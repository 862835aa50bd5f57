package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures all its rows, so a wrap_content RecyclerView inside a ScrollView shows
 * every item instead of one screen's worth.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Lays out every child when the height is unbounded (as in a ScrollView) and takes the
        // height they need.
        setAutoMeasureEnabled(true);
    }
}
