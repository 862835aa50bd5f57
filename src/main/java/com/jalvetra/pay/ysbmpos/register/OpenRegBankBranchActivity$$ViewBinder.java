/*
 * Butter Knife binding for OpenRegBankBranchActivity. bind finds each view in source through the
 * Finder, casts it into the matching field of target, and gives the four clickable views a
 * debouncing listener that forwards to target.onClick, so one switch on the view id handles them
 * all. unbind nulls the five view fields so the activity stops referring to them. Fields must not
 * be used before bind has run.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.ClearEditText;

public class OpenRegBankBranchActivity$$ViewBinder<T extends OpenRegBankBranchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.open_reg_bankName, "field 'openRegBankName'");
    target.openRegBankName = finder.castView(view, R.id.open_reg_bankName, "field 'openRegBankName'");
    view = finder.findRequiredView(source, R.id.open_reg_bankCity, "field 'openRegBankCity' and method 'onClick'");
    target.openRegBankCity = finder.castView(view, R.id.open_reg_bankCity, "field 'openRegBankCity'");
    // DebouncingOnClickListener drops repeated clicks in quick succession, so one burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.open_reg_bankBranch, "field 'openRegBankBranch' and method 'onClick'");
    target.openRegBankBranch = finder.castView(view, R.id.open_reg_bankBranch, "field 'openRegBankBranch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.open_reg_bankBranch2, "field 'openRegBankBranch2'");
    target.openRegBankBranch2 = finder.castView(view, R.id.open_reg_bankBranch2, "field 'openRegBankBranch2'");
    // Confirm and back are bound only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.open_reg_Confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.openRegBankName = null;
    target.openRegBankCity = null;
    target.textviewTitle = null;
    target.openRegBankBranch = null;
    target.openRegBankBranch2 = null;
  }
}
