/*
 * Wires the invited-code screen to its layout for ButterKnife. bind looks up each required view by
 * id in the source, casts it into the matching field of the target, and sends clicks on the back
 * and apply buttons to the target's one onClick method; unbind sets all four fields back to null
 * so the target stops holding the views.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class Bind_Invited_Code_Activity$$ViewBinder<T extends Bind_Invited_Code_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view0;
    // The quoted description only names the field and method, for the message ButterKnife raises
    // when a required view is absent from the layout.
    view0 = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view0, R.id.textview_title, "field 'textviewTitle'");
    view0 = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view0, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a fast
    // double tap reaches onClick once.
    view0.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view0 = finder.findRequiredView(source, R.id.edt_invited_code, "field 'edtInvitedCode'");
    target.edtInvitedCode = finder.castView(view0, R.id.edt_invited_code, "field 'edtInvitedCode'");
    view0 = finder.findRequiredView(source, R.id.btn_apply_fixedQr, "field 'btnApplyFixedQr' and method 'onClick'");
    target.btnApplyFixedQr = finder.castView(view0, R.id.btn_apply_fixedQr, "field 'btnApplyFixedQr'");
    view0.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.edtInvitedCode = null;
    target.btnApplyFixedQr = null;
  }
}
