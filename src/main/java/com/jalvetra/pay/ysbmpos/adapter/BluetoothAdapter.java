/*
 * Shows discovered devices from the landicorp comm API in a ListView, one row per DeviceInfo with
 * its name and identifier. Entries go in through addDevice and are emptied by clear, and both
 * calls redraw the list. The list belongs to this instance alone.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.jalvetra.pay.ysbmpos.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceInfo> deviceInfos;

    public BluetoothAdapter(Context c) {
        context = c;
        deviceInfos = new ArrayList<DeviceInfo>();
    }

    public void clear() {
        deviceInfos.clear();
        notifyDataSetChanged();
    }

    public void addDevice(DeviceInfo deviceInfo) {
        deviceInfos.add(deviceInfo);
        notifyDataSetChanged();
    }

    /**
     * Returns the DeviceInfo at a list index; out-of-range positions throw.
     */
    public DeviceInfo getDeviceInfo(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public int getCount() {
        return deviceInfos.size();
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
        // Both branches fill the same two views; a new row is inflated only when none is recycled.
        // The views are looked up again on every call because no holder is stored.
        if (convertView == null) {
            LayoutInflater listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = listContainer.inflate(
                    R.layout.choose_bond_blue_listview_item, null);
            TextView tvPosName=(TextView)convertView.findViewById(R.id.tv_qpos_name);
            tvPosName.setText(deviceInfos.get(position).getName());
            TextView tvMac=(TextView)convertView.findViewById(R.id.tv_bond_status);
            // The identifier goes into the view that the shared item layout uses for the status
            // label.
            tvMac.setText(deviceInfos.get(position).getIdentifier());
        } else {
            TextView tvPosName=(TextView)convertView.findViewById(R.id.tv_qpos_name);
            tvPosName.setText(deviceInfos.get(position).getName());
            TextView tvMac=(TextView)convertView.findViewById(R.id.tv_bond_status);
            tvMac.setText(deviceInfos.get(position).getIdentifier());
        }
        return convertView;
    }

}
