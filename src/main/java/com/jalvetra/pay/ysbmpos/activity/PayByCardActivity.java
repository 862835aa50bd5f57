/*
 * Runs the card-reading step of a payment. It shows the amount, waits for a card on the shared
 * device in `Consts.deviceApi`, and on a good read hands the card data to a payment gateway
 * screen. Each `onResume` starts a read on a new thread that delivers its result on the main
 * thread. The subscription lives until `onStop`, so returning to the screen starts a fresh read.
 * Device errors and cancels close the screen with result 2004, and the gateway's result codes are
 * mapped to this screen's own codes in `onActivityResult`.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.QueryPayItemMap;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.mode.network.erro.ServerException;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 刷卡支付
 */

public class PayByCardActivity extends BaseActivity {

    int ret = -1;
    public String tag = "PayByCardActivity";

    TextView textview_title;
    Button button_back;
    String tv_title = "";
    private String longitud;
    private String latitude;
    String flag = ""; // 标记：消费，查询
    String pinzheng = ""; // 凭证号码
    String cankao = ""; // 交易参考号
    String type = ""; // 刷卡类型
    String amount = ""; // 消费金额
    String pici = ""; // 批次号
    String auth_no = ""; // 授权码
    /**
     * Passed to the device as the amount for a flag "2" read; the amount on screen comes from
     * `amount` instead.
     */
    String currentMoney = "0"; // 查询余额
    /**
     * Set to "1" only when the title back area cancels the device read. A later 1001 error then
     * shows "交易取消！" instead of the timeout message.
     */
    String status = "0"; // 状态
    private Subscription subscribe;
    /**
     * Holds the raw type code from the device, then is overwritten with the display label ("磁条卡"
     * or "IC卡") that is forwarded as "cardType".
     */
    String cardtype = "";
    String cardNumber = "";
    String encTrack2 = "";
    String encTrack3 = "";
    String valideDate = "";
    String serviceCode = "";
    String encriptedPin = "";
    String icData = "";
    String cardSeqNum = "";
    private QueryPayItemMap qpim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISOUtil.setVector(PayByCardActivity.this);
        setContentView(R.layout.pay_by_card);
        Bundle mBundle = this.getIntent().getExtras();
        // With extras present, every field below is replaced, and `Bundle.getString` gives null
        // for a missing key. The defaults such as `currentMoney` "0" hold only when no extras were
        // passed.
        if (mBundle != null) {
            longitud = mBundle.getString("longitud");
            latitude = mBundle.getString("latitude");
            tv_title = mBundle.getString("tv_title");
            flag = mBundle.getString("flag");
            pinzheng = mBundle.getString("pinzhen");
            cankao = mBundle.getString("cankao");
            type = mBundle.getString("type");
            amount = mBundle.getString("money");
            currentMoney = mBundle.getString("currentMoney");
            pici = mBundle.getString("pici");
            auth_no = mBundle.getString("auth_no");
            qpim = (QueryPayItemMap) mBundle.getSerializable("qpim");
        }
        initView();
    }

    private void initView() {

        TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_amount.setText(amount + "元");
        LinearLayout title_reback = (LinearLayout) findViewById(R.id.title_reback);
        title_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports a cancel only when the device exists, is connected and accepts the
                // cancel. The screen closes with 2003 either way.
                if (null != Consts.deviceApi && Consts.deviceApi.isConnected() && Consts.deviceApi.cancel()) {
                    status = "1";
                    ISOUtil.showToast(PayByCardActivity.this, "交易取消！");
                } else {
                    Toast.makeText(PayByCardActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                } // 取消按钮的消息

                PayByCardActivity.this.setResult(2003);
                PayByCardActivity.this.finish();
            }
        });
        // With `Consts.type` 1 the back area is hidden, so the back key is the only other way out,
        // and `onKeyDown` blocks it.
        if (Consts.type == 1) {
            title_reback.setVisibility(View.INVISIBLE); // 隐藏返回键
        }

        textview_title = (TextView) findViewById(R.id.title_text);
        textview_title.setText("刷卡支付");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on every resume and released in `onStop`. The card data is
        // copied into the fields before `onNext` fires, because the gateway bundle is built from
        // the fields, not from the map.
        subscribe = Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                try {
                    // Waits one second before touching the device. If interrupted, it returns
                    // without emitting, so neither `onNext` nor `onError` is called.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (!Consts.deviceApi.isConnected()) {
                    // Code 2001 is handled in onError the same way as 1002.
                    subscriber.onError(new ServerException(2001, ""));
                } else {
                    HashMap<String, String> cardInfo = new HashMap<String, String>();
                    // Only flags "2" and "3" read the card. Any other flag leaves `cardInfo` as an
                    // empty non-null map.
                    if (flag.equals("2")) {//实时交易读卡，终端必须和密码一起读取
                        cardInfo = Consts.deviceApi.readCard(currentMoney, Utils.getCurrentTime(), (byte) 0);
                    } else if (flag.equals("3")) {//预授权交易读卡，终端不和密码一起读取
                        cardInfo = Consts.deviceApi.readCard("0", Utils.getCurrentTime(), (byte) '1');
                    }
                    if (cardInfo != null) {
                        cardtype = cardInfo.get("cardType");
                        // Magnetic stripe data carries track 3 and a service code but no IC data
                        // or card sequence number. The IC branch fills `icData` and `cardSeqNum`
                        // but not track 3.
                        if (cardtype.equals("0")) {
                            cardtype = "磁条卡";
                            cardNumber = cardInfo.get("cardNumber");
                            encTrack2 = cardInfo.get("encTrack2");
                            encTrack3 = cardInfo.get("encTrack3");
                            valideDate = cardInfo.get("valideDate");
                            serviceCode = cardInfo.get("serviceCode");
                            encriptedPin = cardInfo.get("encriptedPin");
                            subscriber.onNext(cardInfo);
                        } else if ("1".equals(cardtype) || "2".equals(cardtype)) { //1 非接IC卡 2 接触IC卡
                            cardtype = "IC卡";
                            cardSeqNum = cardInfo.get("cardSeqNum");
                            cardNumber = cardInfo.get("cardNumber");
                            icData = cardInfo.get("icData");
                            encTrack2 = cardInfo.get("encTrack2");
                            valideDate = cardInfo.get("valideDate");
                            encriptedPin = cardInfo.get("encriptedPin");
                            subscriber.onNext(cardInfo);
                        }
                        // For a type code other than "0", "1" or "2", no `onNext` is sent before
                        // completion, so the screen stays open with nothing started.
                        subscriber.onCompleted();
                    } else {
                        // A null map from `readCard` is reported as 1001, which `onError` shows as
                        // a timeout or a cancel depending on `status`.
                        subscriber.onError(new ServerException(1001, ""));
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpUtil.RxCall<HashMap<String, String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Codes 1001, 1002 and 2001 close the screen with 2004. Any other
                        // ServerException code is ignored here. A non-ServerException error also
                        // closes it with 2004.
                        if (e instanceof ServerException) {
                            int errcode = ((ServerException) e).code;
                            switch (errcode) {
                                case 1001:
                                    if ("1".equals(status)) {
                                        ISOUtil.showToast(PayByCardActivity.this, "交易取消！");
                                    } else {
                                        ISOUtil.showToast(PayByCardActivity.this, "刷卡超时，交易取消！");
                                    }
                                    setResult(2004);
                                    finish();
                                    break;

                                case 2001:
                                case 1002:
                                    ISOUtil.showToast(PayByCardActivity.this, "设备未连接");
                                    setResult(2004);
                                    finish();
                                    break;
                            }
                        } else {
                            ISOUtil.showToast(PayByCardActivity.this, "未知错误");
                            setResult(2004);
                            finish();
                        }
                    }

                    @Override
                    public void onNext(HashMap<String, String> cardInfo) {
                        Intent i = new Intent();
                        // Only a flag "2" read opens a gateway screen. A flag "3" read reaches
                        // here but starts nothing.
                        if (flag.equals("2")) { // 当做实时消费
                            Bundle bun = new Bundle();
                            bun.putString("tv_title", tv_title);
                            bun.putString("flag", flag);
                            bun.putString("cardNum", cardNumber);
                            bun.putString("money", amount);
                            bun.putString("track2", encTrack2);
                            bun.putString("track3", encTrack3);
                            bun.putString("panSerial", cardSeqNum);
                            bun.putString("cardType", cardtype);
                            bun.putString("pwd", encriptedPin);
                            bun.putString("icData", icData);
                            bun.putString("longitud", longitud);
                            bun.putString("latitude", latitude);
                            i.putExtras(bun);
                            // `Consts.type` picks the gateway: 1 opens `PaymentGatewayActivity`, 2
                            // opens `PaymentGatewayActivity1`, and any other value opens neither.
                            if (Consts.type == 1) {
                                i.setClass(PayByCardActivity.this, PaymentGatewayActivity.class);
                                PayByCardActivity.this.startActivityForResult(i, 1000);
                            } else if (Consts.type == 2) {
                                i.setClass(PayByCardActivity.this, PaymentGatewayActivity1.class);
                                PayByCardActivity.this.startActivityForResult(i, 1000);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Maps the gateway's result code to this screen's result for its caller, e.g. 1000 becomes
        // 1001 and 4002 becomes 4003. Unlisted codes leave this screen open.
        switch (resultCode) {
            case 2:
                setResult(3);
                finish();
                break;
            case 1000:
                setResult(1001);
                finish();
                break;
            case 2002:
                setResult(2003);
                finish();
                break;
            case 3001:
                // Case 3001 needs a non-null `data` Intent. Its "zuantai" string is passed up
                // unchanged under the same key.
                String zuantai = data.getStringExtra("zuantai");
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("zuantai", zuantai);
                i.putExtras(bundle);
                setResult(3002, i);
                finish();
                break;
            case 4002:
                setResult(4003);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This local shadows the transaction flag field and only carries the key handling result.
        boolean flag = false;
        // Key code 4 is `KEYCODE_BACK`. Back, menu and home show a toast, skip the superclass
        // handler and return false, so the read is not left this way.
        if (keyCode == 4) {
            Toast.makeText(this, "等待刷卡中，请稍后", Toast.LENGTH_SHORT).show();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Toast.makeText(this, "等待刷卡中，请稍后", Toast.LENGTH_SHORT).show();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Toast.makeText(this, "等待刷卡中，请稍后", Toast.LENGTH_SHORT).show();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops a pending result from reaching a stopped screen. Clearing the field
        // keeps a second `onStop` from unsubscribing again.
        if (subscribe != null) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }
}
