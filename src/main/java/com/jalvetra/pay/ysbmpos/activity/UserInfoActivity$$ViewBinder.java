/*
 * Connects a UserInfoActivity instance to its inflated layout. bind looks up ten views by id,
 * casts each one to its declared field type and stores it on the target, then wires the back
 * button to the target's onClick. unbind later clears those same ten fields so the activity drops
 * its view references, but it does not remove the click listener from the back button.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView. The quoted text names the field in the
    // error raised when the id is missing from the layout or the view has another type, so a
    // renamed layout id fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_merName, "field 'tvMerName'");
    target.tvMerName = finder.castView(view, R.id.tv_merName, "field 'tvMerName'");
    view = finder.findRequiredView(source, R.id.tv_telInfo, "field 'tvTelInfo'");
    target.tvTelInfo = finder.castView(view, R.id.tv_telInfo, "field 'tvTelInfo'");
    view = finder.findRequiredView(source, R.id.tv_traceLimitAmount, "field 'tvTraceLimitAmount'");
    target.tvTraceLimitAmount = finder.castView(view, R.id.tv_traceLimitAmount, "field 'tvTraceLimitAmount'");
    view = finder.findRequiredView(source, R.id.tv_card_last, "field 'tvCardLast'");
    target.tvCardLast = finder.castView(view, R.id.tv_card_last, "field 'tvCardLast'");
    view = finder.findRequiredView(source, R.id.tv_qr_traceLimitAmount, "field 'tvQrTraceLimitAmount'");
    target.tvQrTraceLimitAmount = finder.castView(view, R.id.tv_qr_traceLimitAmount, "field 'tvQrTraceLimitAmount'");
    view = finder.findRequiredView(source, R.id.tv_qr_last, "field 'tvQrLast'");
    target.tvQrLast = finder.castView(view, R.id.tv_qr_last, "field 'tvQrLast'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = finder.castView(view, R.id.listView1, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.cb_open_d0_fixQr, "field 'cbOpenD0FixQr'");
    target.cbOpenD0FixQr = finder.castView(view, R.id.cb_open_d0_fixQr, "field 'cbOpenD0FixQr'");
    view = finder.findRequiredView(source, R.id.cb_open_d0_fixQr_fee, "field 'cbOpenD0FixQrFee'");
    target.cbOpenD0FixQrFee = finder.castView(view, R.id.cb_open_d0_fixQr_fee, "field 'cbOpenD0FixQrFee'");
    // The back button is looked up but never stored on the target, so only its listener keeps it
    // wired. The debouncing listener ignores further clicks until the first one has been handled,
    // so a quick double tap calls onClick once.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Sets to null each field that bind assigned. A field added to bind needs a matching line here,
   * or the activity keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.tvMerName = null;
    target.tvTelInfo = null;
    target.tvTraceLimitAmount = null;
    target.tvCardLast = null;
    target.tvQrTraceLimitAmount = null;
    target.tvQrLast = null;
    target.listView1 = null;
    target.cbOpenD0FixQr = null;
    target.cbOpenD0FixQrFee = null;
  }
}
