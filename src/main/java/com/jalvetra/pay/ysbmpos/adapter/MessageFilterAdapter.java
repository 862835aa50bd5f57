/*
 * Shows filter labels in a RecyclerView and tracks which ones are selected in checkItem, keyed by
 * position. A click reports the position to an optional listener, marks it selected and clears the
 * labels in conflicting groups, then redraws everything. getCheckItem turns the selection into the
 * codes the caller reads back.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: <使用RecycleVie实现的筛选交易消息的适配器>
 */
public class MessageFilterAdapter extends RecyclerView.Adapter<MessageFilterAdapter.ViewHolder> {

    private Context mContext;
    private List<String> list;
    /**
     * Holds one Boolean per position. The constructor fills every index of list, so the lookup in
     * bind never unboxes null.
     */
    private Map<Integer, Boolean> checkItem = new HashMap<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item_filter);
            this.itemView = itemView;
        }
    }

    /**
     * 构造函数
     *
     * @param content 上下文参数
     * @param list    内容集合
     * @param check   需要选中的条目
     */
    public MessageFilterAdapter(Context content, final List<String> list, int... check) {
        this.mContext = content;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            checkItem.put(i, false);
        }

        // Indices in check are applied after the defaults, so they win. An index outside the list
        // adds a key that neither bind nor getCheckItem reads.
        for (int i = 0; i < check.length; i++) {
            checkItem.put(check[i], true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_message_filter_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (checkItem.get(position)) {
            holder.text.setBackgroundResource(R.drawable.item_messagefilter_check);
            holder.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.text.setBackgroundResource(R.drawable.item_messagefilter_uncheck);
            holder.text.setTextColor(Color.parseColor("#000000"));
        }
        holder.text.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // current after items move.
                int pos = holder.getLayoutPosition();
                // The listener runs before checkItem is updated, so it sees the selection as it
                // was before this click.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
                // A click only ever selects; tapping a selected label leaves it selected. The
                // group rules follow: index 0 excludes 1 to 3, and index 4 excludes 5 onward.
                checkItem.put(pos, true);
                if (pos == 0) {
                    // 选中了全部的，取消选中全部收益和全部提现
                    for (int i = 1; i < 4; i++) {
                        checkItem.put(i, false);
                    }
                } else if (pos < 4) {
                    // 选中了收益和提现，取消选中全部
                    checkItem.put(0, false);
                }

                if (pos == 4) {
                    // 选中了全部退款，取消其它提现
                    for (int i = 5; i < list.size(); i++) {
                        checkItem.put(i, false);
                    }
                } else if (pos > 4) {
                    // 选中了其它提现，取消退款
                    checkItem.put(4, false);
                }
                // Redraws every row because one click can change several entries.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds the selected codes in index order. Index 3 is reported as 34, index 4 is never
     * reported, and any other index is reported as itself. For example, selected indices 2, 3 and
     * 4 give [2, 34].
     */
    public List<Integer> getCheckItem() {
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (checkItem.get(i)) {
                if (i == 3) {
                    lists.add(34);
                } else if (i != 4) {
                    lists.add(i);
                }
            }
        }
        return lists;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
