package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for sticky-headers-recyclerview (timehop), vertical lists only: a header is drawn
 * above the first row of each run of rows with the same header id, and the header of the top
 * row sticks to the top of the list until the next header pushes it up. Header views are made
 * once per id and cached; invalidateHeaders() drops the cache.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    final StickyRecyclerHeadersAdapter mAdapter;
    private final Map<Long, View> mHeaderViews = new HashMap<Long, View>();
    /** Headers drawn in the last pass: where, and for which adapter position. */
    final List<Rect> mDrawnRects = new ArrayList<Rect>();
    final List<Integer> mDrawnPositions = new ArrayList<Integer>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mDrawnRects.clear();
        mDrawnPositions.clear();
        int top = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            boolean sticky = mDrawnRects.isEmpty();
            if (!sticky && !hasNewHeader(position)) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int headerTop = child.getTop() - header.getHeight();
            if (sticky) {
                headerTop = Math.max(top, headerTop);
                View next = nextHeaderChild(parent, i);
                if (next != null) {
                    headerTop = Math.min(headerTop, next.getTop() - getHeaderView(parent,
                            parent.getChildAdapterPosition(next)).getHeight() - header.getHeight());
                }
            }
            int left = parent.getPaddingLeft();
            canvas.save();
            canvas.translate(left, headerTop);
            header.draw(canvas);
            canvas.restore();
            mDrawnRects.add(new Rect(left, headerTop, left + header.getWidth(), headerTop + header.getHeight()));
            mDrawnPositions.add(position);
        }
    }

    /** The header view of the row at this position, made and bound on first use. */
    public View getHeaderView(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    0, header.getLayoutParams().width);
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, header.getLayoutParams().height);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(id, header);
        }
        return header;
    }

    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    /** True when the row at this position starts a new run of rows with a header. */
    private boolean hasNewHeader(int position) {
        long id = mAdapter.getHeaderId(position);
        return id >= 0 && (position == 0 || id != mAdapter.getHeaderId(position - 1));
    }

    private View nextHeaderChild(RecyclerView parent, int from) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
                return child;
            }
        }
        return null;
    }

    /** The position of the header drawn under (x, y), or -1. */
    int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < mDrawnRects.size(); i++) {
            if (mDrawnRects.get(i).contains(x, y)) {
                return mDrawnPositions.get(i);
            }
        }
        return -1;
    }
}
