/*
 * Shows message titles in a RecyclerView and reports taps and long presses to a listener set from
 * outside. onCreateViewHolder inflates a row that holds one title view. onBindViewHolder writes
 * the title of the item at that position and, when a listener is set, attaches both click
 * handlers. Each handler passes back the row view and its current layout position. The listener
 * has to be set before rows are bound, because a row bound without it gets no handlers until it is
 * bound again.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;

import java.util.List;

/**
 * 未读系统通知弹框里的通知标题列表
 */
public class SystemDialogAdapter extends RecyclerView.Adapter<SystemDialogAdapter.ViewHolder> {
    private Context mContext;
    private List<MsgBean> list;

    public SystemDialogAdapter(Context context, List<MsgBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null list is allowed and no row is bound.
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_system_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        // With no listener set, no handlers are attached here. A recycled row keeps whatever
        // handlers it was given before, and those read the listener field.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time rather than captured at bind time. The
                    // reported index therefore follows items that have moved without a rebind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so the view can also
                    // deliver a normal click when the finger lifts.
                    return false;
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_system_msg_title);
        }
    }

    /**
     * This stays null until setOnItemClickLitener is called, and onBindViewHolder checks it before
     * wiring any clicks.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
