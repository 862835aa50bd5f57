/*
 * Connects QuickPayInputBankAndTelActivity to its layout. bind finds each required view by id,
 * casts it into the matching field, and sends clicks on the back, next and bank-list views to the
 * target's single onClick, which tells them apart by view id. unbind clears the six view fields
 * once the screen no longer needs them.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickPayInputBankAndTelActivity$$ViewBinder<T extends QuickPayInputBankAndTelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.et_telNo, "field 'etTelNo'");
    target.etTelNo = finder.castView(view, R.id.et_telNo, "field 'etTelNo'");
    // These three views are bound for clicks only and have no field, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    // Each listener is debounced, dropping a second click that arrives before the main thread has
    // re-enabled clicks. One quick double tap on next therefore cannot start two card lookups.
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
   * Only the field references are cleared; the listeners added in bind stay on the views and keep
   * their reference to the target.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.tvPayMoney = null;
    target.tvOrderInfo = null;
    target.tvOrderRemakes = null;
    target.etBankNo = null;
    target.etTelNo = null;
  }
}
