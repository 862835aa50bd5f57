/*
 * Connects the six TextView fields of BuyKabaoListAdapter.ViewHolder to their views by resource id
 * through ButterKnife's Finder. bind looks up each id in the source view and casts it, failing
 * with an error that names the field if a required view is missing. unbind sets the same fields
 * back to null. ButterKnife.bind in the holder's constructor finds this class by its name, so the
 * name must stay in step with the holder.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class BuyKabaoListAdapter$ViewHolder$$ViewBinder<T extends BuyKabaoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds one view and casts it to TextView; the quoted field name is used
    // only in error messages.
    view = (View) finder.findRequiredView(source, R.id.tv_item_title, "field 'tvItemTitle'");
    target.tvItemTitle = (TextView) finder.castView(view, R.id.tv_item_title, "field 'tvItemTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = (View) finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = (TextView) finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_date, "field 'tvPayDate'");
    target.tvPayDate = (TextView) finder.castView(view, R.id.tv_pay_date, "field 'tvPayDate'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set.
    target.tvItemTitle = null;
    target.tvAmount = null;
    target.tvPeople = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvPayDate = null;
  }
}
