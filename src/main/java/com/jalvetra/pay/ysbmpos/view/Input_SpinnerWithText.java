/*
 * Composite control that pairs a label TextView with a Spinner whose rows come from a list of
 * maps, one map per row. The constructor inflates the layout, sets the label from a styled
 * attribute and pads the spinner so its content starts after the label's width. bindDataToSpinner
 * must run first. It stores the list in spinnerData, which getPosition, set and getSelectedCode
 * read by index, and sets an adapter that shows one chosen key of each map.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.List;
import java.util.Map;

public class Input_SpinnerWithText extends LinearLayout {
    public Spinner _spinner;
    public TextView _textView;
    /**
     * Null until bindDataToSpinner runs; the index lookups assume the adapter rows are in the same
     * order as this list.
     */
    List<Map<String, Object>> spinnerData = null;
    public String selectedValue = "";
    public Context context;

    public Input_SpinnerWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_spinner, this, true);

        _spinner = (Spinner) findViewById(R.id._spinner);
        _textView = (TextView) findViewById(R.id._textView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Input_SpinnerWithText);
        // Styleable index 2 is read as the label text; when it is absent, the layout's own label
        // text stays.
        CharSequence text = a.getText(2);
        if (text != null) {
            _textView.setText(text);
        }

        // UNSPECIFIED specs measure the label at its natural width before layout, e.g. a 120 px
        // label gives the spinner a left padding of 130 px.
        int w = View.MeasureSpec.makeMeasureSpec(0, // 这里0表示未指定
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        _textView.measure(w, h);
        int width = _textView.getMeasuredWidth();

        _spinner.setPadding(width + 10, 0, 0, 10);

        a.recycle();
    }


    /**
     * The list is saved on this instance but the adapter is set on the given control's spinner, so
     * both land on the same control only when it is passed itself.
     */
    public SimpleAdapter bindDataToSpinner(Input_SpinnerWithText spinner, List<Map<String, Object>> list, final String mapKey) {
        spinnerData = list;

        SimpleAdapter adapter = new SimpleAdapter(context, list,
                android.R.layout.simple_spinner_item, new String[]{mapKey},
                new int[]{android.R.id.text1});

        // Styles each row's text1 at size 20 in list_text; returning false for any other view lets
        // SimpleAdapter bind it the default way.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean status = true;
                switch (view.getId()) {
                    case android.R.id.text1:// 字符串
                        TextView tv = (TextView) view;
                        tv.setTextSize(20);
                        tv.setTextColor(getResources().getColor(R.color.list_text));
                        tv.setText(textRepresentation);
                        break;
                    default:
                        status = false;
                }
                return status;
            }
        });

        //默认的android系统自带的布局文件
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner._spinner.setAdapter(adapter);

        return adapter;
    }


    /**
     * Registers a listener that copies the chosen row's valuekey entry into selectedValue on each
     * selection. The value returned is selectedValue as it stands at this call, before the new
     * listener has run, so later reads should use the field.
     */
    public String getDataToSpinner(Input_SpinnerWithText spinner, final String valuekey) {
        // 为这个Spinner添加一个选项改变事件，记录当前选择的值

        spinner._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View arg1, int arg2, long arg3) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) adapter.getItemAtPosition(arg2);
                selectedValue = map.get(valuekey).toString();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return selectedValue;
    }

    public int getPosition(String msg, String key) {
        int position = 0;
        // Linear search for the first row whose key value equals msg. With no match the loop ends
        // at spinnerData.size(), e.g. 3 for a three-row list, which is not a valid position.
        for (position = 0; position < spinnerData.size(); position++) {
            if (msg.equals(spinnerData.get(position).get(key))) {
                break;
            }
        }
        return position;
    }

    public void set(String msg, String key) {
        // Every match calls setSelection, so with duplicate values the last matching row ends up
        // selected.
        for (int i = 0; i < spinnerData.size(); i++) {
            if (msg.equals(spinnerData.get(i).get(key))) {
                _spinner.setSelection(i, true);
            }
        }
    }

    // 设置显示的提示文本
    public void setText(String msg) {
        _textView.setText(msg);
    }

    // 设置spinner的位置
    public void setSelection(int position, boolean animate) {
        _spinner.setSelection(position, animate);
    }

    public void setText(CharSequence text) {
        _textView.setText(text);
    }

    public String getText() {
        String s = null;
        // The selected item is the row map, so its text includes braces, keys and '='. Casting
        // each char to byte and back leaves 0 to 127 unchanged, so those ASCII chars are dropped,
        // while most others differ and are kept: "{name=中文}" gives "中文".
        char[] car = _spinner.getSelectedItem().toString().toCharArray();
        StringBuffer sb = new StringBuffer();
        // 只保留不能用单字节表示的字符
        for (int i = 0; i < car.length; i++) {
            char _car = (char) (byte) car[i];
            if (_car != car[i]) {
                sb.append(car[i]);
            }
        }
        s = sb.toString();
        return s;
    }

    public String getSelectedCode(String valuekey) {
        String s_code = "";
        int itemPosition = _spinner.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, and then an empty string is
        // returned.
        if (itemPosition > -1) {

            Map<String, Object> map = spinnerData.get(itemPosition);
            System.out.println("@@@@" + map);
            s_code = map.get(valuekey).toString();
        }

        return s_code;
    }
}
