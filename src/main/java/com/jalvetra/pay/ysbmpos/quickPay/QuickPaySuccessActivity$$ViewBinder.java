/*
 * Wires the quick-pay success screen for ButterKnife. bind looks up four TextViews by id, stores
 * them in the target's fields, and routes taps on the back button and the return text to the
 * target's single onClick. unbind clears those four fields.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickPaySuccessActivity$$ViewBinder<T extends QuickPaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted string
    // names the failing field in that error.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    target.tvOrderRemakes = finder.castView(view, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    // The debouncing listener collapses rapid repeated taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.textviewTitle = null;
    target.tvOrderInfo = null;
    target.tvPayMoney = null;
    target.tvOrderRemakes = null;
  }
}
