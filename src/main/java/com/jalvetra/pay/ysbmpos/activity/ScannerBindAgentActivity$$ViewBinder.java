/*
 * Binds ScannerBindAgentActivity's five view fields to views in its layout and routes clicks on
 * three of them to the activity's single onClick handler. unbind clears the fields afterwards, so
 * code that runs after unbind must not use them.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class ScannerBindAgentActivity$$ViewBinder<T extends ScannerBindAgentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView looks a view up by id and throws if it is absent, and the quoted string
   * names the field in that error. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the first one has
    // been handled, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qrCode, "field 'tvQrCode'");
    target.tvQrCode = finder.castView(view, R.id.tv_qrCode, "field 'tvQrCode'");
    // All three clickable views share one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.imag_scannerQrCode, "field 'imag_scannerQrCode' and method 'onClick'");
    target.imag_scannerQrCode = finder.castView(view, R.id.imag_scannerQrCode, "field 'imag_scannerQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvQrCode = null;
    target.imag_scannerQrCode = null;
    target.btnNext = null;
  }
}
