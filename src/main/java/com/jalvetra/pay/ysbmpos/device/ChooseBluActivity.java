/*
 * Lets the user pick a card reader found by a Bluetooth search and hands that choice back to the
 * calling screen. onCreate binds the list to its adapter and starts a 60-second search on the
 * shared LandiMPos instance. Each device found with a name is added to the adapter, and
 * discoverComplete hides the progress bar. Tapping a row saves the device and returns its name,
 * identifier and channel with result code 100. The search is stopped by the button or in
 * onDestroy.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.activity.BaseActivity;
import com.landicorp.android.mpos.reader.LandiMPos;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BluetoothAdapter;

public class ChooseBluActivity extends BaseActivity implements CommunicationManagerBase.DeviceSearchListener,AdapterView.OnItemClickListener,View.OnClickListener{

	private ProgressBar progressBar;
	/**
	 * Obtained with the application context rather than this activity, so the search it runs is
	 * ended explicitly here.
	 */
	private LandiMPos reader;
	private static final String DEBUG_TAG = "ReaderSetActivity";
	private BluetoothAdapter bluetoothAdapter;
	private ListView lvBluetooth;
	private Button stopsearchbtn;
	private DeviceInfo deviceInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bond_blue_activity);
		bluetoothAdapter = new BluetoothAdapter(this);
		lvBluetooth=(ListView) findViewById(R.id.listview);
		lvBluetooth.setAdapter(bluetoothAdapter);
		lvBluetooth.setOnItemClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		TextView tvTitle=(TextView) findViewById(R.id.title_text);
		tvTitle.setText("搜索蓝牙");
		stopsearchbtn=(Button)findViewById(R.id.stopsearchbtn);
		stopsearchbtn.setOnClickListener(this);
		reader = LandiMPos.getInstance(getApplicationContext());
		reader.startSearchDev(this, false, true, 60*1000);//蓝牙搜索只搜索60秒
	}

	@Override
	protected void onDestroy() {
		// Ends the search started in onCreate before this listener goes away.
		reader.stopSearchDev();
		super.onDestroy();
	}


	@Override
	public void setRootView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stopsearchbtn:
			// Only stops the search; the list keeps the devices already found and they can still
			// be picked.
			reader.stopSearchDev();
			Toast.makeText(getApplicationContext(), "停止搜索", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		deviceInfo = bluetoothAdapter.getDeviceInfo(position);
		// The chosen device is stored as well as returned, so it remains available after this
		// screen finishes.
		AipSharedPreferences.getInstance(this).setDeviceInfo(deviceInfo);
		Intent mIntent = new Intent();
		mIntent.putExtra("devicename", deviceInfo.getName());
		mIntent.putExtra("deviceid", deviceInfo.getIdentifier());
		mIntent.putExtra("devicechannel", deviceInfo.getDevChannel());
		// 设置结果，并进行传送
		this.setResult(100, mIntent);
		this.finish();
	}

	@Override
	public void discoverComplete() {
		progressBar.setVisibility(View.GONE);
		Log.i("discoverComplete", "**********discoverComplete******");
	}

	@Override
	public void discoverOneDevice(DeviceInfo device) {
		// Devices reporting a null name are skipped and never reach the list.
		if(device.getName()!=null){
			Log.d(DEBUG_TAG, device.getName());
			bluetoothAdapter.addDevice(device);
		}		
	}

	

}
