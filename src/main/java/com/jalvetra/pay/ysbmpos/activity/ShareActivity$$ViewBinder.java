/*
 * Wires each view field of a ShareActivity to its layout view and routes the clickable ones to the
 * activity's single onClick handler. bind looks up each view by resource id through the Finder,
 * casts it into the matching field, and attaches a DebouncingOnClickListener wherever the
 * description names method 'onClick'. unbind nulls the same seventeen fields. ShareActivity calls
 * bind after setContentView, so every id can be found in its layout.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

/**
 * The type parameter is bounded by ShareActivity, so subclasses can be bound too. Fields are
 * assigned directly, which works because ShareActivity declares them without an access modifier.
 */
public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are searched. The quoted strings only describe the field in the error
   * raised if a required lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    // The back button gets both a field and a click handler.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // The debouncing listener drops repeat clicks until the main thread runs its reset, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    // The invite code view is bound for display only and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_user_invited_code, "field 'tvUserInvitedCode'");
    target.tvUserInvitedCode = finder.castView(view, R.id.tv_user_invited_code, "field 'tvUserInvitedCode'");
    view = finder.findRequiredView(source, R.id.tv_share_code, "field 'tvShareCode' and method 'onClick'");
    target.tvShareCode = finder.castView(view, R.id.tv_share_code, "field 'tvShareCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The QR image view receives the bitmap that ShareActivity builds in initView.
    view = finder.findRequiredView(source, R.id.iv_user_invited_qr, "field 'ivUserInvitedQr'");
    target.ivUserInvitedQr = finder.castView(view, R.id.iv_user_invited_qr, "field 'ivUserInvitedQr'");
    view = finder.findRequiredView(source, R.id.tv_share_qr, "field 'tvShareQr' and method 'onClick'");
    target.tvShareQr = finder.castView(view, R.id.tv_share_qr, "field 'tvShareQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llShare gets no listener; ShareActivity passes it to its SharePopWindow.
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    // The customer service row is clickable, and its click leads to the call action in onClick.
    view = finder.findRequiredView(source, R.id.ll_call_service, "field 'llCallService' and method 'onClick'");
    target.llCallService = finder.castView(view, R.id.ll_call_service, "field 'llCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvShare1 through tvShare8 are each clickable; onClick maps each id to its own detail page.
    view = finder.findRequiredView(source, R.id.tv_share_1, "field 'tvShare1' and method 'onClick'");
    target.tvShare1 = finder.castView(view, R.id.tv_share_1, "field 'tvShare1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_2, "field 'tvShare2' and method 'onClick'");
    target.tvShare2 = finder.castView(view, R.id.tv_share_2, "field 'tvShare2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_3, "field 'tvShare3' and method 'onClick'");
    target.tvShare3 = finder.castView(view, R.id.tv_share_3, "field 'tvShare3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_4, "field 'tvShare4' and method 'onClick'");
    target.tvShare4 = finder.castView(view, R.id.tv_share_4, "field 'tvShare4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_5, "field 'tvShare5' and method 'onClick'");
    target.tvShare5 = finder.castView(view, R.id.tv_share_5, "field 'tvShare5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_6, "field 'tvShare6' and method 'onClick'");
    target.tvShare6 = finder.castView(view, R.id.tv_share_6, "field 'tvShare6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_7, "field 'tvShare7' and method 'onClick'");
    target.tvShare7 = finder.castView(view, R.id.tv_share_7, "field 'tvShare7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_8, "field 'tvShare8' and method 'onClick'");
    target.tvShare8 = finder.castView(view, R.id.tv_share_8, "field 'tvShare8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvCall is bound without a listener, unlike llCallService, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
  }

  /**
   * unbind clears exactly the fields bind set. Listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvUserInvitedCode = null;
    target.tvShareCode = null;
    target.ivUserInvitedQr = null;
    target.tvShareQr = null;
    target.llShare = null;
    target.llCallService = null;
    target.tvShare1 = null;
    target.tvShare2 = null;
    target.tvShare3 = null;
    target.tvShare4 = null;
    target.tvShare5 = null;
    target.tvShare6 = null;
    target.tvShare7 = null;
    target.tvShare8 = null;
    target.tvCall = null;
  }
}
