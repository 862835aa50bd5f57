package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView (bigkoo): pick a year and month, or a full date, starting on
 * setTime's date, with years limited by setRange (both ends included). 确定 calls onTimeSelect
 * with the chosen date at midnight (the 1st for YEAR_MONTH).
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    private final Type type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        year = addWheel();
        month = addWheel();
        day = addWheel();
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        day.setVisibility(type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
        setRange(1900, 2100);
        NumberPicker.OnValueChangeListener daysOfMonth = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(daysOfMonth);
        month.setOnValueChangedListener(daysOfMonth);
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        year.setMaxValue(endYear);
        year.setMinValue(startYear);
        updateDays();
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            listener.onTimeSelect(selected(type == Type.YEAR_MONTH ? 1 : day.getValue()).getTime());
        }
    }

    private Calendar selected(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, dayOfMonth);
        return c;
    }

    private void updateDays() {
        boolean wrap = day.getWrapSelectorWheel();
        day.setMaxValue(selected(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(wrap);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
