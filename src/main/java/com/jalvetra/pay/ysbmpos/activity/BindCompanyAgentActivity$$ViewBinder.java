/*
 * Binds the title, back button and bind button onto BindCompanyAgentActivity's fields, and sends
 * clicks from both buttons to its one onClick method through a debouncing listener. unbind clears
 * all three fields.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class BindCompanyAgentActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.BindCompanyAgentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    // The description names both the field and onClick, so a missing id reports both bindings that
    // depend on it.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // Debouncing means a quick second tap does not run onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bind_company_agent, "field 'btnBindCompanyAgent' and method 'onClick'");
    target.btnBindCompanyAgent = finder.castView(view, R.id.btn_bind_company_agent, "field 'btnBindCompanyAgent'");
    // A quick second tap on the bind button is dropped, so only one bind request starts per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views; only the activity's references are cleared.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.btnBindCompanyAgent = null;
  }
}
