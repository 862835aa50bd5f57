/*
 * Binds the transaction details screen's views onto the activity's fields, and clears them on
 * unbind. bind finds each required id in the source and casts it to its field type. It wires the
 * back button and the question link to the target's onClick, and binds the root layout as a plain
 * field. unbind nulls every field bind assigned.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class MsgTranDetailsActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.MsgTranDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this field in its message, if the id is missing from the
    // layout. A mismatched layout therefore fails here, when the screen is bound.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // The debouncing listener ignores a second click that comes in while the first is still being
    // dispatched, so rapid taps on back call onClick once.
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
    view = finder.findRequiredView(source, R.id.tv_qr_pay_date, "field 'tvQrPayDate'");
    target.tvQrPayDate = finder.castView(view, R.id.tv_qr_pay_date, "field 'tvQrPayDate'");
    view = finder.findRequiredView(source, R.id.tv_qr_pay_order_id, "field 'tvQrPayOrderId'");
    target.tvQrPayOrderId = finder.castView(view, R.id.tv_qr_pay_order_id, "field 'tvQrPayOrderId'");
    view = finder.findRequiredView(source, R.id.tv_qr_poundage, "field 'tvQrPoundage'");
    target.tvQrPoundage = finder.castView(view, R.id.tv_qr_poundage, "field 'tvQrPoundage'");
    view = finder.findRequiredView(source, R.id.tv_qr_arrival_amount, "field 'tvQrArrivalAmount'");
    target.tvQrArrivalAmount = finder.castView(view, R.id.tv_qr_arrival_amount, "field 'tvQrArrivalAmount'");
    // The transaction and settlement status views are bound like the other text fields; the
    // activity later restyles them according to the reply.
    view = finder.findRequiredView(source, R.id.tv_qr_tran_status, "field 'tvQrTranStatus'");
    target.tvQrTranStatus = finder.castView(view, R.id.tv_qr_tran_status, "field 'tvQrTranStatus'");
    view = finder.findRequiredView(source, R.id.tv_qr_settle_type, "field 'tvQrSettleType'");
    target.tvQrSettleType = finder.castView(view, R.id.tv_qr_settle_type, "field 'tvQrSettleType'");
    view = finder.findRequiredView(source, R.id.tv_qr_settle_status, "field 'tvQrSettleStatus'");
    target.tvQrSettleStatus = finder.castView(view, R.id.tv_qr_settle_status, "field 'tvQrSettleStatus'");
    view = finder.findRequiredView(source, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion' and method 'onClick'");
    target.tvPayAnyQuestion = finder.castView(view, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion'");
    // Shares onClick with the back button; the handler separates them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The root layout gets no click handler, so only its lookup and its cast to the field's type
    // have to succeed.
    view = finder.findRequiredView(source, R.id.activity_msg_qr_details, "field 'activityMsgQrDetails'");
    target.activityMsgQrDetails = finder.castView(view, R.id.activity_msg_qr_details, "field 'activityMsgQrDetails'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields, including the root layout, means the activity holds no view
    // references after unbind.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvQrAmount = null;
    target.tvQrPayType = null;
    target.tvQrPayDate = null;
    target.tvQrPayOrderId = null;
    target.tvQrPoundage = null;
    target.tvQrArrivalAmount = null;
    target.tvQrTranStatus = null;
    target.tvQrSettleType = null;
    target.tvQrSettleStatus = null;
    target.tvPayAnyQuestion = null;
    target.activityMsgQrDetails = null;
  }
}
