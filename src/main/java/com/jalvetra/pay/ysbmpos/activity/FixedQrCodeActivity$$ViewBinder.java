/*
 * Binds FixedQrCodeActivity's annotated fields to their views with ButterKnife and routes clicks
 * on the back button and the save-to-photo icon to the activity's onClick. Each click handler is a
 * DebouncingOnClickListener, so rapid repeat taps are filtered. unbind clears the five view
 * fields.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class FixedQrCodeActivity$$ViewBinder<T extends FixedQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView takes a description string naming the field or method that depends on the
   * view, for use when the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_QRCode, "field 'ivQRCode'");
    target.ivQRCode = finder.castView(view, R.id.iv_QRCode, "field 'ivQRCode'");
    view = finder.findRequiredView(source, R.id.tv_merchantId, "field 'tvMerchantId'");
    target.tvMerchantId = finder.castView(view, R.id.tv_merchantId, "field 'tvMerchantId'");
    view = finder.findRequiredView(source, R.id.ll_FixQrcodeImage, "field 'llFixQrcodeImage'");
    target.llFixQrcodeImage = finder.castView(view, R.id.ll_FixQrcodeImage, "field 'llFixQrcodeImage'");
    // This view gets a click handler but no field, matching the @OnClick list in the activity that
    // has no @Bind for it.
    view = finder.findRequiredView(source, R.id.iv_keepFixQrcodeToPhoto, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the target's field references are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.ivQRCode = null;
    target.tvMerchantId = null;
    target.llFixQrcodeImage = null;
  }
}
