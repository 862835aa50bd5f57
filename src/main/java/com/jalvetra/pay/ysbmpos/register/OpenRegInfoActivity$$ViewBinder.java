/*
 * Wires the views of an OpenRegInfoActivity layout into that activity's fields and sends clicks
 * from four of them to its onClick method. bind looks up each view by resource id in source, casts
 * it to the field's type and assigns it. unbind later sets the same sixteen fields back to null.
 * bind must run before the activity touches any of these fields. unbind only clears the references
 * and leaves the click listeners on the views.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.Reg_Schedule;

/**
 * Generic on T, so one binder serves OpenRegInfoActivity or any subclass of it, and fields are
 * assigned on the typed target without casts.
 */
public class OpenRegInfoActivity$$ViewBinder<T extends OpenRegInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.gv_realname_photo, "field 'gvRealnamePhoto'");
    target.gvRealnamePhoto = finder.castView(view, R.id.gv_realname_photo, "field 'gvRealnamePhoto'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    // This description names both the field and onClick because the same view also gets a click
    // listener below. castView uses the shorter field-only text.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap calls onClick
    // once. The clicked View is passed through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The city label is a TextView that acts as a button; its taps go to the same shared onClick
    // as back, industry and the next button.
    view = finder.findRequiredView(source, R.id.tv_openReg_city, "field 'tvOpenRegCity' and method 'onClick'");
    target.tvOpenRegCity = finder.castView(view, R.id.tv_openReg_city, "field 'tvOpenRegCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_realname_address, "field 'etRealnameAddress'");
    target.etRealnameAddress = finder.castView(view, R.id.et_realname_address, "field 'etRealnameAddress'");
    view = finder.findRequiredView(source, R.id.rbtn_realname_person, "field 'rbtnRealnamePerson'");
    target.rbtnRealnamePerson = finder.castView(view, R.id.rbtn_realname_person, "field 'rbtnRealnamePerson'");
    view = finder.findRequiredView(source, R.id.rbtn_realname_company, "field 'rbtnRealnameCompany'");
    target.rbtnRealnameCompany = finder.castView(view, R.id.rbtn_realname_company, "field 'rbtnRealnameCompany'");
    view = finder.findRequiredView(source, R.id.person_or_company, "field 'personOrCompany'");
    target.personOrCompany = finder.castView(view, R.id.person_or_company, "field 'personOrCompany'");
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry' and method 'onClick'");
    target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_realname_businessinfo, "field 'etRealnameBusinessinfo'");
    target.etRealnameBusinessinfo = finder.castView(view, R.id.et_realname_businessinfo, "field 'etRealnameBusinessinfo'");
    view = finder.findRequiredView(source, R.id.linl_realname_businessinfo, "field 'linlRealnameBusinessinfo'");
    target.linlRealnameBusinessinfo = finder.castView(view, R.id.linl_realname_businessinfo, "field 'linlRealnameBusinessinfo'");
    view = finder.findRequiredView(source, R.id.et_realname_licenseNo, "field 'etRealnameLicenseNo'");
    target.etRealnameLicenseNo = finder.castView(view, R.id.et_realname_licenseNo, "field 'etRealnameLicenseNo'");
    view = finder.findRequiredView(source, R.id.linl_realname_licenseNo, "field 'linlRealnameLicenseNo'");
    target.linlRealnameLicenseNo = finder.castView(view, R.id.linl_realname_licenseNo, "field 'linlRealnameLicenseNo'");
    view = finder.findRequiredView(source, R.id.tv_realname_address, "field 'tvRealnameAddress'");
    target.tvRealnameAddress = finder.castView(view, R.id.tv_realname_address, "field 'tvRealnameAddress'");
    // btnLog is the fourth and last view given a listener; in the activity's onClick its id leads
    // to goNext.
    view = finder.findRequiredView(source, R.id.btn_log, "field 'btnLog' and method 'onClick'");
    target.btnLog = finder.castView(view, R.id.btn_log, "field 'btnLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // regSchedule is cast to the custom Reg_Schedule view type rather than a platform widget.
    view = finder.findRequiredView(source, R.id.reg_Schedule, "field 'regSchedule'");
    target.regSchedule = finder.castView(view, R.id.reg_Schedule, "field 'regSchedule'");
  }

  @Override
  public void unbind(T target) {
    target.gvRealnamePhoto = null;
    target.textviewTitle = null;
    target.buttonBack = null;
    target.tvOpenRegCity = null;
    target.etRealnameAddress = null;
    target.rbtnRealnamePerson = null;
    target.rbtnRealnameCompany = null;
    target.personOrCompany = null;
    target.tvIndustry = null;
    target.etRealnameBusinessinfo = null;
    target.linlRealnameBusinessinfo = null;
    target.etRealnameLicenseNo = null;
    target.linlRealnameLicenseNo = null;
    target.tvRealnameAddress = null;
    target.btnLog = null;
    target.regSchedule = null;
  }
}
