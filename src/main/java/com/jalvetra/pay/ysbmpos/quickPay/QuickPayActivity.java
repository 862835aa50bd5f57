/*
 * Lets a merchant enter an amount, choose a settlement type and a collection label, optionally
 * fetch the fee, and create a quick-pay order before moving to a card-entry or repeat-payment
 * screen. onCreate builds the settlement-type list from Consts.config and regInfo and preselects
 * its first entry. The chosen entry's settleId and channelType are shared state read by the prompt
 * text, the fee request, the order request and both screen hand-offs. Editing the amount or
 * picking another type calls setCalculateBegin, which cancels any pending fee request and resets
 * the fee label. Submitting checks the amount, posts the order, and routes on channelType and on
 * whether the reply carries a token.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.landicorp.mpos.reader.model.MPosContext;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.SettleTypeAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.ConfigDynamicControlBean;
import com.jalvetra.pay.ysbmpos.bean.SettleTypeBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.InputAmountFilter;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.LoadingTextView;
import com.jalvetra.pay.ysbmpos.view.SpacesItemDecoration;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomSheetDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class QuickPayActivity extends BaseActivity  {

    @Bind(R.id.textview_title)
    TextView textviewTitle;

    @Bind(R.id.button_back)
    Button buttonBack;

    @Bind(R.id.edt_qp_money)
    EditText edtQpMoney;
    @Bind(R.id.edt_money_onclick)
    LinearLayout edtMoneyOnclick;

    @Bind(R.id.tv_qp_payType)
    TextView tvQpPayType;

    @Bind(R.id.edt_qp_note)
    EditText edtQpNote;
    @Bind(R.id.tv_prompt)
    TextView tvPrompt;
    @Bind(R.id.btn_qp_submit)
    Button btnQpSubmit;
    /**
     * This one view both triggers the fee request when clicked and shows the fee result or a
     * loading state.
     */
    @Bind(R.id.tv_calculate)
    LoadingTextView tv_calculate;


    /**
     * The adapter is created in initView over settleTypeBeanList, which initdata has already
     * filled by then.
     */
    private SettleTypeAdapter adapter = null;
    private List<SettleTypeBean> settleTypeBeanList = new ArrayList<>();

    /**
     * Replaced in initdata by the list from Consts.config, so this initial empty list is only used
     * if initdata never runs.
     */
    List<ConfigDynamicControlBean> kjSettlementTypeListBeanList=new ArrayList<>();

    @Bind(R.id.recyclerView_qr)
    RecyclerView recyclerViewQr;


    /**
     * Labels offered by chooseGatherType; the chosen one is sent as orderDesc and passed to the
     * next screens as "info".
     */
    private String gatherList[] = {"代收货款", "物流运费", "房租", "水电煤缴费", "增值服务费", "数字点券"};

    /**
     * Reassigned to a new object on every loop pass in initdata, so each list entry is a separate
     * bean.
     */
    SettleTypeBean settleTypeBean=new SettleTypeBean();

    /**
     * Codes of the selected type: "0"/"0", "1"/"0" or "2"/"1" for settleId/channelType. Both stay
     * empty if no type is available.
     */
    private String settleId = "";
    private String channelType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        // initdata must run before initView because it fills the list the adapter wraps; it also
        // writes to tvPrompt, so the bound views must already exist.
        initdata();
        initView();
        // Any status other than "0" shows this warning; with such a status initdata also adds no
        // settlement types.
        if (!"0".equals(regInfo.getStatus())) {
            new CustomDialog(this, "您的商户审核未通过\n如快捷收款将无法正常结算与提现，请知悉！").setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void initView() {
        textviewTitle.setText("快捷收款");
        // Puts the cursor after any existing text in the amount field.
        edtQpMoney.setSelection(edtQpMoney.getText().length());
        InputFilter[] filter = new InputFilter[]{new InputAmountFilter()};

        edtQpMoney.setFilters(filter);
        edtQpMoney.addTextChangedListener(textListener);
        // The adapter gets its context from MPosContext, not from this activity.
        adapter = new SettleTypeAdapter(MPosContext.getContext(), settleTypeBeanList);
        recyclerViewQr.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewQr.setLayoutManager(linearLayoutManager);
        int spacingInPixels = 15;
        recyclerViewQr.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        recyclerViewQr.setAdapter(adapter);
        adapter.setOnItemClickLitener(new SettleTypeAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Resetting first means a fee computed for the old type is never left showing next
                // to the new one.
                setCalculateBegin();
                adapter.notifyAdapter(position);
                // Reads the selection through the adapter's data, which is the list built in
                // initdata.
                settleId = adapter.getDatas().get(position).getSettleId();
                channelType = adapter.getDatas().get(position).getChannelType();
                switchPrompt(settleId, channelType);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

    }


    private void initdata() {
        kjSettlementTypeListBeanList = Consts.config.getKjCollectionTypeList();
        logger.d(kjSettlementTypeListBeanList);
        for (int i = 0; i <= kjSettlementTypeListBeanList.size()-1; i++) {
            settleTypeBean = new SettleTypeBean();
            // Only config entries with FLAG 1 are considered, and none at all unless the merchant
            // status is "0".
            if (kjSettlementTypeListBeanList.get(i).getFLAG() == 1 && "0".equals(regInfo.getStatus())) {
                switch (kjSettlementTypeListBeanList.get(i).getID()) {
                    // ID 1 becomes settleId "0", channelType "0", and is added only when
                    // OpenT0Flag is "0".
                    case 1:
                        if("0".equals(regInfo.getStatus())&& "0".equals(regInfo.getOpenT0Flag())){
                            settleTypeBean.setIcon(R.drawable.paytype_d);
                            settleTypeBean.setIsSelected("1");
                            settleTypeBean.setSettleTitle(kjSettlementTypeListBeanList.get(i).getTITLE());
                            settleTypeBean.setSettleId("0");
                            settleTypeBean.setChannelType("0");
                            settleTypeBeanList.add(settleTypeBean);
                        }
                        break;
                    // ID 2 becomes settleId "1", channelType "0", with no OpenT0Flag check.
                    case 2:
                        settleTypeBean.setIcon(R.drawable.paytype_t);
                        settleTypeBean.setIsSelected("1");
                        settleTypeBean.setSettleTitle(kjSettlementTypeListBeanList.get(i).getTITLE());
                        settleTypeBean.setSettleId("1");
                        settleTypeBean.setChannelType("0");
                        settleTypeBeanList.add(settleTypeBean);
                        break;
                    // ID 3 becomes settleId "2", channelType "1", again only when OpenT0Flag is
                    // "0".
                    case 3:
                        if("0".equals(regInfo.getStatus())&& "0".equals(regInfo.getOpenT0Flag())){
                            settleTypeBean.setIcon(R.drawable.paytype_s);
                            settleTypeBean.setIsSelected("1");
                            settleTypeBean.setSettleTitle(kjSettlementTypeListBeanList.get(i).getTITLE());
                            settleTypeBean.setSettleId("2");
                            settleTypeBean.setChannelType("1");
                            settleTypeBeanList.add(settleTypeBean);
                        }
                        break;
                    // Any other ID is skipped and adds nothing to the list.
                    default:
                        break;
                }
            }
        }
        // The first entry gets isSelected "0" while the rest keep "1". For example, with IDs 2 and
        // 3 flagged and OpenT0Flag "1", only ID 2 is added, so settleId becomes "1" and
        // channelType "0".
        if(settleTypeBeanList.size()>=1){
            settleTypeBeanList.get(0).setIsSelected("0");
            settleId =settleTypeBeanList.get(0).getSettleId();
            channelType =settleTypeBeanList.get(0).getChannelType();
            switchPrompt(settleId, channelType);
        }
        logger.d(settleTypeBeanList);
    }
    /**
     * Each known code pair sets its own prompt; any other pair, including the empty defaults,
     * leaves tvPrompt as it was.
     */
    private void switchPrompt(String settleId, String channelType) {
        if ("0".equals(settleId)&& "0".equals(channelType))
            tvPrompt.setText("快速收款当日即时到账，收款限额详情请关注卡宝官方微信公众号");
        else if ("1".equals(settleId)&& "0".equals(channelType))
            tvPrompt.setText("普通收款下个工作日到账，收款限额详情请关注卡宝官方微信公众号");
        else if ("2".equals(settleId)&& "1".equals(channelType))
            tvPrompt.setText("速惠收款当日到账，费率更优惠（首次使用到账日期可能会延迟）");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns, for example after a payment screen. Clearing the
        // text fires textListener, which resets the fee label. If the old amount had one
        // character, beforeTextChanged then shrinks the size from 25 to 16.
        edtQpMoney.setTextSize(25);
        edtQpMoney.setText("");
        edtQpNote.setText("");
    }


    /**
     * The ViewBinder attaches this method to the four ids, and each id goes to its own handler
     * here.
     */
    @OnClick({R.id.button_back, R.id.tv_qp_payType, R.id.btn_qp_submit,R.id.tv_calculate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_qp_payType:
                chooseGatherType();
                break;
            case R.id.btn_qp_submit:
                goNext();
                break;
            case R.id.tv_calculate:
                calculate();
                break;
        }
    }

    BottomSheetDialog.OnSheetItemClickListener onSheetItemClickListener = new BottomSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            // which is the index of the tapped sheet item, and items are added in gatherList
            // order, so it maps straight to the label.
            tvQpPayType.setText(gatherList[which]);
        }
    };

    /**
     * 选择收款类型
     */
    private void chooseGatherType() {
        BottomSheetDialog bottomDialog = new BottomSheetDialog(this).builder();
        bottomDialog.setCancelable(true).setCanceledOnTouchOutside(true);
        // Adds one black item per label, in array order.
        for (int i = 0; i < gatherList.length; i++)
            bottomDialog.addSheetItem(gatherList[i], BottomSheetDialog.SheetItemColor.BLACK, 0, onSheetItemClickListener);
        bottomDialog.show();
    }

    private void goNext() {
        // Checks run in order: an empty or zero amount, then an amount over 20000 (for example
        // "20000.01"), then an empty settlement-type list. Only when all pass is the formatted
        // amount sent.
        if (TextUtils.isEmpty(edtQpMoney.getText().toString()) || Double.parseDouble(edtQpMoney.getText().toString()) == 0) {
            showToast("请输入金额");
        } else if (Double.parseDouble(edtQpMoney.getText().toString()) > 20000) {
            showToast("快捷收款单笔限额20000,\n请重新确认收款金额");
        } else if (settleTypeBeanList.size() == 0) {
            Toast.makeText(this, "暂不支持", Toast.LENGTH_SHORT).show();
        } else {
            String money = FormatUtils.getFormatAmount(edtQpMoney.getText().toString());
            RequestOrder(money);
        }
    }

    private void RequestOrder(final String money) {
        // The progress dialog is dismissed in both onError and onNext, so every outcome clears it.
        showProgressDialog();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("customerNo", regInfo.getMerchantId());
        sendMap.put("amount", money);
        // The selected collection label and the note go into the order along with the selected
        // settleId and channelType.
        sendMap.put("orderDesc", tvQpPayType.getText().toString());
        sendMap.put("orderRemark", edtQpNote.getText().toString());
        sendMap.put("settleType", settleId);
        sendMap.put("channelType", channelType);

        RequestNet.getInstance().QuickPayCreate(sendMap, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(String reponse) {
                dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(reponse);
                    // Only rspCode "0000" counts as success; otherwise the server's rspMsg is
                    // shown.
                    if (json.getString("rspCode").equals("0000")) {
                        JSONObject data = json.getJSONObject("data");
                        //表示成功
                        if ("1".equals(channelType)) {
                            firshPay(jsonIsNull(data, "orderId"), money);
                        } else {
                            // jsonIsNull returns an empty string for a missing or null token, so
                            // no token means a first payment.
                            if (jsonIsNull(data, "token").equals("")) {
                                // 首次付款，则弹出输入银行卡界面
                                firshPay(jsonIsNull(data, "orderId"), money);
                            } else {

                                String cardNo = jsonIsNull(data, "cardNo");
                                String bankName;
                                // cardType "0" gives a debit label and any other value a credit
                                // label. Both end with the last four digits of cardNo, so a card
                                // ending in 1234 shows "(1234)".
                                if (jsonIsNull(data, "cardType").equals("0")) {
                                    //储蓄卡
                                    bankName = jsonIsNull(data, "cardName") + "借记卡(" + cardNo.substring(cardNo.length() - 4) + ")";
                                } else {
                                    //信用卡
                                    bankName = jsonIsNull(data, "cardName") + "贷记卡(" + cardNo.substring(cardNo.length() - 4) + ")";
                                }
                                secondPay(jsonIsNull(data, "orderId"), jsonIsNull(data, "token"),
                                        bankName, StringUtils.formatPhone(jsonIsNull(data, "phone")), money, cardNo);
                            }
                        }
                    } else {
                        DialogUtil.showDialog(QuickPayActivity.this, json.getString("rspMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialog(QuickPayActivity.this, "请求失败");
                }
            }

        });

    }

    /**
     * 二次付款
     *
     * @param token   用于下单成功后的二次付款
     */
    private void secondPay(final String orderId, String token, String bankName, String tel, String money, String cardNo) {
        Intent intent = new Intent(this, QuickSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("money", "\u00a5" + money);
        bundle.putString("tel", tel);
        bundle.putString("bankName", bankName);
        bundle.putString("cardNo", cardNo);
        bundle.putString("token", token);
        bundle.putString("info", tvQpPayType.getText().toString());
        bundle.putString("remakes", edtQpNote.getText().toString());
        intent.putExtra("params", bundle);
        startActivity(intent);
    }

    /**
     * Holds the current fee request so setCalculateBegin and onDestroy can cancel it.
     */
    private Subscription subscribe;

    private void calculate() {
        // Only an empty amount is rejected here; unlike goNext, zero and amounts above the limit
        // are still sent.
        if (TextUtils.isEmpty(edtQpMoney.getText())) {
            ToastUtils.showToast(getActivity(), "请输入金额");
        } else {
            tv_calculate.showLoading();
            Map<String, String> param = new HashMap<>();
            String money = FormatUtils.getFormatAmount(edtQpMoney.getText().toString());
            String payWay = "";
            // channelType "0" maps to KJZF and "1" to RFKJZF; any other value, including the empty
            // default, sends an empty payWay.
            switch (channelType) {
                case "0":
                    payWay = "KJZF";
                    break;
                case "1":
                    payWay = "RFKJZF";
                    break;
            }
            param.put("smallMerchNo", regInfo.getMerchantId());
            param.put("amount", money);
            param.put("payWay", payWay);
            // d0Flag is "1" only for settleId "1", and "0" for every other value.
            param.put("d0Flag", "1".equals(settleId) ? "1" : "0");
            Observable<String> calculate = RequestNet.getInstance().calculate(param);
            // Storing the subscription lets a later edit or type change cancel this request before
            // its result is shown.
            subscribe = calculate
                    .subscribe(new RxHttpUtil.RxCall<String>() {
                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showToast(getApplication(), "计算失败");
                            tv_calculate.hideLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            tv_calculate.hideLoading();
                            try {
                                JSONObject object = new JSONObject(s);
                                String rspCode = object.optString("rspCode");
                                String rspMsg = object.optString("rspMsg");
                                // A result is shown only when rspCode is "0000" and tranFee is
                                // non-empty; every other case shows a failure toast.
                                if (rspCode.equals("0000")) {
                                    String tranFee = object.optString("tranFee");
                                    if (TextUtils.isEmpty(tranFee)) {
                                        ToastUtils.showToast(getApplication(), "计算失败");
                                    } else {
                                        setCalculateResult(tranFee);
                                    }
                                } else {
                                    ToastUtils.showToast(getApplication(), TextUtils.isEmpty(rspMsg) ? "计算失败" : rspMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(getApplication(), "计算失败");
                            }

                        }
                    });
        }
    }

    /**
     * Cancels any pending fee request, stops the loading state and restores the clickable blue
     * prompt text.
     */
    private void setCalculateBegin() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        tv_calculate.hideLoading();
        tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.dodgerblue));
        tv_calculate.setText("计算手续费");
    }

    /**
     * Shows the fee in gray with only the number in blue. The prefix "手续费：" is 4 characters, so
     * for fee "1.20" the span covers indexes 4 to 8, which is exactly the number.
     */
    private void setCalculateResult(String fee) {
        tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.common_light_gray));
        SpannableString sp1 = new SpannableString("手续费：" + fee + "元");
        sp1.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), R.color.dodgerblue)), 4, 4 + fee.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_calculate.setText(sp1);
    }


    /**
     * 首次付款，则弹出输入银行卡界面
     */
    private void firshPay(final String orderId, String money) {
        Intent intent = new Intent(this, QuickPayBankActivity.class);
        if ("1".equals(channelType)) {
            intent = new Intent(this, QuickPayInputBankAndTelActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("money", "\u00a5" + money);
        bundle.putString("info", tvQpPayType.getText().toString());
        bundle.putString("remakes", edtQpNote.getText().toString());
        intent.putExtra("params", bundle);
        startActivity(intent);
    }

    /**
     * Returns "" when the object is null, when the key is missing or JSON null, or when getString
     * throws; otherwise it returns the value as a string.
     */
    public String jsonIsNull(JSONObject jsonObject, String jsonKey) {
        String jsonValues = "";
        if (jsonObject != null && !jsonObject.isNull(jsonKey)) {
            try {
                jsonValues = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonValues;
    }

    TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // This sees the text before the edit, so the field shrinks to 16 whenever the old text
            // had one character. It stays at 16 only if the edit leaves the field empty.
            if (edtQpMoney.getText().toString().length() == 1) {
                edtQpMoney.setTextSize(16);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change to the amount resets the fee label, so a shown fee belongs to the
            // current amount.
            setCalculateBegin();
            if (!TextUtils.isEmpty(editable.toString())) {
                // Any non-empty amount uses the large size, which overrides the 16 set in
                // beforeTextChanged.
                edtQpMoney.setTextSize(45);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a late fee reply from updating this screen's
        // views after it is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
