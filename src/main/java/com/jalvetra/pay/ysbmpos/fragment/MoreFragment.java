/*
 * Shows a settings screen with the merchant name and phone from the RegInfo singleton, a logout
 * button and a support-call row, both handled by one click listener. When RegInfo has no phone on
 * creation, it first runs a login inside a waiting dialog, using the phone and password saved in
 * the "SP" preferences. The background step turns the server reply into an int code. When that
 * code is 4, the completion step reloads RegInfo and the stored password from the same
 * preferences.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import java.util.HashMap;
import java.util.Map;

public class MoreFragment  extends Fragment{

	View view;
	private TextView title;
	RegInfo regInfo =RegInfo.getInstance();
	private Button btn_log;
	private TextView tv_merName;
	private TextView tv_merTele;
	private LinearLayout LinearLayout02;



	/**
	 * Shared by the logout button and the support row. It branches on the clicked view's id, so
	 * any other view given this listener does nothing. Both dialogs are non-cancelable, so only
	 * their two buttons close them.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.btn_log){
				AlertDialog.Builder ExitDiglog=new AlertDialog.Builder(
						getActivity());
				ExitDiglog.setCancelable(false);
				ExitDiglog.setMessage("您确定要退出吗?");
				ExitDiglog.setTitle("提示");
				ExitDiglog.setIcon(android.R.drawable.ic_dialog_alert);
				ExitDiglog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								// Finishing the host activity is the whole logout; no preferences
								// or RegInfo fields are cleared here.
								getActivity().finish();
							}
						});
				ExitDiglog.setNegativeButton("取消", null);
				ExitDiglog.create().show();
			}
			if(v.getId()==R.id.LinearLayout02){
				AlertDialog.Builder CallDialog=new AlertDialog.Builder(
						getActivity());
				CallDialog.setCancelable(false);
				CallDialog.setTitle("提示");
				CallDialog.setMessage("是否拨打客服电话400-000-0000？");
				CallDialog.setIcon(android.R.drawable.ic_dialog_alert);
				CallDialog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// ACTION_CALL places the call directly rather than opening the
								// dialer, so the app needs the call-phone permission for this to
								// start.
								Intent intent=new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:400 000 0000"));
								startActivity(intent);
								dialog.dismiss();
							}
						});
				CallDialog.setNegativeButton("取消", null);
				CallDialog.create().show();
			}

		}
	};


	/**
	 * Holds the last login reply; it is replaced on each run of doInBackground.
	 */
	Map<String, String> return_map = new HashMap<>();
	UnsPayOnProcessListener loginListener = new UnsPayOnProcessListener() {
		// Maps the reply to a result code. A null map or an empty resultCode gives 9. "0000" gives
		// 0 to 3 for status "1" to "4", and stays 0 for any other status. "1111" gives 4, "2222"
		// 6, "3333" 5, "4444" 8, "5555" 10, and any other code 7. For example, resultCode "0000"
		// with status "3" returns 2.
		@Override
		public int doInBackground() {
			// 登录提交数据给服务器
			int ret = 0;
			Map<String, String> send_map = new HashMap<>();
			// Missing preference entries default to empty strings, so the request still goes out
			// with blank values.
			send_map.put("tel", getActivity().getSharedPreferences("SP",getActivity().MODE_PRIVATE).getString("tel", ""));
			send_map.put("password",getActivity().getSharedPreferences("SP", getActivity().MODE_PRIVATE).getString("password", ""));
			return_map = JsonParser.login(send_map);
			if (return_map != null && !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					if ("1".equals(return_map.get("status"))) {
						ret = 0;
					} else if ("2".equals(return_map.get("status"))) {
						ret = 1;
					} else if ("3".equals(return_map.get("status"))) {
						ret = 2;
					} else if ("4".equals(return_map.get("status"))) {
						ret = 3;
					}
				} else if ("1111".equals(return_map.get("resultCode"))) {
					ret = 4;
				} else if ("2222".equals(return_map.get("resultCode"))) {
					ret = 6;
				} else if ("3333".equals(return_map.get("resultCode"))) {
					ret = 5;
				} else if ("4444".equals(return_map.get("resultCode"))) {
					ret = 8;
				} else if ("5555".equals(return_map.get("resultCode"))) {
					ret = 10;
				} else {
					ret = 7;
				}
			} else {
				ret = 9;
			}
			return ret;
		}

		// Only result 4 does anything: it copies the saved login fields from preferences into
		// RegInfo. Every other code leaves state unchanged.
		@Override
		public void OnComplete(int result) {
			Intent intent = new Intent();
			switch (result) {
				case 4:
					getData();
					break;

			}
		}


	};



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The login runs only when RegInfo has no phone; both the empty string and null count as
		// missing.
		if("".equals(regInfo.getTel()) || regInfo.getTel()==null){
			UnsPayWaitingDialog.getDlg(getActivity(),loginListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,false, 0, 0, 0);
		}
		// Inflated with a null parent, so layout parameters on the root of fragment_setting are
		// not applied against a container.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting,null);
		initView();
		return view;
	}

	private void initView() {
		title = (TextView) view.findViewById(R.id.textview_title);
		title.setText("设置");
		btn_log = (Button) view.findViewById(R.id.btn_log);
		btn_log.setOnClickListener(listener);
		tv_merName = (TextView) view.findViewById(R.id.tv_merName);
		tv_merName.setText(RegInfo.getInstance().getScompany());
		tv_merTele = (TextView) view.findViewById(R.id.tv_merTele);
		tv_merTele.setText(RegInfo.getInstance().getTel());
		LinearLayout02= (LinearLayout) view.findViewById(R.id.LinearLayout02);
		LinearLayout02.setOnClickListener(listener);
	}

	/**
	 * Copies phone, company, merchant id and key from the "SP" preferences into the shared
	 * RegInfo, and the password into Consts.pwd; absent keys become empty strings.
	 */
	private void getData() {
		SharedPreferences preferences=getActivity().getSharedPreferences("SP",getActivity().MODE_PRIVATE);
		regInfo.setTel(preferences.getString("tel", ""));
		regInfo.setScompany(preferences.getString("scompany", ""));
		regInfo.setMerchantId(preferences.getString("merchantId", ""));
		regInfo.setMerchantKey(preferences.getString("merchantKey", ""));
		com.jalvetra.pay.ysbmpos.utils.Consts.pwd=preferences.getString("password", "");
	}
}
