/*
 * Wires RealNameStep2Activity's views to its fields and click handler. bind looks up each required
 * view in source by resource id, casts it into the matching field, and gives the back button, the
 * scan button and the bank list link a listener that forwards to target.onClick. unbind nulls the
 * same four fields so they no longer point at the views after teardown.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep2Activity$$ViewBinder<T extends RealNameStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the inflated layout; a missing one stops binding at that view.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_real_name_scan_debit_card, "field 'btnRealNameScanDebitCard' and method 'onClick'");
    target.btnRealNameScanDebitCard = finder.castView(view, R.id.btn_real_name_scan_debit_card, "field 'btnRealNameScanDebitCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_realname_banklist, "field 'tvRealnameBanklist' and method 'onClick'");
    target.tvRealnameBanklist = finder.castView(view, R.id.tv_realname_banklist, "field 'tvRealnameBanklist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.btnRealNameScanDebitCard = null;
    target.tvRealnameBanklist = null;
  }
}
