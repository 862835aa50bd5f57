/*
 * Drives the login screen through two paths. Password login runs the login and config requests
 * together and, on success, saves the account data and moves on to the next screen. The bind path
 * in GetUsBind signs the phone, uuid and ID card with an MD5 mac. Depending on the server code it
 * then opens registration, hands off to LoginByKaBao, or shows the server message. Every request
 * is registered through addRequest, and state is shared through the RegInfo singleton, Consts
 * statics and the SharePreHelpr stores.
 */
package com.jalvetra.pay.ysbmpos.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.bean.BaseResult;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.contact.LoginContact;
import com.jalvetra.pay.ysbmpos.crash.CrashApplication;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.mode.SharePreHelpr;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.register.OpenRegRegActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func2;

public class LoginPresenter extends Presenter<LoginContact.View> implements LoginContact.Presenter {

    /**
     * Written only by autoLogin. loginSucess reads it and saves the password only when it equals
     * "1", so the view must call autoLogin before a login succeeds for the password to be kept.
     */
    private String mAutoLogin = "";

    RegInfo regInfo = RegInfo.getInstance();

    @Override
    public void login(final String userName, final String password, final String formu8, final Activity context) {
        mBaseView.showButtonLoading();
        // zip emits one combined result only after both requests emit. For example, if login
        // returns "0000" but config returns "1234", the combined result takes config's code and
        // message, so onNext shows the config error.
        addRequest(Observable.zip(RequestNet.getInstance().login(userName,password), RequestNet.getInstance().getConfig(), new Func2<BaseResult, Config, BaseResult>() {
            @Override public BaseResult call(BaseResult result, Config config) {
                // Consts.config is set only when both responses are "0000". When login itself
                // fails, config is ignored entirely.
                if ("0000".equals(result.getRspCode())) {
                    if ("0000".equals(config.getRspCode())) {
                        Consts.config = config;
                    }else{
                        result.setRspCode(config.getRspCode());
                        result.setRspMsg(config.getRspMsg());
                    }
                }
                return result;
            }
        }).subscribe(new RxHttpUtil.RxCall<BaseResult>() {
            @Override
            public void onError(Throwable e) {
                mBaseView.hideButtonLoading();
                // Every error, network or otherwise, shows this same dialog.
                mBaseView.showCustomDialog("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(BaseResult resultBase) {
                mBaseView.hideButtonLoading();
                if ("0000".equals(resultBase.getRspCode())) {
                    loginSucess(userName,password,formu8,context);
                } else {
                    mBaseView.showErrInfo(resultBase.getRspMsg());
                }
            }
        }));

    }

    private void loginSucess(String userName,String password,String formu8,Activity context){
        // The trimmed input is compared with the previously saved username, which changeLogin
        // later stores untrimmed. On a mismatch, removeParams clears the previous account's cached
        // data.
        if (!userName.trim().equals(SharePreHelpr.getInstance().getLoginShare().getUsername())) {
            removeParams();
        }
        autoLogin(mAutoLogin);
        if ("1".equals(mAutoLogin)) {
            SharePreHelpr.getInstance().getLoginShare().putString("password", password);
        }
        // This must come after the comparison above, or the comparison would always see the new
        // username.
        changeLogin(userName);
        regInfo.setNeedRefresh(false);
        regInfo.setTel(userName);
        Consts.pwd = password;
        setData(userName, password);
        // When the caller passes "formu8", this screen returns result 1000 to the caller instead
        // of opening IndexActivity.
        if ("formu8".equals(formu8)) {
            context.setResult(1000, new Intent());
            context.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, IndexActivity.class);
            context.startActivity(intent);
            context.finish();
        }
    }

    @Override
    public void GetUsBind(final String tel, final String name, final String idCard, final String uuid, final Activity activity) {
        mBaseView.showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", tel);
        params.put("uuid", uuid);
        String IdCard = idCard;
        // This runs only when the number ends in lowercase x, but replace then uppercases every x.
        // For example, "…123x" becomes "…123X". The uppercased value goes into both the params and
        // the mac, while the bundle at registration uses the original idCard.
        if (idCard.endsWith("x")) {
            IdCard = idCard.replace("x", "X");
        }
        params.put("idCard", IdCard);
        params.put("name", name);
        // The fields are joined in this fixed order with the merchant key appended and then
        // MD5-hashed. Only the mac is sent, not the key, so any change in field order, values or
        // casing changes the mac.
        String sb = "mobile=" + tel + "&uuid="
                + uuid + "&idCard="
                + IdCard + "&name="
                + name + "&merchantKey="
                + "MERCHANT_KEY_PLACEHOLDER";
        String mac = MD5.getMD5ofStr(sb);
        params.put("mac", mac);
        addRequest(RequestNet.getInstance().BindKabao(params, null, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                mBaseView.dissmissProgress();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.dissmissProgress();
                mBaseView.showToast("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(String reponse) {
                try {
                    JSONObject json = new JSONObject(reponse);
                    // Code "3004" opens registration prefilled with the ID, name and phone, and
                    // sets Consts.formu8. Code "0000" continues straight to LoginByKaBao with the
                    // returned enterpriseUuid.
                    if (JsonParser.jsonIsNull(json, "rspCode").equals("3004")) {
                        Intent intent = new Intent(activity, OpenRegRegActivity.class);
                        Bundle bundle = new Bundle();
                        Consts.formu8 = true;
                        bundle.putString("regFromHtml", "1");
                        bundle.putString("idNo", idCard);
                        bundle.putString("name", name);
                        bundle.putString("tel", tel);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (JsonParser.jsonIsNull(json, "rspCode").equals("0000")) {
                        LoginByKaBao(tel, JsonParser.jsonIsNull(json, "enterpriseUuid"), activity);
                    } else {
                        DialogUtil.showDialog(activity, JsonParser.jsonIsNull(json, "rspMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBaseView.showToast("数据解析失败，请稍后重试");
                }
            }
        }));
    }

    @Override
    public void LoginByKaBao(final String tel, final String merchantid, final Activity activity) {
        mBaseView.showProgress();
        //MD5(mobile=$1&enterpriseUUid=$2&merchantKey=$3)
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", tel);
        // The key is spelled "enterpriseUUid" in both the map and the mac string, so the two must
        // be kept in step.
        map.put("enterpriseUUid", merchantid);
        String sb = "mobile=" + tel + "&enterpriseUUid="
                + merchantid + "&merchantKey="
                + "MERCHANT_KEY_PLACEHOLDER";
        String mac = MD5.getMD5ofStr(sb);
        map.put("mac", mac);
        addRequest(RequestNet.getInstance().LoginByKabao(map, null, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                mBaseView.dissmissProgress();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.dissmissProgress();
                mBaseView.showToast("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(String reponse) {
                // The phone is recorded before the response is checked, so it is set even when
                // this login fails.
                regInfo.setTel(tel);
                // initUser decides success. On failure the raw response is parsed again only to
                // show its rspMsg.
                if (JsonParser.initUser(reponse)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, IndexActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    try {
                        JSONObject json = new JSONObject(reponse);
                        mBaseView.showToast(JsonParser.jsonIsNull(json, "rspMsg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mBaseView.showToast("数据解析失败，请稍后重试");
                    }
                }
            }
        }));
    }

    /**
     * Copies the regInfo fields as they stand at the time of the call into SpShare, which is a
     * separate store from the login share used by changeLogin and autoLogin.
     */
    public void setData(String userName, String password) {
        SharePreHelpr.SPShare spShare = SharePreHelpr.getInstance().getSpShare();
        spShare.putString("tel", userName);
        spShare.putString("password", password);
        spShare.putString("scompany", regInfo.getScompany());
        spShare.putString("merchantId", regInfo.getShopperidp());
        spShare.putString("merchantKey", regInfo.getMerchantKey());
    }

    public void changeLogin(String userName) {
        // commit writes synchronously, so the new username is stored before loginSucess navigates
        // away.
        SharedPreferences.Editor edit = SharePreHelpr.getInstance().getLoginShare().getPreference().edit();
        edit.putString("username", userName);
        edit.commit();
    }

    @Override
    public void autoLogin(String flag) {
        mAutoLogin = flag;
        // The flag is stored even when it is the empty default.
        SharePreHelpr.getInstance().getLoginShare().putString("autologin", flag);
    }

    /**
     * 用户切换账号时清楚数据
     */
    public void removeParams() {
        // Both the device info and the menu parameters belong to the previous account, so both are
        // cleared together.
        ACache.get(CrashApplication.getInstance()).remove("deviceInfo");
        MenuBusiness.delete_parameters();
    }
}
