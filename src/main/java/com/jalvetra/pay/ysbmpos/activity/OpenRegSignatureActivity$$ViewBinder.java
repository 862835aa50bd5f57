/*
 * Binds the signature screen's views to its activity. bind looks up the canvas and the clear and
 * confirm buttons by id and fails if any of them is absent. It stores them in the activity's
 * fields and sends clicks on both buttons to the same onClick method. unbind nulls those three
 * fields.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.CanvasView;

public class OpenRegSignatureActivity$$ViewBinder<T extends OpenRegSignatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.canvas, "field 'canvas'");
    target.canvas = (CanvasView) finder.castView(view, R.id.canvas, "field 'canvas'");
    view = finder.findRequiredView(source, R.id.tablet_clear, "field 'tabletClear' and method 'onClick'");
    target.tabletClear = (Button) finder.castView(view, R.id.tablet_clear, "field 'tabletClear'");
    // Debouncing filters out rapid repeat clicks, so a quick double tap on a button reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tablet_ok, "field 'tabletOk' and method 'onClick'");
    target.tabletOk = (Button) finder.castView(view, R.id.tablet_ok, "field 'tabletOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.canvas = null;
    target.tabletClear = null;
    target.tabletOk = null;
  }
}
