/*
 * Binds the views of QuickCreditFirstActivity's layout to its fields and routes their clicks to
 * its onClick, and unbind undoes the field part. bind looks up each id in source through the
 * Finder and casts it into the matching field. For bt_code, tv_payPro, button_back and bt_next it
 * also installs a debouncing listener that forwards to target.onClick. unbind clears the same
 * fields so the activity no longer holds the views.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickCreditFirstActivity$$ViewBinder<T extends QuickCreditFirstActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so bind fails at the first id missing from the layout instead
   * of leaving a null field for later code to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the view is missing or cannot
    // be cast to the field's type.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    target.tvOrderRemakes = finder.castView(view, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    view = finder.findRequiredView(source, R.id.tv_PayCard, "field 'tvPayCard'");
    target.tvPayCard = finder.castView(view, R.id.tv_PayCard, "field 'tvPayCard'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_idCard, "field 'tvIdCard'");
    target.tvIdCard = finder.castView(view, R.id.tv_idCard, "field 'tvIdCard'");
    view = finder.findRequiredView(source, R.id.et_valid, "field 'etValid'");
    target.etValid = finder.castView(view, R.id.et_valid, "field 'etValid'");
    view = finder.findRequiredView(source, R.id.et_cvv2, "field 'etCvv2'");
    target.etCvv2 = finder.castView(view, R.id.et_cvv2, "field 'etCvv2'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // bt_code is both a field and a click source, so the same view is cast into btCode and then
    // given a listener.
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onClick'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_payPro, "field 'tvPayPro' and method 'onClick'");
    target.tvPayPro = finder.castView(view, R.id.tv_payPro, "field 'tvPayPro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // button_back and bt_next only feed onClick and have no field, so they get a listener here but
    // nothing in unbind.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields assigned in bind; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.tvPayMoney = null;
    target.tvOrderInfo = null;
    target.tvOrderRemakes = null;
    target.tvPayCard = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.etValid = null;
    target.etCvv2 = null;
    target.etTel = null;
    target.etCode = null;
    target.btCode = null;
    target.checkbox = null;
    target.tvPayPro = null;
  }
}
