/*
 * Collects the merchant's province, city, detailed address and bill name. On creation it loads the
 * province/city tree in the background through a waiting dialog and fills the province spinner. It
 * then refills the city spinner whenever a province is picked, and if loading fails both spinners
 * get a one-entry error list. The next button checks the two text fields, copies the selected
 * codes and texts into RegInfo, and opens AddAccountActivity.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.Input_SpinnerWithText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录入商户(细)信息
 *
 */
public class AddMerinfoActivity extends Activity {

	private TextView title;
	private Button next;
	private EditText address;
	private EditText billName;

	// 省份
	Input_SpinnerWithText sp_prov;
	// 城市
	Input_SpinnerWithText sp_city;

	ProvInfo provInfo;

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_reg_merinfo);

		initView();

		// This runs after initView so that sp_prov and sp_city are already bound when OnComplete
		// fills them.
		UnsPayWaitingDialog.getDlg(this, cityBanklistener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);

	}

	/**
	 * The province selection listener reads city lists from the shared provInfo long after loading
	 * has finished.
	 */
	UnsPayOnProcessListener cityBanklistener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {

			provInfo = JsonParser.getCityList();
			// Returns 0 when a city tree arrived and 1 when getCityList returned null; OnComplete
			// branches on these two codes only.
			return provInfo != null ? 0 : 1;

		}

		@Override
		public void OnComplete(int doInBackgroundResult) {
			if (doInBackgroundResult == 0) {
				sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "provincialname");
				sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(android.widget.AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
						// The row id, cast to int, indexes getProvList(), so it must equal the
						// row's position in that list. That province's "city" entry is cast to a
						// list of maps and shown by its "cityname" key.
						int currpos = (int) arg3;
						List<Map<String, Object>> args1 = (List<Map<String, Object>>) provInfo.getProvList().get(currpos).get("city");
						sp_city.bindDataToSpinner(sp_city, args1, "cityname");
					};

					@Override
					public void onNothingSelected(android.widget.AdapterView<?> arg0) {
						// 未选择事件
					}
				});
			} else if (doInBackgroundResult == 1) {
				// Each placeholder list holds one entry with code -1 and the name 获取异常 (fetch
				// error), so both spinners still show one row.
				sp_prov.bindDataToSpinner(sp_prov, createErrorProvinceList(), "provincialname");
				sp_city.bindDataToSpinner(sp_city, createErrorCityList(), "cityname");
			}
		}
	};

	/**
	 * 获取省份列表 异常时赋值创建本地集合
	 */
	public List<Map<String, Object>> createErrorProvinceList() {
		List<Map<String, Object>> provinceArray = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		// Uses the same "provincial" and "provincialname" keys as the loaded data, which the
		// spinner binding and getSelectedCode read.
		item1.put("provincial", -1);
		item1.put("provincialname", "获取异常");
		provinceArray.add(item1);
		return provinceArray;
	}

	/**
	 * 获取城市列表 异常时赋值创建本地集合
	 */
	public List<Map<String, Object>> createErrorCityList() {
		List<Map<String, Object>> cityArray = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("city", -1);
		item1.put("cityname", "获取异常");
		cityArray.add(item1);
		return cityArray;
	}

	/**
	 * 页面显示
	 */
	private void initView() {
		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("登记经营信息");
		next = (Button) this.findViewById(R.id.btn_reg_sub_tele);
		next.setOnClickListener(listener);
		address = (EditText) this.findViewById(R.id.edtTxt_reg_per_add);
		billName = (EditText) this.findViewById(R.id.tv_reg_merNo);

		sp_prov = (Input_SpinnerWithText) this.findViewById(R.id.sp_prov);
		sp_city = (Input_SpinnerWithText) this.findViewById(R.id.sp_city);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				// Both fields are compared untrimmed, so text made only of spaces passes. Address
				// is checked first, so at most one toast shows per tap.
				if (address.getText().toString().equals("")) {
					Utils.showToast(AddMerinfoActivity.this, "请输入详细地址");
				} else if (billName.getText().toString().equals("")) {
					Utils.showToast(AddMerinfoActivity.this, "请输入票据名称");
				} else {

					// 保存录入的城市到regInfo
					regInfo.setCity(sp_city.getSelectedCode("city"));
					// 保存录入的省份到regInfo
					regInfo.setProvince(sp_prov.getSelectedCode("provincial"));
					// The city and province codes stored just above are read with the same code
					// keys the spinner data uses. Address and bill name are stored exactly as
					// typed.
					regInfo.setAddress(address.getText().toString());
					regInfo.setBillName(billName.getText().toString());
					intent.setClass(AddMerinfoActivity.this, AddAccountActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	};
}
