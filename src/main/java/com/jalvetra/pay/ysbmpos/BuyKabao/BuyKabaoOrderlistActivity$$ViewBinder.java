/*
 * Butter Knife binder that finds each required view of the order list screen by its resource id
 * and stores it in the matching field of the activity, while unbind sets the same fields back to
 * null.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.view.View;

import com.jalvetra.pay.ysbmpos.R;

public class BuyKabaoOrderlistActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.BuyKabao.BuyKabaoOrderlistActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair is given the same description string; Butter Knife
   * uses that string in the error it throws when the id is missing from the layout or the view has
   * the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tvStarttime'");
    target.tvStarttime = finder.castView(view, R.id.tv_starttime, "field 'tvStarttime'");
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_endtime, "field 'tvEndtime'");
    view = finder.findRequiredView(source, R.id.tv_inquire, "field 'tvInquire'");
    target.tvInquire = finder.castView(view, R.id.tv_inquire, "field 'tvInquire'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.srf_layout, "field 'srfLayout'");
    target.srfLayout = finder.castView(view, R.id.srf_layout, "field 'srfLayout'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
  }

  /**
   * Clears exactly the seven fields set in bind, so the activity keeps no references to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.tvInquire = null;
    target.recyclerView = null;
    target.srfLayout = null;
    target.textviewTitle = null;
    target.buttonBack = null;
  }
}
