/*
 * Keeps one process-wide holder of three SharedPreferences wrappers: login data in the "login"
 * file, registration data in the "SP" file, and a per-user file named "user" plus the phone number
 * reported by RegInfo. getInstance builds the holder on first use, and its constructor runs init
 * against the CrashApplication context. The user wrapper is created lazily by checkLogin, so it
 * exists only once RegInfo has a non-empty phone number. Callers read through the typed getters
 * and write through putString with the KEY_ constants.
 */
package com.jalvetra.pay.ysbmpos.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.mob.tools.utils.SharePrefrenceHelper;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.crash.CrashApplication;

public class SharePreHelpr {


    /**登录缓存实例*/
    public class LoginShare{
        /**
         * Left null when the wrapper is constructed; init assigns it, so the getters work only on
         * instances obtained through SharePreHelpr.
         */
        SharedPreferences preference;
        public static final String KEY_USERNAME ="username";
        public static final String KEY_AUTOLOGIN ="autologin";
        public static final String KEY_PASSWORD ="password";
        public SharedPreferences getPreference() {
            return preference;
        }
        /**
         * Each getter returns "" when the key was never written.
         */
        public String getUsername() {
            return preference.getString(KEY_USERNAME, "");
        }
        public String getAutoLogin() {
            return preference.getString(KEY_AUTOLOGIN, "");
        }
        public String getPassword() {
            return preference.getString(KEY_PASSWORD, "");
        }

        /**
         * commit writes to disk synchronously on the calling thread; its boolean result is
         * discarded, so a failed write goes unnoticed.
         */
        public void putString(String key,String value){
            preference.edit().putString(key,value).commit();
        }
    }

    /**注册缓存实例*/
    public class SPShare{
        SharedPreferences preference;
        public static final String KEY_TEL ="tel";
        /**
         * Same key text as LoginShare.KEY_PASSWORD, but it lives in the "SP" file, so the two
         * values are independent.
         */
        public static final String KEY_PASSWORD ="password";
        public static final String KEY_SCOMPANY ="scompany";
        public static final String KEY_MERCHANTID="merchantId";
        public static final String KEY_MERCHANTKEY="merchantKey";
        public SharedPreferences getPreference() {
            return preference;
        }
        public String getPassword(){return preference.getString(KEY_PASSWORD,"");}
        public String getTel() {
            return preference.getString(KEY_TEL, "");
        }
        public String getScompany(){return preference.getString(KEY_SCOMPANY,"");}
        public String getMerchantId(){return preference.getString(KEY_MERCHANTID,"");}
        public String getMerchantKey(){return preference.getString(KEY_MERCHANTKEY,"");}

        public void putString(String key,String value){
            preference.edit().putString(key,value).commit();
        }


    }
    public class User{
        SharedPreferences preference;
        public static final String KEY_REG_PASS = "reg_pass";
        public SharedPreferences getPreference() {
            return preference;
        }
        /**
         * Stored under KEY_REG_PASS in the per-user file; getRegPassRec returns false until this
         * has been called for that phone number.
         */
        public void setRegPassRec(boolean regPass){
            preference.edit().putBoolean(KEY_REG_PASS,regPass).commit();
        }
        public boolean getRegPassRec(){
            Log.i("www",""+preference);
            return preference.getBoolean(KEY_REG_PASS,false);
        }

    }


    private static SharePreHelpr instance;
    private LoginShare loginShare;
    private SPShare spShare;
    private User mUser;

    private SharePreHelpr(){
        init(CrashApplication.getInstance());
    }
    /**
     * Double-checked creation, synchronized on the SharePrefrenceHelper class object; only the
     * first call that finds instance null constructs the holder.
     */
    public static SharePreHelpr getInstance(){
        if(instance==null){
            synchronized (SharePrefrenceHelper.class){
                if(instance==null){
                    instance=new SharePreHelpr();
                }
            }
        }
        return instance;
    }
    /**
     * Calling init again replaces both wrappers with fresh ones bound to the given context, but
     * keeps any existing mUser.
     */
    public void init(Context context){
        loginShare = new LoginShare();
        spShare = new SPShare();
        loginShare.preference = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        spShare.preference = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        checkLogin();
    }
    public LoginShare getLoginShare(){
        return loginShare;
    }
    public SPShare getSpShare(){
        return spShare;
    }
    /**
     * Creates the user wrapper at most once, so later phone-number changes in RegInfo do not
     * rebind it. For example, tel "123" gives the file "user123". Returns null while no phone
     * number is known and no wrapper was created.
     */
    private User checkLogin(){
        if(!TextUtils.isEmpty(RegInfo.getInstance().getTel())&&mUser==null){
            mUser = new User();
            mUser.preference = CrashApplication.getInstance().getSharedPreferences("user"+ RegInfo.getInstance().getTel(),Context.MODE_PRIVATE);
        }
        return mUser;
    }

    public User getSpUser(){
        return checkLogin();
    }
}
