/*
 * Detects a downward scroll that comes to rest on the adapter's last item and then asks the
 * registered LoadingData for more. onScrolled records the direction of the latest movement, and
 * onScrollStateChanged checks it when the list goes idle.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 上拉加载更多的 RecyclerView：向下滚动停在最后一项时回调 LoadingData.onLoadMore()
 */
public class MyRecyclerView extends RecyclerView {
    private LoadingData mLoadingData;
    /**
     * True when the latest onScrolled moved the content down (dy > 0); cleared after each load
     * request, so the next request needs a fresh downward scroll.
     */
    private boolean mScrollDown;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && mScrollDown && isLastItemVisible()) {
                    mScrollDown = false;
                    if (mLoadingData != null) {
                        mLoadingData.onLoadMore();
                    }
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        // A layout manager that is not a LinearLayoutManager, or a missing adapter, never triggers
        // loading.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Checking NO_POSITION first keeps an empty adapter out, where both sides would be -1;
        // with 20 items the request fires once position 19 is visible.
        return last != NO_POSITION && last == getAdapter().getItemCount() - 1;
    }

    public void setLoadingData(LoadingData loadingData) {
        mLoadingData = loadingData;
    }

    public interface LoadingData {
        void onLoadMore();
    }
}
