/*
 * Declares the contract between a login presenter and its view. The presenter takes a user name
 * and password with a device id, merchant bind data, or a KaBao number with password. The View,
 * built on IBaseView, shows error text and toggles the button loading state.
 */
package com.jalvetra.pay.ysbmpos.contact;

import android.app.Activity;

import com.jalvetra.pay.ysbmpos.base.IBaseView;

public interface LoginContact {
    interface Presenter{
        void login(String userName, String password, String androidId,Activity activity);
        void autoLogin( String userName);
        void GetUsBind(String merchantNo, String checkType, String phoneAuthNo,String pwd,Activity activity);
        void LoginByKaBao(String kaBaoNo, String pwd,Activity activity);
    }
    interface View extends IBaseView{
        void showErrInfo(String errInfo);
        void showButtonLoading();
        void hideButtonLoading();
    }
}
