/*
 * Fills the single time field of a StatusWaitFragment from the source view by id and cast, and
 * unbind sets that field back to null.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class StatusWaitFragment$$ViewBinder<T extends StatusWaitFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void unbind(T target) {
        target.tvTime = null;
    }
}
