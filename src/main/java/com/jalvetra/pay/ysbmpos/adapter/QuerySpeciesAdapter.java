/*
 * Shows query options in a RecyclerView, each a text label with an icon drawn above it. Labels and
 * icons come from two parallel arrays passed in by the caller. Taps are sent to OnItemClickLitener
 * with the row's current position, but only for rows bound after the listener is set.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

public class QuerySpeciesAdapter extends RecyclerView.Adapter<QuerySpeciesAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Labels, one per row. The length of this array sets the item count.
     */
    private String[] data = null;
    /**
     * Drawable resource ids matched to data by index. This array must be at least as long as data.
     */
    private int[] imgId = null;

    public QuerySpeciesAdapter(Context content, String[] data, int[] imgId) {
        mContext = content;
        this.data = data;
        this.imgId = imgId;
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(data[position]);
        // The id goes in the top slot, so the icon appears above the text. A 0 on the other sides
        // means no drawable there.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, imgId[position], 0, 0);
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the row's current place
                    // in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_query_species, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    /**
     * The image field is declared but never looked up. Only the text view and the root view are
     * kept.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_function_tv);
            this.itemView = itemView;
        }

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
