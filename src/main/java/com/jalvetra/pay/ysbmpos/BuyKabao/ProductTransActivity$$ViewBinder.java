/*
 * Binds the purchase screen's views into a ProductTransActivity instance. bind finds each required
 * view by id in source, casts it and stores it in the matching target field. Three of those views
 * (back, select-all and place-order) also get a click listener that forwards to target.onClick.
 * unbind later clears every field bind assigned, so bind must run before the activity reads them.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class ProductTransActivity$$ViewBinder<T extends ProductTransActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call carries a description naming the field and, where relevant,
     * onClick; ButterKnife puts that description in its error when the id is missing from source.
     * The result is written straight into the target's fields, so those fields must not be
     * private.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
        target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
        view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession before
        // forwarding to target.onClick, so a fast double tap reaches the activity only once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rv_proList, "field 'rvProList'");
        target.rvProList = finder.castView(view, R.id.rv_proList, "field 'rvProList'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
        target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
        view = finder.findRequiredView(source, R.id.recyclerView_qrPay, "field 'recyclerViewQrPay'");
        target.recyclerViewQrPay = finder.castView(view, R.id.recyclerView_qrPay, "field 'recyclerViewQrPay'");
        view = finder.findRequiredView(source, R.id.tv_product_all_choose, "field 'tvProductAllChoose' and method 'onClick'");
        target.tvProductAllChoose = finder.castView(view, R.id.tv_product_all_choose, "field 'tvProductAllChoose'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_product_count_amount, "field 'tvProductCountAmount'");
        target.tvProductCountAmount = finder.castView(view, R.id.tv_product_count_amount, "field 'tvProductCountAmount'");
        view = finder.findRequiredView(source, R.id.tv_product_apply_order, "field 'tvProductApplyOrder' and method 'onClick'");
        target.tvProductApplyOrder = finder.castView(view, R.id.tv_product_apply_order, "field 'tvProductApplyOrder'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    /**
     * Drops the references to the bound views so the activity no longer holds them. The click
     * listeners set in bind stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.textviewTitle = null;
        target.buttonBack = null;
        target.rvProList = null;
        target.etName = null;
        target.etTel = null;
        target.etAddress = null;
        target.recyclerViewQrPay = null;
        target.tvProductAllChoose = null;
        target.tvProductCountAmount = null;
        target.tvProductApplyOrder = null;
    }
}
