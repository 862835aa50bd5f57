/*
 * Wires the step-four liveness screen's views into its activity when ButterKnife binds it. bind
 * looks up each required view in the source, then casts and stores the avatar image, result icon
 * and result text into the target's fields. It routes both the scan and next buttons to the
 * target's single onClick through debouncing listeners, which ignore rapid repeat taps. unbind
 * clears only the three stored fields, so the click listeners stay on the views.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep4Activity$$ViewBinder<T extends RealNameStep4Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_result_icon, "field 'ivResultIcon'");
    target.ivResultIcon = finder.castView(view, R.id.iv_result_icon, "field 'ivResultIcon'");
    view = finder.findRequiredView(source, R.id.tv_result_msg, "field 'tvResultMsg'");
    target.tvResultMsg = finder.castView(view, R.id.tv_result_msg, "field 'tvResultMsg'");
    // The scan button is looked up only to attach a listener, so no field holds it.
    view = finder.findRequiredView(source, R.id.btn_scan_motion, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.ivResultIcon = null;
    target.tvResultMsg = null;
  }
}
