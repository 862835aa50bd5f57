/*
 * Binds the views of ShareSdkActivity: bind looks up nine views by id in source, casts each into
 * the matching target field, and attaches click listeners to the back button, the filter text and
 * the save text that forward to target.onClick, while unbind clears those fields again. The
 * description strings only feed the error raised when a required view is missing or has the wrong
 * type.
 */
package com.jalvetra.pay.ysbmpos.shareSdk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class ShareSdkActivity$$ViewBinder<T extends ShareSdkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each setOnClickListener call must
    // directly follow the lookup of its own view.
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap on back calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onClick'");
    target.tvFilter = finder.castView(view, R.id.tv_filter, "field 'tvFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_invited_qr, "field 'ivUserInvitedQr'");
    target.ivUserInvitedQr = finder.castView(view, R.id.iv_user_invited_qr, "field 'ivUserInvitedQr'");
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'tvQrCode'");
    target.tvQrCode = finder.castView(view, R.id.tv_qr_code, "field 'tvQrCode'");
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'tvGuide'");
    target.tvGuide = finder.castView(view, R.id.tv_guide, "field 'tvGuide'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_root, "field 'llShareRoot'");
    target.llShareRoot = finder.castView(view, R.id.ll_share_root, "field 'llShareRoot'");
    view = finder.findRequiredView(source, R.id.activity_share_sdk, "field 'activityShareSdk'");
    target.activityShareSdk = finder.castView(view, R.id.activity_share_sdk, "field 'activityShareSdk'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released with the activity; any field read after
    // unbind is null.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvFilter = null;
    target.ivUserInvitedQr = null;
    target.tvQrCode = null;
    target.tvGuide = null;
    target.tvSave = null;
    target.llShareRoot = null;
    target.activityShareSdk = null;
  }
}
