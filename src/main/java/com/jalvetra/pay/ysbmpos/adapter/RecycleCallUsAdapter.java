/*
 * Shows contact options in a RecyclerView, one row per CallUs item. Each row has an image, a
 * button-style label and an optional text line. The text line is hidden when the item's text is
 * empty and shown otherwise. Click and long-click go to OnItemClickLitener with the row's current
 * position, but only for rows bound after the listener is set.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.CallUs;

import java.util.List;

public class RecycleCallUsAdapter extends RecyclerView.Adapter<RecycleCallUsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, kept by reference. The item count and each bind read it directly.
     */
    private List<CallUs> list;

    public RecycleCallUsAdapter(Context content, List<CallUs> list) {
        mContext = content;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.image.setImageResource(list.get(position).getImage());
        holder.btn.setText(list.get(position).getBtn());
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the line.
        if (TextUtils.isEmpty(list.get(position).getText())) {
            holder.text.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled holder may still be GONE from
            // an earlier item with no text.
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(list.get(position).getText());
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after the list changes.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press reports the row's position at the moment of the press.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    //返回true 表示消耗了事件 事件不会继续传递
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_callus, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    /**
     * Keeps the image, label and text views of item_recycle_callus so that binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView btn;
        public TextView text;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_recycle);
            btn = (TextView) itemView.findViewById(R.id.btn_recycle);
            text = (TextView) itemView.findViewById(R.id.tv_recycle);
            this.itemView = itemView;
        }

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
