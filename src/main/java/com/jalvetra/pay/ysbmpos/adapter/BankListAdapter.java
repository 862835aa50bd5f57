/*
 * Binds a list of saved quick-pay bank cards to RecyclerView rows, one item_bank_card layout per
 * card. Each row looks up the card's bank id in the map from BankInfo.getInitbankMap() to tint the
 * row background and set the bank icon. It then labels the card type and shows the number produced
 * by ISOUtil.getAcctNum. Two optional callbacks receive taps: one on the remove icon, registered
 * with buttonSetOnclick, and one on the row body, registered with setOnItemClickLitener. Each
 * callback is checked for null at tap time, so taps before registration do nothing.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.BankInfo;
import com.jalvetra.pay.ysbmpos.bean.QuickPayUserBank;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.view.CycleImageView;

import java.util.List;
import java.util.Map;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {

    /**
     * Receives remove-icon taps and stays null until buttonSetOnclick is called.
     */
    private ButtonInterface buttonInterface;

    public MyLogger logger = MyLogger.kLog();

    private Context mContext;

    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private List<QuickPayUserBank> datas;
    Map<String, BankInfo> bankInfoMap = BankInfo.getInitbankMap();

    public BankListAdapter(Context mContext, List<QuickPayUserBank> bean) {
        this.mContext = mContext;
        this.datas = bean;
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }


    @Override
    public BankListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final QuickPayUserBank data = datas.get(position);
        // Only banks found in the map get a tinted background and an icon; for an unknown id both
        // are left as they already are on the row.
        if (bankInfoMap.containsKey(data.getBankId())) {
            BankInfo bankInfo = bankInfoMap.get(data.getBankId());
            logger.d(bankInfo);
            // The color resource from BankInfo is resolved to a color here. The background is
            // mutate()d before setColor so the tint stays on this row's drawable instead of
            // changing state it shares with other rows inflated from the same resource.
            int color = mContext.getResources().getColor(bankInfo.getBankColor());
            //获取背景图片
            GradientDrawable myGrad = (GradientDrawable) holder.ll_bank.getBackground().mutate();
            //动态修改背景图片的颜色
            myGrad.setColor(color);
            holder.cycleImageView.setImageResource(bankInfo.getBankIcon());
        }
        // Card type "0" appends the debit-card label and "1" the credit-card label; any other
        // value leaves the text view untouched.
        if ("0".equals(data.getCardType())) {
            holder.tv_cardInfo.setText(data.getBankName() + "  储蓄卡");

        } else if ("1".equals(data.getCardType())) {
            holder.tv_cardInfo.setText(data.getBankName() + "  信用卡");
        }
        holder.tv_cardNo.setText(ISOUtil.getAcctNum(data.getCardNo()));
        // position is captured at bind time, so the callback gets the index the row had when it
        // was last bound.
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(v, position);
                }

            }
        });
        //如果设置了回调，则响应点击事件
        holder.ll_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the list size; an empty list gives 0.
        return datas.size() == 0 ? 0 : datas.size();
    }


    /**
     * 创建ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CycleImageView cycleImageView;
        LinearLayout ll_bank;
        TextView tv_cardInfo, tv_cardNo;
        ImageView iv_remove;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_bank = (LinearLayout) itemView.findViewById(R.id.ll_item_bank);
            cycleImageView = (CycleImageView) itemView.findViewById(R.id.civ_bankicon);
            tv_cardInfo = (TextView) itemView.findViewById(R.id.tv_cardInfo);
            tv_cardNo = (TextView) itemView.findViewById(R.id.tv_cardNo);
            iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
        }
    }

    /**
     * Callback for the remove icon, given the tapped view and the bound position.
     */
    public interface ButtonInterface {
        public void onclick(View view, int position);
    }


    /**
     * RecyclerView的Item基本上都是要设置点击事件的，为了使点击事件更加灵活，一般自定义一个OnItemClickLitener接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Row-tap listener; of its two methods, only onItemClick is called from this adapter.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * 自定义方法，设置事件监听
     *
     * @param mOnItemClickLitener
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
