/*
 * Wraps the caller's list and adds a footer row. getItemCount and getItemViewType add one slot at
 * index size while mShowFooter is set, and onBindViewHolder skips that slot, so onBind sees only
 * data rows. addAll, removeAll and isShowFooter change the list or the flag and then refresh every
 * row. A click on a data row reaches the listener with the row's current adapter position.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter with a "loading more" footer: data rows have view type 0, the footer (the last
 * row) type 1. The footer shows once a page has been added and hides on isShowFooter(false) or
 * removeAll(). Subclasses create holders by type in onCreate and bind data rows in onBind.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * This is the same list object the caller passed in. addAll and removeAll change it in place,
     * so the caller sees those changes.
     */
    private List<T> mDatas;
    private boolean mShowFooter = false;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer slot has no data, so its holder is left as onCreate built it.
        if (position >= mDatas.size()) {
            return;
        }
        onBind(holder, position, mDatas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can move after binding. It is
                // NO_POSITION while the row is being removed.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < mDatas.size()) {
                    mOnItemClickListener.onItemClick(v, pos, mDatas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 10 rows and the footer on, the count is 11 and position 10 has type 1.
        return mShowFooter && position == mDatas.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mShowFooter ? 1 : 0);
    }

    public void addAll(List<T> datas) {
        mDatas.addAll(datas);
        // Every call turns the footer on, even when the added page is empty.
        mShowFooter = true;
        notifyDataSetChanged();
    }

    public void removeAll() {
        mDatas.clear();
        mShowFooter = false;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Sets the footer flag and redraws all rows.
     */
    public void isShowFooter(boolean showFooter) {
        mShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Empty defaults that subclass holders may override.
         */
        protected void setData(@NonNull T data) {
        }

        protected void setData(@NonNull T data, boolean isShowView) {
        }
    }
}
