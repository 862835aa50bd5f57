/*
 * Drives one card purchase on a POS terminal. It starts from the card data, amount, PIN and
 * location passed in by the caller. The first onResume looks up the card's issuer, then starts a
 * worker thread that stamps the transaction time and trace number. That worker builds either a
 * pending reversal message or the consume message and hands it to the main-thread handler. The
 * handler gets a MAC from the Bluetooth device, sends any reversal first, and then either goes
 * straight to the signature screen or runs a risk-control check when the amount reaches the pay
 * limit. State passes between the worker thread, the handler and the dialog listeners only through
 * this activity's fields, so each step depends on the fields that the step before it has set.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.MyLogger;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TraceNumData;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.linkcardposservice.UnionPayCardLinkCardPosService;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.cylalix.bluetoothsdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every listener, the handler and the worker thread read and write the same instance fields below,
 * so a value is only valid after the step that assigns it has run.
 */
public class PaymentGatewayActivity extends BaseActivity {

    String tv_title;
    TextView tv_merchantname;
    TextView tv_amount, tv_card_num;
    Button ok_btn, button_back;
    EditText ed_pass;
    /**
     * Amount as a decimal string from the caller's extras. It is shown with a 元 suffix, compared
     * as a double against the pay limit, and passed through ISOUtil.tranceAmount before going into
     * a message.
     */
    String money = "";
    LinearLayout lin_order;
    TextView textview_title;
    String cardNum = "", track2 = "", track3 = "";
    /**
     * Trace number and the two time slices, all assigned on the worker thread before it posts
     * message 1007, so the handler and later listeners see them filled.
     */
    String tracenum_transe = "", dateStr_transe = "", riqiStr_transe = "";
    String result = "";
    String[] resultStr = null;
    /**
     * Transaction timestamp from ISOUtil.isPayTime. The code slices it at 4–8, 8–14, 0–8 and from
     * 8, so it needs at least 14 characters.
     */
    String wz_ri_date = "";
    String icData;
    String cardType;
    String panSerial;
    private String password = "";
    String flag;
    String cz_mackey = "";
    byte[] pwdArr;
    TraceNumData traceNumData;

    ISO8583UnPayPackager inputPackager = null;
    byte[] icDataArr;
    /**
     * Hex MAC returned by the device in handler case 1007. Case 1001 and the reversal call read
     * it, so it always belongs to the message that was signed last.
     */
    private String macKey;
    /**
     * Worker op codes. Case 2008 picks one from the card type, but both run the same steps in
     * ReadWriteRunnable.
     */
    public static final int OPCODE_GET_MAC = 4;
    public static final int OPCODE_GET_PIN = 5;
    private PaymentGatewayActivity.ReadWriteRunnable _runnable;
    /**
     * Pending reversal records loaded by the worker thread. Only the entry at index 0 is reversed
     * or deleted in each pass.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    String orderTime;
    String orderId;
    byte[] desOut = new byte[8];
    int password_flag;
    TextView tv_bank_name;
    /**
     * Copy of arg1 from message 1007: 0 means the signed message was a consume, 1 means it was a
     * reversal; any other value stops the flow after signing.
     */
    int mac_flag;
    private String longitud;
    private String latitude;
    /**
     * onResume runs again whenever a child activity returns, so this flag keeps the card BIN
     * lookup, and the transaction it starts, to a single run.
     */
    private boolean bankNameStarted = false;
    String respIcData = "";
    Map<String, String> responeMap = new HashMap<String, String>();
    /**
     * Card BIN lookup run by the waiting dialog. doInBackground maps a retCode of "Y" to 0 and
     * anything else to 1, and OnComplete acts on that code.
     */
    private UnsPayOnProcessListener bankNameOnProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            Map<String, String> send_map = new HashMap<>();
            send_map.put("cardNo", cardNum);
            responeMap = JsonParser.cardBin(send_map);

            if (responeMap.get("retCode").equals("Y")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {//获取bank成功
                MyLogger.getLogger().e("banknamenull==" + responeMap.get("issName"));
                // An empty issuer name only leaves the label unchanged. The flow still goes on to
                // 2008, so a lookup that succeeds without a name still starts the payment.
                if (!TextUtils.isEmpty(responeMap.get("issName"))) {
                    Consts.bankName = responeMap.get("issName").toString();
                    tv_bank_name.setText(responeMap.get("issName").toString() + responeMap.get("cardName").toString());
                }
                Message msg = handler.obtainMessage(2008);
                handler.sendMessage(msg);
            } else {//获取bank不成功
                // The failure branch posts nothing to the handler, so the payment never starts and
                // the screen stays open showing the error text.
                tv_bank_name.setText("卡bin获取失败！");
                Toast.makeText(PaymentGatewayActivity.this, responeMap.get("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {//保存消费报文
                // Rebuilds the consume request with the MAC that case 1007 just computed. The
                // merchant and terminal ids come from the stored merchant record.
                ISO8583UnPayPackager saveinputPackager = UnionPayCardLinkCardPosService.getInstance().SaveXiaoFei(cardNum, ISOUtil.tranceAmount(money), dateStr_transe,
                        tracenum_transe, riqiStr_transe, track2, track3, MenuBusiness.query_mer("").get("merId").toString(), MenuBusiness.query_mer("").get("temId").toString(), password,
                        ISOUtil.getData(PaymentGatewayActivity.this, "batchName"), macKey, icData, panSerial, longitud, latitude);
                // Kept in a shared constant so later screens can send this signed request.
                Consts.saveinputPackager = saveinputPackager;
                // Strict less-than: with a limit of 100, an amount of 99.99 goes straight to
                // signing, while 100 or 150 runs the risk-control dialog (ylkOnProcessListener)
                // before any screen opens.
                if (Double.parseDouble(money) < Double.parseDouble(RegInfo.getInstance().getPay_limit())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_no", cardNum);
                    bundle.putString("money", money);
                    bundle.putString("wz_ri_date", wz_ri_date);
                    bundle.putString("pinzheng", tracenum_transe);
                    bundle.putString("trace_num", tracenum_transe);
                    // The first 8 characters of the timestamp become the date and the rest become
                    // the time.
                    bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                    bundle.putString("tran_time", wz_ri_date.substring(8));
                    bundle.putString("tran_type", "1");
                    bundle.putString("tran_flag", "0");
                    intent.putExtras(bundle);
                    intent.setClass(PaymentGatewayActivity.this, SignatureActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    /**判断风控*/
                    UnsPayWaitingDialog.getDlg(PaymentGatewayActivity.this, ylkOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
                }
            } else if (msg.what == 1002) {//获取密码失败
                Toast.makeText(PaymentGatewayActivity.this, "获取密码失败！", Toast.LENGTH_SHORT).show();
                // Result 2002 is the same code the screen returns after a finished sale in
                // onActivityResult, so the caller cannot tell this failure apart from that outcome
                // by result code.
                setResult(2002);
                finish();
            } else if (msg.what == 1004) {//获取mac失败
                Toast.makeText(PaymentGatewayActivity.this, "获取mac失败！", Toast.LENGTH_SHORT).show();
                setResult(2002);
                finish();
            } else if (msg.what == 1005) {//冲正
                // Sends the pending reversal in a waiting dialog. Its listener decides whether the
                // consume runs next.
                UnsPayWaitingDialog.getDlg(PaymentGatewayActivity.this, chongzhengOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
            } else if (msg.what == 1007) {//全报文签名消费报文
                // The worker puts the full hex message in obj, and arg1 says whether it is a
                // consume (0) or a reversal (1).
                String mab = (String) msg.obj;
                mac_flag = msg.arg1;
                // Drops the last 16 characters before signing. For example, a 200-character
                // message is signed over its first 184 characters.
                mab = mab.substring(0, mab.length() - 16);//mab截取
                ISOUtil.log("@@@@@@@全报文==" + mab);
                // If Bluetooth has dropped, the code shows a toast and clears state, and posts no
                // message, so the transaction stops here.
                if (Consts.deviceApi.isConnected()) {
                    // The device computes the MAC with master key index 1 over the bytes decoded
                    // from the hex text.
                    byte mac[] = Consts.deviceApi.getMacWithMKIndex(1, Utils.hexString2Bytes(mab));
                    macKey = Utils.bytesToHexString(mac, mac.length);
                    ISOUtil.log("@@@@@@@@@@@@@mac=" + macKey);
                    // An empty MAC ends the screen through case 1004 before any request is built.
                    if (macKey == null || "".equals(macKey)) {
                        Message msg2 = handler.obtainMessage(1004);
                        handler.sendMessage(msg2);
                    } else {
                        if (String.valueOf(mac_flag).equals("0")) {
                            Message msg1 = handler.obtainMessage(1001);
                            handler.sendMessage(msg1);
                        } else if (String.valueOf(mac_flag).equals("1")) {
                            Message msg1 = handler.obtainMessage(1005);
                            handler.sendMessage(msg1);
                        }
                    }
                } else {
                    ISOUtil.showToast(PaymentGatewayActivity.this, "蓝牙已断开，交易取消！");
                    ISOUtil.cleanVector();
                }
            } else if (msg.what == 2001) { //消费成功通知后台
                // Case 2001 does nothing but forward to 2002.
                Message msg1 = handler.obtainMessage(2002);
                handler.sendMessage(msg1);
            } else if (msg.what == 2002) { //通知后台成功，跳转到电子签名界面
                // Confirms on the device, then saves a local record for later lookup before
                // opening the signature screen.
                Consts.deviceApi.confirmTransaction();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pinzhen", tracenum_transe);
                // Fields 37 and 38 of the response held in inputPackager, the retrieval reference
                // and the authorization code, are stored and passed on to the receipt.
                map.put("cankao", inputPackager.getFieldValue(37));
                map.put("auth_no", inputPackager.getFieldValue(38));
                map.put("trace_num", tracenum_transe);
                map.put("amount", money);
                map.put("type", "消费");
                map.put("card_num", cardNum);
                map.put("mer_id", MenuBusiness.query_mer("").get("merId").toString());
                map.put("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                map.put("ter_id", MenuBusiness.query_mer("").get("temId").toString());
                map.put("date", wz_ri_date);
                map.put("pici", ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                map.put("bank_name", "中国银行");
                map.put("status", "2");
                MenuBusiness.transaction_records(map);//将交易记录加入数据库以便查询/
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                bundle.putString("card_no", cardNum);
                bundle.putString("money", money);
                bundle.putString("wz_ri_date", wz_ri_date);
                bundle.putString("pinzheng", tracenum_transe);
                bundle.putString("cankao", inputPackager.getFieldValue(37));
                bundle.putString("auth_no", inputPackager.getFieldValue(38));
                bundle.putString("trace_num", tracenum_transe);
                // Transaction id is the batch name and field 37 joined by a hyphen.
                bundle.putString("tran_id", ISOUtil.getData(PaymentGatewayActivity.this, "batchName") + "-" + inputPackager.getFieldValue(37));
                bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                bundle.putString("tran_time", wz_ri_date.substring(8));
                bundle.putString("tran_type", "1");
                bundle.putString("tran_flag", "0");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, SignatureActivity.class);
                startActivityForResult(intent, 1000);
            } else if (msg.what == 2008) {//获取bank后按卡类型开始交易
                // Card type text from the caller picks the worker op code. An unknown type only
                // shows a toast, and no transaction starts.
                if (cardType.equals("磁条卡")) {
                    // Magnetic-stripe cards clear the IC data, so the consume message is built
                    // without chip data.
                    icData = null;
                    _runnable = new PaymentGatewayActivity.ReadWriteRunnable(OPCODE_GET_PIN);
                    new Thread(_runnable).start();
                } else if (cardType.equals("IC卡")) {
                    _runnable = new PaymentGatewayActivity.ReadWriteRunnable(OPCODE_GET_MAC);
                    new Thread(_runnable).start();
                } else {
                    Toast.makeText(PaymentGatewayActivity.this, "不支持的卡类型", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    Map<String, String> resMap = new HashMap<>();
    /**
     * Risk-control check for amounts at or above the pay limit. doInBackground maps resultCode
     * "0000" to 0, "1111" to 1 and any other code to 2.
     */
    private UnsPayOnProcessListener ylkOnProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            Map<String, String> params = new HashMap<>();
            /**计算mac*/
            String temid = MenuBusiness.query_mer("").get("temId").toString();
            // The MAC is the MD5 of this exact field order and spelling. The limit goes in as its
            // raw string here, but it is sent below after converting to fen.
            String str = "fixAmount=" + RegInfo.getInstance().getPay_limit() + "&" +
                    "cardNo=" + cardNum + "&" +
                    "terminalNo=" + temid + "&" +
                    "merchantNo=" + MenuBusiness.query_mer("").get("merId").toString() + "&" +
                    "merchantKey=YOUR_MERCHANT_KEY";
            String mac = MD5.getMD5ofStr(str);
            params.put("mac", mac);
            params.put("fixAmount", StringUtils.changeAmounttoFen(RegInfo.getInstance().getPay_limit()));
            params.put("cardNo", cardNum);
            params.put("merchant_no", MenuBusiness.query_mer("").get("merId").toString());
            params.put("termianl_no", MenuBusiness.query_mer("").get("temId").toString());
            resMap = JsonParser.transFixedvalidate(params);
            if (resMap.get("resultCode").equals("0000")) {
                return 0;
            } else if (resMap.get("resultCode").equals("1111")) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void OnComplete(int ret) {
            // 0 goes straight to signing, and 1 sends the same bundle to FengKongActivity for
            // further checks. Both use request code 1000, so their results come back through
            // onActivityResult.
            if (ret == 0) {//风控验证正常
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("card_no", cardNum);
                bundle.putString("money", money);
                bundle.putString("wz_ri_date", wz_ri_date);
                bundle.putString("pinzheng", tracenum_transe);
                bundle.putString("trace_num", tracenum_transe);
                bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                bundle.putString("tran_time", wz_ri_date.substring(8));
                bundle.putString("tran_type", "1");
                bundle.putString("tran_flag", "0");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, SignatureActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 1) {//不正常
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("card_no", cardNum);
                bundle.putString("money", money);
                bundle.putString("wz_ri_date", wz_ri_date);
                bundle.putString("pinzheng", tracenum_transe);
                bundle.putString("trace_num", tracenum_transe);
                bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                bundle.putString("tran_time", wz_ri_date.substring(8));
                bundle.putString("tran_type", "1");
                bundle.putString("tran_flag", "0");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, FengKongActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 2) {//风控验证失败
                // Code 2 only shows the server message and clears state. The screen stays open and
                // no further step is posted.
                ISOUtil.showToast(PaymentGatewayActivity.this, "风控验证失败" + resMap.get("resultMsg"));
                ISOUtil.cleanVector();
            }
        }
    };
    Map<String, String> return_info = new HashMap<String, String>();
    private UnsPayOnProcessListener isTrueListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            try {
                Map<String, String> send = new HashMap<String, String>();
                orderTime = getsysTime();
                orderId = "UNS" + orderTime;
                send.put("orderId", orderId);
                send.put("orderTime", orderTime);
                send.put("batchNumber", ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                send.put("posTraceNo", ISOUtil.getData(PaymentGatewayActivity.this, "traceNum"));
                send.put("terminalNo", MenuBusiness.query_mer("").get("temId").toString());
                send.put("merchantNo", MenuBusiness.query_mer("").get("merId").toString());
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append("orderId=" + orderId);
                sBuffer.append("&orderTime=" + orderTime);
                sBuffer.append("&batchNumber=" + ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                sBuffer.append("&posTraceNo=" + ISOUtil.getData(PaymentGatewayActivity.this, "traceNum"));
                sBuffer.append("&terminalNo=" + MenuBusiness.query_mer("").get("temId").toString());
                sBuffer.append("&merchantNo=" + MenuBusiness.query_mer("").get("merId").toString());
                sBuffer.append("&merchantKey=" + "YOUR_MERCHANT_KEY");
                String mac = MD5.getMD5ofStr(sBuffer.toString());
                send.put("mac", mac);
                ISOUtil.log("@@@@send" + send);
                return_info = JsonParser.payStatus(send);
                if (return_info != null && "0000".equals(return_info.get("resultCode"))) {
                    return 0;
                } else if (return_info != null && !"0000".equals(return_info.get("resultCode"))) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
            }
            return 2;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) { // 通知后台成功
                if (cardType.equals("IC卡")) {
                    Message msg = handler.obtainMessage(2001);
                    handler.sendMessage(msg);
                } else if (cardType.equals("磁条卡")) {
                    Consts.deviceApi.confirmTransaction();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("pinzhen", tracenum_transe);
                    map.put("cankao", inputPackager.getFieldValue(37));
                    map.put("auth_no", inputPackager.getFieldValue(38));
                    map.put("trace_num", tracenum_transe);
                    map.put("amount", money);
                    map.put("type", "消费");
                    map.put("card_num", cardNum);
                    map.put("mer_id", MenuBusiness.query_mer("").get("merId").toString());
                    map.put("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                    map.put("ter_id", MenuBusiness.query_mer("").get("temId").toString());
                    map.put("date", wz_ri_date);
                    map.put("pici", ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                    map.put("bank_name", "中国银行");
                    map.put("status", "2");
                    MenuBusiness.transaction_records(map);  //将交易记录加入数据库以便查询/
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                    bundle.putString("card_no", cardNum);
                    bundle.putString("money", money);
                    bundle.putString("wz_ri_date", wz_ri_date);
                    bundle.putString("pinzheng", tracenum_transe);
                    bundle.putString("cankao", inputPackager.getFieldValue(37));
                    bundle.putString("auth_no", inputPackager.getFieldValue(38));
                    bundle.putString("trace_num", tracenum_transe);
                    bundle.putString("tran_id", ISOUtil.getData(PaymentGatewayActivity.this, "batchName") + "-" + inputPackager.getFieldValue(37));
                    bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                    bundle.putString("tran_time", wz_ri_date.substring(8));
                    bundle.putString("tran_type", "1");
                    bundle.putString("tran_flag", "0");
                    intent.putExtras(bundle);
                    intent.setClass(PaymentGatewayActivity.this, SignatureActivity.class);
                    startActivityForResult(intent, 1000);
                }
            } else { // 通知后台失败
                UnionPayCardLinkCardPosService.instance = null;
                UnionPayCardLinkCardPosService.iso8583Service = null;
                Consts.deviceApi.confirmTransaction();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (inputPackager != null && !StringUtil.isEmpty(inputPackager.getFieldValue(39))) {
                    bundle.putString("code", inputPackager.getFieldValue(39));
                } else {
                    bundle.putString("code", "1000");
                }
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            }
        }
    };
    /**
     * Reverses the first pending record. doInBackground returns 0 when field 39 is "00" or "25", 1
     * for any other response code, and 2 when no packager comes back or the call throws.
     */
    private UnsPayOnProcessListener chongzhengOnProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            try {
                // The current trace number goes in together with the voucher, batch, IC data and
                // entry mode stored with the original record. The MAC comes from signing the
                // reversal message in case 1007.
                inputPackager = UnionPayCardLinkCardPosService.getInstance().congZhen("000000", list.get(0).get("card_num"), ISOUtil.tranceAmount(list.get(0).get("amount")),
                        tracenum_transe, MenuBusiness.query_mer("").get("temId").toString(), MenuBusiness.query_mer("").get("merId").toString(), "310", list.get(0).get("pinzhen"),
                        list.get(0).get("pici"), macKey, list.get(0).get("icdata"), list.get(0).get("input_mode"), list.get(0).get("panSerial"));
                if (inputPackager != null) {
                    String responseCode = inputPackager.getFieldValue(39);
                    ISOUtil.log("@@@@@@@@@@@@@chongzheng39========" + responseCode);
                    if (!TextUtils.isEmpty(responseCode) && "00".equals(responseCode)) {
                        return 0;
                    } else if (!TextUtils.isEmpty(responseCode) && "25".equals(responseCode)) {
                        return 0;
                    } else {
                        return 1; // 冲正失败
                    }
                }
            } catch (Exception e) {
                return 2;
            }
            return 2;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {
                // After a reversal succeeds, the record is removed and the consume message is
                // built and sent to 1007 with arg1 0. The purchase therefore signs again with a
                // new MAC and goes on as normal.
                MenuBusiness.delete_Reverse(list.get(0).get("_id"));
                Message msg = handler.obtainMessage(1007);
                msg.obj = getConsume();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            } else if (ret == 1) {
                // A rejected reversal still deletes the record and shows the failure screen. The
                // code is field 39, or "1000" when that field is empty.
                MenuBusiness.delete_Reverse(list.get(0).get("_id"));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (inputPackager != null && !StringUtil.isEmpty(inputPackager.getFieldValue(39))) {
                    bundle.putString("code", inputPackager.getFieldValue(39));
                } else {
                    bundle.putString("code", "1000");
                }
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 2) {
                // On a communication failure the record is kept, so the next transaction's worker
                // finds it and tries the reversal again. The failure screen shows code "98".
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", "98");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgateway);
        ISOUtil.setVector(this);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            tv_title = mBundle.getString("tv_title");
            flag = mBundle.getString("flag");
            money = mBundle.getString("money");
            cardNum = mBundle.getString("cardNum");
            track2 = mBundle.getString("track2");
            track3 = mBundle.getString("track3");
            password = mBundle.getString("pwd");
            icData = mBundle.getString("icData");
            cardType = mBundle.getString("cardType");
            panSerial = mBundle.getString("panSerial");
            longitud = mBundle.getString("longitud");
            latitude = mBundle.getString("latitude");
            // A two-character PAN serial number gets a leading zero, so "01" becomes "001". Other
            // lengths pass through unchanged.
            if (panSerial.length() == 2) {
                ISOUtil.log("@@@@@@@@@@@@@@2300========" + panSerial);
                panSerial = "0" + mBundle.getString("panSerial");
            }
            ISOUtil.log("@@@@@@@@@@@@3911========" + cardNum);
            ISOUtil.log("@@@@@@@@@@@@money========" + ISOUtil.tranceAmount(money));
            ISOUtil.log("@@@@@@@@@@@@3922========" + track2);
            ISOUtil.log("@@@@@@@@@@@@@@3933========" + track3);
            ISOUtil.log("@@@@@@@@@@@@@@2311========" + panSerial);

        }
        initView();
    }

    /**
     * Fills the confirmation labels only. The bank name label is filled later by the BIN lookup.
     */
    private void initView() {
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(Consts.address);
        tv_bank_name = (TextView) findViewById(R.id.bank_name);
        tv_merchantname = (TextView) findViewById(R.id.tv_merchantname_new);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_card_num.setText(ISOUtil.getAcctNum(cardNum));
        tv_amount = (TextView) findViewById(R.id.tv_amount_new);
        tv_amount.setText(money + "元");
        tv_merchantname.setText(RegInfo.getInstance().getScompany());
        textview_title = (TextView) findViewById(R.id.title_text);
        textview_title.setText("确认支付");
        LinearLayout title_reback = (LinearLayout) findViewById(R.id.title_reback);
        // The back control is hidden, so leaving this screen mid-payment goes through finish calls
        // in the code.
        title_reback.setVisibility(View.INVISIBLE);

    }

    /**
     * Opens the waiting dialog that runs the BIN lookup. Its completion posts 2008, which starts
     * the worker.
     */
    public void BankName() {
        /**获取bank*/
        UnsPayWaitingDialog.getDlg(PaymentGatewayActivity.this, bankNameOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the lookup only on the first resume, not when returning from the signature or
        // failure screens.
        if (!bankNameStarted) {
            bankNameStarted = true;
            BankName();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 2001:
                setResult(2002);
                finish();
                break;
            case 2008:
                setResult(2002);
                finish();
                break;
            case 4001:
                setResult(4002);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取上送消费报文
     */
    private String getConsume() {
        // Builds the unsigned consume message as a hex string for case 1007 to sign. Spaces are
        // removed from the PIN here first.
        return UnionPayCardLinkCardPosService.getInstance().getConsumeMessage(cardNum, ISOUtil.tranceAmount(money), dateStr_transe, tracenum_transe, riqiStr_transe,
                track2, track3, MenuBusiness.query_mer("").get("merId").toString(), MenuBusiness.query_mer("").get("temId").toString(), password.replaceAll(" ", ""), ISOUtil.getData(PaymentGatewayActivity.this, "batchName"),
                icData, panSerial, longitud, latitude);
    }

    /**
     * 获取上送冲正报文
     */
    private String getCongZhen() {
        // Builds the unsigned reversal message from the first pending record, so list must hold at
        // least one entry before this call.
        ISOUtil.log(list.get(0).get("pinzhen") + "#" + list.get(0).get("pici"));
        return UnionPayCardLinkCardPosService.getInstance().getCongZhenMessage("000000", list.get(0).get("card_num"), ISOUtil.tranceAmount(list.get(0).get("amount")), tracenum_transe,
                MenuBusiness.query_mer("").get("temId").toString(), MenuBusiness.query_mer("").get("merId").toString(), "310", list.get(0).get("pinzhen"), list.get(0).get("pici"), list.get(0).get("icdata"), list.get(0).get("input_mode"), list.get(0).get("panSerial"));
    }

    /**
     * Local time as 14 digits, year down to seconds, with no separators.
     */
    public String getsysTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(new Date());
    }

    /**
     * Work done off the main thread: stamps the time and trace number, then picks a reversal or a
     * consume and posts it to the handler as message 1007.
     */
    private class ReadWriteRunnable implements Runnable {

        private int mOpCode;
        private int ret;

        public ReadWriteRunnable(int OpCode) {
            mOpCode = OpCode;
        }

        @Override
        public void run() {

            // The two cases are identical. The op code only records which card type case 2008 saw.
            switch (mOpCode) {

                case OPCODE_GET_MAC:
                    /** mac全报文 **/
                    ISOUtil.log("@@@@读取PIN密钥成功");
                    // Characters 4–7 of the timestamp become riqiStr_transe and 8–13 become
                    // dateStr_transe. These are written before the message is posted, so the
                    // handler reads them already set.
                    wz_ri_date = ISOUtil.isPayTime();
                    riqiStr_transe = wz_ri_date.substring(4, 8);
                    dateStr_transe = wz_ri_date.substring(8, 14);
                    // trace_Num and singInSuccess run before traceNum is read, so tracenum_transe
                    // takes the value they leave stored.
                    ISOUtil.trace_Num(PaymentGatewayActivity.this);
                    ISOUtil.singInSuccess(PaymentGatewayActivity.this);
                    tracenum_transe = ISOUtil.getData(PaymentGatewayActivity.this, "traceNum");
                    ISOUtil.log("@@@@@@@@tracenum_transe==" + tracenum_transe);
                    ISOUtil.log("@@@@@@@@@riqiStr_transe==" + riqiStr_transe);
                    ISOUtil.log("@@@@@@@@@@dateStr_transe码==" + dateStr_transe);
                    ISOUtil.log("@@@@@@@@@@@@批次号===" + ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                    // A pending reversal takes priority. The consume is built only when no
                    // reversal records remain, or after a reversal succeeds.
                    list = MenuBusiness.getReverse_Records(); //查询是否有冲正的交易
                    if (list.size() != 0) {
                        // arg1 1 sends the signed message to case 1005, the reversal path.
                        Message msg = handler.obtainMessage(1007);
                        msg.obj = getCongZhen();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage(1007);
                        msg.obj = getConsume();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                    break;
                // Same steps as OPCODE_GET_MAC. For magnetic cards, icData was already cleared in
                // case 2008.
                case OPCODE_GET_PIN:
                    /**mac全报文*/
                    ISOUtil.log("@@@@读取PIN密钥成功");
                    wz_ri_date = ISOUtil.isPayTime();
                    riqiStr_transe = wz_ri_date.substring(4, 8);
                    dateStr_transe = wz_ri_date.substring(8, 14);
                    ISOUtil.trace_Num(PaymentGatewayActivity.this);
                    ISOUtil.singInSuccess(PaymentGatewayActivity.this);
                    tracenum_transe = ISOUtil.getData(PaymentGatewayActivity.this, "traceNum");
                    ISOUtil.log("@@@@@@@@tracenum_transe==" + tracenum_transe);
                    ISOUtil.log("@@@@@@@@@riqiStr_transe==" + riqiStr_transe);
                    ISOUtil.log("@@@@@@@@@@dateStr_transe码==" + dateStr_transe);
                    ISOUtil.log("@@@@@@@@@@@@批次号===" + ISOUtil.getData(PaymentGatewayActivity.this, "batchName"));
                    list = MenuBusiness.getReverse_Records(); // 查询是否有冲正的交易
                    if (list.size() != 0) {
                        Message msg = handler.obtainMessage(1007);
                        msg.obj = getCongZhen();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage(1007);
                        msg.obj = getConsume();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

}
