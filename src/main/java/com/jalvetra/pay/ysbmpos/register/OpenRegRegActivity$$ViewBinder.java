/*
 * Wires OpenRegRegActivity's views to its fields and click handler, as ButterKnife does for the
 * activity's @Bind and @OnClick annotations. bind looks up each view by id in source, casts it
 * into the matching field of target, and attaches click listeners that forward to target.onClick.
 * unbind later clears those fields. bind has to run after the layout is set, because every lookup
 * is required.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class OpenRegRegActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.register.OpenRegRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup. findRequiredView fails, with the quoted
    // description in its message, if the id is not in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openReg_tel, "field 'openRegTel'");
    target.openRegTel = finder.castView(view, R.id.openReg_tel, "field 'openRegTel'");
    view = finder.findRequiredView(source, R.id.openReg_msgCode, "field 'openRegMsgCode'");
    target.openRegMsgCode = finder.castView(view, R.id.openReg_msgCode, "field 'openRegMsgCode'");
    view = finder.findRequiredView(source, R.id.btn_sendMsg, "field 'btnSendMsg' and method 'onClick'");
    target.btnSendMsg = finder.castView(view, R.id.btn_sendMsg, "field 'btnSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openReg_firstPwd, "field 'openRegFirstPwd'");
    target.openRegFirstPwd = finder.castView(view, R.id.openReg_firstPwd, "field 'openRegFirstPwd'");
    view = finder.findRequiredView(source, R.id.openReg_confirmPwd, "field 'openRegConfirmPwd'");
    target.openRegConfirmPwd = finder.castView(view, R.id.openReg_confirmPwd, "field 'openRegConfirmPwd'");
    view = finder.findRequiredView(source, R.id.reg_Schedule, "field 'regSchedule'");
    target.regSchedule = finder.castView(view, R.id.reg_Schedule, "field 'regSchedule'");
    view = finder.findRequiredView(source, R.id.ll_reg_setPwd, "field 'llRegSetPwd'");
    target.llRegSetPwd = finder.castView(view, R.id.ll_reg_setPwd, "field 'llRegSetPwd'");
    view = finder.findRequiredView(source, R.id.ll_reg_confirmPwd, "field 'llRegConfirmPwd'");
    target.llRegConfirmPwd = finder.castView(view, R.id.ll_reg_confirmPwd, "field 'llRegConfirmPwd'");
    // btn_log and tv_regPro are only click sources, so each gets a listener but no field.
    view = finder.findRequiredView(source, R.id.btn_log, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_regPro, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are set to null here; the listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.openRegTel = null;
    target.openRegMsgCode = null;
    target.btnSendMsg = null;
    target.openRegFirstPwd = null;
    target.openRegConfirmPwd = null;
    target.regSchedule = null;
    target.llRegSetPwd = null;
    target.llRegConfirmPwd = null;
  }
}
