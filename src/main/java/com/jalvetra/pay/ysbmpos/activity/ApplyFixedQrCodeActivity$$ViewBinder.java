/*
 * Binds the fixed-QR-code application screen's five views onto the activity's fields, and routes
 * clicks on the back and next buttons to the activity's single onClick method. unbind clears the
 * same five fields.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class ApplyFixedQrCodeActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.ApplyFixedQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with the given description when the layout lacks the id,
    // so a renamed layout id shows up at once and not later as a null field.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // back reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The next button shares the same onClick as back; the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_show1, "field 'tvShow1'");
    target.tvShow1 = finder.castView(view, R.id.tv_show1, "field 'tvShow1'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity holding views after unbinding; the click listeners
    // set in bind stay on the views themselves.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvPrompt = null;
    target.btnNext = null;
    target.tvShow1 = null;
  }
}
