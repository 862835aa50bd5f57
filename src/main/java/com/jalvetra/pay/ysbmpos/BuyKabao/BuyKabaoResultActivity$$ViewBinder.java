/*
 * Connects one activity instance to its inflated layout. bind looks up each view that the
 * activity's fields and click handler need, casts it to the field's type and stores it. It also
 * attaches debounced listeners that send four clickable views to the activity's single onClick
 * method. The lookups run in a fixed order over the same source, so a missing view id stops
 * binding at that point with an error naming the field or method. unbind then clears the stored
 * fields so the activity drops its view references, but listeners already set on the views stay in
 * place.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

/**
 * T is bounded to the result activity type so that this code can write straight into its
 * package-visible fields and call its onClick.
 */
public class BuyKabaoResultActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.BuyKabao.BuyKabaoResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before the following
    // cast or listener uses it, so each pair of lines must stay in order.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // only feeds that failure message; castView then converts the found view to the declared field
    // type.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.tv_mpos_mini, "field 'tvMposMini'");
    target.tvMposMini = finder.castView(view, R.id.tv_mpos_mini, "field 'tvMposMini'");
    view = finder.findRequiredView(source, R.id.tv_mpos_miniplus, "field 'tvMposMiniplus'");
    target.tvMposMiniplus = finder.castView(view, R.id.tv_mpos_miniplus, "field 'tvMposMiniplus'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_qrCode, "field 'tvQrCode'");
    target.tvQrCode = finder.castView(view, R.id.tv_qrCode, "field 'tvQrCode'");
    view = finder.findRequiredView(source, R.id.iv_qrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.iv_qrCode, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.buy_fail, "field 'buyFail'");
    target.buyFail = finder.castView(view, R.id.buy_fail, "field 'buyFail'");
    view = finder.findRequiredView(source, R.id.iv_keepQrcodeToPhoto, "field 'ivKeepQrcodeToPhoto' and method 'onClick'");
    target.ivKeepQrcodeToPhoto = finder.castView(view, R.id.iv_keepQrcodeToPhoto, "field 'ivKeepQrcodeToPhoto'");
    // The debouncing listener ignores a click that follows too quickly after an earlier one, so a
    // double tap calls onClick once. The view passed on lets onClick switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mini_price, "field 'tvMiniPrice'");
    target.tvMiniPrice = finder.castView(view, R.id.tv_mini_price, "field 'tvMiniPrice'");
    view = finder.findRequiredView(source, R.id.tv_miniplus_price, "field 'tvMiniplusPrice'");
    target.tvMiniplusPrice = finder.castView(view, R.id.tv_miniplus_price, "field 'tvMiniplusPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_orderid, "field 'tvOrderid'");
    target.tvOrderid = finder.castView(view, R.id.tv_orderid, "field 'tvOrderid'");
    view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
    view = finder.findRequiredView(source, R.id.ll_success, "field 'llSuccess'");
    target.llSuccess = finder.castView(view, R.id.ll_success, "field 'llSuccess'");
    view = finder.findRequiredView(source, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion' and method 'onClick'");
    target.tvPayAnyQuestion = finder.castView(view, R.id.tv_pay_any_question, "field 'tvPayAnyQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_erweima, "field 'rlErweima'");
    target.rlErweima = finder.castView(view, R.id.rl_erweima, "field 'rlErweima'");
    view = finder.findRequiredView(source, R.id.tv_express, "field 'tvExpress'");
    target.tvExpress = finder.castView(view, R.id.tv_express, "field 'tvExpress'");
    // Both item containers are declared as plain View fields, so no cast is needed and the found
    // view is stored as is.
    view = finder.findRequiredView(source, R.id.layout_item_mini, "field 'itemMini'");
    target.itemMini = view;
    view = finder.findRequiredView(source, R.id.layout_item_plus, "field 'itemPlus'");
    target.itemPlus = view;
    // The back and copy buttons have no field in the activity, only a click handler. They are
    // looked up for the listener alone and are never stored or cleared.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_kuaidiCopy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textviewTitle = null;
    target.tvMposMini = null;
    target.tvMposMiniplus = null;
    target.tvTotal = null;
    target.tvPeople = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvQrCode = null;
    target.ivQrCode = null;
    target.buyFail = null;
    target.ivKeepQrcodeToPhoto = null;
    target.tvMiniPrice = null;
    target.tvMiniplusPrice = null;
    target.tvTime = null;
    target.tvOrderid = null;
    target.tvKuaidi = null;
    target.llSuccess = null;
    target.tvPayAnyQuestion = null;
    target.rlErweima = null;
    target.tvExpress = null;
    target.itemMini = null;
    target.itemPlus = null;
  }
}
