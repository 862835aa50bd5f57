/*
 * Feeds a grid in which each cell is a single text view. The cell shows names[i] with icons[i]
 * drawn above it, both arrays read at the same position.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

/**
 * The settings grid: one cell a function, its icon above its name.
 */
public class FunctionAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final int[] icons;

    public FunctionAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from names alone. If icons is shorter, getView throws
        // ArrayIndexOutOfBoundsException at the cells that have no icon.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are inflated only when no recycled view is offered. The text and icon are set
            // on every call, so a reused cell never shows its old content.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_function, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_function);
        name.setText(names[position]);
        // The drawable goes in the top slot. The zeros for left, right and bottom mean no drawable
        // there.
        name.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        return convertView;
    }
}
