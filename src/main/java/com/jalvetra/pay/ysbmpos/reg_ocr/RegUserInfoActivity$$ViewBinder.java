/*
 * Connects RegUserInfoActivity's view fields and click handler to its inflated layout. bind looks
 * up each id in the source and casts the view into the matching package-visible field of the
 * target. If a required view is absent, the lookup fails with a message naming the field or
 * method. For four of the ids, bind installs a listener that forwards clicks to the target's
 * single onClick. unbind releases the ten field references but leaves the listeners on the views.
 * Field names and ids here must stay in step with the @Bind and @OnClick annotations on the
 * activity.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class RegUserInfoActivity$$ViewBinder<T extends RegUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
        target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
        view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // The debouncing listener filters out rapid repeat clicks, so a quick double tap on back
        // or send reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.openReg_tel, "field 'openRegTel'");
        target.openRegTel = finder.castView(view, R.id.openReg_tel, "field 'openRegTel'");
        view = finder.findRequiredView(source, R.id.openReg_msgCode, "field 'openRegMsgCode'");
        target.openRegMsgCode = finder.castView(view, R.id.openReg_msgCode, "field 'openRegMsgCode'");
        view = finder.findRequiredView(source, R.id.btn_sendMsg, "field 'btnSendMsg' and method 'onClick'");
        target.btnSendMsg = finder.castView(view, R.id.btn_sendMsg, "field 'btnSendMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.openReg_firstPwd, "field 'openRegFirstPwd'");
        target.openRegFirstPwd = finder.castView(view, R.id.openReg_firstPwd, "field 'openRegFirstPwd'");
        view = finder.findRequiredView(source, R.id.openReg_confirmPwd, "field 'openRegConfirmPwd'");
        target.openRegConfirmPwd = finder.castView(view, R.id.openReg_confirmPwd, "field 'openRegConfirmPwd'");
        view = finder.findRequiredView(source, R.id.edit_invite_code, "field 'edit_invite_code'");
        target.edit_invite_code = finder.castView(view, R.id.edit_invite_code, "field 'edit_invite_code'");
        view = finder.findRequiredView(source, R.id.ll_reg_setPwd, "field 'llRegSetPwd'");
        target.llRegSetPwd = finder.castView(view, R.id.ll_reg_setPwd, "field 'llRegSetPwd'");
        view = finder.findRequiredView(source, R.id.ll_reg_confirmPwd, "field 'llRegConfirmPwd'");
        target.llRegConfirmPwd = finder.castView(view, R.id.ll_reg_confirmPwd, "field 'llRegConfirmPwd'");
        // btn_log and tv_regPro have no field in the activity; they are looked up only to attach
        // the click listener.
        view = finder.findRequiredView(source, R.id.btn_log, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_regPro, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here. Click listeners stay attached and still point at the
        // target.
        target.textviewTitle = null;
        target.buttonBack = null;
        target.openRegTel = null;
        target.openRegMsgCode = null;
        target.btnSendMsg = null;
        target.openRegFirstPwd = null;
        target.openRegConfirmPwd = null;
        target.edit_invite_code = null;
        target.llRegSetPwd = null;
        target.llRegConfirmPwd = null;
    }
}
