/*
 * Connects QuickPayFirstActivity to its inflated layout. bind looks up each view by resource id,
 * casts it to the type of the matching field and stores it on the target. It also routes clicks
 * from four views to the single target.onClick. The description strings passed to the Finder name
 * the field or method being bound, and they appear in its error when a required view is absent.
 * unbind must follow bind; it clears the view fields so the activity no longer holds them, but it
 * leaves the click listeners on the views.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickPayFirstActivity$$ViewBinder<T extends QuickPayFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_PayCard, "field 'tvPayCard'");
    target.tvPayCard = finder.castView(view, R.id.tv_PayCard, "field 'tvPayCard'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_idCard, "field 'tvIdCard'");
    target.tvIdCard = finder.castView(view, R.id.tv_idCard, "field 'tvIdCard'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // bt_code is the only view that is both stored in a field and given a click handler, so its
    // lookup description names both.
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onClick'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    // DebouncingOnClickListener drops further clicks until the main thread has run its posted
    // re-enable. A quick double tap on the send button therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    target.tvOrderRemakes = finder.castView(view, R.id.tv_order_remakes, "field 'tvOrderRemakes'");
    // The back, next and agreement views are bound for clicks only. The activity keeps no field
    // for them, so unbind has nothing to clear for them.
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
    view = finder.findRequiredView(source, R.id.tv_payPro, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners set in bind stay attached to the views and still
   * capture the target.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.tvPayCard = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.etTel = null;
    target.etCode = null;
    target.btCode = null;
    target.checkbox = null;
    target.tvPayMoney = null;
    target.tvOrderInfo = null;
    target.tvOrderRemakes = null;
  }
}
