/*
 * Connects the receivables screen's grid and fee label to their fields: bind finds each required
 * view by id in source and stores it, cast, in the target, and unbind sets both fields to null.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.LoadingTextView;

public class ReceivablesFragment$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.fragment.ReceivablesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The quoted field name labels the error ButterKnife raises when the view is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.recyclerView_cardPay, "field 'recyclerViewCardpay'");
        target.recyclerViewCardpay = finder.castView(view, R.id.recyclerView_cardPay, "field 'recyclerViewCardpay'");

        view = finder.findRequiredView(source, R.id.tv_calculate, "field 'tv_calculate'");
        target.tv_calculate = finder.castView(view, R.id.tv_calculate, "field 'tv_calculate'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerViewCardpay = null;
        target.tv_calculate = null;
    }
}
