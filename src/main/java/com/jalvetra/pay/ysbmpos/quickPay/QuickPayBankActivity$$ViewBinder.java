/*
 * Binds the card-entry screen's views onto the target activity's fields and sends clicks on the
 * back button, the next button and the bank-list link to the target's single onClick, which
 * switches on the view id. bind must run after the content view is set, since it looks the views
 * up by id in the given source; unbind clears the five view fields.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickPayBankActivity$$ViewBinder<T extends QuickPayBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is missing from the layout; the quoted
    // text names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    target.tvOrderRemakes = finder.castView(view, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    view = finder.findRequiredView(source, R.id.et_bankNo, "field 'etBankNo'");
    target.etBankNo = finder.castView(view, R.id.et_bankNo, "field 'etBankNo'");
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    // The debouncing listener drops a second click that comes before the first is handled, so a
    // double tap on next does not start two card lookups.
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
    view = finder.findRequiredView(source, R.id.tv_banklist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.tvPayMoney = null;
    target.tvOrderInfo = null;
    target.tvOrderRemakes = null;
    target.etBankNo = null;
  }
}
