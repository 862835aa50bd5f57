/*
 * Fills a ListView with receipt-record rows, each showing a status, an amount and a date. The row
 * count is fixed at ten, and every row gets the same literal text, so the list passed to the
 * constructor does not change what is shown.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.List;

public class ReceRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<List<String>> listMaps;

    public ReceRecordAdapter(Context context, List<List<String>> listMaps) {

        mInflater = LayoutInflater.from(context);
        this.listMaps = listMaps;
    }

    @Override
    public int getCount() {
        // Always ten rows, whatever the size of listMaps.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ApplyAdapterListview mAdapterListview;

        // A null convertView means no recycled row is available. A new row is then inflated and
        // its three TextViews are stored in a holder tagged on the view. Reused rows get their
        // holder back from the tag.
        if (convertView == null) {
            mAdapterListview = new ApplyAdapterListview();
            convertView = mInflater.inflate(R.layout.item_rece_record_info, null);

            mAdapterListview.mStatus = (TextView) convertView.findViewById(R.id.item_trance_status);
            mAdapterListview.mMoney = (TextView) convertView.findViewById(R.id.item_trance_money);
            mAdapterListview.mDate = (TextView) convertView.findViewById(R.id.item_trance_date);

            convertView.setTag(mAdapterListview);

        } else {
            mAdapterListview = (ApplyAdapterListview) convertView.getTag();
        }

        // Every row gets the same text, whatever its position.
        mAdapterListview.mStatus.setText("消费 操作员：xxxx 已结算");
        mAdapterListview.mMoney.setText("\u00A514,000.20");
        mAdapterListview.mDate.setText("2015-02-01 15:47:28");
        return convertView;
    }

    /**
     * Holder for the status, amount and date views of item_rece_record_info.
     */
    public final class ApplyAdapterListview {
        public TextView mStatus;
        public TextView mMoney;
        public TextView mDate;
    }

}
