/*
 * Collects an amount, a payment way and a settlement type from the merchant, asks the server for a
 * QR-code payment link, and opens PayByQRCodeActivity with the result. onCreate reads the shared
 * Config and builds the settlement list in initConfig. initView then wires the amount field, the
 * horizontal settlement chooser and the click listener, and initData picks the first enabled
 * collection type. goNext checks the amount and shows a waiting dialog; its background step sends
 * a MAC-signed map, and its completion step decrypts the returned url. A separate fee request runs
 * through an Rx subscription, which is cancelled whenever the amount, pay way or settlement type
 * changes, and when the activity is destroyed.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.landicorp.mpos.reader.model.MPosContext;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.SettleTypeAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.ConfigDynamicControlBean;
import com.jalvetra.pay.ysbmpos.bean.QRCodeInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.SettleTypeBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.LoadingTextView;
import com.jalvetra.pay.ysbmpos.view.SpacesItemDecoration;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomSheetDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;
import com.jalvetra.utils.CryptoUtils;
import com.jalvetra.utils.ISOUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class PayByCodeActivity extends BaseActivity {
    private EditText edt_money;//金额
    private Button btn_pay_bycode;//下一步
    private TextView tv_payType;//收款方式
    RecyclerView recyclerViewQr;
    private TextView tv_prompt;
    private LoadingTextView tv_calculate;
    /**
     * Formatted amount, set again by goNext and by calculate. The request map and getMac both read
     * this field, so they always sign and send the same value.
     */
    String money;//金额
    /**
     * Stays empty unless RegInfo holds a merchant id when onCreate runs.
     */
    String smallMerchantNo = "";//子商户编号
    /**
     * Sent both as a request field and inside the MAC string, so both places must use this same
     * field.
     */
    String msgType = "02";//消息类型
    /**
     * Hex key taken from RegInfo. getMac appends it as merchantKey, and OnComplete hex-decodes it
     * as the TripleDES key for the returned url.
     */
    String mQPmerchantKey = "";//特殊密钥
    /**
     * Must be assigned before initConfig runs, because initConfig dereferences it straight away.
     */
    private Config config = null;
    List<ConfigDynamicControlBean> qrSettlementTypeListBeanList = new ArrayList<ConfigDynamicControlBean>();
    /**
     * Read by fixed index 0, 1 and 2 in initData and choosePayType, so the configured list needs
     * at least three entries.
     */
    List<ConfigDynamicControlBean> qrCollectionTypeListBeanList = new ArrayList<ConfigDynamicControlBean>();
    String isSelected = "0";
    private SettleTypeAdapter adapter = null;
    /**
     * Created in initData. It carries the chosen pay type and settle type into the request, the
     * MAC and the next screen.
     */
    private QRCodeInfo mQRcodeinfo;
    /**
     * The adapter wraps this same list, so adapter positions map directly to its entries and to
     * their settle ids.
     */
    private List<SettleTypeBean> settleTypeBeanList = new ArrayList<SettleTypeBean>();
    SettleTypeBean settleTypeBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initConfig, which reads config on its first lines.
        config = Consts.config;
        setContentView(R.layout.activity_paybycode);
        // initConfig must run before initView, because the adapter and the first hint are built
        // from the list it fills.
        initConfig();
        initView();
        if (!TextUtils.isEmpty(RegInfo.getInstance().getMerchantId())) {
            smallMerchantNo = RegInfo.getInstance().getMerchantId();
            mQPmerchantKey = RegInfo.getInstance().getQPmerchantKey();
        }
        // regInfo is inherited from the base class. The same status check in initConfig limits the
        // settlement choices, and here it only adds a notice.
        if (!"0".equals(regInfo.getStatus())) {
            new CustomDialog(this, "您的商户审核未通过\n如扫码将无法正常结算与提现，请知悉！")
                    .setRightButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    /**
     * Reset in initConfig and raised once by initData when an enabled collection type is found.
     * goNext refuses to continue while it is zero.
     */
    int collectCount = 0;

    /**
     * Turns each settlement entry with FLAG 1 into a chooser item. ID 1 becomes settle id "0" with
     * the paytype_d icon and mark "0"; any other ID becomes settle id "1" with paytype_t and mark
     * "1". Example: entries ID 1 FLAG 1 and ID 2 FLAG 0 give one item, settle id "0".
     */
    private void initConfig() {
        collectCount = 0;
        qrCollectionTypeListBeanList = config.getQrPayTypeList().getQrCollectionTypeList();
        qrSettlementTypeListBeanList = config.getQrPayTypeList().getQrSettlementTypeList();
        for (int i = 0; i < qrSettlementTypeListBeanList.size(); i++) {
            settleTypeBean = new SettleTypeBean();
            if (qrSettlementTypeListBeanList.get(i).getID() == 1) {
                if (qrSettlementTypeListBeanList.get(i).getFLAG() == 1) {
                    settleTypeBean.setIcon(R.drawable.paytype_d);
                    settleTypeBean.setIsSelected("0");
                    settleTypeBean.setSettleTitle(qrSettlementTypeListBeanList.get(i).getTITLE());
                    settleTypeBean.setSettleId("0");
                    settleTypeBeanList.add(settleTypeBean);
                }
            } else {
                if (qrSettlementTypeListBeanList.get(i).getFLAG() == 1) {
                    settleTypeBean.setIcon(R.drawable.paytype_t);
                    settleTypeBean.setIsSelected("1");
                    settleTypeBean.setSettleTitle(qrSettlementTypeListBeanList.get(i).getTITLE());
                    settleTypeBean.setSettleId("1");
                    settleTypeBeanList.add(settleTypeBean);
                }
            }
        }
        // A lone item always gets the mark "0", the same mark the first item of a pair carries.
        if (settleTypeBeanList.size() == 1) {
            settleTypeBeanList.get(0).setIsSelected("0");
        }
        // For a merchant whose status is not "0", the list is rebuilt from the ID 2 entries only,
        // whatever their FLAG. Example: ID 1 FLAG 1 and ID 2 FLAG 0 leave just the ID 2 item,
        // settle id "1".
        if (!"0".equals(regInfo.getStatus())) {
            settleTypeBeanList.clear();
            for (int i = 0; i < qrSettlementTypeListBeanList.size(); i++) {
                settleTypeBean = new SettleTypeBean();
                if (qrSettlementTypeListBeanList.get(i).getID() == 2) {
                    settleTypeBean.setIcon(R.drawable.paytype_t);
                    settleTypeBean.setIsSelected("0");
                    settleTypeBean.setSettleTitle(qrSettlementTypeListBeanList.get(i).getTITLE());
                    settleTypeBean.setSettleId("1");
                    settleTypeBeanList.add(settleTypeBean);
                }
            }
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.textview_title)).setText("扫码收款");
        Button btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edt_money = (EditText) findViewById(R.id.edt_money);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_calculate = (LoadingTextView) findViewById(R.id.tv_calculate);
        btn_pay_bycode = (Button) findViewById(R.id.btn_pay_bycode);
        // Installed before the watcher, so only input the filter accepts reaches afterTextChanged.
        edt_money.setFilters(new InputFilter[]{lengthfilter});
        edt_money.addTextChangedListener(textListener);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        tv_payType.setOnClickListener(listener);
        btn_pay_bycode.setOnClickListener(listener);
        tv_calculate.setOnClickListener(listener);

        // Tapping the wrapper around the amount field toggles the soft keyboard instead of relying
        // on focus.
        findViewById(R.id.edt_money_onclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        recyclerViewQr = (RecyclerView) findViewById(R.id.recyclerView_qr);
        adapter = new SettleTypeAdapter(MPosContext.getContext(), settleTypeBeanList);
        recyclerViewQr.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewQr.setLayoutManager(linearLayoutManager);
        recyclerViewQr.addItemDecoration(new SpacesItemDecoration(50));
        recyclerViewQr.setAdapter(adapter);
        // mQRcodeinfo is created by initData at the end of initView, before any click can arrive,
        // so this handler can use it.
        adapter.setOnItemClickLitener(new SettleTypeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.notifyAdapter(position);
                // Any earlier fee was computed for the old settle type, so the fee display is
                // reset first.
                setCalculateBegin();
                mQRcodeinfo.setSettle_type(settleTypeBeanList.get(position).getSettleId());
                // setHint is passed the settle id, not the adapter position.
                setHint(Integer.parseInt(settleTypeBeanList.get(position).getSettleId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Shows the hint for the first item's settle id, or the id-0 hint when no settlement type
        // survived initConfig.
        setHint(settleTypeBeanList.isEmpty() ? 0 : Integer.parseInt(settleTypeBeanList.get(0).getSettleId()));
        initData();
    }

    /**
     * Picks the default pay type. The settle type is "-1" when the settlement list is empty,
     * otherwise the first item's id.
     */
    private void initData() {
        mQRcodeinfo = new QRCodeInfo();
        mQRcodeinfo.setType("WXZF");
        mQRcodeinfo.setSettle_type("-1");
        if(settleTypeBeanList.size()!=0){
            mQRcodeinfo.setSettle_type(settleTypeBeanList.get(0).getSettleId());
        }
        // Checks positions 0, 1 and 2 in order and takes the first with FLAG 1. If none is
        // enabled, the type stays "WXZF", collectCount stays 0, and both the chooser and the next
        // button are disabled.
        if (1 == qrCollectionTypeListBeanList.get(0).getFLAG()) {
            mQRcodeinfo.setType("WXZF");
            tv_payType.setText("微信支付");
            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weixin, 0, R.drawable.right_itme, 0);
            ++collectCount;
            // The extra hint view is shown only for the "WXZF" type, here and in choosePayType.
            findViewById(R.id.tv_wx_hint).setVisibility(View.VISIBLE);
        } else if (1 == qrCollectionTypeListBeanList.get(1).getFLAG()) {
            mQRcodeinfo.setType("ZFBZF");
            tv_payType.setText("支付宝");
            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifubao, 0, R.drawable.right_itme, 0);
            ++collectCount;
            findViewById(R.id.tv_wx_hint).setVisibility(View.INVISIBLE);
        } else if (1 == qrCollectionTypeListBeanList.get(2).getFLAG()) {
            mQRcodeinfo.setType("YLZF");
            tv_payType.setText("银联二维码");
            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yinlian, 0, R.drawable.right_itme, 0);
            ++collectCount;
            findViewById(R.id.tv_wx_hint).setVisibility(View.INVISIBLE);
        } else {
            tv_payType.setText("暂不支持扫码收款");
            tv_payType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_payType.setEnabled(false);
            btn_pay_bycode.setEnabled(false);
        }
    }

    /**
     * Starting values only. goNext regenerates both before every request so the map and the MAC
     * share them.
     */
    String reqDate = ISOUtil.getsysTime();//交易时间
    String traceNo = ISOUtil.getRandom(6);//订单号

    /**
     * Appends Integer.toHexString of each char with no padding, so output width varies. Example:
     * "A" followed by a newline gives "41" + "a" = "41a".
     */
    public static String toHexString(String temp) {
        String str = "";
        for (int i = 0; i < temp.length(); i++) {
            int ch = (int) temp.charAt(i);
            String s4 = Integer.toHexString(ch);
            str = str + s4;
        }
        return str;
    }

    private String hint = "";

    /**
     * Takes a settle id: 0 selects the quick hint and 1 the common hint. Any other value keeps the
     * previous hint, and the format fills in the configured credit amount restore time.
     */
    private void setHint(int position) {
        switch (position) {
            case 0:
                hint = getResources().getString(R.string.payBycodeHint_quik);
                break;
            case 1:
                hint = getResources().getString(R.string.payBycodeHint_common);
                break;
        }
        tv_prompt.setText(String.format(hint,config.getQrPayTypeList().getCreditAmountRestoreTime()));
    }

    /**
     * Shared by the fee label, the pay type label and the next button, and dispatched on view id.
     */
    android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_calculate://计算手续费
                    calculate();
                    break;
                case R.id.tv_payType://选择支付方式
                    choosePayType();
                    break;
                case R.id.btn_pay_bycode://下一步
                    goNext();
                    break;
            }
        }
    };

    /**
     * 扫码收款
     */
    Intent intent = new Intent();

    /**
     * Blocks the request until both a settlement type and a collection type exist and the amount
     * is neither empty nor a lone dot.
     */
    private void goNext() {
        if(settleTypeBeanList.size()==0 || collectCount ==0 ){
            Toast.makeText(this, "暂不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_money.getText().toString().trim()) ||
                 ".".equals(edt_money.getText().toString().trim())) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        money = StringUtils.formatMoney(edt_money.getText().toString().trim());
        // The integer part is taken up to the first dot, so the formatted amount is expected to
        // contain one.
        String unit = money.substring(0, money.indexOf("."));
        // Extra check only for "WXZF" with at least two integer digits. Example: "100.00" is
        // refused because its last two integer digits are "00"; "21.50" is refused because its
        // last digit is 1; "5.00" is not checked at all.
        if (unit.length() > 1) {
            if ("WXZF".equals(mQRcodeinfo.getType())) {
                String s1 = unit.substring(unit.length() - 1, unit.length());
                String s2 = "";
                if (unit.length() > 1)
                    s2 = unit.substring(unit.length() - 2, unit.length());
                if (s2.equals("00")) {
                    ToastUtils.showToast(getActivity(), "收款金额中小数点前两位数字不可同时为0");
                    return;
                } else if (s1.equals("1") || s1.equals("9")) {
                    ToastUtils.showToast(getActivity(), "收款金额中小数点前一位数字不可为1或9");
                    return;
                }
            }
        }
        // Fresh time and six-character trace number per order. They are stored in fields so
        // doInBackground and getMac both read the same pair.
        reqDate = ISOUtil.getsysTime();
        traceNo = ISOUtil.getRandom(6); // each order its own
        UnsPayWaitingDialog.getDlg(this, getQPurlListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    /**
     * Reused for every request; each call overwrites the same eight keys.
     */
    Map<String, String> send_map = new HashMap<>();
    Map<String, String> return_map = new HashMap<String, String>();
    UnsPayOnProcessListener getQPurlListener = new UnsPayOnProcessListener() {

        // Builds the request from the current fields and returns 0 only when respType is exactly
        // "R". OnComplete handles just these two codes.
        @Override
        public int doInBackground() {
            send_map.put("msgType", msgType);
            send_map.put("reqDate", reqDate);
            send_map.put("totalAmount", money);
            send_map.put("smallMerchantNo", smallMerchantNo);
            send_map.put("traceNo", traceNo);
            send_map.put("payWay", mQRcodeinfo.getType());
            send_map.put("settleType",mQRcodeinfo.getSettle_type());
            // Called after the other fields are set. It reads the fields directly, so the MAC and
            // the map cover identical values.
            send_map.put("mac", getMac());
            return_map = JsonParser.getQPurl(send_map);
            if (TextUtils.isEmpty(return_map.get("respType")) || !"R".equals(return_map.get("respType"))) {
                return 1;
            }
            return 0;
        }

        @Override
        public void OnComplete(int arg0) {

            // On 0 the url is decrypted, stored with the amount in mQRcodeinfo, and passed to
            // PayByQRCodeActivity under "params". On 1 the server's rspMsg is shown.
            switch (arg0) {
                case 0:
                    Bundle bundle = new Bundle();
                    mQRcodeinfo.setMoney(money);
                    String url = "";
                    if (!TextUtils.isEmpty(return_map.get("url"))) {
                        // 解密后前三位为URL长度
                        String urlInfo = ISOUtils.hexString(CryptoUtils.TripleDESDecrypt(ISOUtils.hex2byte(mQPmerchantKey), ISOUtils.hex2byte(return_map.get("url"))));
                        // The decrypted hex string starts with a three-digit decimal count of hex
                        // characters. Example: "010" keeps the next ten hex characters, five
                        // bytes, and anything after them is dropped.
                        int leng = Integer.parseInt(urlInfo.substring(0, 3)) + 3;
                        url = urlInfo.substring(3, leng);
                    }
                    // The kept hex is decoded back to bytes to form the url text. When the
                    // response has no url, this yields an empty url.
                    mQRcodeinfo.setUrl(new String(ISOUtils.hex2byte(url)));
                    bundle.putSerializable("params", mQRcodeinfo);
                    // The intent field is reused across launches; each launch writes the same
                    // "params" key again.
                    intent.putExtras(bundle);
                    intent.setClass(PayByCodeActivity.this, PayByQRCodeActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    DialogUtil.showDialog(PayByCodeActivity.this, return_map.get("rspMsg"));
                    break;
            }

        }
    };

    /**
     * 获取MAC
     *
     * @return
     */
    private String getMac() {
        StringBuffer sb_mac = new StringBuffer();

        sb_mac.append("version=" + "A_1.0.0");
        sb_mac.append("&msgType=" + msgType);
        sb_mac.append("&reqDate=" + reqDate);
        sb_mac.append("&totalAmount=" + money);
        sb_mac.append("&smallMerchantNo=" + smallMerchantNo);
        sb_mac.append("&traceNo=" + traceNo);
        sb_mac.append("&payWay=" + mQRcodeinfo.getType());
        sb_mac.append("&settleType=" + mQRcodeinfo.getSettle_type());
        sb_mac.append("&merchantKey=" + mQPmerchantKey);
        String mac = MD5.getMD5ofStr(sb_mac.toString());
        return mac;
    }

    /**
     * 选择支付方式
     */
    private void choosePayType() {
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(this).builder();
        bottomDialog
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        if (1 == qrCollectionTypeListBeanList.get(0).getFLAG()) {
            bottomDialog.addSheetItem("微信支付", BottomSheetDialog.SheetItemColor.BLACK,
                    R.drawable.weixin, new BottomSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setCalculateBegin();
                            mQRcodeinfo.setType("WXZF");
                            tv_payType.setText("微信支付");
                            findViewById(R.id.tv_wx_hint).setVisibility(View.VISIBLE);
                            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weixin, 0, R.drawable.right_itme, 0);
                        }
                    });
        }
        if (1 == qrCollectionTypeListBeanList.get(1).getFLAG()) {
            bottomDialog.addSheetItem("支付宝", BottomSheetDialog.SheetItemColor.BLACK, R.drawable.zhifubao,
                    new BottomSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setCalculateBegin();
                            mQRcodeinfo.setType("ZFBZF");
                            findViewById(R.id.tv_wx_hint).setVisibility(View.INVISIBLE);
                            tv_payType.setText("支付宝");
                            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifubao, 0, R.drawable.right_itme, 0);
                        }
                    });
        }
        if (1 == qrCollectionTypeListBeanList.get(2).getFLAG()) {
            bottomDialog.addSheetItem("银联二维码", BottomSheetDialog.SheetItemColor.BLACK, R.drawable.yinlian,
                    new BottomSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setCalculateBegin();
                            mQRcodeinfo.setType("YLZF");
                            findViewById(R.id.tv_wx_hint).setVisibility(View.INVISIBLE);
                            tv_payType.setText("银联二维码");
                            tv_payType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yinlian, 0, R.drawable.right_itme, 0);
                        }
                    });
        }
        bottomDialog.show();
    }

    /**
     * Latest fee request, kept so setCalculateBegin and onDestroy can cancel it.
     */
    private Subscription subscribe;

    /**
     * Sends the amount, pay way and settle type (as d0Flag) to the fee service. A fee is shown
     * only when rspCode is "0000" and tranFee is non-empty; every other outcome shows a toast and
     * clears the loading state.
     */
    private void calculate() {
        if (TextUtils.isEmpty(edt_money.getText())) {
            ToastUtils.showToast(getActivity(), "请输入金额");
            return;
        }
        tv_calculate.showLoading();

        Map<String, String> param = new HashMap<>();
        // Overwrites money as well, but goNext recomputes it before any payment request, so the
        // two never mix.
        money = StringUtils.formatMoney(edt_money.getText().toString().trim());
        param.put("smallMerchNo", smallMerchantNo);
        param.put("amount", money);
        param.put("payWay", mQRcodeinfo.getType());
        param.put("d0Flag", mQRcodeinfo.getSettle_type());
        Observable<String> calculate = RequestNet.getInstance().calculate(param);
        subscribe = calculate.subscribe(new RxHttpUtil.RxCall<String>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getApplication(), "计算失败");
                tv_calculate.hideLoading();
            }

            @Override
            public void onNext(String json) {
                tv_calculate.hideLoading();
                try {
                    JSONObject object = new JSONObject(json);
                    String rspCode = object.optString("rspCode");
                    String rspMsg = object.optString("rspMsg");
                    if (rspCode.equals("0000")) {
                        String tranFee = object.optString("tranFee");
                        if (TextUtils.isEmpty(tranFee)) {
                            ToastUtils.showToast(getApplication(), "计算失败");
                        } else {
                            setCalculateResult(tranFee);
                        }
                    } else {
                        ToastUtils.showToast(getApplication(), TextUtils.isEmpty(rspMsg) ?
                                "计算失败" : rspMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getApplication(), "计算失败");
                }
            }
        });
    }

    /**
     * 开始计算手续费
     */
    private void setCalculateBegin() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        tv_calculate.hideLoading();
        tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.dodgerblue));
        tv_calculate.setText("计算手续费");
    }

    /***
     * 设置手续费的值
     *
     * @param fee
     */
    private void setCalculateResult(String fee) {
        tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.common_light_gray));
        SpannableString sp1 = new SpannableString("手续费：" + fee + "元");
        // The prefix before the fee is four characters long, so only the number is coloured.
        // Example: fee "0.38" colours indexes 4 to 8.
        sp1.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), R.color.dodgerblue)),
                4,
                4 + fee.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_calculate.setText(sp1);
    }

    /**
     * Returning null accepts the input, and returning a shorter subsequence trims it. Deletions
     * have empty source and always pass.
     */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence charSequence = null;
            if (!"".equals(source.toString())) {
                String dValue = dest.toString();
                // Caps the field at ten characters: at that length a typed character is trimmed to
                // nothing.
                if (dValue.length() >= 10) {
                    return source.subSequence(start, end - 1);
                }
                String[] splitArray = dValue.split("\\.");
                // Applies only when the cursor is after an existing dot, allowing at most two
                // decimals. Example: "12.34" gives diff 1, so a typed "5" becomes empty; "12.3"
                // gives diff 0 and is accepted. "12." splits into one part and is not checked.
                if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                    String dotValue = splitArray[1];
                    int diff = dotValue.length() + 1 - 2;
                    if (diff > 0) {
                        return source.subSequence(start, Math.max(start, end - diff));
                    }
                }
            }
            return charSequence;
        }
    };

    /**
     * Every change resets the fee display. The size switch makes an empty field use 16 and a
     * non-empty one use 60. Example: deleting the only digit sets 16 beforehand, and nothing
     * raises it again.
     */
    TextWatcher textListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (edt_money.getText().toString().length() == 1) {
                edt_money.setTextSize(16);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setCalculateBegin();
            if (!TextUtils.isEmpty(s.toString())) {
                edt_money.setTextSize(60);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unsubscribing stops Rx from delivering a late fee result to views of a destroyed
        // activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
