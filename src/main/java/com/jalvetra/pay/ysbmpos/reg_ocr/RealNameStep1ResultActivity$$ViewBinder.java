/*
 * Copies views from the result screen's layout into the activity's fields and connects three of
 * them to its single onClick handler. bind looks up each id in the given source, casts the view to
 * the field's type and stores it. unbind clears the same eleven fields. bind must run before the
 * activity touches any field, and the fields are null again once unbind has run.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep1ResultActivity$$ViewBinder<T extends com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep1ResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so after a clickable view is cast, that same
        // reference receives the listener.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // source, so a removed or renamed view stops binding here instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
        target.edtRealNameIdCard = finder.castView(view, R.id.edt_real_name_id_card, "field 'edtRealNameIdCard'");
        view = finder.findRequiredView(source, R.id.edt_real_name_name, "field 'edtRealNameName'");
        target.edtRealNameName = finder.castView(view, R.id.edt_real_name_name, "field 'edtRealNameName'");
        view = finder.findRequiredView(source, R.id.edt_real_name_sex, "field 'edtRealNameSex'");
        target.edtRealNameSex = finder.castView(view, R.id.edt_real_name_sex, "field 'edtRealNameSex'");
        view = finder.findRequiredView(source, R.id.img_real_name_photo, "field 'imgRealNamePhoto'");
        target.imgRealNamePhoto = finder.castView(view, R.id.img_real_name_photo, "field 'imgRealNamePhoto'");
        // The description names both the field and the method because this view feeds both.
        view = finder.findRequiredView(source, R.id.edt_real_name_birth, "field 'edtRealNameBirth' and method 'onClick'");
        target.edtRealNameBirth = finder.castView(view, R.id.edt_real_name_birth, "field 'edtRealNameBirth'");
        // ButterKnife's debouncing wrapper drops rapid repeat clicks, so a double tap does not
        // open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same target method, which tells the views apart by
                // id.
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.edt_real_name_nation, "field 'edtRealNameNation'");
        target.edtRealNameNation = finder.castView(view, R.id.edt_real_name_nation, "field 'edtRealNameNation'");
        view = finder.findRequiredView(source, R.id.edt_real_name_add, "field 'edtRealNameAdd'");
        target.edtRealNameAdd = finder.castView(view, R.id.edt_real_name_add, "field 'edtRealNameAdd'");
        view = finder.findRequiredView(source, R.id.edt_real_name_police, "field 'edtRealNamePolice'");
        target.edtRealNamePolice = finder.castView(view, R.id.edt_real_name_police, "field 'edtRealNamePolice'");
        view = finder.findRequiredView(source, R.id.edt_real_name_date, "field 'edtRealNameDate' and method 'onClick'");
        target.edtRealNameDate = finder.castView(view, R.id.edt_real_name_date, "field 'edtRealNameDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard' and method 'onClick'");
        target.btnRealNameScanBankCard = finder.castView(view, R.id.btn_real_name_scan_bank_card, "field 'btnRealNameScanBankCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }
    /**
     * Only the field references are cleared here; the listeners set in bind stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.banner = null;
        target.edtRealNameIdCard = null;
        target.edtRealNameName = null;
        target.edtRealNameSex = null;
        target.imgRealNamePhoto = null;
        target.edtRealNameBirth = null;
        target.edtRealNameNation = null;
        target.edtRealNameAdd = null;
        target.edtRealNamePolice = null;
        target.edtRealNameDate = null;
        target.btnRealNameScanBankCard = null;
    }
}
