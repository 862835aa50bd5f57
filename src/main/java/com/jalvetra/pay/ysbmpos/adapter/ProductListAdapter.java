/*
 * Lists products in a RecyclerView. Each row shows a selected mark, the name, the formatted unit
 * price, an icon and a quantity stepper. Selection comes from the product's isSelected string,
 * where "0" means selected. Quantity changes in a row's AmountView are passed to the
 * ButtonInterface with the row position and the new amount. Taps on the row go to
 * OnItemClickLitener. Both callbacks are checked for null when the event fires, so either can be
 * set after rows are bound.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.ProductInfo;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.view.AmountView;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    public MyLogger logger = MyLogger.kLog();
    private List<ProductInfo> datas;
    private Context mContext;
    /**
     * Holds the last product bound. Every onBindViewHolder call overwrites it, so it refers to the
     * row bound most recently, not to a selected product.
     */
    private ProductInfo currentProduct;
    private ButtonInterface buttonInterface;

    public interface ButtonInterface {
        void onclick(View view, int position, int sum);//sum为商品数量
    }


    public ProductListAdapter(Context mContext, List<ProductInfo> bean) {
        this.mContext = mContext;
        datas = bean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        currentProduct = datas.get(position);
        logger.d(currentProduct);
        // "0" is the selected state. Any other value, null included, shows the unchecked image.
        if ("0".equals(currentProduct.getIsSelected())) {
            holder.img_isSelected.setImageResource(R.drawable.product_checked);
        } else {
            holder.img_isSelected.setImageResource(R.drawable.product_unchecked);
        }
        holder.tv_name.setText(currentProduct.getProductName());
        // Concatenating with "" turns the unit price into a string for
        // FormatUtils.getFormatAmount.
        holder.tv_price.setText(FormatUtils.getFormatAmount("" + currentProduct.getUnitPrice()));
        holder.img_productIcon.setImageResource(currentProduct.getProductIcon());
        // Gives every row's stepper the same fixed value of 1000.
        holder.amountView.setGoods_storage(1000);
        // A new listener is set on each bind, replacing the one a reused holder kept from its
        // earlier product.
        holder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                if (buttonInterface != null) {
                    // position is the index captured when this row was bound, and amount is the
                    // stepper's new count.
                    buttonInterface.onclick(view, position, amount);
                }
            }
        });
        //点击时如果设置了回调，则回调点击事件
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // taps.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size. A null datas list would throw here.
        return datas.size() == 0 ? 0 : datas.size();
    }


    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    /**
     * Keeps the row's views from item_product so that binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_isSelected;
        TextView tv_name;
        TextView tv_price;
        ImageView img_productIcon;
        RelativeLayout rl_root;
        AmountView amountView;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            img_isSelected = (ImageView) itemView.findViewById(R.id.img_is_checked);
            img_productIcon = (ImageView) itemView.findViewById(R.id.img_product_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            amountView = (AmountView) itemView.findViewById(R.id.amount_view);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Registers the receiver of quantity changes. Passing null stops them from being forwarded.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }
}
