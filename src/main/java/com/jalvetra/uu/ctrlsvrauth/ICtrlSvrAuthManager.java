/*
 * Contract of the control-server login manager. login takes a user id and check code and reports
 * one result through OnLoginLogicListener, and logout ends the session. The remaining listeners
 * cover app initialisation and teardown, a login from another site, and automatic re-login.
 */
package com.jalvetra.uu.ctrlsvrauth;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.uu.timer.UnsLoginSvrTimer;

public interface ICtrlSvrAuthManager {
    public interface OnInitApplicationListener{
        public void onInit(long userid);
        public void onUnInit();
    }


    void setOnInitApplicationListener(OnInitApplicationListener onInitApplicationListener);
    OnInitApplicationListener getOnInitApplicationListener();

    public static interface OnOffSiteLoginListener {
        public void onOffSiteLogin();

    }


    public static interface OnLoginLogicListener {
        /**
         * These negative codes are produced on the client side. The errorcode argument may instead
         * carry a raw server status.
         */
        public static final int ERR_NET = -1;
        public static final int ERR_ADDR = -2;
        public static final int ERR_NOUSER = -3;
        public static final int ERR_CONNECT = -4;
        public static final int ERR_SERVER_RESP_OUTTIME = -5;
        
        /**
         * On success checkcode is the stored value. On a connection failure or an unknown user it
         * is null.
         */
        public void onLoginLogic(boolean isLoginSuccess, int errorcode, long userid,  byte[] checkcode);

    }




    public NativeSocketClientManager getNativeSocketClientManager();


    public void setOnOffSiteLoginListener(OnOffSiteLoginListener listener);
    public OnOffSiteLoginListener getOnOffSiteLoginListener();



    void login(OnLoginLogicListener listener, long name, byte[] checkcode);


    void logout(OnLogoutListener listener);
    void setLoginSvrListener(UnsLoginSvrTimer.OnLoginSvrListener loginSvrListener);





}
