/*
 * Binds the QR payment details screen's views onto the activity's fields, and clears those fields
 * again on unbind. bind looks up each required view in the source and casts it to the field's type
 * before storing it on the target. It also sends clicks on the back button and on the question
 * link to the target's single onClick. unbind clears every field that bind set.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class MsgQrDetailsActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.MsgQrDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is absent from the inflated
    // layout. A layout missing any of these ids therefore fails at bind time rather than later
    // through a null field.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    // castView uses the same description if the found view does not match the field's declared
    // type.
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qr_amount, "field 'tvQrAmount'");
    target.tvQrAmount = finder.castView(view, R.id.tv_qr_amount, "field 'tvQrAmount'");
    view = finder.findRequiredView(source, R.id.tv_qr_pay_type, "field 'tvQrPayType'");
    target.tvQrPayType = finder.castView(view, R.id.tv_qr_pay_type, "field 'tvQrPayType'");
    view = finder.findRequiredView(source, R.id.tv_qr_settle_type, "field 'tvQrSettleType'");
    target.tvQrSettleType = finder.castView(view, R.id.tv_qr_settle_type, "field 'tvQrSettleType'");
    view = finder.findRequiredView(source, R.id.tv_qr_pay_date, "field 'tvQrPayDate'");
    target.tvQrPayDate = finder.castView(view, R.id.tv_qr_pay_date, "field 'tvQrPayDate'");
    view = finder.findRequiredView(source, R.id.tv_qr_order_id, "field 'tvQrOrderId'");
    target.tvQrOrderId = finder.castView(view, R.id.tv_qr_order_id, "field 'tvQrOrderId'");
    view = finder.findRequiredView(source, R.id.tv_qr_poundage, "field 'tvQrPoundage'");
    target.tvQrPoundage = finder.castView(view, R.id.tv_qr_poundage, "field 'tvQrPoundage'");
    view = finder.findRequiredView(source, R.id.tv_qr_arrival_amount, "field 'tvQrArrivalAmount'");
    target.tvQrArrivalAmount = finder.castView(view, R.id.tv_qr_arrival_amount, "field 'tvQrArrivalAmount'");
    view = finder.findRequiredView(source, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion' and method 'onClick'");
    target.tvPayAnyQuestion = finder.castView(view, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion'");
    // Same target method as the back button; onClick tells the two apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling each field means the activity no longer refers to the views once it is unbound.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvQrAmount = null;
    target.tvQrPayType = null;
    target.tvQrSettleType = null;
    target.tvQrPayDate = null;
    target.tvQrOrderId = null;
    target.tvQrPoundage = null;
    target.tvQrArrivalAmount = null;
    target.tvPayAnyQuestion = null;
  }
}
