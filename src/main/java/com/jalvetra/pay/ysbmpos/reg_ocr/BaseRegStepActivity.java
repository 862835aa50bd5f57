/*
 * Base for registration-step screens that implements the shared RealNameContact view callbacks:
 * failure and success results, a stepped progress dialog, and plain message dialogs. Subclasses
 * supply onSuccess and onDialogClickFail. The presenter drives the progress dialog through
 * showDownLoadDialog, nextDialogContent and dismissDownLoadDialog.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.DialogInterface;

import com.jalvetra.pay.ysbmpos.base.BaseMvpActivity;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.view.RegProgressDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

public abstract class BaseRegStepActivity<T extends Presenter>
        extends BaseMvpActivity<T> implements RealNameContact.View {

    private RegProgressDialog regProgressDialog;

    /**
     * 验证失败弹框提示，点击重新采集交由子类处理。
     */
    @Override
    public void onResultFail(String errorContent) {
        // The close listener is empty. Only the retry button calls into the subclass, through
        // onDialogClickFail.
        new CustomDialog(BaseRegStepActivity.this, errorContent)
                .setTitle("验证失败提醒")
                .setLeftButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setRightButton("重新采集", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        onDialogClickFail();

                    }
                }).showDialog();
    }

    @Override
    public void onResultSuccess() {
        this.onSuccess();
    }

    protected abstract void onSuccess();
    protected abstract void onDialogClickFail();


    @Override
    public void showDownLoadDialog(String[] content) {
        regProgressDialog = new RegProgressDialog.Builder(this)
                .setContent(content).build();
        // Every dismissal cancels the presenter's task, including the normal one in
        // dismissDownLoadDialog, not only a user closing the dialog.
        regProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭Dialog时取消任务
                mPresenter.cancelTask();
            }
        });
        regProgressDialog.show();
    }

    @Override
    public void dismissDownLoadDialog() {
        if (regProgressDialog != null && regProgressDialog.isShowing()) {
            regProgressDialog.dismiss();
        }
    }

    @Override
    public void nextDialogContent() {
        // The null check lets the presenter advance steps before any dialog has been shown without
        // failing.
        if (regProgressDialog != null) {
            regProgressDialog.next();
        }
    }

    @Override
    public void showCustomDialog(String message) {
        // The parent's handling runs first, and then a CustomDialog with the same message is shown
        // as well.
        super.showCustomDialog(message);
        new CustomDialog(getActivity(), message).showDialog();
    }
}
