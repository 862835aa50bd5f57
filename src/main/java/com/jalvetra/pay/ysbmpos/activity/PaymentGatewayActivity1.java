/*
 * Runs the PIN-entry and payment screen of a card-reader checkout, which receives a swiped or
 * inserted card's details through the launching Intent. On start it looks up the card's issuer in
 * the background, then collects a six-digit PIN on a shuffled on-screen keypad and has the
 * connected reader turn it into a PIN block. A background ReadWriteRunnable stamps the time and
 * trace number and builds either a reversal for a stored pending record or a consume message. It
 * then posts message 1007 to the UI handler, which computes the MAC on the reader and branches to
 * the reversal or consume path. After the reversal or the consume and its amount-limit risk check,
 * the flow ends in SignatureActivity, FengKongActivity or PayFailActivity. Nearly all state lives
 * in activity fields that the background runnable writes and the handler and dialog listeners read
 * later.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.MyLogger;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.SeurceKeyboardGridViewAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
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
import java.util.Random;

public class PaymentGatewayActivity1 extends BaseActivity {

    /**
     * Keypad image ids: slots 0–9 are filled by getBitmap from the shuffled digits, and slots 10
     * and 11 stay 0 for the fixed delete and confirm keys.
     */
    private int[] imageIds = new int[12];// 固定按钮在后面加两个
    /**
     * PIN block returned by Consts.deviceApi.getPinBlock, not the typed digits; payWith rejects
     * null or empty values before any message is built.
     */
    private String password = "";
    private LinearLayout keyboard_linearlayout;
    private GridView kayboard_gridview;
    private SeurceKeyboardGridViewAdapter adapter;
    /**
     * Six masking boxes; setPassWordState shows one "*" per typed digit, left to right.
     */
    private TextView pay_box1, pay_box2, pay_box3, pay_box4, pay_box5,
            pay_box6;
    private String flag;
    /**
     * Static, so it keeps counting shuffle draws across every instance and every call to m1; it is
     * only written to the log.
     */
    public static int runCount = 0;
    private TextView tv_bank_name, tv_merchantname, tv_address, tv_card_num,
            tv_amount;

    private LinearLayout title_reback;

    private String money = "";// 消费金额
    private String cardNum = "";
    private String track2 = "";
    private String track3 = "";
    private String icData;//IC数据域
    private String panSerial;//cardseq
    private String cardType;//卡类型
    /**
     * Trace number read back from stored data in ReadWriteRunnable.run and reused as the new trace
     * for both reversal and consume messages.
     */
    private String tracenum_transe = "";// 冲正流水号
    /**
     * Six characters taken from wz_ri_date at offsets 8–13.
     */
    private String dateStr_transe = "";// 冲正时分秒hhmmss
    /**
     * Four characters taken from wz_ri_date at offsets 4–7.
     */
    private String riqiStr_transe = "";// 冲正日期mmdd
    /**
     * Transaction timestamp from ISOUtil.isPayTime; later code slices it as yyyyMMdd (first 8
     * characters) plus HHmmss (from 8 on), so it must be at least 14 characters long.
     */
    private String wz_ri_date = "";
    private String longitud;//经度
    private String latitude;//维度
    /**
     * Response packager read for ISO 8583 fields 37, 38 and 39; only the reversal listener assigns
     * it in this class.
     */
    private ISO8583UnPayPackager inputPackager = null;
    private EditText passwordEditText;
    /**
     * Working copy of the typed digits, rebuilt from passwordEditText by changeNum and deleteNum
     * before setPassWordState reads its length.
     */
    private String passWord_str = "";
    private String tv_title;
    private TextView textview_title;
    /**
     * Hex MAC string produced by the reader in the 1007 handler branch and passed into the consume
     * and reversal message builders.
     */
    private String macKey;
    /**
     * Copy of msg.arg1 from message 1007: 0 means the MAC'd message was a consume, 1 means it was
     * a reversal.
     */
    private int mac_flag;
    /**
     * Pending reversal records loaded by ReadWriteRunnable; getCongZhen and the reversal listener
     * use only the first entry.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * Opcodes handed to ReadWriteRunnable: payWith picks OPCODE_GET_PIN for magnetic-stripe cards
     * and OPCODE_GET_MAC for IC cards.
     */
    public static final int OPCODE_GET_MAC = 4;
    public static final int OPCODE_GET_PIN = 5;
    private ReadWriteRunnable _runnable;

    /**
     * Copies the card and payment extras into fields before initView, because initView displays
     * cardNum, money and tv_title right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISOUtil.setVector(this);
        setContentView(R.layout.paymentgateway1);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            tv_title = mBundle.getString("tv_title");
            flag = mBundle.getString("flag");
            money = mBundle.getString("money"); // 金额
            cardNum = mBundle.getString("cardNum");
            track2 = mBundle.getString("track2");
            track3 = mBundle.getString("track3");
            icData = mBundle.getString("icData");
            cardType = mBundle.getString("cardType");
            panSerial = mBundle.getString("panSerial");
            longitud = mBundle.getString("longitud");
            latitude = mBundle.getString("latitude");
            // Pads a two-character card sequence number to three characters, e.g. "01" becomes
            // "001", for the message builders.
            if (panSerial.length() == 2) {
                panSerial = "0" + panSerial;
            }
        }

        // Views must exist before BankName starts, because its completion callback writes into
        // tv_bank_name.
        initView();
        BankName();
    }

    /**
     * Shows a full-screen waiting dialog that runs bankNameOnProcessListener: doInBackground off
     * the UI thread, then OnComplete with its return code.
     */
    public void BankName() {

        UnsPayWaitingDialog.getDlg(this, bankNameOnProcessListener).
                Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,
                        false, 0, 0, 0);

    }

    /**
     * Card BIN lookup result, written by doInBackground and read by OnComplete.
     */
    Map<String, String> responeMap = new HashMap<String, String>();
    /**
     * Looks up the card's issuer from cardNum; returns 0 when retCode is "Y", otherwise 1.
     */
    private UnsPayOnProcessListener bankNameOnProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int ret = 1;
            Map<String, String> send = new HashMap<String, String>();
            send.put("cardNo", cardNum);
            responeMap = JsonParser.cardBin(send);
            if (responeMap.get("retCode").equals("Y")) {
                ret = 0;
            } else {
                ret = 1;
            }

            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            // On success the issuer name is stored globally in Consts.bankName and shown together
            // with the card name; an empty issName leaves the label untouched.
            if (ret == 0) {
                MyLogger.getLogger().e("banknamenull==" + responeMap.get("issName"));
                if (!TextUtils.isEmpty(responeMap.get("issName"))) {
                    Consts.bankName = responeMap.get("issName").toString();
                    tv_bank_name.setText(
                            responeMap.get("issName").toString() + responeMap.get("cardName").toString());
                }
            } else {
                // On failure the server's resultMsg is shown in place of the bank name.
                tv_bank_name.setText(responeMap.get("resultMsg"));
            }
        }
    };

    /**
     * Finishes the activity when a view with id button_back is clicked; other ids are ignored.
     */
    View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Hides the system soft keyboard whenever a view gains focus, so PIN digits can only come from
     * the custom keypad.
     */
    private View.OnFocusChangeListener editTextOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    /**
     * Binds the views and wires the keypad: digit keys add to the hidden EditText, and the six
     * boxes mirror its length.
     */
    private void initView() {
        pay_box1 = (TextView) findViewById(R.id.pay_box1);
        pay_box2 = (TextView) findViewById(R.id.pay_box2);
        pay_box3 = (TextView) findViewById(R.id.pay_box3);
        pay_box4 = (TextView) findViewById(R.id.pay_box4);
        pay_box5 = (TextView) findViewById(R.id.pay_box5);
        pay_box6 = (TextView) findViewById(R.id.pay_box6);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(Consts.address);
        tv_bank_name = (TextView) findViewById(R.id.bank_name);
        title_reback = (LinearLayout) findViewById(R.id.title_reback);
        // The back area asks the reader to cancel first; the activity closes with result 2002 only
        // when cancel() returns true, otherwise it shows a failure toast and stays open.
        title_reback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Consts.deviceApi.cancel()) {
                    ISOUtil.showToast(PaymentGatewayActivity1.this, "交易取消！");
                    setResult(2002);
                    finish();
                } else {
                    Toast.makeText(PaymentGatewayActivity1.this, "取消失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
        tv_merchantname = (TextView) findViewById(R.id.tv_merchantname_new);
        tv_merchantname.setText(RegInfo.getInstance().getScompany());
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        // Displays the card number as formatted by ISOUtil.getAcctNum rather than the raw value.
        tv_card_num.setText(ISOUtil.getAcctNum(cardNum));
        tv_amount = (TextView) findViewById(R.id.tv_amount_new);
        tv_amount.setText(money + "元");
        textview_title = (TextView) findViewById(R.id.title_text);
        textview_title.setText(tv_title);
        keyboard_linearlayout = (LinearLayout) findViewById(R.id.keyboard_linearlayout);
        passwordEditText = (EditText) findViewById(R.id.ed_inputpwd);
        passwordEditText
                .setOnFocusChangeListener(editTextOnFocusChangeListener);
        // TYPE_NULL together with the focus listener keeps the IME from opening on the PIN field.
        passwordEditText.setInputType(InputType.TYPE_NULL);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        kayboard_gridview = (GridView) findViewById(R.id.grid_keyword_adapater);
        adapter = new SeurceKeyboardGridViewAdapter(this, imageIds);
        kayboard_gridview.setAdapter(adapter);
        // Each focus change reshuffles the digit layout through getBitmap and rebuilds the
        // adapter, so the keys move every time the keypad gains or loses focus; losing focus also
        // hides the keypad.
        kayboard_gridview
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        getBitmap();
                        adapter = new SeurceKeyboardGridViewAdapter(
                                PaymentGatewayActivity1.this, imageIds);
                        kayboard_gridview.setAdapter(adapter);
                        if (!hasFocus) {
                            keyboard_linearlayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        // Requesting focus here fires the listener above, which produces the first shuffled
        // layout.
        kayboard_gridview.requestFocus();
        kayboard_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Grid positions 0–9 are digit keys mapped through the shuffled numS, 10
                        // is delete and 11 is confirm.
                        String pass_tmp = passwordEditText.getText().toString();
                        if (arg2 == 10) {// 删除 数字1-9数字下面是10 此时按的是删除

                            deleteNum();
                        } else {
                            // Confirm passes the current text to payWith, which does all the
                            // length checks.
                            if (arg2 == 11) {
                                // 按下确认
                                payWith(pass_tmp);
                            } else {
                                // Extra digits past six are ignored, e.g. a seventh tap on a digit
                                // key does nothing.
                                if (pass_tmp.length() < 6) {
                                    // 如果密码框的密码长度小于6
                                    int num = numS[arg2];
                                    changeNum(String.valueOf(num));
                                }

                            }

                        }
                    }
                });

        // Tapping the PIN field hides the IME, shows the keypad again and gives it focus, which
        // also reshuffles it.
        passwordEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    keyboard_linearlayout.setVisibility(View.VISIBLE);
                    kayboard_gridview.requestFocus();

                }

            }
        });

    }

    /**
     * Validates the PIN, checks network and reader, gets the PIN block, then starts
     * ReadWriteRunnable on a new thread; every failure shows a toast and returns without starting
     * it.
     */
    private void payWith(String pass_tmp) {

        // An empty entry and any length other than six are rejected separately, so a five-digit
        // entry gets the "incorrect password" toast.
        if (TextUtils.isEmpty(pass_tmp)) {
            Toast.makeText(PaymentGatewayActivity1.this, "请输入密码", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (pass_tmp.length() != 6) {
            Toast.makeText(PaymentGatewayActivity1.this, "请输入正确密码",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts a network as present when Wi-Fi or mobile data is connected or connecting; a null
        // NetworkInfo counts as absent.
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        if (wifi | internet) {
            if (Consts.deviceApi.isConnected()) {// 判断是否连接


                // The reader converts the typed digits into a PIN block, and that block, not the
                // digits, is used in the messages.
                password = Consts.deviceApi.getPinBlock(pass_tmp);

                // A null or empty PIN block is reported as a Bluetooth disconnect, and
                // ISOUtil.cleanVector is called.
                if (!"".equals(password) && password != null) {
                    // Both card branches hide the keypad and start the same runnable; only the
                    // magnetic-stripe branch first sets icData to null, so the message builders
                    // get no IC data for swiped cards.
                    if (cardType.equals("磁条卡")) {
                        keyboard_linearlayout.setVisibility(View.INVISIBLE);
                        icData = null;
                        _runnable = new ReadWriteRunnable(OPCODE_GET_PIN);
                        final Thread requestThread = new Thread(_runnable);
                        requestThread.start();

                    } else if (cardType.equals("IC卡")) {
                        keyboard_linearlayout.setVisibility(View.INVISIBLE);
                        _runnable = new ReadWriteRunnable(OPCODE_GET_MAC);
                        final Thread requestThread = new Thread(_runnable);
                        requestThread.start();
                    } else {
                        Toast.makeText(PaymentGatewayActivity1.this, "不支持的卡类型",
                                Toast.LENGTH_SHORT).show();
                    }


                } else {
                    ISOUtil.showToast(PaymentGatewayActivity1.this, "蓝牙已断开，交易取消！");
                    ISOUtil.cleanVector();
                }
            } else {
                ISOUtil.showToast(PaymentGatewayActivity1.this, "蓝牙已断开，交易取消！");
                ISOUtil.cleanVector();
            }
        }else{
            Toast.makeText(getApplicationContext(), "当前未连接到网络", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a digit to its keypad image id; the values equal their indices, so imageIds[i] ends up
     * equal to numS[i].
     */
    private int[] picid = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9
    };
    /**
     * Shuffled digit for each keypad position 0–9; onItemClick reads it to turn a grid position
     * into the digit typed.
     */
    private int[] numS = new int[10];

    /**
     * Draws a new permutation of 0–9 into numS and copies the matching image ids into the first
     * ten imageIds slots.
     */
    private void getBitmap() {
        numS = mygGetRandmoNumber();
        for (int i = 0; i < numS.length; i++) {
            imageIds[i] = picid[numS[i]];
        }
    }

    /**
     * Only the length of the array passed to m1 matters, so this always returns a permutation of
     * ten values.
     */
    int[] mygGetRandmoNumber() {
        int[] myArr = new int[10];
        int[] newArr = m1(myArr);
        return newArr;
    }

    /**
     * Builds a random permutation of 0..length-1 by rejection: it draws repeatedly and keeps only
     * values not already placed, so it finishes once every value has appeared.
     */
    public int[] m1(int[] arr) {
        Random ran = new Random();
        int length = arr.length;
        int[] newArr = new int[length];
        // Fills with 99 rather than leaving Java's default 0, otherwise exist() would treat 0 as
        // already placed and the loop would never finish.
        for (int i = 0; i < newArr.length; i++) {
            newArr[i] = 99;
        }
        int count = 0;
        // Each pass draws one value; count advances only on a new value, e.g. for length 10 the
        // loop ends after exactly ten accepted draws, however many duplicates were drawn.
        do {
            runCount++;
            int r = ran.nextInt(length);
            boolean exit = exist(r, newArr);
            if (!exit) {
                newArr[count] = r;
                count++;
            }
        } while (count != length);

        ISOUtil.log("m1 运算次数  = " + runCount);
        return newArr;
    }

    /**
     * Linear membership test; returns true as soon as a equals any element of arr.
     */
    public static boolean exist(int a, int[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == a) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the last digit from the field and refreshes the boxes; on an empty field nothing
     * changes.
     */
    private void deleteNum() {
        passWord_str = passwordEditText.getText().toString();
        if (passWord_str.length() > 0) {
            passWord_str = passWord_str.substring(0, passWord_str.length() - 1);
            passwordEditText.setText(passWord_str);
            setPassWordState();
        }
    }

    /**
     * Appends one digit to the field and refreshes the boxes; the caller has already capped the
     * length at six.
     */
    private void changeNum(String msg) {
        passWord_str = passwordEditText.getText().toString();
        passWord_str = passWord_str + msg;
        passwordEditText.setText(passWord_str);
        setPassWordState();

    }

    /**
     * Shows as many "*" as there are digits, e.g. length 3 fills boxes 1–3 and clears 4–6; any
     * length above six would leave the boxes unchanged.
     */
    private void setPassWordState() {
        if (passWord_str.length() == 0) {
            pay_box1.setText("");
            pay_box2.setText("");
            pay_box3.setText("");
            pay_box4.setText("");
            pay_box5.setText("");
            pay_box6.setText("");
        } else if (passWord_str.length() == 1) {
            pay_box1.setText("*");
            pay_box2.setText("");
            pay_box3.setText("");
            pay_box4.setText("");
            pay_box5.setText("");
            pay_box6.setText("");
        } else if (passWord_str.length() == 2) {
            pay_box1.setText("*");
            pay_box2.setText("*");
            pay_box3.setText("");
            pay_box4.setText("");
            pay_box5.setText("");
            pay_box6.setText("");
        } else if (passWord_str.length() == 3) {
            pay_box1.setText("*");
            pay_box2.setText("*");
            pay_box3.setText("*");
            pay_box4.setText("");
            pay_box5.setText("");
            pay_box6.setText("");
        } else if (passWord_str.length() == 4) {
            pay_box1.setText("*");
            pay_box2.setText("*");
            pay_box3.setText("*");
            pay_box4.setText("*");
            pay_box5.setText("");
            pay_box6.setText("");
        } else if (passWord_str.length() == 5) {
            pay_box1.setText("*");
            pay_box2.setText("*");
            pay_box3.setText("*");
            pay_box4.setText("*");
            pay_box5.setText("*");
            pay_box6.setText("");
        } else if (passWord_str.length() == 6) {
            pay_box1.setText("*");
            pay_box2.setText("*");
            pay_box3.setText("*");
            pay_box4.setText("*");
            pay_box5.setText("*");
            pay_box6.setText("*");
        }
    }

    /**
     * Passes the result of the child screens up to the caller: 2008 and 2001 both become 2002,
     * 4001 becomes 4002, and any other code leaves this activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 2008:
                setResult(2002);
                finish();
                break;
            case 4001:
                setResult(4002);
                finish();
                break;
            case 2001:
                setResult(2002);
                finish();
                break;
            default:
                break;
        }
    }

    private String getConsume() {
        // Builds the consume message from the fields ReadWriteRunnable has just set, with merchant
        // and terminal ids from the local merchant record; spaces are removed from the PIN block
        // before it is embedded.
        return UnionPayCardLinkCardPosService.getInstance().getConsumeMessage(
                cardNum, ISOUtil.tranceAmount(money), dateStr_transe,
                tracenum_transe, riqiStr_transe, track2, track3,
                MenuBusiness.query_mer("").get("merId").toString(),
                MenuBusiness.query_mer("").get("temId").toString(),
                password.replaceAll(" ", ""),
                ISOUtil.getData(PaymentGatewayActivity1.this, "batchName"),
                icData, panSerial, longitud, latitude);
    }

    /**
     * 本地数据库存在冲正交易时，生成冲正报文，冲正之后再进行消费
     */
    private String getCongZhen() {
        // Uses only the first pending reversal record, with its stored card, amount, original
        // trace, batch, IC data, input mode and sequence number, and tracenum_transe as the new
        // trace.
        ISOUtil.log(list.get(0).get("pinzhen") + "#" + list.get(0).get("pici"));
        return UnionPayCardLinkCardPosService.getInstance().getCongZhenMessage(
                "000000", list.get(0).get("card_num"),
                ISOUtil.tranceAmount(list.get(0).get("amount")), tracenum_transe,
                MenuBusiness.query_mer("").get("temId").toString(),
                MenuBusiness.query_mer("").get("merId").toString(),
                "310", list.get(0).get("pinzhen"), list.get(0).get("pici"),
                list.get(0).get("icdata"), list.get(0).get("input_mode"),
                list.get(0).get("panSerial"));
    }

    /**
     * UI-thread state machine keyed on msg.what: 1007 computes the MAC and routes to 1001
     * (consume) or 1005 (reversal); 1002 and 1004 are failure exits, and 2001 forwards to 2002.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1001: the MAC'd consume is sent through SaveXiaoFei, and the returned
            // packager is stored globally in Consts.saveinputPackager before the amount limit is
            // checked.
            if (msg.what == 1001) {// 获得密码
                // 上传消费密文
                ISO8583UnPayPackager saveinputPackager = UnionPayCardLinkCardPosService
                        .getInstance().SaveXiaoFei(cardNum,
                                ISOUtil.tranceAmount(money), dateStr_transe,
                                tracenum_transe, riqiStr_transe, track2, track3,
                                MenuBusiness.query_mer("").get("merId").toString(),
                                MenuBusiness.query_mer("").get("temId").toString(),
                                password, ISOUtil.getData(
                                PaymentGatewayActivity1.this, "batchName"), macKey,
                                icData, panSerial, longitud, latitude);
                Consts.saveinputPackager = saveinputPackager;

                MyLogger.getLogger().e("fengkongyonghujine==" + money);
                MyLogger.getLogger().e("fengkonglimitjine==" + RegInfo.getInstance().getPay_limit());

                // Amounts strictly below the pay limit go straight to signature, e.g. money "500"
                // with limit "1000" skips the risk check, while an amount equal to the limit runs
                // ylkOnProcessListener first.
                if (Double.parseDouble(money) < Double.parseDouble(RegInfo.getInstance().getPay_limit())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_no", cardNum);
                    bundle.putString("money", money);
                    bundle.putString("wz_ri_date", wz_ri_date);
                    bundle.putString("pinzheng", tracenum_transe);
                    bundle.putString("trace_num", tracenum_transe);
                    // The bundle splits the stamp into date (yyyyMMdd) and time (HHmmss).
                    bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                    bundle.putString("tran_time", wz_ri_date.substring(8));
                    bundle.putString("tran_type", "1");
                    bundle.putString("tran_flag", "0");
                    intent.putExtras(bundle);

                    intent.setClass(PaymentGatewayActivity1.this,
                            SignatureActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    UnsPayWaitingDialog.getDlg(PaymentGatewayActivity1.this, ylkOnProcessListener).
                            Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,
                                    false, 0, 0, 0);
                }

            } else if (msg.what == 1002) {// 密码失败
                // Messages 1002 and 1004 both show a toast and finish with result 2002.
                Toast.makeText(PaymentGatewayActivity1.this, "获取密码失败！", Toast.LENGTH_SHORT).show();
                setResult(2002);
                finish();
            } else if (msg.what == 1004) {// mac失败
                Toast.makeText(PaymentGatewayActivity1.this, "获取mac失败！", Toast.LENGTH_SHORT).show();
                setResult(2002);
                finish();
            }else if(msg.what == 1005){
                UnsPayWaitingDialog.getDlg(PaymentGatewayActivity1.this, chongzhengOnProcessListener).
                        Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,
                                false, 0, 0, 0);
            }  else if (msg.what == 1007) {//获取MAC
                // Message 1007 carries the hex message in obj and the consume/reversal flag in
                // arg1.
                String mab = (String) msg.obj;
                mac_flag=msg.arg1;
                // Drops the trailing 16 hex characters, so the MAC is computed over the rest of
                // the message.
                mab = mab.substring(0, mab.length() - 16);
                // Computes the MAC on the reader with key index 1 over the message bytes decoded
                // from hex.
                byte[] mac = Consts.deviceApi.getMacWithMKIndex(1, Utils.hexString2Bytes(mab));
                int getMac=0;//mac获取失败 重试三次
                ISOUtil.log("@@@@@@@@@@@@@getMac1="+getMac);
                // A null or empty MAC is retried up to three more times, so the reader is called
                // at most four times.
                while (getMac<3&&(mac==null||mac.length==0)){//mac获取失败 重试三次
                    ISOUtil.log("@@@@@@@@@@@@@getMac2="+getMac);
                    getMac++;
                    mac = Consts.deviceApi.getMacWithMKIndex(1, Utils.hexString2Bytes(mab));
                }
                // After three retries that all failed, the user is told to reconnect Bluetooth and
                // the screen closes with 2002.
                if(getMac==3&&(mac==null||mac.length==0)){
                    ISOUtil.log("@@@@@@@@@@@@@getMac3="+getMac);
                    Toast.makeText(PaymentGatewayActivity1.this, "通讯异常，请断开蓝牙重试", Toast.LENGTH_LONG).show();
                    setResult(2002);
                    finish();
                }else{
                    // The MAC bytes become a hex string; an empty result goes to 1004, and
                    // otherwise mac_flag chooses consume (1001) or reversal (1005).
                    macKey = Utils.bytesToHexString(mac, mac.length);
                    ISOUtil.log("@@@@@@@@@@@@@mac="+macKey);
                    if (macKey == null || "".equals(macKey)) {
                        msg = handler.obtainMessage(1004);
                        handler.sendMessage(msg);
                    } else {
                        // Any mac_flag other than 0 or 1 posts nothing, and the flow stops here.
                        if (String.valueOf(mac_flag).equals("0")) {
                            msg = handler.obtainMessage(1001);
                            handler.sendMessage(msg);
                        } else if (String.valueOf(mac_flag).equals("1")) {
                            msg = handler.obtainMessage(1005);
                            handler.sendMessage(msg);
                        }
                    }
                }

            }else if (msg.what == 2001) {
                // Message 2001 only forwards to 2002, so both share the same record-and-sign code.
                msg = handler.obtainMessage(2002);
                handler.sendMessage(msg);
            } else if (msg.what == 2002) {
                // Confirms the transaction on the reader, then saves it locally with status "2"
                // before opening the signature screen.
                Consts.deviceApi.confirmTransaction();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pinzhen", tracenum_transe);
                // Fields 37 and 38 are read from inputPackager, so it must be non-null when this
                // branch runs.
                map.put("cankao", inputPackager.getFieldValue(37));// 参考号
                map.put("auth_no", inputPackager.getFieldValue(38));// 获取授权码
                map.put("trace_num", tracenum_transe);
                map.put("amount", money);// 交易金额
                map.put("type", "消费");
                map.put("card_num", cardNum);
                map.put("mer_id", MenuBusiness.query_mer("").get("merId").toString());
                map.put("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                map.put("ter_id", MenuBusiness.query_mer("").get("temId").toString());
                map.put("date", wz_ri_date);
                map.put("pici", ISOUtil.getData(
                        PaymentGatewayActivity1.this, "batchName"));
                map.put("bank_name", "中国银行");
                map.put("status", "2");
                MenuBusiness.transaction_records(map);// 将订单保存到数据库
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mer_name", MenuBusiness.query_mer("").get(
                        "mername").toString());
                bundle.putString("card_no", cardNum);
                bundle.putString("money", money);
                bundle.putString("wz_ri_date", wz_ri_date);
                bundle.putString("pinzheng", tracenum_transe);
                bundle.putString("cankao", inputPackager.getFieldValue(37));// 参考号
                bundle.putString("auth_no", inputPackager.getFieldValue(38));// 获取授权码
                bundle.putString("trace_num", tracenum_transe);
                // tran_id is the batch name and the reference number (field 37) joined by "-".
                bundle.putString("tran_id", ISOUtil.getData(
                        PaymentGatewayActivity1.this, "batchName")
                        + "-"
                        + inputPackager.getFieldValue(37));
                bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                bundle.putString("tran_time", wz_ri_date.substring(8));
                bundle.putString("tran_type", "1");
                bundle.putString("tran_flag", "0");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity1.this,
                        SignatureActivity.class);
                startActivityForResult(intent, 1000);
            }
        }
    };

    /**
     * Payment status reply, written by isTrueListener in the background and read when it
     * completes.
     */
    Map<String, String> return_info = new HashMap<String, String>();
    String orderId;
    String orderTime;
    /**
     * Queries the payment status for the current batch and trace: returns 0 for resultCode "0000",
     * 1 for any other reply and 2 for no reply or an exception.
     */
    private UnsPayOnProcessListener isTrueListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int ret = 2;
            try {
                Map<String, String> send = new HashMap<String, String>();
                // orderTime is the 14-character yyyyMMddHHmmss clock value, and orderId is "UNS"
                // followed by it.
                orderTime = getsysTime();
                orderId = "UNS" + orderTime;
                send.put("orderId", orderId);
                send.put("orderTime", orderTime);
                send.put("batchNumber", ISOUtil.getData(PaymentGatewayActivity1.this, "batchName"));
                send.put("posTraceNo", ISOUtil.getData(PaymentGatewayActivity1.this, "traceNum"));
                send.put("terminalNo", MenuBusiness.query_mer("").get("temId").toString());
                send.put("merchantNo", MenuBusiness.query_mer("").get("merId").toString());
                // The signature is the MD5 of the same fields in a fixed order followed by a
                // merchant key, so the order of the append calls must match what the server
                // expects.
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append("orderId=" + orderId);
                sBuffer.append("&orderTime=" + orderTime);
                sBuffer.append("&batchNumber=" + ISOUtil.getData(PaymentGatewayActivity1.this, "batchName"));
                sBuffer.append("&posTraceNo=" + ISOUtil.getData(PaymentGatewayActivity1.this, "traceNum"));
                sBuffer.append("&terminalNo=" + MenuBusiness.query_mer("").get("temId").toString());
                sBuffer.append("&merchantNo=" + MenuBusiness.query_mer("").get("merId").toString());
                sBuffer.append("&merchantKey=" + "MERCHANT_KEY_PLACEHOLDER");
                String mac = MD5.getMD5ofStr(sBuffer.toString());
                send.put("mac", mac);
                ISOUtil.log("@@@@send" + send);
                return_info = JsonParser.payStatus(send);
                if (return_info != null
                        && ("0000".equals(return_info.get("resultCode")))) {//交易成功
                    ret = 0;
                } else if (return_info != null
                        && !("0000".equals(return_info.get("resultCode")))) {
                    ret = 1;
                } else {
                    ret = 2;
                }
            } catch (Exception e) {
                ret = 2;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            // On success IC cards go through handler message 2001, while magnetic-stripe cards run
            // the same confirm, save and signature steps inline.
            if (ret == 0) {
                if (cardType.equals("IC卡")) {
                    Message msg = handler.obtainMessage(2001);
                    handler.sendMessage(msg);
                } else if (cardType.equals("磁条卡")) {
                    Consts.deviceApi.confirmTransaction();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("pinzhen", tracenum_transe);
                    map.put("cankao", inputPackager.getFieldValue(37));// 参考号
                    map.put("auth_no", inputPackager.getFieldValue(38));// 获取授权码
                    map.put("trace_num", tracenum_transe);
                    map.put("amount", money);// 交易金额
                    map.put("type", "消费");
                    map.put("card_num", cardNum);
                    map.put("mer_id", MenuBusiness.query_mer("").get("merId").toString());
                    map.put("mer_name", MenuBusiness.query_mer("").get("mername").toString());
                    map.put("ter_id", MenuBusiness.query_mer("").get("temId").toString());
                    map.put("date", wz_ri_date);
                    map.put("pici", ISOUtil.getData(
                            PaymentGatewayActivity1.this, "batchName"));
                    map.put("bank_name", "中国银行");
                    map.put("status", "2");
                    MenuBusiness.transaction_records(map);// 将订单保存到数据库
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("mer_name", MenuBusiness.query_mer("").get(
                            "mername").toString());
                    bundle.putString("card_no", cardNum);
                    bundle.putString("money", money);
                    bundle.putString("wz_ri_date", wz_ri_date);
                    bundle.putString("pinzheng", tracenum_transe);
                    bundle.putString("cankao", inputPackager.getFieldValue(37));// 参考号
                    bundle.putString("auth_no", inputPackager.getFieldValue(38));// 获取授权码
                    bundle.putString("trace_num", tracenum_transe);
                    bundle.putString("tran_id", ISOUtil.getData(
                            PaymentGatewayActivity1.this, "batchName")
                            + "-"
                            + inputPackager.getFieldValue(37));
                    bundle.putString("tran_date", wz_ri_date.substring(0, 8));
                    bundle.putString("tran_time", wz_ri_date.substring(8));
                    bundle.putString("tran_type", "1");
                    bundle.putString("tran_flag", "0");
                    intent.putExtras(bundle);
                    intent.setClass(PaymentGatewayActivity1.this,
                            SignatureActivity.class);
                    startActivityForResult(intent, 1000);
                }
            } else {
                // Any non-zero result resets both static fields of UnionPayCardLinkCardPosService,
                // confirms on the reader and opens PayFailActivity with field 39, or "1000" when
                // there is no response code.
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
                intent.setClass(PaymentGatewayActivity1.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            }
        }
    };

    /**
     * Risk check for amounts at or above the pay limit: 0000 leads to signature, 1111 leads to
     * FengKongActivity, and anything else shows the server message.
     */
    private UnsPayOnProcessListener ylkOnProcessListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            // The signed string and the parameters both send the pay limit converted to fen, not
            // the transaction amount.
            int ret = 2;
            Map<String, String> params = new HashMap<String, String>();

            //终端号
            String temid = MenuBusiness.query_mer("").get("temId").toString();
            //如果是金额必须转变成分
            String str = "fixAmount=" + StringUtils.changeAmounttoFen(RegInfo.getInstance().getPay_limit())
                    + "&cardNo=" + cardNum + "&terminalNo=" + temid
                    + "&merchantNo=" + MenuBusiness.query_mer("").get("merId").toString()
                    + "&merchantKey=" + "MERCHANT_KEY_PLACEHOLDER";

            // The MD5 is taken over the key=value string with the merchant key appended; the
            // parameter map itself does not carry the key.
            String mac = MD5.getMD5ofStr(str);

            params.put("mac", mac);
            params.put("fixAmount", StringUtils.changeAmounttoFen(RegInfo.getInstance().getPay_limit()));
            params.put("cardNo", cardNum);
            params.put("merchant_no", MenuBusiness.query_mer("").get("merId").toString());
            params.put("termianl_no", MenuBusiness.query_mer("").get("temId").toString());

            // resMap must contain resultCode, because equals is called on it directly.
            resMap = JsonParser.transFixedvalidate(params);
            if (resMap.get("resultCode").equals("0000")) {
                ret = 0;
            } else if (resMap.get("resultCode").equals("1111")) {
                ret = 1;
            } else {
                ret = 2;
            }

            return ret;
        }

        public void OnComplete(int ret) {
            // Success and code 1111 build the same bundle and differ only in the target activity.
            if (ret == 0) {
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

                intent.setClass(PaymentGatewayActivity1.this,
                        SignatureActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 1) {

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

                intent.setClass(PaymentGatewayActivity1.this,
                        FengKongActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 2) {
                // Any other outcome shows "risk check failed" with the server's resultMsg, calls
                // cleanVector and leaves the screen open.
                ISOUtil.showToast(PaymentGatewayActivity1.this, "风控验证失败" + resMap.get("resultMsg"));
                ISOUtil.cleanVector();
            }


        }
    };
    /**
     * Risk-check reply shared between doInBackground and OnComplete of ylkOnProcessListener.
     */
    Map<String, String> resMap = new HashMap<String, String>();

    /**
     * Sends the reversal for the first pending record and maps the reply to 0 (reversed), 1
     * (rejected) or 2 (no reply or exception).
     */
    private UnsPayOnProcessListener chongzhengOnProcessListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 2;
            try {
                // The reversal carries the MAC from message 1007, the stored IC data and sequence
                // number, and tracenum_transe as its trace.
                inputPackager = UnionPayCardLinkCardPosService.getInstance()
                        .congZhen("000000",
                                list.get(0).get("card_num"),
                                ISOUtil.tranceAmount(list.get(0).get("amount")),
                                tracenum_transe,
                                MenuBusiness.query_mer("").get("temId").toString(),
                                MenuBusiness.query_mer("").get("merId").toString(),
                                "310", list.get(0).get("pinzhen"),// 冲正前交易流水号
                                list.get(0).get("pici"), macKey,
                                list.get(0).get("icdata"),
                                list.get(0).get("input_mode"), list.get(0).get("panSerial"));
                
                // A null packager is treated the same as a network failure (2).
                if(inputPackager != null){
                	String responseCode = inputPackager.getFieldValue(39);
                	ISOUtil.log("@@@@@@@@@@@@@chongzheng39========"+responseCode);
                	// Response code "00" or "25" counts as success; any other non-empty or empty
                	// code counts as rejection.
                	if (!TextUtils.isEmpty(responseCode) && "00".equals(responseCode)) {
                        ret = 0;//冲正成功 
                    } else if(!TextUtils.isEmpty(responseCode) && "25".equals(responseCode)){
                        ret = 0;
                    } else {
                        ret = 1;
                    }
                } else {
                    ret = 2;
                }
            } catch (Exception ex) {
                ret = 2;
            }
            return ret;
        }

        // Chooses the next step from the reversal result.
        public void OnComplete(int ret) {
            // After a successful reversal the record is deleted and a fresh consume is built and
            // sent back through 1007 with arg1 0, so the MAC and consume path runs next.
            if (ret == 0) {// 冲正完成 进行消费交易
                MenuBusiness.delete_Reverse(list.get(0).get("_id"));// 删除冲正记录
                Message msg=handler.obtainMessage(1007);
                msg.obj = getConsume();
                msg.arg1=0;
                handler.sendMessage(msg);
            } else if (ret == 1) {//交易失败

                // A rejected reversal also deletes its record and shows the response code.
                MenuBusiness.delete_Reverse(list.get(0).get("_id"));

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", inputPackager.getFieldValue(39));
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity1.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            } else if (ret == 2) {//应答超时  网络异常

                // On timeout or exception the record is kept, so the next payment attempt finds it
                // again, and the failure screen gets code "98".
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", "98");
                intent.putExtras(bundle);
                intent.setClass(PaymentGatewayActivity1.this, PayFailActivity.class);
                startActivityForResult(intent, 1000);
            }

        }
    };//冲正结果

    /**
     * Returns the current local time as a 14-character yyyyMMddHHmmss string.
     */
    public String getsysTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        return df.format(new Date());
    }

    @Override
    public void onResume() {
        // Hides the navigation buttons each time the screen resumes.
        hideVirtualButtons();
        super.onResume();
    }

    // 隐藏虚拟按键
    private void hideVirtualButtons() {
        // API levels 12–18 and 19 or above get different visibility flags; level 11 or lower is
        // left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(2050);
        }
    }


    /**
     * 后台准备冲正或消费报文，交给handler计算MAC
     */
    private class ReadWriteRunnable implements Runnable {

        /**
         * Stored from the constructor; run() does not read it.
         */
        private int mOpCode;// 操作类型
        private int ret;


        public ReadWriteRunnable(int OpCode) {
            mOpCode = OpCode;
        }

        /**
         * Runs on a worker thread: it stamps the date and time, gets the trace number, then posts
         * exactly one 1007 message, with arg1 1 for a reversal when pending records exist or 0 for
         * a consume.
         */
        @Override
        public void run() {
            //刷卡成功继续交易系统时间
            wz_ri_date = ISOUtil.isPayTime();
            //交易日期 mmdd
            riqiStr_transe = wz_ri_date.substring(4, 8);
            //交易时间HHmmSS
            dateStr_transe = wz_ri_date.substring(8, 14);

            //获取本地流水号
            ISOUtil.trace_Num(PaymentGatewayActivity1.this);
            //签到成功
            ISOUtil.singInSuccess(PaymentGatewayActivity1.this);
            // ISOUtil.trace_Num and singInSuccess run first, so the traceNum read here is whatever
            // those calls leave in stored data.
            tracenum_transe = ISOUtil.getData(
                    PaymentGatewayActivity1.this, "traceNum");

            // Replaces the shared list; getCongZhen and the reversal listener read its first entry
            // afterwards.
            list = MenuBusiness.getReverse_Records();

            // A pending reversal always goes first, and the consume is only built after it
            // succeeds, in the reversal's OnComplete.
            if (0 != list.size()) {// 存在冲正记录
                Message msg=handler.obtainMessage(1007);
                msg.obj = getCongZhen();
                msg.arg1=1;
                handler.sendMessage(msg);
            } else {// 不存在冲正记录
                // With no pending reversal the consume message is built directly and sent for MAC
                // with arg1 0.
                Message msg=handler.obtainMessage(1007);
                msg.obj = getConsume();
                msg.arg1=0;
                handler.sendMessage(msg);
            }
        }
    }
}
