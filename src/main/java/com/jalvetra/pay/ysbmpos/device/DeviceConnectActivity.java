/*
 * Lists payment terminals, connects to one over Bluetooth, and then either passes the payment
 * extras on, closes, or registers an unlisted terminal with the server. onCreate reads the extras
 * and the cached DeviceInfo. InitView fills the list with the SNs from Consts.terList and starts a
 * device search unless Consts.deviceApi is already connected. Each discovered device either
 * updates the matching listed row or is appended as a new row, and connecting runs on a worker
 * thread that reports to myHandler with message 1001 (listed terminal connected), 1002
 * (disconnected) or 1003 (unlisted terminal connected). Consts.terPosition is shared state naming
 * the adapter row that the handler, addTer and closeTer all update.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.theessenceof.dialog.PopDialog;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.landicorp.android.mpos.reader.LandiMPos;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.PayByCardActivity;
import com.jalvetra.pay.ysbmpos.adapter.BlueAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.DeviceInfo;
import com.jalvetra.pay.ysbmpos.bean.DeviceStatus;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives search callbacks (discoverOneDevice, discoverComplete), list taps and toggle changes;
 * the View.OnClickListener method onClick is empty.
 */
public class DeviceConnectActivity extends BaseActivity implements CommunicationManagerBase.DeviceSearchListener,
        AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String DEBUG_TAG = "ReaderSetActivity";
    private LandiMPos reader;
    private BlueAdapter bluetoothAdapter;
    private ListView lvBluetooth;
    private ProgressBar progressBar;
    private ToggleButton switchButton;
    /**
     * Every connect path proceeds only while this equals "BlueToothDevice", and nothing in this
     * class assigns it.
     */
    private String deviceType = "BlueToothDevice";
    private List<String> mList = new ArrayList<String>();
    private String mDeviceAddress; // 当前地址(mac)
    private DeviceStatus deviceStatus; // 设备状态类
    /**
     * Written by the connect and disconnect threads to hold the message they post to myHandler.
     */
    Message msg;
    private MainFrameTask mMainFrameTask = null;
    private String flag = ""; // 页面跳转记录标识
    private String flag_str = ""; // 终端连接管理记录标识
    /**
     * While this is "1", discoverOneDevice may auto-connect; onCheckedChanged sets it to "2".
     */
    private String param = "1"; // 搜索点标识
    String tv_title; // 标题
    String currentMoney; // 金额总数
    String money; // 输入金额
    String longitud; // 经度
    String latitude;// 纬度
    ACache mCache;// 本地缓存
    private DeviceInfo deviceInfo = new DeviceInfo();// 缓存的设备信息
    /**
     * SN of the cached DeviceInfo; the 1001 handler compares the connected row's SN with it to
     * choose between skipping and running the parameter download.
     */
    private String local_SN;// 本地查询SN号
    private LinearLayout ll_close_ter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        // Created before anything else because every connect path and ISOUtil.download_parameters
        // use it to start and stop the progress dialog.
        mMainFrameTask = new MainFrameTask(this);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras, flag_str stays "" and neither the "1" nor the "0" branch later on runs.
        if (null != bundle) {
            flag_str = bundle.getString("flag_str");
            flag = bundle.getString("flag");
            tv_title = bundle.getString("tv_title");
            currentMoney = bundle.getString("currentMoney");
            money = bundle.getString("money");
            longitud = bundle.getString("longitud");
            latitude = bundle.getString("latitude");
        }
        // 获取缓存中的终端号
        mCache = ACache.get(DeviceConnectActivity.this);
        // When the cast result is null, the check below leaves local_SN null, which
        // TextUtils.isEmpty in the handler treats the same as no bound terminal.
        deviceInfo = (DeviceInfo) mCache.getAsObject("deviceInfo");

        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceSn())) {
            getSN();
        }

        InitView();
    }

    // 获取本地缓存SN
    private void getSN() {
        // Only called when the cached DeviceInfo has a non-empty SN.
        local_SN = deviceInfo.getDeviceSn();

    }

    // 清除本地绑定的SN号
    private void removeSN() {
        // Drops the cached binding, so the next successful connect always downloads parameters
        // instead of skipping them.
        mCache.remove("deviceInfo");
        local_SN = "";
    }

    // 初始化控件
    private void InitView() {

        ll_close_ter = (LinearLayout) findViewById(R.id.ll_close_ter);
        switchButton = (ToggleButton) findViewById(R.id.reg_switchBtn);// 设备连接开关
        switchButton.setOnCheckedChangeListener(this);

        // With flag_str "1", the ll_close_ter layout is hidden.
        if (flag_str.equals("1")) {
            ll_close_ter.setVisibility(View.GONE);
        }


        logger.d(Consts.deviceApi);
        // The toggle is clickable only when a device is already connected, and unchecking it is
        // the only path into the disconnect logic in onCheckedChanged.
        if (Consts.deviceApi.isConnected()) {
            switchButton.setChecked(true);
            switchButton.setClickable(true);
        } else {
            switchButton.setClickable(false);
        }

        bluetoothAdapter = new BlueAdapter(this);
        lvBluetooth = (ListView) findViewById(R.id.listview);
        lvBluetooth.setAdapter(bluetoothAdapter);
        lvBluetooth.setOnItemClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // This assigns the same list object, so SNs added later by addTer also appear in
        // Consts.terList.
        mList = Consts.terList;
        reader = LandiMPos.getInstance(getApplicationContext());
        // clear() followed by setData() makes adapter row i hold the i-th SN of mList, the
        // alignment that discoverOneDevice relies on when it indexes mDeviceStatus by i.
        if (!Consts.deviceApi.isConnected()) {
            bluetoothAdapter.clear();
            setData();
            reader.startSearchDev(this, false, true, 60 * 1000);
        }
        LinearLayout title_reback = (LinearLayout) findViewById(R.id.title_reback);
        title_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("设备连接");


    }

    // 设置数据
    public void setData() {
        // Each listed SN becomes a row with status "3" and no mDeviceInfo; tapping such a row only
        // shows a toast until discovery upgrades it.
        for (int i = 0; i < mList.size(); i++) {
            deviceStatus = new DeviceStatus();
            deviceStatus.SN = mList.get(i);
            deviceStatus.status = "3";
            bluetoothAdapter.addDevice(deviceStatus);
        }
    }

    public void discoverComplete() {
        progressBar.setVisibility(View.GONE);
        Log.i("discoverComplete", "**********discoverComplete******");
    }

    public void discoverOneDevice(com.landicorp.robert.comm.api.DeviceInfo info) {
        if (info.getName() != null) {
            // Turns the device name into a regex. For example, "KB-12345" becomes "(.*)12345",
            // which fully matches the SN "ABC12345". A name without "KB-" must equal the SN
            // exactly.
            String temp = info.getName().replace("KB-", "(.*)");
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).matches(temp)) {
                    // Only the first matching row is updated, and the method returns right after.
                    bluetoothAdapter.mDeviceStatus.get(i).mDeviceInfo = info;
                    // 如果集合只有一条数据那么久自动连接
                    if (mList.size() == 1 && param == "1") {
                        mDeviceAddress = bluetoothAdapter.mDeviceStatus.get(i).mDeviceInfo
                                .getIdentifier();
                        connectTer();
                        return;
                    }
                    else {
                        bluetoothAdapter.mDeviceStatus.get(i).status = "2";
                        bluetoothAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            // No listed SN matched, so the device is appended with status "4" and no SN, but only
            // if its name starts with one of the three accepted prefixes; any other name is
            // ignored.
            deviceStatus = new DeviceStatus();
            deviceStatus.status = "4";
            deviceStatus.mDeviceInfo = info;
            if (info.getName().matches("KB-(.*)")
                    || info.getName().matches("Suppay(.*)")
                    || info.getName().matches("TY-(.*)")) {
                bluetoothAdapter.addDevice(deviceStatus);
            }

        }

    }

    // 连接自动设备
    public void connectTer() {
        // Does nothing if a device is already connected or the activity is finishing.
        if (!Consts.deviceApi.isConnected()) {
            if (!this.isFinishing()) {
                if (deviceType.equals("BlueToothDevice")) {
                    mMainFrameTask.startProgressDialog("正在连接设备请稍后。。。", "2");
                    new Thread() {
                        public void run() {
                            // Auto-connect runs only with one listed SN, and setData put that SN
                            // in row 0.
                            Consts.terPosition = 0;
                            Boolean result = false;
                            result = Consts.deviceApi
                                    .connectDevice(mDeviceAddress);
                            // connectDevice may return null; only a true result updates state and
                            // posts message 1001, any other closes the progress dialog.
                            if (result != null && result) {
                                bluetoothAdapter.getDeviceInfo(
                                        Consts.terPosition).status = "1";
                                Consts.isConnected = result;
                                try {
                                    // Waits 2000 ms after a successful connect before message 1001
                                    // makes the handler read the device type and SN.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                msg = myHandler.obtainMessage(1001);
                                myHandler.sendMessage(msg);
                            } else {
                                mMainFrameTask.stopProgressDialog();
                            }
                        };
                    }.start();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                mMainFrameTask.stopProgressDialog();
                // Stores the connected device's type and SN in the shared Consts fields for other
                // screens.
                Consts.type = Consts.deviceApi.getDeviceType();
                Consts.deviceSN = Consts.deviceApi.getDeviceSN();
                bluetoothAdapter.remove();
                bluetoothAdapter.notifyDataSetChanged();
                System.out.println("@@@@"
                        + bluetoothAdapter.getDeviceInfo(Consts.terPosition).SN);
                System.out.println("@@@@@" + Consts.type);
                // If the connected row's SN equals the cached bound SN, the parameter download is
                // skipped. With flag_str "1" the payment extras go on to PayByCardActivity;
                // otherwise the screen closes.
                if (!TextUtils.isEmpty(local_SN)
                        && local_SN.equals(bluetoothAdapter.getDeviceInfo(
                        Consts.terPosition).SN)) {
                    if (flag_str.equals("1")) {
                        Intent intent = new Intent();
                        Bundle bun = new Bundle();
                        bun.putString("tv_title", tv_title);
                        bun.putString("flag", flag);
                        bun.putString("currentMoney", currentMoney);
                        bun.putString("money", money);
                        bun.putString("longitud", longitud);
                        bun.putString("latitude", latitude);
                        intent.putExtras(bun);
                        intent.setClass(DeviceConnectActivity.this,
                                PayByCardActivity.class);
                        // onActivityResult reacts to the resultCode of this request, not to
                        // request code 1000.
                        DeviceConnectActivity.this.startActivityForResult(intent,
                                1000);

                    } else {
                        finish();
                    }

                } else {
                    // An unbound or different terminal gets its parameters downloaded using its
                    // trimmed SN and the address just connected.
                    ISOUtil.download_parameters(DeviceConnectActivity.this,
                            bluetoothAdapter.getDeviceInfo(Consts.terPosition).SN
                                    .trim(), mDeviceAddress, "", "1",
                            mMainFrameTask, bluetoothAdapter, flag_str,
                            currentMoney, money, longitud, latitude);
                }
                // setChecked(true) makes onCheckedChanged fire with isChecked true, which does
                // nothing.
                if (flag_str.equals("0")) {
                    switchButton.setChecked(true);

                }

            } else if (msg.what == 1002) {
                bluetoothAdapter.remove();
                if (flag_str.equals("0")) {
                    switchButton.setChecked(false);
                }
            } else if (msg.what == 1003) {
                // An unlisted terminal is connected, so its type and SN are stored before the
                // dialog asks whether to add it. addTer sends Consts.deviceSN from here.
                Consts.type = Consts.deviceApi.getDeviceType();
                Consts.deviceSN = Consts.deviceApi.getDeviceSN();
                View view = PopDialog.dialog(DeviceConnectActivity.this,
                        R.layout.alert_queren2, R.style.help_dialog, false, 0,
                        0);
                TextView tv = (TextView) view.findViewById(R.id.tv_1);
                tv.setText("是否增加此终端");
                final Button btn_yes = (Button) view.findViewById(R.id.yes);
                Button btn_no = (Button) view.findViewById(R.id.no);
                btn_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 开启终端绑定
                        UnsPayWaitingDialog dlg = UnsPayWaitingDialog.getDlg(
                                DeviceConnectActivity.this, addTer);
                        dlg.Show(R.layout.fullscreen_loading_indicator,
                                R.style.help_dialog, false, 0, 0, 0);

                    }
                });
                btn_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PopDialog.closeDialog();
                        // Declining disconnects the terminal and resets its row to "4" so it can
                        // be tapped again.
                        closeTer();
                        Toast.makeText(DeviceConnectActivity.this, "请重新选择", Toast.LENGTH_SHORT)
                                .show();

                    }
                });

            }
        }
    };

    /**
     * Shared between doInBackground and OnComplete; case 2 shows the server's resultMsg from
     * return_map.
     */
    Map<String, String> send_map = new HashMap<String, String>();
    Map<String, String> return_map = new HashMap<String, String>();

    UnsPayOnProcessListener addTer = new UnsPayOnProcessListener() {

        @Override
        public void OnComplete(int ret) {
            switch (ret) {
                // On success the row becomes "1", takes the device SN, and that SN joins mList
                // (and so Consts.terList) before parameters are downloaded for it.
                case 0:

                    bluetoothAdapter.getDeviceInfo(Consts.terPosition).status = "1";
                    bluetoothAdapter.getDeviceInfo(Consts.terPosition).SN = Consts.deviceApi
                            .getDeviceSN();
                    mList.add(bluetoothAdapter.getDeviceInfo(Consts.terPosition).SN);

                    ISOUtil.download_parameters(DeviceConnectActivity.this,
                            bluetoothAdapter.getDeviceInfo(Consts.terPosition).SN
                                    .trim(), mDeviceAddress, "", "1",
                            mMainFrameTask, bluetoothAdapter, flag_str,
                            currentMoney, money, longitud, latitude);
                    PopDialog.closeDialog();
                    Toast.makeText(DeviceConnectActivity.this, "增加成功", Toast.LENGTH_SHORT).show();
                    bluetoothAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    PopDialog.closeDialog();
                    closeTer();
                    Toast.makeText(DeviceConnectActivity.this, "添加失败，请重新添加", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:
                    PopDialog.closeDialog();
                    closeTer();
                    Toast.makeText(DeviceConnectActivity.this,
                            return_map.get("resultMsg"), 0).show();
                    break;

                default:
                    break;
            }
        }

        @Override
        public int doInBackground() {
            // The request carries the registered phone number and the SN stored by the 1003
            // handler.
            send_map.put("tel", RegInfo.getInstance().getTel());
            send_map.put("deviceNum", Consts.deviceSN);
            return_map = JsonParser.addTer(send_map);
            int mark;
            // A resultCode of "0000" gives 0 and "2222" gives 1. Any other code, or a null map,
            // gives 2, and OnComplete handles each value.
            if (return_map != null && "0000".equals(return_map.get("resultCode"))) {

                mark = 0;
            } else if (return_map != null
                    && "2222".equals(return_map.get("resultCode"))) {

                mark = 1;
            } else {
                mark = 2;
            }
            return mark;
        }

    };

    /**
     * Acts by the tapped row's status: "1" and "3" only show a toast, "2" connects and posts 1001,
     * "4" connects and posts 1003, and any other status does nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        deviceStatus = bluetoothAdapter.getDeviceInfo(position);// 当前点击的设备
        if (bluetoothAdapter.getDeviceInfo(position).status.equals("1")) {
            Toast.makeText(DeviceConnectActivity.this, "当前设备已连接", Toast.LENGTH_SHORT).show();
        } else if (bluetoothAdapter.getDeviceInfo(position).status.equals("3")) {
            Toast.makeText(DeviceConnectActivity.this, "当前设备未开启", Toast.LENGTH_SHORT).show();
        } else if (bluetoothAdapter.getDeviceInfo(position).status.equals("2")) {
            // Rows with status "2" or "4" have mDeviceInfo set by discoverOneDevice, so
            // getmDeviceInfo() has a device here.
            mDeviceAddress = bluetoothAdapter.getDeviceInfo(position)
                    .getmDeviceInfo().getIdentifier();
            // Only one device can be connected at a time, so a tap while connected only shows a
            // toast.
            if (Consts.deviceApi.isConnected()) {
                Toast.makeText(DeviceConnectActivity.this, "当前设备已连接", Toast.LENGTH_SHORT).show();
            } else {
                if (deviceType.equals("BlueToothDevice")) {
                    mMainFrameTask.startProgressDialog("正在连接设备请稍后。。。", "2");
                    new Thread() {
                        public void run() {
                            // Records the tapped row so that the handler, addTer and closeTer
                            // update it.
                            Consts.terPosition = position;
                            Boolean result = false;
                            result = Consts.deviceApi
                                    .connectDevice(mDeviceAddress);
                            if (result != null && result) {
                                bluetoothAdapter.getDeviceInfo(position).status = "1";
                                Consts.isConnected = result;
                                // Reads the SN from the device so that the 1001 handler compares
                                // the actual SN with local_SN.
                                bluetoothAdapter
                                        .getDeviceInfo(Consts.terPosition).SN = Consts.deviceApi
                                        .getDeviceSN();
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                msg = myHandler.obtainMessage(1001);
                                myHandler.sendMessage(msg);
                            } else {
                                mMainFrameTask.stopProgressDialog();
                            }
                        };
                    }.start();
                }
            }
        } else if (bluetoothAdapter.getDeviceInfo(position).status.equals("4")) {
            mDeviceAddress = bluetoothAdapter.getDeviceInfo(position)
                    .getmDeviceInfo().getIdentifier();
            if (Consts.deviceApi.isConnected()) {
                Toast.makeText(DeviceConnectActivity.this, "当前设备已连接", Toast.LENGTH_SHORT).show();
            } else {
                if (deviceType.equals("BlueToothDevice")) {
                    mMainFrameTask.startProgressDialog("正在连接设备请稍后。。。", "2");
                    new Thread() {
                        public void run() {
                            Consts.terPosition = position;
                            Boolean result = false;
                            result = Consts.deviceApi
                                    .connectDevice(mDeviceAddress);
                            if (result != null && result) {
                                // The dialog is stopped here because the 1003 handler, unlike the
                                // 1001 one, never stops it.
                                mMainFrameTask.stopProgressDialog();
                                Consts.isConnected = result;
                                msg = myHandler.obtainMessage(1003);
                                myHandler.sendMessage(msg);

                            } else {
                                mMainFrameTask.stopProgressDialog();
                            }
                        };
                    }.start();
                }
            }

        }
    }

    /**
     * The disconnect runs in the background, but the row is reset to "4" right away, before it
     * finishes. Consts.isConnected is cleared only when disconnectDevice reports success.
     */
    private void closeTer() {
        new Thread() {
            public void run() {
                Boolean result = Consts.deviceApi.disconnectDevice();

                if (result) {
                    Consts.isConnected = false;
                }
            }
        }.start();
        bluetoothAdapter.getDeviceInfo(Consts.terPosition).status = "4";
        bluetoothAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {


    }

    /**
     * Only unchecking acts. The disconnect thread marks the row "2" and posts 1002 on success,
     * while the code below, without waiting for it, restarts the search, clears the cached binding
     * and address, and makes the toggle unclickable again.
     */
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (!isChecked) {
            new Thread() {
                public void run() {
                    boolean result = Consts.deviceApi.disconnectDevice();
                    if (result) {
                        Consts.isConnected = false;
                        bluetoothAdapter.getDeviceInfo(Consts.terPosition).status = "2";
                        Message msg = myHandler.obtainMessage(1002);
                        myHandler.sendMessage(msg);
                    }
                }
            }.start();
            param = "2"; // 手动断开后不再自动连接
            reader.startSearchDev(this, false, true, 60 * 1000);
            removeSN();
            local_SN = "";
            mDeviceAddress = "";
            switchButton.setClickable(false);

        }

    }

    @Override
    protected void onDestroy() {
        // Stops the device search started in InitView or onCheckedChanged when the screen is
        // destroyed.
        reader.stopSearchDev();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 2003 from the started screen is passed up as 2004 and this screen
        // closes; every other code is ignored and requestCode is not checked.
        switch (resultCode) { // resultCode为回传的标记
            case 2003:
                setResult(2004);
                finish();
                break;
            default:
                break;
        }
    }

}
