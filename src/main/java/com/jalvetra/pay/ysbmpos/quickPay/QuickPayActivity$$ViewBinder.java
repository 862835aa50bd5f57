/*
 * Connects QuickPayActivity's view fields to the views in its layout and sends clicks on four of
 * them to its onClick method. bind looks up each view by id, casts it into the matching field, and
 * gives the back button, pay-type label, submit button and fee label a click listener that calls
 * onClick. unbind nulls the same ten fields so the activity stops holding the views.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

/**
 * The type parameter lets the same binder fill subclasses of QuickPayActivity, since it only
 * touches fields declared there.
 */
public class QuickPayActivity$$ViewBinder<T extends QuickPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so a double
    // tap on a button does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_qp_money, "field 'edtQpMoney'");
    target.edtQpMoney = finder.castView(view, R.id.edt_qp_money, "field 'edtQpMoney'");
    view = finder.findRequiredView(source, R.id.edt_money_onclick, "field 'edtMoneyOnclick'");
    target.edtMoneyOnclick = finder.castView(view, R.id.edt_money_onclick, "field 'edtMoneyOnclick'");
    view = finder.findRequiredView(source, R.id.tv_qp_payType, "field 'tvQpPayType' and method 'onClick'");
    target.tvQpPayType = finder.castView(view, R.id.tv_qp_payType, "field 'tvQpPayType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_qp_note, "field 'edtQpNote'");
    target.edtQpNote = finder.castView(view, R.id.edt_qp_note, "field 'edtQpNote'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.btn_qp_submit, "field 'btnQpSubmit' and method 'onClick'");
    target.btnQpSubmit = finder.castView(view, R.id.btn_qp_submit, "field 'btnQpSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView_qr, "field 'recyclerViewQr'");
    target.recyclerViewQr = finder.castView(view, R.id.recyclerView_qr, "field 'recyclerViewQr'");
    view = finder.findRequiredView(source, R.id.tv_calculate, "field 'tv_calculate' and method 'onClick'");
    target.tv_calculate = finder.castView(view, R.id.tv_calculate, "field 'tv_calculate'");
    // The fee label is the only bound view that is not a plain Android widget; castView still
    // assigns it by the field's declared type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.edtQpMoney = null;
    target.edtMoneyOnclick = null;
    target.tvQpPayType = null;
    target.edtQpNote = null;
    target.tvPrompt = null;
    target.btnQpSubmit = null;
    target.recyclerViewQr = null;
    target.tv_calculate = null;
  }
}
