/*
 * Binds the service-provider binding screen's title, back button and two RecyclerViews onto the
 * activity's fields, and unbind clears them again. It sets no click listeners; the activity wires
 * the back button itself in initView.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class BindAgentActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.BindAgentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerView_invitedCode, "field 'recyclerViewInvitedCode'");
    // Both grids are found by id, so the layout must contain both recyclerView and
    // recyclerView_invitedCode, or binding fails.
    target.recyclerViewInvitedCode = finder.castView(view, R.id.recyclerView_invitedCode, "field 'recyclerViewInvitedCode'");
  }

  @Override
  public void unbind(T target) {
    // Only the four fields set in bind are cleared here.
    target.textviewTitle = null;
    target.buttonBack = null;
    target.recyclerView = null;
    target.recyclerViewInvitedCode = null;
  }
}
