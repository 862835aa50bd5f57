/*
 * Takes a mobile number and reformats it with StringUtil as the user types. On submit it sends the
 * number, spaces stripped, to VerTel in the background through a waiting dialog. A success reply
 * stores the number plus the returned T0Fee, shopperLimit and shopperidp in RegInfo and opens
 * InputIdeActivity; every other outcome shows a toast. The reply is kept in send_map for
 * OnComplete.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机号界面
 *
 */
public class GetTelActivity extends Activity {

	private TextView title;
	private EditText mobile;
	private Button submit;

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_reg_tele);

		initView();
	}

	private void initView() {

		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("填写手机号");
		mobile = (EditText) this.findViewById(R.id.edtTxt_reg_tele);
		mobile.addTextChangedListener(new TextWatcher() {
			// Records the text length and cursor position from just before each edit, so
			// afterTextChanged can tell inserts from deletes.
			int length = 0;
			int location = 0;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				length = arg0.length();
				location = mobile.getSelectionStart();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String formated = StringUtil.formatPhoneNum(arg0.toString());
				// After an insert that changes the formatting, the text is replaced. The cursor
				// goes to location+1 when the new length equals location or location is 4 or 9,
				// and otherwise to location; for example, an insert at cursor 4 ends at 5.
				if (arg0.length() > length) {
					if (!arg0.toString().equals(formated)) {
						mobile.setText(formated);
						Editable etables = mobile.getText();
						if (arg0.length() == location || location == 4 || location == 9) {
							Selection.setSelection(etables, location + 1);
						} else {
							Selection.setSelection(etables, location);
						}
					}
				}
				// After a delete, the formatted text is trimmed before the comparison and setText.
				// The cursor goes to location-1 when the new length is at most location or
				// location is 4 or 9, and otherwise stays at location.
				if (arg0.length() < length) {
					if (!arg0.toString().equals(formated.trim())) {
						mobile.setText(formated.trim());
						Editable etables = mobile.getText();
						if (etables.length() <= location || location == 4 || location == 9) {
							Selection.setSelection(etables, location - 1);
						} else {
							Selection.setSelection(etables, location);
						}
					}
				}
				// A delete that leaves the text already formatted, with the cursor at 5 or 10,
				// moves the cursor back two places; for example, 10 becomes 8.
				if (arg0.length() < length) {
					if (arg0.toString().equals(formated.trim())) {
						if (arg0.length() >= location) {
							Editable etables = mobile.getText();
							if (location == 5 || location == 10) {
								Selection.setSelection(etables, location - 2);
							}
						}
					}
				}
			}
		});
		submit = (Button) this.findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				if (mobile.getText().toString().trim().equals("")) {
					Utils.showToast(GetTelActivity.this, "手机号码不能为空!");
				} else if (13 != mobile.getText().toString().trim().length()) {
					Utils.showToast(GetTelActivity.this, "请输入正确的手机号");
				} else {
					UnsPayWaitingDialog.getDlg(GetTelActivity.this, valiTelListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
				}

				break;
			}
		}
	};

	UnsPayOnProcessListener valiTelListener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("tel", mobile.getText().toString().replace(" ", ""));
			send_map = JsonParser.VerTel(map);
			// resultCode 0000 gives 0. 1111 gives 1 for status 2, 2 for status 3 and 3 for any
			// other status. 2222 gives 4, and anything else, including a null reply, gives 5. Each
			// code has its own toast in OnComplete, and 5 shows the reply's resultMsg.
			return send_map != null && "0000".equals(send_map.get("resultCode")) ? 0 : send_map != null && "1111".equals(send_map.get("resultCode")) ? ("2".equals(send_map.get("status")) ? 1 : "3".equals(send_map.get("status")) ? 2 : 3) : send_map != null && "2222".equals((send_map.get("resultCode"))) ? 4 : 5;
		}

		@Override
		public void OnComplete(int doInBackgroundResult) {
			if (doInBackgroundResult == 0) {
				Intent intent = new Intent();
				regInfo.setTel(mobile.getText().toString().replace(" ", ""));// 保存录入的手机号
				regInfo.setT0Fee(send_map.get("T0Fee"));
				regInfo.setShopperLimit(send_map.get("shopperLimit"));
				regInfo.setShopperidp(send_map.get("shopperidp"));
				intent.setClass(GetTelActivity.this, InputIdeActivity.class);
				startActivity(intent);
			} else if (doInBackgroundResult == 1) {
				Toast.makeText(GetTelActivity.this, "注册已提交", Toast.LENGTH_SHORT).show();

			} else if (doInBackgroundResult == 2) {
				Toast.makeText(GetTelActivity.this, "注册权限已撤销，请联系代理商", Toast.LENGTH_SHORT).show();
			} else if (doInBackgroundResult == 3) {
				Toast.makeText(GetTelActivity.this, "注册权限已过期，请联系代理商", Toast.LENGTH_SHORT).show();
			} else if (doInBackgroundResult == 4) {
				Toast.makeText(GetTelActivity.this, "尚未获取注册权限", Toast.LENGTH_SHORT).show();
			} else if (doInBackgroundResult == 5) {
				Toast.makeText(GetTelActivity.this, send_map.get("resultMsg"), Toast.LENGTH_SHORT).show();
			}
		}
	};

	Map<String, String> send_map;
}
