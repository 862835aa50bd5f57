/*
 * Shows the merchant's account screen. Name and phone come from registration data, and a server
 * query supplies the card and QR credit limits plus two settlement settings that the user can
 * change. onCreate sets the layout, builds the views and listeners, then starts the query, whose
 * result fills the text views and sets both check boxes. The title-bar back button and the
 * hardware back key take the same branch: if a box changed, RequesChenge posts the new values and
 * closes the screen when the call ends, otherwise the screen closes at once. A two-row list opens
 * the review-result screen or the fee screen.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.PersonalAccountAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.reg_ocr.RegFlagActivity;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_merName)
    TextView tvMerName;
    @Bind(R.id.tv_telInfo)
    TextView tvTelInfo;
    @Bind(R.id.tv_traceLimitAmount)
    TextView tvTraceLimitAmount;
    @Bind(R.id.tv_card_last)
    TextView tvCardLast;
    @Bind(R.id.tv_qr_traceLimitAmount)
    TextView tvQrTraceLimitAmount;
    @Bind(R.id.tv_qr_last)
    TextView tvQrLast;
    @Bind(R.id.listView1)
    ListView listView1;
    @Bind(R.id.cb_open_d0_fixQr)
    CheckBox cbOpenD0FixQr;
    @Bind(R.id.cb_open_d0_fixQr_fee)
    CheckBox cbOpenD0FixQrFee;
    /**
     * Set by either checkbox listener and read on back to decide between saving and closing. The
     * listeners are attached before the query result arrives. QuestInfo clears this flag after
     * applying the queried state, so only changes made by the user lead to a save.
     */
    private boolean isChenge;
    /**
     * Labels for the list rows. Their order fixes the positions handled in listener: 0 is the
     * review result and 1 is merchant fees.
     */
    private String[] choose = { "查看审核结果",  "商户费率"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_perinfo);
        // initview reads the bound views and registers their listeners, so it runs after
        // setContentView and before the query that fills those views.
        initview();
        QuestInfo();
    }

    private void initview() {
        textviewTitle.setText("商户信息");
        String name = RegInfo.getInstance().getScompany();
        // A null company name leaves only the label, so the line reads 商户名称： with nothing after
        // it.
        tvMerName.setText("商户名称：" + (name == null ? "" : name));
        tvTelInfo.setText(regInfo.getTel());
        listView1.setAdapter(new PersonalAccountAdapter(this, choose));
        listView1.setOnItemClickListener(listener);
        // Either box only marks the screen as changed, and the values themselves are read from the
        // boxes at save time. Ticking a box twice still counts as a change even though it ends in
        // its original state.
        cbOpenD0FixQr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChenge = true;
            }
        });
        cbOpenD0FixQrFee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChenge = true;
            }
        });
    }
    /**
     * Acts on the clicked row's position. Any position past the two labels does nothing.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            switch (position) {
                case 0:
                    startActivity(RegFlagActivity.class);
                    break;
                case 1:// 商户费率
                    intent.setClass(UserInfoActivity.this, FeeInfoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.button_back)
    public void onClick() {
        // When a change is pending it is saved first, and RequesChenge closes the screen itself.
        // With no change the screen closes directly.
        if (isChenge) {
            RequesChenge();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean falg = false;
        // Only the key-down of BACK is handled here, using the same save-or-close choice as
        // onClick. Returning true keeps the default back handling from also finishing the activity
        // while a save is running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isChenge) {
                RequesChenge();
            } else {
                finish();
            }
            falg = true;
        } else {
            // Other keys, and key-up events, fall through to the default handling.
            falg = super.onKeyDown(keyCode, event);
        }
        return falg;
    }

    /** 调用修改用户信息接口 */
    void RequesChenge() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The merchant id identifies whose settings are changed. Both box values are always sent,
        // not only the one that changed.
        params.put("shopperid", regInfo.getMerchantId());
        // The two boxes encode in opposite directions: a ticked settlement box sends settleType 0,
        // while a ticked fee box sends outRevenue 1. This mirrors how QuestInfo reads the same
        // fields, so a queried settleType of 0 ticks the box, and saving it unchanged sends 0
        // back.
        if (cbOpenD0FixQr.isChecked()) {
            params.put("settleType", "0");
        } else {
            params.put("settleType", "1");
        }

        if (cbOpenD0FixQrFee.isChecked()) {
            params.put("outRevenue", "1");
        } else {
            params.put("outRevenue", "0");
        }
        // finish is called from both onCompleted and onError, so a failed save does not keep the
        // user on this screen. onNext only reports a non-0000 code with a toast.
        RequestNet.getInstance().ChengeUserInfo(params, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("网络连接失败");
                finish();
            }

            @Override
            public void onNext(RspInfo reponse) {
                if (!reponse.getRspCode().equals("0000")) {
                    showToast("修改失败");
                }
            }
        });
    }

    /** 调用查询用户信息接口 */
    void QuestInfo() {
        // The progress dialog opened here is dismissed in onCompleted and in onError.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopperid", regInfo.getMerchantId());
        // The response is parsed into the inner UserInfo class declared below.
        RequestNet.getInstance().QuestUserInfo(params, UserInfo.class, new RequestNetWork<UserInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                logger.d(e.getMessage() + " " + e);
                // After a network error the screen stays open, and the limit views keep whatever
                // the layout showed.
                showToast("网络连接失败");
            }

            @Override
            public void onNext(UserInfo reponse) {
                // Putting the constant first in equals sends a null response code to the error
                // branch instead of throwing.
                if ("0000".equals(reponse.getRspCode())) {
                    // Each amount passes through formatMoney and gets the yuan sign. The two
                    // remaining-limit lines also carry their label text before the sign.
                    tvTraceLimitAmount.setText("¥" + StringUtils.formatMoney(reponse.getCardAmount()));
                    tvCardLast.setText("今日刷卡剩余授信额度:" + "¥" + StringUtils.formatMoney(reponse.getOverCardAmount()));
                    tvQrTraceLimitAmount.setText("¥" + StringUtils.formatMoney(reponse.getCodeAmount()));
                    tvQrLast.setText("今日扫码剩余授信额度:" + "¥" + StringUtils.formatMoney(reponse.getOverCodeAmount()));
                    // Only "0" ticks the box; any other value, including null, clears it. Changing
                    // the state here fires the listener, so isChenge is cleared afterwards.
                    if ("0".equals(reponse.getSettleType())) {
                        cbOpenD0FixQr.setChecked(true);
                    } else {
                        cbOpenD0FixQr.setChecked(false);
                    }
                    if ("1".equals(reponse.getOutRevenue())) {
                        cbOpenD0FixQrFee.setChecked(true);
                    } else {
                        cbOpenD0FixQrFee.setChecked(false);
                    }
                    isChenge = false;
                } else {
                    // Any other code shows the server's message in a dialog whose confirm button
                    // dismisses it and closes the screen.
                    CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.setmessage(reponse.getRspMsg());
                    dialog.setRightButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
    UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 0;
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("page", "1");
            send_map.put("pageSize", "1000");
            String macSource = "merchantId=" + RegInfo.getInstance().getMerchantId()
                    + "&page=1&pageSize=1000&merchantKey=" + RegInfo.getInstance().getMerchantKey();
            String mac = MD5.getMD5ofStr(macSource);
            send_map.put("mac", mac);
            return_info = JsonParser.queryWithdraw(send_map);
            if (return_info == null || TextUtils.isEmpty(return_info.getCode())) {
                ret = 2;
            } else {
                if ("0000".equals(return_info.getCode())) {
                    ret = 0;
                } else if ("1001".equals(return_info.getCode())) {
                    ret = 1;
                }
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            switch (ret) {
                case 0:
                    break;
                default:
                    Toast.makeText(UserInfoActivity.this, return_info.getReturn_msg(), Toast.LENGTH_SHORT)
                            .show();
            }
        }
    };
    WithdrawInfo return_info = new WithdrawInfo();
    
    
    /**
     * Holds the query response that QuestInfo reads. Amounts stay as strings and are formatted
     * only for display, and settleType and outRevenue carry the codes that set the two check
     * boxes.
     */
    class UserInfo implements Serializable {
        /** 今日授信总额度 */
        private String cardAmount;
        /** 今日剩余授信额度 */
        private String overCardAmount;
        /**
         * Compared against 0000 to tell success from failure. rspMsg holds the text shown in the
         * dialog when it differs.
         */
        private String rspCode;
        /** 今日授信总额度 （扫码） */
        private String codeAmount;
        /** 今日剩余授信额度 （扫码） */
        private String overCodeAmount;
        /**
         * A value of 0 ticks the settlement box, and any other value, null included, clears it.
         */
        private String settleType;
        private String tel;
        private String name;
        private String rspMsg;
        /** 是否开通D0极速到账费用 */
        private String outRevenue;

        public String getOverCardAmount() {
            return overCardAmount;
        }

        public void setOverCardAmount(String overCardAmount) {
            this.overCardAmount = overCardAmount;
        }

        public String getCardAmount() {
            return cardAmount;
        }

        public void setCardAmount(String cardAmount) {
            this.cardAmount = cardAmount;
        }

        public String getRspCode() {
            return rspCode;
        }

        public void setRspCode(String rspCode) {
            this.rspCode = rspCode;
        }

        public String getOverCodeAmount() {
            return overCodeAmount;
        }

        public void setOverCodeAmount(String overCodeAmount) {
            this.overCodeAmount = overCodeAmount;
        }

        public String getCodeAmount() {
            return codeAmount;
        }

        public void setCodeAmount(String codeAmount) {
            this.codeAmount = codeAmount;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

        public String getOutRevenue() {
            return outRevenue;
        }

        public void setOutRevenue(String outRevenue) {
            this.outRevenue = outRevenue;
        }

        public String getSettleType() {
            return settleType;
        }

        public void setSettleType(String settleType) {
            this.settleType = settleType;
        }
    }
}
