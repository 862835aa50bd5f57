/*
 * The entry screen another app opens with a "type" extra to log in or switch merchant. For "login"
 * it makes sure a local login exists, through LoginActivity when needed, then opens the
 * authorization web page. When that page returns, it passes the user fields back through
 * setResult. For "change" it compares the requested merchantid with the stored one and either
 * opens the main screen, sends the user to login, or asks before clearing the stored user and
 * logging in again. That re-login chains LoginByKaBao, then getConfigParams, then IndexActivity.
 */
package com.jalvetra.pay.ysbmpos.foru8;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.LoginActivity;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class U8Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent arriving when this is not the task root finishes at once, so the
        // existing stack is shown instead of a fresh copy on top.
        if(!isTaskRoot()){
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    /**
     * Saved here because onActivityResult tests it again to tell the login flow apart.
     */
    String type;
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if(TextUtils.isEmpty(type)){
            // A missing type is answered at once with code "1001" and result type "1", and the
            // screen closes.
            sendMessageToOthers("","","1001","参数为空","1");
        }else if(type.equals("login")){
            // An empty merchant id counts as not logged in; LoginActivity is started with request
            // 0, and a result of 1000 continues to the authorization page.
            if(TextUtils.isEmpty(regInfo.getMerchantId())){
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("formu8","formu8");
                startActivityForResult(intent,0);
            }else {
                startAuthWebview();
            }
        }else if(type.equals("change")){
            final String merchantid = getIntent().getStringExtra("merchantid");
            // A missing merchantid or the value "0" goes to the not-authorized dialog instead.
            if(!TextUtils.isEmpty(merchantid)&&!merchantid.equals("0")){
                // The requested merchant is already the stored one, so the main screen opens
                // directly.
                if(merchantid.equals(regInfo.getMerchantId())){
                    Intent intent = new Intent(this, IndexActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    if(TextUtils.isEmpty(regInfo.getMerchantId())){
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        // A different merchant is stored: confirming clears the stored
                        // registration and logs in with the caller's mobile and merchantid, while
                        // cancelling only closes.
                        new CustomDialog(this, "用户已修改，是否切换")
                                .setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        regInfo.clear();
                                        LoginByKaBao(getIntent().getStringExtra("mobile"),merchantid);
                                    }
                                })
                                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                }
            }else {
                new CustomDialog(this, "用户未授权")
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when a child screen closes without setting one, closes this
        // screen without replying to the caller.
        if(data == null){
            finish();
        }else {
            // The login screen finished with 1000, so authorization follows.
            if(type.equals("login")&&requestCode == 0 &&resultCode ==1000){
                startAuthWebview();
            }else if(requestCode ==1 && resultCode ==1100){
                regInfo.setIdentityId(data.getStringExtra("idCard"));
                sendMessageToOthers(data.getStringExtra("uuid"),data.getStringExtra("name"),data.getStringExtra("rspCode"),data.getStringExtra("rspMsg"),"1");
            }
        }
    }

    /**
     * Every reply carries result code 1000 and closes the screen. The caller's uuid, codes and
     * type are combined with the stored tel, id card and merchant id.
     */
    void sendMessageToOthers(String uuid,String name,String rspCode, String rspMsg,String type){
        Intent intent = new Intent();
        intent.putExtra("rspCode",rspCode);
        intent.putExtra("rspMsg",rspMsg);
        intent.putExtra("uuid",uuid);
        intent.putExtra("mobile",regInfo.getTel());
        intent.putExtra("type",type);
        // A name that is empty or the text "undefined" is replaced by the stored name, or by the
        // company name when the stored name is empty too.
        if(TextUtils.isEmpty(name)||"undefined".equals(name)){
            if(!TextUtils.isEmpty(regInfo.getName())){
                intent.putExtra("name",regInfo.getName());
            }else {
                intent.putExtra("name",regInfo.getScompany());
            }
        }else {
            intent.putExtra("name",name);
        }
        intent.putExtra("idCard",regInfo.getIdentityId());
        intent.putExtra("merchantNo",regInfo.getMerchantId());
        setResult(1000,intent);
        finish();
    }

    /**
     * Request code 1 pairs with the 1100 branch in onActivityResult.
     */
    void startAuthWebview(){
        Intent intent = new Intent(U8Activity.this, WebViewActivity.class);
        intent.putExtra("url", Consts.U8URl+"/appAuthorization/impower.html");
        intent.putExtra("title","授权登陆");
        startActivityForResult(intent,1);
    }

    void LoginByKaBao(String tel,String merchantid){
        showProgressDialog();
        Map<String,String> map = new HashMap<>();
        map.put("mobile",tel);
        map.put("enterpriseUUid",merchantid);
        // The digest is taken over "mobile=…&enterpriseUUid=…&merchantKey=…" in this fixed order,
        // so changing the order, the field names or the key changes the mac.
        String mac = MD5.getMD5ofStr("mobile="+tel+"&enterpriseUUid="+merchantid+"&merchantKey="+"YOUR_MERCHANT_KEY");
        map.put("mac",mac);
        RequestNet.getInstance().LoginByKabao(map,null,new RequestNetWork<String>(){
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接失败，请检查网络");
                finish();
            }
            @Override
            public void onNext(String reponse) {
                // The tel is stored before the reply is checked, so it is kept even when login
                // fails.
                regInfo.setTel(tel);
                // A reply that initUser accepts moves on to loading config; otherwise its rspMsg
                // is shown, and an unparsable reply shows a system-error toast, both closing the
                // screen.
                if(JsonParser.initUser(reponse)){
                    getConfigParams();
                }else {
                    try {
                        JSONObject json = new JSONObject(reponse);
                        showToast(JsonParser.jsonIsNull(json, "rspMsg"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("系统异常");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Loads config through JsonParser.getConfig inside an Observable and opens the main screen
     * once it succeeds.
     */
    private void getConfigParams() {
        showProgressDialog();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Config config= JsonParser.getConfig();
                // Only a non-null config whose code is "0000" is stored in Consts.config and
                // emitted; anything else goes to onError.
                if(config!=null&& !TextUtils.isEmpty(config.getRspCode())&&"0000".equals(config.getRspCode())){
                    Consts.config=config;
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }else {
                    subscriber.onError(new Exception("config"));
                }
            }
        }).compose(RxHttpUtil.<String>tfHttp())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows a dialog whose button calls getConfigParams again,
                        // so the user can retry until the config loads.
                        dismissProgressDialog();
                        customerDialog=new CustomDialog(U8Activity.this);
                        customerDialog.setMessage("系统异常").setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getConfigParams();
                            }
                        }).show();
                    }
                    @Override
                    public void onNext(String strings) {
                        if (Consts.config == null) {
                            customerDialog=new CustomDialog(U8Activity.this);
                            customerDialog.setMessage("系统异常").setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getConfigParams();
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(U8Activity.this, IndexActivity.class);
                            // CLEAR_TOP brings an existing IndexActivity forward and removes any
                            // activities above it in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
