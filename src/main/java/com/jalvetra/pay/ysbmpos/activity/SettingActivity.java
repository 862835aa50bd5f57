/*
 * Shows a settings grid of seven entries and dispatches each tap by position to another screen, a
 * remote call or logout. Two of the entries first run the same signed lookup by phone and merchant
 * id. One continues to a hand-off to the app whose package is checked in toU8, falling back to a
 * web page; the other unbinds. idCard is saved from the lookup response and compared in
 * onActivityResult after the authorization page returns. Logout clears global device and config
 * state and the session, then opens LoginActivity.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.BuyKabao.ProDuctShowActivity;
import com.jalvetra.pay.ysbmpos.LoginActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.FunctionAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.foru8.AuthorizeData;
import com.jalvetra.pay.ysbmpos.foru8.StartUnsUUApp;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.SignInfo;
import com.jalvetra.pay.ysbmpos.view.FunctionGirdView;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private Button btn_back;
    private TextView tv_title;
    private FunctionGirdView mGirdView;
    private FunctionAdapter mAdapter;
    /**
     * Set from the most recent goToU8 response and null until one arrives; onActivityResult
     * compares against it.
     */
    private String idCard;
    /**
     * data and imgId are parallel arrays: label i, icon i and grid position i in the listener must
     * all refer to the same entry, so reordering one means reordering the other and the switch
     * cases.
     */
    private String[] data = {"修改密码", "联系我们", "关于我们", "切换至微度","解绑微度","产品展示","退出登录"};
    private int[] imgId = {R.drawable.function_9, R.drawable.function_10, R.drawable.function_11, R.drawable.function_switch, R.drawable.function_unbind, R.drawable.function_showproduct, R.drawable.function_12};
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            // Position is the index into data. For example, position 3 runs goToU8, position 4
            // runs getUUid, and position 6 asks to log out.
            switch (position) {
                case 0:
                    intent.setClass(SettingActivity.this, UpdatePasswordActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent.setClass(SettingActivity.this, CallUsActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(SettingActivity.this, VersionActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    goToU8();
                    break;
                case 4:
                    getUUid();
                    break;
                case 5:
                    intent.setClass(SettingActivity.this, ProDuctShowActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    exit();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // Must run after initView, because mGirdView is assigned there.
        SetData();
    }

    private void SetData() {
        mAdapter = new FunctionAdapter(SettingActivity.this, data, imgId);
        mGirdView.setAdapter(mAdapter);
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.textview_title);
        tv_title.setText("更多应用");
        mGirdView = (FunctionGirdView) findViewById(R.id.gv_function);
        mGirdView.setOnItemClickListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so every returned Intent goes through these checks. A
        // uuid that is empty or "0" stops here without any message.
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getStringExtra("uuid")) || data.getStringExtra("uuid").equals("0")) {
            return;
        }
        // Binding continues only when the returned idCard equals the one saved from the last
        // lookup; otherwise a mismatch dialog is shown.
        if (data.getStringExtra("idCard").equals(idCard)) {
            GetUsBind(data.getStringExtra("mobile"), data.getStringExtra("name"), data.getStringExtra("idCard"), data.getStringExtra("uuid"));
        } else {
            new CustomDialog(this, "商户不匹配或未实名认证").show();
        }
    }

    /**
     * Builds the hand-off data from the arguments plus the merchant id and phone in regInfo. The
     * condition short-circuits, so changeUser is called only when the package is installed. The
     * download page opens when the package is missing or changeUser returns false.
     */
    void toU8(String uuid, String id_card, String name) {
        Intent intent = new Intent();
        AuthorizeData data = new AuthorizeData();
        data.setName(name);
        data.setMerchantNo(regInfo.getMerchantId());
        data.setMobile(regInfo.getTel());
        data.setUuid(uuid);
        data.setIdCard(id_card);
        if (!SignInfo.isApkInstalled(this, "com.jalvetra.uu") || !StartUnsUUApp.changeUser(SettingActivity.this, data)) {
            intent.putExtra("url", Consts.U8URl + "/appAuthorization/index.html");
            intent.putExtra("title", "应用下载");
            intent.setClass(this, WebViewActivity.class);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            startActivity(intent);
        }
    }

    /**
     * The mac is the MD5 of the phone and merchant id as key=value pairs joined by '&' in a fixed
     * order, followed by a merchantKey pair; any change to order or values changes the digest. A
     * successful lookup leads to toU8, while a failed one opens the authorization page.
     */
    private void goToU8() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", regInfo.getTel());
        params.put("enterpriseUUid", regInfo.getMerchantId());
        String mac = MD5.getMD5ofStr("mobile=" + regInfo.getTel() + "&enterpriseUUid="
                + regInfo.getMerchantId() + "&merchantKey=MERCHANT_KEY_PLACEHOLDER");
        params.put("mac", mac);
        RequestNet.getInstance().GetUUid(params, null, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(String reponse) {
                try {
                    JSONObject json = new JSONObject(reponse);
                    // idCard is saved before rspCode is checked, so it is also kept on the failure
                    // path that opens the authorization page. If the key is missing, getString
                    // throws and the catch shows a generic toast, so neither branch runs.
                    idCard = json.getString("idCard");
                    if ("0000".equals(json.getString("rspCode"))) {
                        toU8(json.getString("uuid"), json.getString("idCard"), json.getString("name"));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", Consts.U8URl + "/appAuthorization/license1.html");
                        intent.putExtra("title", "应用授权");
                        intent.setClass(SettingActivity.this, WebViewActivity.class);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Request code 1000 sends this page's result to onActivityResult, which
                        // resumes the binding through GetUsBind.
                        startActivityForResult(intent, 1000);
                        showToast(json.getString("rspMsg"));
                    }
                } catch (Exception e) {
                    showToast("系统异常");
                }
            }
        });
    }

    void GetUsBind(String tel, String name, String idCard, String uuid) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", tel);
        params.put("uuid", uuid);
        String IdCard = idCard;
        // Note that replace changes every lowercase 'x', not only the last one: "12345x" becomes
        // "12345X". The normalized value is used both in the params and in the mac.
        if (idCard.endsWith("x")) {
            IdCard = idCard.replace("x", "X");
        }
        params.put("idCard", IdCard);
        params.put("name", name);
        String mac = MD5.getMD5ofStr("mobile=" + tel + "&uuid=" + uuid + "&idCard="
                + IdCard + "&name=" + name + "&merchantKey=MERCHANT_KEY_PLACEHOLDER");
        params.put("mac", mac);
        // IdCard is reassigned above, so it is copied into a variable that never changes and can
        // be captured by the anonymous callback.
        String finalIdCard = IdCard;
        RequestNet.getInstance().BindKabao(params, null,
                new RequestNetWork<String>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        showToast("网络连接失败，请检查网络");
                    }

                    @Override
                    public void onNext(String reponse) {
                        try {
                            JSONObject json = new JSONObject(reponse);
                            // On success, the hand-off goes ahead with the normalized id rather
                            // than the raw idCard argument.
                            if (JsonParser.jsonIsNull(json, "rspCode").equals("0000")) {
                                toU8(uuid, finalIdCard, name);
                            } else {
                                showToast(JsonParser.jsonIsNull(json, "rspMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("数据解析失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Sends the same request and mac as goToU8, but a successful response leads to UnbindU8 with
     * the returned uuid, and idCard is not updated.
     */
    void getUUid() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", regInfo.getTel());
        params.put("enterpriseUUid", regInfo.getMerchantId());
        String mac = MD5.getMD5ofStr("mobile=" + regInfo.getTel() + "&enterpriseUUid="
                + regInfo.getMerchantId() + "&merchantKey=MERCHANT_KEY_PLACEHOLDER");
        params.put("mac", mac);
        RequestNet.getInstance().GetUUid(params, null, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(String reponse) {
                try {
                    JSONObject json = new JSONObject(reponse);

                    if ("0000".equals(json.getString("rspCode"))) {
                        UnbindU8(json.getString("uuid"));
                    } else {
                        showToast(json.getString("rspMsg"));
                    }

                } catch (Exception e) {
                    showToast("系统异常");
                }
            }
        });
    }

    /**
     * Shows no progress dialog of its own, yet its callbacks still call dismissProgressDialog. The
     * mac covers phone, uuid and merchant id in that order, followed by the merchantKey pair.
     */
    void UnbindU8(String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", regInfo.getTel());
        params.put("uuid", uuid);
        params.put("enterpriseUUid", regInfo.getMerchantId());
        String mac = MD5.getMD5ofStr("mobile=" + regInfo.getTel() + "&uuid=" + uuid + "&enterpriseUUid="
                + regInfo.getMerchantId() + "&merchantKey=MERCHANT_KEY_PLACEHOLDER");
        params.put("mac", mac);
        RequestNet.getInstance().UnBindKabao(params, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接失败，请检查网络");
            }

            @Override
            public void onNext(RspInfo reponse) {
                // Success and failure are both reported only as a toast; no local state changes
                // here.
                if ("0000".equals(reponse.getRspCode())) {
                    showToast("解绑成功");
                } else {
                    showToast(reponse.getRspMsg());
                }
            }
        });
    }

    /**
     * Logs out only after confirmation. Confirming clears the global config, cancels and drops the
     * device connection, clears regInfo, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * finishes this screen and clears ISOUtil's vector; cancelling just closes the dialog.
     */
    private void exit() {
        CustomDialog dialog = new CustomDialog(this, "您是否确定要退出卡宝商户端App?");
        dialog.setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Consts.config = null;
                // The null check comes first so that isConnected is never called on a missing
                // device, and cancel runs only on a connected one.
                if (Consts.deviceApi != null && Consts.deviceApi.isConnected()) {
                    Consts.deviceApi.cancel();
                }
                Consts.deviceApi = null;
                regInfo.clear();
                startActivity(i);
                finish();
                ISOUtil.cleanVector();

            }
        }).setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).showDialog();
    }

}
