/*
 * Wires RealNameStep2ResultActivity's eight views to its fields. bind finds each required id in
 * source, casts it to the field's declared type, and attaches a forwarder to target.onClick only
 * on the bank info field and the submit button. unbind nulls all eight fields.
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

public class RealNameStep2ResultActivity$$ViewBinder<T extends RealNameStep2ResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description when its id is missing, and binding stops at
    // that view, so the layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.img_bank, "field 'imgBank'");
    target.imgBank = finder.castView(view, R.id.img_bank, "field 'imgBank'");
    view = finder.findRequiredView(source, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
    target.edtRealNameIdCard = finder.castView(view, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
    view = finder.findRequiredView(source, R.id.edt_real_name_name, "field 'edtRealNameName'");
    target.edtRealNameName = finder.castView(view, R.id.edt_real_name_name, "field 'edtRealNameName'");
    view = finder.findRequiredView(source, R.id.edt_real_name_tel, "field 'edtRealNameTel'");
    target.edtRealNameTel = finder.castView(view, R.id.edt_real_name_tel, "field 'edtRealNameTel'");
    view = finder.findRequiredView(source, R.id.edt_real_name_bank_card, "field 'edtRealNameBankCard'");
    target.edtRealNameBankCard = finder.castView(view, R.id.edt_real_name_bank_card, "field 'edtRealNameBankCard'");
    view = finder.findRequiredView(source, R.id.edt_real_name_bank_name, "field 'edtRealNameBankName'");
    target.edtRealNameBankName = finder.castView(view, R.id.edt_real_name_bank_name, "field 'edtRealNameBankName'");
    // Only this view and the scan/submit button get listeners; the other six are bound as fields
    // only.
    view = finder.findRequiredView(source, R.id.edt_real_name_bank_info, "field 'edtRealNameBankInfo' and method 'onClick'");
    target.edtRealNameBankInfo = finder.castView(view, R.id.edt_real_name_bank_info, "field 'edtRealNameBankInfo'");
    // The debouncing listener drops a click that follows another at once, so a double tap on
    // submit does not run checkParam twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard' and method 'onClick'");
    target.btnRealNameScanBankCard = finder.castView(view, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every bound field; bind must run again before the activity can use them.
   */
  @Override public void unbind(T target) {
    target.imgBank = null;
    target.edtRealNameIdCard = null;
    target.edtRealNameName = null;
    target.edtRealNameTel = null;
    target.edtRealNameBankCard = null;
    target.edtRealNameBankName = null;
    target.edtRealNameBankInfo = null;
    target.btnRealNameScanBankCard = null;
  }
}
