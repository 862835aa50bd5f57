/*
 * Connects FeeInfoActivity's annotated TextView fields and its click handler to the inflated
 * layout. bind looks up each required id in source and casts the view into the matching field. It
 * then puts click listeners on the back button and the call-service row that forward to
 * target.onClick. unbind clears the same thirteen fields so the activity no longer references
 * those views; the click listeners stay on the views.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class FeeInfoActivity$$ViewBinder<T extends FeeInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the given description when the id is missing from the layout, so
     * every id listed here must exist in the layout bound to target. The description names the
     * field, not the id, e.g. tvUnionQrD0 is filled from tv_unionQr_d0.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.textview_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_now_fee, "field 'tv_now_fee'");
        target.tv_now_fee = finder.castView(view, R.id.tv_now_fee, "field 'tv_now_fee'");
        view = finder.findRequiredView(source, R.id.tv_D0_fee, "field 'tv_D0_fee'");
        target.tv_D0_fee = finder.castView(view, R.id.tv_D0_fee, "field 'tv_D0_fee'");
        view = finder.findRequiredView(source, R.id.tv_T1_fee, "field 'tv_T1_fee'");
        target.tv_T1_fee = finder.castView(view, R.id.tv_T1_fee, "field 'tv_T1_fee'");
        view = finder.findRequiredView(source, R.id.tv_t1_wechat, "field 'tv_t1_wechat'");
        target.tv_t1_wechat = finder.castView(view, R.id.tv_t1_wechat, "field 'tv_t1_wechat'");
        view = finder.findRequiredView(source, R.id.tv_d0_wechat, "field 'tv_d0_wechat'");
        target.tv_d0_wechat = finder.castView(view, R.id.tv_d0_wechat, "field 'tv_d0_wechat'");
        view = finder.findRequiredView(source, R.id.tv_t1_alipay, "field 'tv_t1_alipay'");
        target.tv_t1_alipay = finder.castView(view, R.id.tv_t1_alipay, "field 'tv_t1_alipay'");
        view = finder.findRequiredView(source, R.id.tv_d0_alipay, "field 'tv_d0_alipay'");
        target.tv_d0_alipay = finder.castView(view, R.id.tv_d0_alipay, "field 'tv_d0_alipay'");
        view = finder.findRequiredView(source, R.id.tv_unionQr, "field 'tv_unionQr'");
        target.tv_unionQr = finder.castView(view, R.id.tv_unionQr, "field 'tv_unionQr'");
        view = finder.findRequiredView(source, R.id.tv_unionQr_d0, "field 'tvUnionQrD0'");
        target.tvUnionQrD0 = finder.castView(view, R.id.tv_unionQr_d0, "field 'tvUnionQrD0'");
        view = finder.findRequiredView(source, R.id.tv_fashPay, "field 'tv_fashPay'");
        target.tv_fashPay = finder.castView(view, R.id.tv_fashPay, "field 'tv_fashPay'");
        view = finder.findRequiredView(source, R.id.tv_fashPay_d0, "field 'tvFashPayD0'");
        target.tvFashPayD0 = finder.castView(view, R.id.tv_fashPay_d0, "field 'tvFashPayD0'");
        view = finder.findRequiredView(source, R.id.tv_fashPay_suhui, "field 'tvFashPaySuhui'");
        target.tvFashPaySuhui = finder.castView(view, R.id.tv_fashPay_suhui, "field 'tvFashPaySuhui'");
        view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
            target.onClick(p0);
        }
        });
        view = finder.findRequiredView(source, R.id.ll_call_service, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
            target.onClick(p0);
        }
        });
    }

    /**
     * After this runs, any code in the activity that reads these fields sees null.
     */
    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_now_fee = null;
        target.tv_D0_fee = null;
        target.tv_T1_fee = null;
        target.tv_t1_wechat = null;
        target.tv_d0_wechat = null;
        target.tv_t1_alipay = null;
        target.tv_d0_alipay = null;
        target.tv_unionQr = null;
        target.tvUnionQrD0 = null;
        target.tv_fashPay = null;
        target.tvFashPayD0 = null;
        target.tvFashPaySuhui = null;
    }
}
