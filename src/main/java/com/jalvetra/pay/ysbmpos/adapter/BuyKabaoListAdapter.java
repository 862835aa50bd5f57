/*
 * Lists BuyKabaoList.DataBean orders in a RecyclerView built on BaseRecyclerViewAdapter, which
 * calls onCreate to make holders and onBind with each item. View type 0 inflates an order row
 * whose fields ButterKnife binds, and type 1 inflates a plain footer row; only order rows receive
 * data. An order row shows a title chosen from the order status, the formatted amount in yuan, the
 * buyer name, a masked phone, the address and the order time.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.BuyKabaoList;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.util.List;

public class BuyKabaoListAdapter extends BaseRecyclerViewAdapter<BuyKabaoList.DataBean> {
    public MyLogger logger = MyLogger.kLog();

    public BuyKabaoListAdapter(Context mContext, List<BuyKabaoList.DataBean> bean) {
        super(mContext, bean);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, BuyKabaoList.DataBean data) {
        // Footer holders are plain BaseRecyclerViewHolder instances, so the type check skips them
        // and only order rows get data.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(data);
        }
    }

    /**
     * @param parent
     * @param viewType 0 为订单项，1 为列表底部
     * @return
     */
    @Override
    protected BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        // Any viewType other than 0 or 1 leaves holder null, and null is returned.
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buykabao_msg, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    /**
     * 创建ViewHolder
     */
    class ViewHolder extends BaseRecyclerViewAdapter<BuyKabaoList.DataBean>.BaseRecyclerViewHolder {
        @Bind(R.id.tv_item_title)
        TextView tvItemTitle;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.tv_people)
        TextView tvPeople;
        @Bind(R.id.tv_phone)
        TextView tvPhone;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_pay_date)
        TextView tvPayDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the matching ViewBinder class.
            ButterKnife.bind(this, itemView);
        }


        @Override
        protected void setData(@NonNull BuyKabaoList.DataBean data) {
            super.setData(data);
            //订单状态 0待付款 1已付款
            if ("0".equals(data.getOrderStatus())) {

                tvItemTitle.setText("待支付订单");

            } else if ("1".equals(data.getOrderStatus())) {
                tvItemTitle.setText("已支付订单");

            } else {
                // Any status other than "0" or "1" also gets the unpaid title.
                tvItemTitle.setText("待支付订单");

            }
            // The amount is turned into a string before FormatUtils formats it, and then the yuan
            // unit is appended.
            tvAmount.setText(FormatUtils.getFormatAmount("" + data.getAmount()) + "元");
            tvPeople.setText(data.getName());
            // Keeps the first three and last four characters with five asterisks between them, so
            // 13812345678 becomes 138*****5678. The phone must be non-null and at least four
            // characters long, or substring throws.
            String phone =data.getPhone().substring(0,3)+"*****"+ data.getPhone().substring(data.getPhone().length()-4, data.getPhone().length());
            tvPhone.setText(phone);
            tvAddress.setText(data.getAddress());
            tvPayDate.setText(data.getOrderTime());
        }


    }

}
