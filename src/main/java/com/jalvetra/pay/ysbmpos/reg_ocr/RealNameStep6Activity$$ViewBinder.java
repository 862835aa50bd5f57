/*
 * Attaches the step-six signature screen's views to its activity under ButterKnife. bind stores
 * the drawing canvas, rate text, icon, agreement text and checkbox into the target's fields. Taps
 * on the icon and on the clear and confirm buttons go to the target's onClick through debouncing
 * listeners. unbind nulls only the five fields and leaves the listeners in place.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep6Activity$$ViewBinder<T extends RealNameStep6Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.canvas, "field 'canvas'");
    target.canvas = finder.castView(view, R.id.canvas, "field 'canvas'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClick'");
    // The icon field is declared as a plain View, so the found view is assigned directly without a
    // cast.
    target.icon = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // The clear and confirm buttons serve only as click sources, so no field keeps them.
    view = finder.findRequiredView(source, R.id.tablet_clear, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tablet_ok, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.canvas = null;
    target.tvRate = null;
    target.icon = null;
    target.text = null;
    target.checkbox = null;
  }
}
