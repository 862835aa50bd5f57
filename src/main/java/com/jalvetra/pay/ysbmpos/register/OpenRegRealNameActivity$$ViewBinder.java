/*
 * Binds the views of OpenRegRealNameActivity to its fields and wires three of them to its single
 * onClick handler. bind looks up each view by id in source, fails if a required view is missing,
 * casts it to the field's type and assigns it. unbind later clears those same ten fields.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class OpenRegRealNameActivity$$ViewBinder<T extends OpenRegRealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is not found, so a layout
    // missing any of these ids fails here at binding rather than later.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls target.onClick only once. The back button, bank picker and next
    // button all share this one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openReg_identifyId, "field 'openRegIdentifyId'");
    target.openRegIdentifyId = finder.castView(view, R.id.openReg_identifyId, "field 'openRegIdentifyId'");
    view = finder.findRequiredView(source, R.id.openReg_bank, "field 'openRegBank' and method 'onClick'");
    target.openRegBank = finder.castView(view, R.id.openReg_bank, "field 'openRegBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openReg_bankNo, "field 'openRegBankNo'");
    target.openRegBankNo = finder.castView(view, R.id.openReg_bankNo, "field 'openRegBankNo'");
    view = finder.findRequiredView(source, R.id.btn_log, "field 'btnLog' and method 'onClick'");
    target.btnLog = finder.castView(view, R.id.btn_log, "field 'btnLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_open_reg_reg, "field 'activityOpenRegReg'");
    target.activityOpenRegReg = finder.castView(view, R.id.activity_open_reg_reg, "field 'activityOpenRegReg'");
    view = finder.findRequiredView(source, R.id.openReg_name, "field 'openRegName'");
    target.openRegName = finder.castView(view, R.id.openReg_name, "field 'openRegName'");
    view = finder.findRequiredView(source, R.id.reg_Schedule, "field 'regSchedule'");
    target.regSchedule = finder.castView(view, R.id.reg_Schedule, "field 'regSchedule'");
    view = finder.findRequiredView(source, R.id.openReg_inviteCode, "field 'openRegInviteCode'");
    target.openRegInviteCode = finder.castView(view, R.id.openReg_inviteCode, "field 'openRegInviteCode'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.openRegIdentifyId = null;
    target.openRegBank = null;
    target.openRegBankNo = null;
    target.btnLog = null;
    target.activityOpenRegReg = null;
    target.openRegName = null;
    target.regSchedule = null;
    target.openRegInviteCode = null;
  }
}
