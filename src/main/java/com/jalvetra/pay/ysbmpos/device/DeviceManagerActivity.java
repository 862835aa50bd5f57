/*
 * Runs the screen for finding, connecting and disconnecting a Bluetooth card terminal through the
 * shared Consts.deviceApi, and optionally registering the connected terminal with the server. A
 * search click registers a broadcast receiver that reports to DialogHandler; the first
 * Device_Found opens the DeviceDialogUtil list, and Device_Ensured stores the picked device's name
 * and address. A connect click opens that address on a worker thread, reads the serial number and
 * device type, then posts 1001, 1003 or 1004 to myHandler, which updates the views on the main
 * thread. The "flag" extra decides whether a successful connection ends with an add-terminal
 * prompt (1003) or just becomes the current device (1001). Static Consts fields carry device state
 * between this screen and the rest of the app.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.PopDialog;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceManagerActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shows and hides the progress dialog; each start here is paired with a stop on the success,
	 * failure or early-exit path.
	 */
	private MainFrameTask mMainFrameTask = null;

	private String mDeviceName;
	private String mDeviceAddress;
	/**
	 * Set by the connect thread; the add-terminal request sends it, and the 1001 path copies it
	 * into Consts.deviceSN.
	 */
	private String deviceSN;
	private String deviceId;
	private final int REQUEST_CODE = 0x1001;
	/* 蓝牙连接时需要的对象 */
	private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
	private String deviceType = "BlueToothDevice";
	private TextView tvVersion;
	private String deviceName;
	private Button btnBack;
	private TextView tvTitle; // 标题
	private EditText mainedittext;
	private TextView tvSearch; // 搜索设备
	private TextView tvConnect; // 连接设备
	private TextView tvDisConnect; // 关闭设备
	private TextView tvClear; // 清屏
	private BluetoothDevice currentDevice;

	/* 蓝牙连接或断开等广播事件线程 */
	private BroadcastReceiver receiver = null;
	private IntentFilter intentFilter;
	/**
	 * True only between a search click and onStop, so onStop never unregisters a receiver that was
	 * not registered, which would throw IllegalArgumentException.
	 */
	private boolean registerReceiveFlag;

	private boolean initFlag = false;

	/* 设备弹窗设置 */
	private DeviceDialogUtil devicedialog = null;
	private DialogHandler dialogHandler;
	/**
	 * Read from the "flag" extra; when true, a successful connection leads to the add-terminal
	 * prompt instead of becoming the current device.
	 */
	private boolean flag;
	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_manager);
		ISOUtil.setVector(DeviceManagerActivity.this);

		mMainFrameTask = new MainFrameTask(DeviceManagerActivity.this);

		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			flag = mBundle.getBoolean("flag");
		}
		// 初始化组件
		initView();
		// When a device is already connected, the text from Consts.deviceInfo set in initView is
		// kept.
		if (!Consts.deviceApi.isConnected()) {
			mainedittext.setText("请搜索连接设备");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// DialogHandler shows the device list only while this is "1", so discovery results that
		// arrive after onStop sets "2" open no dialog.
		Consts.isFinish = "1";
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Consts.isFinish = "2";
		super.onStop();
		if (registerReceiveFlag == true) {
			getApplicationContext().unregisterReceiver(receiver);
			registerReceiveFlag = false;
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText("设备管理");
		tvSearch = (TextView) findViewById(R.id.tv_manage_search);
		tvSearch.setOnClickListener(this);
		tvConnect = (TextView) findViewById(R.id.tv_manage_connect);
		tvConnect.setOnClickListener(this);
		tvDisConnect = (TextView) findViewById(R.id.tv_manage_disconnect);
		tvDisConnect.setOnClickListener(this);
		mainedittext = (EditText) findViewById(R.id.mainedittext);
		mainedittext.setText(Consts.deviceInfo);
		dialogHandler = new DialogHandler();
		devicedialog = new DeviceDialogUtil(dialogHandler);

		// Built here but registered only when the user starts a search.
		receiver = new BlueToothDeviceReceiver(dialogHandler);// 启动获取搜索的设备信息的广播
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_manage_search:// 搜索
			// Registration uses the application context, and onStop unregisters it through that
			// same context.
			getApplicationContext().registerReceiver(receiver, intentFilter);
			registerReceiveFlag = true;
			if (deviceType == "BlueToothDevice") {// 扫描蓝牙设备
				if (!Consts.deviceApi.isConnected()) {// 未连接
					System.out.println("@@@@@@@@@@@@@@@@");
					mMainFrameTask.startProgressDialog("正在搜索请稍后。。。", "1");
					// Clearing the address re-arms Device_Found, which opens the device list only
					// while no address is chosen.
					mDeviceAddress = null;
					// Cancelling first restarts a scan that may already be running.
					btAdapter.cancelDiscovery();
					btAdapter.startDiscovery();
				} else {// 已连接
					Toast.makeText(DeviceManagerActivity.this,
							"当前有设备连接，请先断开连接再扫描", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(DeviceManagerActivity.this, "当前非蓝牙模式，无需扫描",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tv_manage_connect:// 连接
			if (!Consts.deviceApi.isConnected()) {
				mMainFrameTask.startProgressDialog("正在打开设备请稍后。。。", "2");
				if (deviceType.equals("BlueToothDevice")) {// 打开蓝牙设备
					// The text field doubles as the in-progress marker, so this exact string must
					// match the one set in the else branch.
					if (mainedittext.getText().toString()
							.equals("正在连接中...请等候！")) {
						Toast.makeText(DeviceManagerActivity.this,
								"正在连接中，无需重复连接!", Toast.LENGTH_SHORT).show();
						mMainFrameTask.stopProgressDialog();
					} else {
						mainedittext.setText("正在连接中...请等候！");

						// Discovery is stopped before connecting so the adapter is no longer
						// scanning.
						btAdapter.cancelDiscovery();
						if (mDeviceAddress != null
								&& mDeviceAddress.length() > 0) {// 当有搜索到的数据

							// The connection runs off the main thread; every outcome is posted to
							// myHandler so that views are only touched on the main thread.
							new Thread() {
								@Override
								public void run() {
									Boolean isInit = false;
									System.out.println("@@@" + mDeviceAddress);
									isInit = Consts.deviceApi
											.connectDevice(mDeviceAddress);
									System.out.println("@@@" + isInit);
									// connectDevice returns a Boolean object, so a null result is
									// treated the same as false.
									if (isInit != null && isInit) {
										Consts.isConnected = isInit;
										mMainFrameTask.stopProgressDialog();
										// Consts.set_envire picks the serial source: "1" reads it
										// from the device, "2" uses a fixed value, and any other
										// value leaves deviceSN as it was.
										if ("1"
												.equals(Consts.set_envire)) {
											deviceSN = Consts.deviceApi
													.getDeviceSN();
										} else if ("2"
												.equals(Consts.set_envire)) {
											deviceSN = "7777777777777718";
										}
										// 读到设备类型1或2为止
										do {
											Consts.type = Consts.deviceApi
													.getDeviceType();
											System.out.println("@@@@" + Consts.type);
										} while (Consts.type != 1 && Consts.type != 2);
                                        System.out.println("@@@@" + deviceSN);
										// flag chooses the message: 1003 for the add-terminal
										// prompt, 1001 to record the device as current.
										if (flag) {
											Message msg = myHandler
													.obtainMessage(1003);
											myHandler.sendMessage(msg);
										} else {
											Consts.deviceSN = deviceSN;
											Message msg = myHandler
													.obtainMessage(1001);
											myHandler.sendMessage(msg);											
										}
									} else {
										// 1004 shows the connection-failure toast.
										Message msg = myHandler
												.obtainMessage(1004);
										myHandler.sendMessage(msg);
										mMainFrameTask.stopProgressDialog();
									}
								}
							}.start();

						} else {

							mainedittext.setText("请先搜索设备后再连接");
							mMainFrameTask.stopProgressDialog();
						}

					}
				}
			} else {
				Toast.makeText(DeviceManagerActivity.this, "设备已连接",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_manage_disconnect:// 断开
			if (Consts.deviceApi.isConnected()) {
				mainedittext.setText("请稍后。。。");
				mMainFrameTask.startProgressDialog("正在关闭设备。。。", "2");
				tvDisConnect.setClickable(true);
				new Thread() {
					@Override
					public void run() {
						btAdapter.cancelDiscovery();
						boolean isInit = false;
						isInit = Consts.deviceApi.disconnectDevice();
						// Only a successful disconnect posts 1002, which is the path that stops
						// this progress dialog.
						if (isInit) {
							Consts.isConnected = false;
							Message msg = myHandler.obtainMessage(1002);
							myHandler.sendMessage(msg);

						}

					}
				}.start();
			} else {
				Toast.makeText(DeviceManagerActivity.this, "设备未连接",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Runs on the main thread and turns the connect and disconnect results posted by the worker
	 * threads into view updates.
	 */
	public final Handler myHandler = new Handler() {
		@SuppressLint("NewApi")
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				Consts.deviceInfo = "设备名称:" + mDeviceName + "\n设备地址:"
						+ mDeviceAddress;
				Consts.mDeviceAddress = mDeviceAddress;

				mainedittext.setText("设备名称：" + mDeviceName + "\n设备地址:"
						+ mDeviceAddress);
				// If preferences file "SP" holds a value under "mDeviceAddress" that differs from
				// the new Consts.deviceSN, ISOUtil.setRate("") is called whenever a "rate" key
				// exists; for example, a stored "A" and a new serial "B" reach setRate.
				if (getSharedPreferences("SP", Context.MODE_PRIVATE).contains(
						"mDeviceAddress")) {
					if (!Consts.deviceSN
							.equals(getSharedPreferences("SP",
									Context.MODE_PRIVATE).getString(
									"mDeviceAddress", ""))) {
						if (getSharedPreferences("SP", Context.MODE_PRIVATE)
								.contains("rate")) {
							ISOUtil.setRate("", DeviceManagerActivity.this);
						}
					}
				}

			} else if (msg.what == 1002) {
				Consts.deviceInfo = "请搜索连接设备";
				mainedittext.setText("断开设备成功");
				mMainFrameTask.stopProgressDialog();

			} else if (msg.what == 1003) {
				Consts.deviceInfo = "设备名称:" + mDeviceName + "\n设备地址:"
						+ mDeviceAddress;
				mainedittext.setText("设备名称：" + mDeviceName + "\n设备地址:"
						+ mDeviceAddress);
				// Asks whether to add the terminal; yes runs addTer behind a waiting dialog, no
				// disconnects and resets the info text.
				View view = PopDialog.dialog(DeviceManagerActivity.this,
						R.layout.alert_queren2, R.style.help_dialog, false, 0,
						0);
				((TextView) view.findViewById(R.id.tv_1)).setText("是否增加此终端");
				Button btn_yes = (Button) view.findViewById(R.id.yes);
				Button btn_no = (Button) view.findViewById(R.id.no);
				btn_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UnsPayWaitingDialog
								.getDlg(DeviceManagerActivity.this, addTer)
								.Show(R.layout.fullscreen_loading_indicator,
										R.style.help_dialog, false, 0, 0, 0);
					}
				});
				btn_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopDialog.closeDialog();
						Toast.makeText(DeviceManagerActivity.this, "请重新选择",
								Toast.LENGTH_SHORT).show();
						closeTer();
						Consts.deviceInfo = "请搜索连接设备";
						mainedittext.setText(Consts.deviceInfo);
					}
				});
			} else if (msg.what == 1004) {
				Toast.makeText(DeviceManagerActivity.this, "设备连接失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * send_map is reused between requests, and each doInBackground call replaces return_map with
	 * the parser's result.
	 */
	Map<String, String> send_map = new HashMap<String, String>();
	Map<String, String> return_map = new HashMap<String, String>();
	UnsPayOnProcessListener addTer = new UnsPayOnProcessListener() {
		@Override
		public void OnComplete(int result) {
			switch (result) {
			case 0:
				PopDialog.closeDialog();// 关闭WaitDialog
				Toast.makeText(DeviceManagerActivity.this, "增加成功",
						Toast.LENGTH_SHORT).show();
				// After a successful add, the device is disconnected, the shared info is reset and
				// the screen closes.
				closeTer();
				Consts.deviceInfo = "请搜索连接设备";
				mainedittext.setText(Consts.deviceInfo);
				finish();
				break;
			case 1:
				PopDialog.closeDialog();
				Toast.makeText(DeviceManagerActivity.this, "添加失败，请重新添加",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				PopDialog.closeDialog();
				Toast.makeText(DeviceManagerActivity.this,
						return_map.get("resultMsg"), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		@Override
		public int doInBackground() {
			send_map.put("tel", regInfo.getTel());
			send_map.put("deviceNum", deviceSN);
			System.out.println("@@@@" + send_map);
			return_map = JsonParser.addTer(send_map);
			System.out.println("@@@@@" + return_map);
			if (return_map != null
					&& "0000".equals(return_map.get("resultCode"))) {
				return 0;
			} else if (return_map != null
					&& "2222".equals(return_map.get("resultCode"))) {
				return 1;
			} else {
				return 2;
			}
		}
	};

	/**
	 * Disconnects on a background thread and ignores the result, with no message sent to
	 * myHandler.
	 */
	private void closeTer() {
		new Thread() {
			@Override
			public void run() {
				boolean isInit = false;
				isInit = Consts.deviceApi.disconnectDevice();
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with returned data is handled; the device id and name are only
		// shown in the text field.
		if (requestCode == 100 && data != null) {
			deviceName = data.getExtras().getString("devicename");
			deviceId = data.getExtras().getString("deviceid");
			data.getExtras().getString("devicechannel");
			mainedittext.setText("设备名称：" + deviceName + "      设备id：" + deviceId);
		}
	}

	/**
	 * Handler弹窗机制处理类，操作UI控件
	 */
	@SuppressLint("HandlerLeak")
	private class DialogHandler extends Handler {

		/**
		 * Message codes this handler reacts to; the broadcast receiver and the device dialog both
		 * hold this handler and post to it.
		 */
		private final int No_Device_Selected = 0x5f;
		private final int Device_Found = 0x61;
		private final int No_Device = 0x62;
		private final int Device_Ensured = 0x63;

		@Override
		public void dispatchMessage(Message msg) {
			// The call to super runs handleMessage first, and then the switch acts on the same
			// message.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case No_Device_Selected:
				Toast.makeText(DeviceManagerActivity.this, "未选择设备",
						Toast.LENGTH_SHORT).show();
				break;
			case Device_Found:
				// Opens the list only on a find that arrives while no device is chosen and the
				// screen is visible; later finds in the same scan are ignored.
				if ((mDeviceAddress == null || mDeviceAddress.length() <= 0)
						&& "1".equals(Consts.isFinish)) {
					System.out.println("@@@@" + Consts.isFinish);
					mMainFrameTask.stopProgressDialog();

					devicedialog.listDevice(DeviceManagerActivity.this);
				}
				break;
			case No_Device:
				Toast.makeText(DeviceManagerActivity.this, "当前无设备连接，请重新扫描设备连接",
						Toast.LENGTH_SHORT).show();
				break;
			case Device_Ensured:
				// msg.obj must carry the chosen BluetoothDevice; its name and address become the
				// target of the next connect click.
				currentDevice = (BluetoothDevice) msg.obj;
				mDeviceName = currentDevice.getName();
				mDeviceAddress = currentDevice.getAddress();
				String name = "选择设备名称:" + mDeviceName + "\n设备地址:" + mDeviceAddress;
				mainedittext.setText(name);
			}
		}
	}

}
