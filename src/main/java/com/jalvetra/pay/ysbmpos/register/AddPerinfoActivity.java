/*
 * Collects the applicant's name and ID-card number. When RegInfo's shopper type is "1", it also
 * takes a business licence number and company name on a layout that carries those fields. Input is
 * checked locally first, and then the ID number is sent in the background through a waiting
 * dialog. Only a 0000 reply stores the name and ID in RegInfo and opens AddInduActivity.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 录入商户基本信息界面
 *
 */
public class AddPerinfoActivity extends Activity {

	private TextView title;
	private Button next;
	private EditText name;
	private EditText id;
	private EditText mer_no;
	private EditText mer_name;

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);

		// The shopper type picks the layout, and initView and onClick test the same value, so
		// mer_no and mer_name are bound and read only for type "1".
		if ("1".equals(regInfo.getShopperType())) {
			setContentView(R.layout.activity_reg_perinfo);
		} else {
			setContentView(R.layout.activity_reg_perinfo1);
		}

		initView();
	}

	private void initView() {

		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("登记个人信息");
		next = (Button) this.findViewById(R.id.btn_reg_sub_tele);
		name = (EditText) this.findViewById(R.id.edtTxt_reg_per_name);
		id = (EditText) this.findViewById(R.id.edtTxt_reg_per_id);

		if ("1".equals(regInfo.getShopperType())) {
			mer_no = (EditText) this.findViewById(R.id.edtTxt_reg_mer_no);
			mer_name = (EditText) this.findViewById(R.id.edtTxt_reg_mer_name);
		}

		next.setOnClickListener(listener);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				if (name.getText().toString().trim().equals("")) {
					Utils.showToast(AddPerinfoActivity.this, "姓名不能为空!");
				} else if (id.getText().toString().trim().equals("")) {
					Utils.showToast(AddPerinfoActivity.this, "身份证号不能为空!");
				} else if (18 != id.getText().toString().length() && 15 != id.getText().toString().length()) {
					Utils.showToast(AddPerinfoActivity.this, "身份证号错误");
				} else {
					if ("1".equals(regInfo.getShopperType())) {
						// The pattern must match the whole string: either 15 digits, or 18 letters
						// or digits. The break leaves the switch, so no request is sent.
						if (mer_no.getText().toString().equals("") || !checkString(mer_no.getText().toString(), "^\\d{15}$|^[0-9a-zA-Z]{18}$")) {
							Utils.showToast(AddPerinfoActivity.this, "营业执照号错误");
							break;
						} else if (mer_name.getText().toString().trim().equals("")) {
							Utils.showToast(AddPerinfoActivity.this, "企业名称不能为空");
							break;
						} else {
							// Licence number and company name go into RegInfo before the ID check
							// runs, so they stay set even if that check then rejects the ID.
							regInfo.setLicenseNo(mer_no.getText().toString());// 保存录入的营业执照号
							regInfo.setScompany(mer_name.getText().toString());// 保存录入的公司名称
						}
					}
					UnsPayWaitingDialog.getDlg(AddPerinfoActivity.this, Authentication).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
				}
				break;
			}
		}
	};

	/**
	 * Holds the reply from cheakIdCard so that OnComplete can still read resultMsg after
	 * doInBackground has returned.
	 */
	Map<String, String> returnMap = new HashMap<String, String>();

	UnsPayOnProcessListener Authentication = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("identityId", id.getText().toString());
			returnMap = JsonParser.cheakIdCard(send_map);
			// Maps the reply to 0 for returnCode 0000, 1 for 1111, and 2 for any other code or a
			// null reply.
			return returnMap != null && "0000".equals(returnMap.get("returnCode")) ? 0 : returnMap != null && "1111".equals(returnMap.get("returnCode")) ? 1 : 2;
		}

		@Override
		public void OnComplete(int doInBackgroundResult) {
			if (doInBackgroundResult == 0) {
				regInfo.setName(name.getText().toString());// 保存录入的姓名
				regInfo.setIdentityId(id.getText().toString());
				Intent intent = new Intent();

				intent.setClass(AddPerinfoActivity.this, AddInduActivity.class);
				startActivity(intent);
			} else if (doInBackgroundResult == 1) {

				Toast.makeText(AddPerinfoActivity.this, "该身份证号码注册过", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(AddPerinfoActivity.this, returnMap.get("resultMsg"), Toast.LENGTH_SHORT).show();
			}
		}
	};

	public boolean checkString(String param, String el) {
		return param.matches(el);
	}

}
