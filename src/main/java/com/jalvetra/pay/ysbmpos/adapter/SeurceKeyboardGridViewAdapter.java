/*
 * Builds the twelve keys of a secure-keyboard GridView from an int array: positions 0 to 9 show
 * the array's values as digits, position 10 becomes a delete key and position 11 a confirm key.
 * Each Button consumes the touch itself, so its click handler replays the tap on the owning
 * GridView through performItemClick. That lets one OnItemClickListener on the grid serve every key
 * by its position.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全键盘GridView的adapter
 */
public class SeurceKeyboardGridViewAdapter extends BaseAdapter {
    /**
     * Only stored and returned by the two accessors below; -1 marks that nothing is selected, and
     * getView never reads it.
     */
    private int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    public int pageIndex = 0;
    /**
     * getCount returns this value unchanged, so with 12 the array needs at least 10 entries for
     * getView, and 12 if getItem is asked for the delete or confirm slot.
     */
    public int displayCount = 12;// 一页显示12个

    int[] numkeys_bitmap;

    public SeurceKeyboardGridViewAdapter(Context context, int[] numkeysBitmap) {
        this.numkeys_bitmap = numkeysBitmap;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return displayCount;
    }

    @Override
    public Object getItem(int position) {
        return numkeys_bitmap[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;

        } else {
            view = inflater.inflate(R.layout.securekeyboard_item_adapater, null);
        }

        Button imageButton = (Button) view.findViewById(R.id.button1);
        if (position == 10) {
            imageButton.setText("删除");
            imageButton.setBackgroundResource(R.drawable.btn_passkey_click_selected);
            imageButton.setTextSize(22f);
        } else if (position == 11) {
            imageButton.setText("确定");
            imageButton.setBackgroundResource(R.drawable.btn_passkey_click_selected);
            imageButton.setTextSize(22f);
        } else {
            imageButton.setText(String.valueOf(numkeys_bitmap[position]));
        }

        // The tag carries parent, row view and position in that order, because onClick reads them
        // back by index 0, 1 and 2 to rebuild the item click.
        List<Object> list = new ArrayList<Object>();
        list.add(parent);
        list.add(view);
        list.add(position);
        imageButton.setTag(list);
        imageButton.setOnClickListener(new View.OnClickListener() {
            //此方法的作用不是单独地控制当前按钮的点击事件，而是控制整个GridView里面所有的按钮的点击事件
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                //此处的v是当前按钮的视图，利用点击事件来获取到当前按钮的View
                List<Object> passlist = (List<Object>) v.getTag();
                int posit = Integer.parseInt(passlist.get(2).toString());//此处获取到的position就是条目按钮的position位置
                GridView gridview = (GridView) passlist.get(0);
                gridview.performItemClick((View) passlist.get(1), posit, getItemId(posit));//最后这个getItemId(posit)就将点击事件传出去了
            }
        });

        return view;
    }
}
