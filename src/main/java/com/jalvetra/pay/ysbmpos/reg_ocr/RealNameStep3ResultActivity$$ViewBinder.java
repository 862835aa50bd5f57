/*
 * Connects RealNameStep3ResultActivity's annotated fields to the views of its layout. bind looks
 * up eight ids in source and casts each view into the matching field of target. It gives the
 * scan/submit button and the skip button a listener that forwards to target.onClick, and unbind
 * clears the same eight fields. It runs when the activity calls ButterKnife.bind(this) in
 * initView.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep3ResultActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep3ResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, so every one of these views must
    // exist in the layout. The quoted text only feeds that error message.
    view = finder.findRequiredView(source, R.id.img_bank, "field 'imgBank'");
    target.imgBank = (ImageView) finder.castView(view, R.id.img_bank, "field 'imgBank'");
    view = finder.findRequiredView(source, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
    // The id-card and name fields are cast to TextView, while the phone, card number and bank name
    // fields are EditText. The layout's views must be compatible with these types, or castView
    // throws.
    target.edtRealNameIdCard = (TextView) finder.castView(view, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
    view = finder.findRequiredView(source, R.id.edt_real_name_name, "field 'edtRealNameName'");
    target.edtRealNameName = (TextView) finder.castView(view, R.id.edt_real_name_name, "field 'edtRealNameName'");
    view = finder.findRequiredView(source, R.id.edt_real_name_tel, "field 'edtRealNameTel'");
    target.edtRealNameTel = (EditText) finder.castView(view, R.id.edt_real_name_tel, "field 'edtRealNameTel'");
    view = finder.findRequiredView(source, R.id.edt_real_name_bank_card, "field 'edtRealNameBankCard'");
    target.edtRealNameBankCard = (EditText) finder.castView(view, R.id.edt_real_name_bank_card, "field 'edtRealNameBankCard'");
    view = finder.findRequiredView(source, R.id.edt_real_name_bank_name, "field 'edtRealNameBankName'");
    target.edtRealNameBankName = (EditText) finder.castView(view, R.id.edt_real_name_bank_name, "field 'edtRealNameBankName'");
    view = finder.findRequiredView(source, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard' and method 'onClick'");
    target.btnRealNameScanBankCard = (Button) finder.castView(view, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard'");
    // The debouncing listener suppresses a repeat click that arrives before the first one is
    // handled, which keeps a double tap from submitting the form twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_real_name_skip, "field 'btn_real_name_skip' and method 'onClick'");
    target.btn_real_name_skip = (Button) finder.castView(view, R.id.btn_real_name_skip, "field 'btn_real_name_skip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.imgBank = null;
    target.edtRealNameIdCard = null;
    target.edtRealNameName = null;
    target.edtRealNameTel = null;
    target.edtRealNameBankCard = null;
    target.edtRealNameBankName = null;
    target.btnRealNameScanBankCard = null;
    target.btn_real_name_skip = null;
  }
}
