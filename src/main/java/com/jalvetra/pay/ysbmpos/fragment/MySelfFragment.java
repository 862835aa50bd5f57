/*
 * Shows the merchant's account page: a title, the company name, the credit line and balance, and a
 * list of six entries that open other screens. When the view is created, a waiting dialog runs one
 * of two tasks. If RegInfo has no phone number, it logs in with the phone and password saved in
 * the "SP" preferences. Otherwise it runs the limit query directly, and a successful login also
 * leads into that query. Both listeners share return_map between their background and completion
 * steps, and the query's OnComplete writes formatted amounts into limit_money, money and their
 * TextViews.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.CurrentRecordActivity;
import com.jalvetra.pay.ysbmpos.activity.ReceiveRecordActivity;
import com.jalvetra.pay.ysbmpos.activity.UpdatePasswordActivity;
import com.jalvetra.pay.ysbmpos.activity.WithdrawRecordActivity;
import com.jalvetra.pay.ysbmpos.adapter.PersonalAccountAdapter;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.device.SetRateActivity;
import com.jalvetra.pay.ysbmpos.device.TerminalActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.dialog.PromptDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MySelfFragment extends Fragment {
	private String limit_money;
	private String money;
	private String orderTime;
	private String traceNo;
	View view;
	private TextView title;
	private ListView lv_setting;
	PromptDialog dialog;
	int isFirst = 0;

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_perinfo, null);
		// A null or empty phone takes the login branch; loginListener starts queryListener itself
		// when login yields result 0.
		if ("".equals(regInfo.getTel()) || regInfo.getTel() == null) {
			UnsPayWaitingDialog.getDlg(getActivity(), loginListener).Show(
					R.layout.fullscreen_loading_indicator, R.style.help_dialog,
					false, 0, 0, 0);
		} else {
			UnsPayWaitingDialog.getDlg(getActivity(), queryListener).Show(
					R.layout.fullscreen_loading_indicator, R.style.help_dialog,
					false, 0, 0, 0);
		}
		// initview runs right after the dialog is started and assigns tv_limit_money and tv_money,
		// which queryListener's OnComplete writes to.
		initview();
		return view;
	}

	/**
	 * Each label's index is the position onItemClick switches on, so reordering this array needs
	 * the same change in the switch.
	 */
	private String[] choose = {"当天收款查询", "历史收款查询","即时到账查询", "终端管理", "费率确认", "密码修改" };


	private TextView tv_limit_money;
	private TextView tv_money;

	private void initview() {
		title = (TextView) view.findViewById(R.id.textview_title);
		title.setText("我的账户");
		tv_name = (TextView) view.findViewById(R.id.tv_merName);
		tv_name.setText(RegInfo.getInstance().getScompany());

		tv_limit_money = (TextView) view.findViewById(R.id.tv_traceLimitAmount);
		// limit_money and money keep the last formatted query result, so a recreated view shows
		// them; before any query both read "0.00 元".
		if (!"".equals(limit_money) && limit_money != null)
			tv_limit_money.setText(limit_money + " 元");
		else
			tv_limit_money.setText("0.00" + " 元");

		tv_money = (TextView) view.findViewById(R.id.tv_traceAmount1);
		if (!"".equals(money) && money != null)
			tv_money.setText(money + " 元");
		else
			tv_money.setText("0.00" + " 元");
		lv_setting = (ListView) view.findViewById(R.id.listView1);
		PersonalAccountAdapter adapter = new PersonalAccountAdapter(
				getActivity(), choose);
		lv_setting.setAdapter(adapter);
		lv_setting.setOnItemClickListener(listener);
	}

	private TextView tv_name;


	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(getActivity(), CurrentRecordActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(getActivity(), ReceiveRecordActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(getActivity(),
						WithdrawRecordActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(getActivity(), TerminalActivity.class);
				startActivity(intent);
				break;
			case 4:
				// The rate screen opens only while Consts.deviceApi reports a connection;
				// otherwise a short toast asks the user to connect the device first.
				if(Consts.deviceApi.isConnected()) {
					intent.setClass(getActivity(), SetRateActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "请先连接设备", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				intent.setClass(getActivity(),
						UpdatePasswordActivity.class);
				startActivity(intent);
				break;

			}
		}
	};



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	/**
	 * Local time as 14 digits with no separators, year first, so a later time gives a larger
	 * string of the same length.
	 */
	public String getsysTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return df.format(date);
	}


	Map<String, String> return_map = new HashMap<String, String>();

	UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
		int ret;
		@Override
		public int doInBackground() {
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
			orderTime = getsysTime();
			// The trace number is "LS" plus the timestamp, so two queries within the same second
			// get the same number.
			traceNo = "LS" + orderTime;
			send_map.put("traceNo", traceNo);
			// The mac is the MD5 of merchantId, traceNo and merchantKey joined in this order as
			// key=value pairs with "&"; the key itself is not put into send_map.
			String sb = "merchantId="
					+ RegInfo.getInstance().getMerchantId() + "&traceNo="
					+ traceNo + "&merchantKey="
					+ RegInfo.getInstance().getMerchantKey();
			String mac = MD5.getMD5ofStr(sb);
			send_map.put("mac", mac);
			System.out.println("@@@@@" + send_map);
			return_map = JsonParser.queryLimit(send_map);
			// 0 for "0000", 1 for any other non-empty resultCode, 2 for a null map or a missing or
			// empty resultCode.
			if (return_map != null
					&& !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					ret = 0;
				} else {
					ret=1;
				}
			} else {
				ret = 2;
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			switch (ret) {
				case 0:
					limit_money = formatMoney(return_map
							.get("creditLine"));
					money = formatMoney(return_map.get("balance"));
					tv_limit_money.setText(limit_money + " 元");
					tv_money.setText(money + " 元");
					isFirst = 1;
					break;
				default:
					// Every nonzero result shows resultMsg as a toast, except when resultCode is
					// "11110009", which stays silent.
					if(!"11110009".equals(return_map.get("resultCode"))){
						Toast.makeText(getActivity(),
								return_map.get("resultMsg"), Toast.LENGTH_SHORT)
								.show();
					}
					break;
			}
		}
	};

	UnsPayOnProcessListener loginListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			// A "0000" reply gives 0 to 3 for status "1" to "4", and any other status leaves 0.
			// Codes "1111", "2222", "3333", "4444" and "5555" give 4, 6, 5, 8 and 10. Any other
			// code gives 7, and no map or an empty code gives 9.
			int ret = 0;
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("tel", getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("tel", ""));
			send_map.put("password", getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("password", ""));
			return_map = JsonParser.login(send_map);
			if (return_map != null
					&& !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					if ("1".equals(return_map.get("status"))) {
						ret = 0;
					} else if ("2".equals(return_map.get("status"))) {
						ret = 1;
					} else if ("3".equals(return_map.get("status"))) {
						ret=2;
					}else if ("4".equals(return_map.get("status"))) {
						ret=3;
					}
				} else if ("1111".equals(return_map.get("resultCode"))) {
					ret=4;
				} else if ("2222".equals(return_map.get("resultCode"))) {
					ret=6;
				} else if ("3333".equals(return_map.get("resultCode"))) {
					ret=5;
				} else if ("4444".equals(return_map.get("resultCode"))) {

					ret=8;
				} else if ("5555".equals(return_map.get("resultCode"))) {
					ret = 10;
				} else {
					ret=7;
				}
			} else {
				ret = 9;
			}
			return ret;
		}

		@Override
		public void OnComplete(int result) {
			// Only results 0 and 4 act: 0 starts the limit query, and 4 loads the saved merchant
			// details into RegInfo without querying; every other result ends silently.
			switch (result) {
				case 0:
					UnsPayWaitingDialog.getDlg(getActivity(), queryListener).Show(
							R.layout.fullscreen_loading_indicator, R.style.help_dialog,
							false, 0, 0, 0);
					break;
				case 4:
					getData();
					break;
			}
		}
	};


	/**
	 * "#.00" drops the leading zero for values under one, which the "0" prefix restores: "0.5"
	 * formats to ".50" and becomes "0.50", "1234.5" becomes "1234.50", and null or "" counts as 0
	 * and gives "0.00". A non-numeric string makes Double.valueOf throw NumberFormatException.
	 */
	public String formatMoney(String money) {
		DecimalFormat de = new DecimalFormat("#.00");
		Double fromatAmount = (double) 0;
		if (!"".equals(money) && money != null) {
			fromatAmount = Double.valueOf(money);
		}
		if (fromatAmount < 1) {
			money = "0" + de.format(fromatAmount);
		} else {
			money = de.format(fromatAmount);
		}
		return money;
	}

	/**
	 * Copies the phone, company name, merchant id and key saved in "SP" into the RegInfo
	 * singleton, and the saved password into Consts.pwd; missing entries become "".
	 */
	private void getData() {
		SharedPreferences preferences = getActivity().getSharedPreferences("SP",
				Context.MODE_PRIVATE);
		regInfo.setTel(preferences.getString("tel", ""));
		regInfo.setScompany(preferences.getString("scompany", ""));
		regInfo.setMerchantId(preferences.getString("merchantId", ""));
		regInfo.setMerchantKey(preferences.getString("merchantKey", ""));
		Consts.pwd = preferences.getString("password", "");
	}
}
