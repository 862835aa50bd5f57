/*
 * Connects the seven @Bind fields of QuickPayRecordActivity to their layout views. bind looks up
 * each id in the given source and casts the view to the field's type, and unbind clears the same
 * fields so the activity holds no view references afterwards.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;

public class QuickPayRecordActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.activity.QuickPayRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which reports the quoted field name when the id is
   * missing, so the layout has to contain all seven ids.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
   * Sets to null exactly the fields that bind assigned.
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
