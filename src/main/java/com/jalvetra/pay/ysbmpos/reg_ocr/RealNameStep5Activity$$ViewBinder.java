/*
 * Connects the step-five hand-held ID photo screen's layout to its activity under ButterKnife.
 * bind finds each required view, then casts and stores the avatar, scan button, next button,
 * result icon, result text and result block into the target. Both buttons forward taps to the
 * target's onClick through debouncing listeners that ignore rapid repeat taps. unbind nulls all
 * six fields but leaves the listeners attached to the views.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep5Activity$$ViewBinder<T extends RealNameStep5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // One lookup serves both the field and the listener, so the description names both.
    // ButterKnife puts that description in the exception it throws if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.btn_scan_motion, "field 'btnScanMotion' and method 'onClick'");
    target.btnScanMotion = finder.castView(view, R.id.btn_scan_motion, "field 'btnScanMotion'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_result_icon, "field 'ivResultIcon'");
    target.ivResultIcon = finder.castView(view, R.id.iv_result_icon, "field 'ivResultIcon'");
    view = finder.findRequiredView(source, R.id.tv_result_msg, "field 'tvResultMsg'");
    target.tvResultMsg = finder.castView(view, R.id.tv_result_msg, "field 'tvResultMsg'");
    view = finder.findRequiredView(source, R.id.ll_result, "field 'llResult'");
    target.llResult = finder.castView(view, R.id.ll_result, "field 'llResult'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.btnScanMotion = null;
    target.btnNext = null;
    target.ivResultIcon = null;
    target.tvResultMsg = null;
    target.llResult = null;
  }
}
