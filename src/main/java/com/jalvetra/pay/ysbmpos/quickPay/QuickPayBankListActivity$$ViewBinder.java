/*
 * Binds the title text, the back button and the card RecyclerView onto the target activity's
 * fields. Clicks on the back button and the add-card row are sent to the target's onClick; unbind
 * clears the three fields.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class QuickPayBankListActivity$$ViewBinder<T extends QuickPayBankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = (TextView) finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    // The back button is both a field and a click target, so one lookup serves both the field
    // assignment and the listener.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = (Button) finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_bankList, "field 'rvBankList'");
    target.rvBankList = (RecyclerView) finder.castView(view, R.id.rv_bankList, "field 'rvBankList'");
    // The add-card row only gets a listener and has no field, which is why unbind does not clear
    // it.
    view = finder.findRequiredView(source, R.id.ll_add_card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.buttonBack = null;
    target.rvBankList = null;
  }
}
