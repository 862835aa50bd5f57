/*
 * Connects RealNameStep3Activity's annotated fields to the views in its layout and routes their
 * clicks. bind looks up each id in source and casts the view into the matching field of target.
 * For the back, credit-card scan and skip buttons it also attaches a listener that forwards to
 * target.onClick. unbind later clears the same five fields so the activity stops holding the
 * views.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep3Activity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source. The quoted text only names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = (TextView) finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = (Button) finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener suppresses a second click that arrives before the first has been
    // handled, so a fast double tap does not open two sheets or two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_real_name_scan_credit_card, "field 'btnRealNameScanCreditCard' and method 'onClick'");
    target.btnRealNameScanCreditCard = (Button) finder.castView(view, R.id.btn_real_name_scan_credit_card, "field 'btnRealNameScanCreditCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_real_name_scan_break, "field 'btnRealNameScanBreak' and method 'onClick'");
    target.btnRealNameScanBreak = (Button) finder.castView(view, R.id.btn_real_name_scan_break, "field 'btnRealNameScanBreak'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The root layout is bound into a field but gets no click listener.
    view = finder.findRequiredView(source, R.id.activity_real_name_step1, "field 'activityRealNameStep1'");
    target.activityRealNameStep1 = (LinearLayout) finder.castView(view, R.id.activity_real_name_step1, "field 'activityRealNameStep1'");
  }

  /**
   * Nulls exactly the five fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.btnRealNameScanCreditCard = null;
    target.btnRealNameScanBreak = null;
    target.activityRealNameStep1 = null;
  }
}
