/*
 * Connects LoginActivity's view fields to the views of its layout and later clears them. bind
 * fills fifteen fields through the Finder from the given source, with one lookup and one cast per
 * field. unbind sets the same fifteen fields back to null, so it belongs after bind, once the
 * activity no longer needs its views.
 */
package com.jalvetra.pay.ysbmpos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.view.ClearEditText;
import com.jalvetra.pay.ysbmpos.view.LoadingButton;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and castView converts the result to
   * the field's declared type. The quoted text names the field in the error Butter Knife raises
   * when a required view is missing. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.ll_icon, "field 'll_icon'");
    target.ll_icon = finder.castView(view, R.id.ll_icon, "field 'll_icon'");
    // Ids and field names differ here: edtTxt_login_tele fills userName and edtTxt_login_passwd
    // fills passWord. Likewise, further down, btn_log fills next.
    view = finder.findRequiredView(source, R.id.edtTxt_login_tele, "field 'userName'");
    target.userName = finder.castView(view, R.id.edtTxt_login_tele, "field 'userName'");
    view = finder.findRequiredView(source, R.id.edtTxt_login_passwd, "field 'passWord'");
    target.passWord = finder.castView(view, R.id.edtTxt_login_passwd, "field 'passWord'");
    view = finder.findRequiredView(source, R.id.auto_login_checkbox, "field 'auto_login_checkbox'");
    target.auto_login_checkbox = finder.castView(view, R.id.auto_login_checkbox, "field 'auto_login_checkbox'");
    view = finder.findRequiredView(source, R.id.rl_pwd, "field 'rlPwd'");
    target.rlPwd = finder.castView(view, R.id.rl_pwd, "field 'rlPwd'");
    view = finder.findRequiredView(source, R.id.btn_log, "field 'next'");
    target.next = finder.castView(view, R.id.btn_log, "field 'next'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'mForPwd'");
    target.mForPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'mForPwd'");
    view = finder.findRequiredView(source, R.id.tv_loginByKabao, "field 'tv_loginByKabao'");
    target.tv_loginByKabao = finder.castView(view, R.id.tv_loginByKabao, "field 'tv_loginByKabao'");
    view = finder.findRequiredView(source, R.id.open_reg, "field 'open_reg'");
    target.open_reg = finder.castView(view, R.id.open_reg, "field 'open_reg'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.ll_login_bg, "field 'llLoginBg'");
    target.llLoginBg = finder.castView(view, R.id.ll_login_bg, "field 'llLoginBg'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.img_banner, "field 'imgBanner'");
    target.imgBanner = finder.castView(view, R.id.img_banner, "field 'imgBanner'");
    view = finder.findRequiredView(source, R.id.tv_error_info, "field 'tvErrorInfo'");
    target.tvErrorInfo = finder.castView(view, R.id.tv_error_info, "field 'tvErrorInfo'");
  }

  /**
   * Nulls exactly the fifteen fields that bind sets, in the same order. After this call the
   * activity's view fields are null and must not be touched.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.ll_icon = null;
    target.userName = null;
    target.passWord = null;
    target.auto_login_checkbox = null;
    target.rlPwd = null;
    target.next = null;
    target.mForPwd = null;
    target.tv_loginByKabao = null;
    target.open_reg = null;
    target.llLogin = null;
    target.llLoginBg = null;
    target.rlRoot = null;
    target.imgBanner = null;
    target.tvErrorInfo = null;
  }
}
