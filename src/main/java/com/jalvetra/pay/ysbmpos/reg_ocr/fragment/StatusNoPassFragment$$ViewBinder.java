/*
 * Fills and clears the three view fields of a StatusNoPassFragment. bind looks up each required
 * view by id in the source and casts it to the field's type. unbind sets the same three fields
 * back to null, so the fragment no longer holds those views.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class StatusNoPassFragment$$ViewBinder<T extends StatusNoPassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
        target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.tvReason = null;
        target.tvTime = null;
        target.recyclerView = null;
    }
}
