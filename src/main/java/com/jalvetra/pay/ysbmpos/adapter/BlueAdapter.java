/*
 * Backs a ListView of POS devices, showing a status label for each row. The devices are held in a
 * static list shared by every BlueAdapter instance and by any outside code that reads
 * BlueAdapter.mDeviceStatus. Callers add entries with addDevice, drop the bindable ones with
 * remove, or empty the list with clear, and each of these calls notifyDataSetChanged so the list
 * redraws. getView reuses rows through the holdView tag and picks the shown name and colored label
 * from the entry's status string.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class BlueAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Static, so clearing or removing through one adapter changes what every other adapter shows.
     */
    public static List<DeviceStatus> mDeviceStatus = new ArrayList<DeviceStatus>();

    /**
     * Status codes compared against DeviceStatus.getStatus(); each entry's status must be non-null
     * because equals is called on it.
     */
    private String STATUS_CONNECT = "1";
    private String STATUS_DISCONNECT = "2";
    private String STATUS_UNOPEN = "3";
    private String STATUS_CANBIND = "4";

    public BlueAdapter(Context c) {
        context = c;
        mInflater = LayoutInflater.from(context);
    }

    public void clear() {
        mDeviceStatus.clear();
        notifyDataSetChanged();
    }


    public void remove() {
        // Walks backwards so removing index i does not shift entries not yet visited; with
        // statuses [4,4,1], ascending order would remove index 0 and then skip the second 4.
        for (int i = mDeviceStatus.size() - 1; i >= 0; i--) {
            if (mDeviceStatus.get(i).getStatus().equals(STATUS_CANBIND)) {
                mDeviceStatus.remove(i);
            }
        }
        notifyDataSetChanged();
    }


    public void addDevice(DeviceStatus deviceStatus) {
        mDeviceStatus.add(deviceStatus);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public DeviceStatus getDeviceInfo(int position) {
        return mDeviceStatus.get(position);
    }

    @Override
    public int getCount() {
        return mDeviceStatus.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        holdView mView = null;
        // On first use the row is inflated and its two text views are stored in a holdView tag;
        // recycled rows fetch the tag instead of searching again.
        if (convertView == null) {
            mView = new holdView();
            convertView = mInflater.inflate(R.layout.choose_bond_blue_listview_item, null);
            mView.mName = (TextView) convertView.findViewById(R.id.tv_qpos_name);
            mView.mStatus = (TextView) convertView.findViewById(R.id.tv_bond_status);

            convertView.setTag(mView);
        } else {

            mView = (holdView) convertView.getTag();
        }
        // Statuses 1, 2 and 3 show the serial number with the connected, connectable and bound
        // labels. Any other status, including 4, shows the name from getmDeviceInfo() with the
        // bindable label.
        if (mDeviceStatus.get(position).getStatus().equals(STATUS_CONNECT)) {
            mView.mName.setText(mDeviceStatus.get(position).getSN());
            mView.mStatus.setText("已连接");
            mView.mStatus.setTextColor(Color.parseColor("#00A141"));
        } else if (mDeviceStatus.get(position).getStatus().equals(STATUS_DISCONNECT)) {
            mView.mName.setText(mDeviceStatus.get(position).getSN());
            mView.mStatus.setText("可连接");
            mView.mStatus.setTextColor(Color.parseColor("#007AFF"));
        } else if (mDeviceStatus.get(position).getStatus().equals(STATUS_UNOPEN)) {
            mView.mName.setText(mDeviceStatus.get(position).getSN());
            mView.mStatus.setText("已绑定");
            mView.mStatus.setTextColor(Color.parseColor("#6D6D6E"));
        } else {
            mView.mName.setText(mDeviceStatus.get(position).getmDeviceInfo().getName());
            mView.mStatus.setText("可绑定");
            mView.mStatus.setTextColor(Color.parseColor("#007AFF"));
        }
        return convertView;
    }

    //记录当前组件的状态
    public final class holdView {
        public TextView mName;
        public TextView mStatus;
    }

}
