/*
 * Binds the itemlifetv field of ChannelAdapter.LifeChannelHolder to the item_life_tv view through
 * ButterKnife's Finder, failing if that view is missing; unbind clears the field back to null.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class ChannelAdapter$LifeChannelHolder$$ViewBinder<T extends ChannelAdapter.LifeChannelHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_life_tv, "field 'itemlifetv'");
    target.itemlifetv = (TextView) finder.castView(view, R.id.item_life_tv, "field 'itemlifetv'");
  }

  @Override
  public void unbind(T target) {
    target.itemlifetv = null;
  }
}
