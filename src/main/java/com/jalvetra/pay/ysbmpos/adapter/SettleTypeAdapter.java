/*
 * Shows settlement types as a single-choice list. Each row has a checked or unchecked radio image
 * and the type's icon and title. Selection lives in each bean's isSelected string, where "0" means
 * selected, and currentPos tracks the selected index. Row taps only reach OnItemClickLitener; the
 * caller must pass the index back to notifyAdapter, which moves the "0" from the old index to the
 * new one and redraws every row.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.SettleTypeBean;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.util.List;

public class SettleTypeAdapter extends RecyclerView.Adapter<SettleTypeAdapter.ViewHolder> {
    public MyLogger logger = MyLogger.kLog();
    private List<SettleTypeBean> mSettleTypeBeans = null;
    private Context mContext;
    /**
     * Index of the selected bean. It starts at 0, so the list is expected to begin with item 0
     * marked "0".
     */
    private int currentPos = 0;

    public SettleTypeAdapter(Context mContext, List<SettleTypeBean> bean) {
        this.mContext = mContext;
        mSettleTypeBeans = bean;
    }

    /**
     * 通知适配器selectedPos位置的item选中
     *
     * @param selectedPos
     */
    public void notifyAdapter(int selectedPos) {

        //如果当前选中item的位置和上次选中item的位置不一样,就改变数据源,刷新adapter
        if (selectedPos != currentPos) {
            // For example, with currentPos 0 and selectedPos 2: item 0 becomes "1", currentPos
            // becomes 2, item 2 becomes "0", and then all rows redraw. Choosing the current index
            // again does nothing. selectedPos must be a valid index.
            mSettleTypeBeans.get(currentPos).setIsSelected("1");
            currentPos = selectedPos;
            mSettleTypeBeans.get(selectedPos).setIsSelected("0");
            notifyDataSetChanged();
        }
    }

    public List<SettleTypeBean> getDatas() {
        // Returns the live list, so the caller can find the bean marked "0".
        return mSettleTypeBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settle_type, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SettleTypeBean data = new SettleTypeBean();
        data = mSettleTypeBeans.get(position);
        // "0" shows the checked radio image. Any other value shows the unchecked one.
        if ("0".equals(data.getIsSelected())) {
            holder.tv_isSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rbtn_checked, 0, 0);
        } else {
            holder.tv_isSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rbtn_uncheck, 0, 0);
        }
        // The type's icon goes in the top slot, above the title.
        holder.tv_settleType.setCompoundDrawablesWithIntrinsicBounds(0, data.getIcon(), 0, 0);
        holder.tv_settleType.setText(data.getSettleTitle());

        holder.ll_payType.setOnClickListener(new View.OnClickListener() {//设置点击事件
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // Passes the index captured when this row was bound.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size.
        return mSettleTypeBeans.size() == 0 ? 0 : mSettleTypeBeans.size();
    }


    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener is read at click time, so it also applies to rows bound before this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_isSelected;
        private TextView tv_settleType;
        private LinearLayout ll_payType;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_isSelected = (TextView) itemView.findViewById(R.id.iv_isSelected);
            tv_settleType = (TextView) itemView.findViewById(R.id.iv_settleType);
            ll_payType =(LinearLayout) itemView.findViewById(R.id.ll_item_payType);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
