/*
 * Binds three views by resource id into the recycleView, srfLayout and tv_message_empty fields of
 * MsgProfitFragment, casting each to its field's type. The string passed with each lookup names
 * the field in the error ButterKnife raises when a required view is missing or has the wrong type.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;

public class MsgProfitFragment$$ViewBinder<T extends MsgProfitFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recycleView'");
    target.recycleView = (MyRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.srf_layout, "field 'srfLayout'");
    target.srfLayout = (SwipeRefreshLayout) finder.castView(view, R.id.srf_layout, "field 'srfLayout'");
    view = finder.findRequiredView(source, R.id.tv_message_empty, "field 'tv_message_empty'");
    target.tv_message_empty = (TextView) finder.castView(view, R.id.tv_message_empty, "field 'tv_message_empty'");
  }

  /**
   * Clears the same three fields so the fragment keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.recycleView = null;
    target.srfLayout = null;
    target.tv_message_empty = null;
  }
}
