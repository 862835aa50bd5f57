/*
 * Lets a user set a new password for the phone number passed in the "tel" intent extra. A click on
 * the submit button checks the two password fields in a fixed order and stops at the first failure
 * with a toast. When every check passes, a UnsPayWaitingDialog runs updatePwd: doInBackground
 * encrypts the first field, sends it to JsonParser.updatePwd and turns the reply into a code of 0,
 * 1 or 2, which OnComplete turns into a toast. The reply is kept in return_map, which
 * doInBackground fills and OnComplete reads. ISOUtil.setVector runs in onCreate and
 * ISOUtil.cleanVector only after a successful change.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.util.HashMap;
import java.util.Map;

public class SubmitPwdActivity extends BaseActivity {

	private TextView title;
	private Button btn_back, next, btn_hint;
	private EditText newPsw1, newPsw2;
	/**
	 * Phone number from the "tel" extra; it is sent unchanged as the account key in the request
	 * and is null if the extra is missing.
	 */
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the layout is set; the matching ISOUtil.cleanVector call is made only in
		// the success branch of OnComplete.
		ISOUtil.setVector(this);
		tel = getIntent().getStringExtra("tel");
		setContentView(R.layout.activity_forgetpwd2);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("修改密码");
		btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newPsw1 = (EditText) findViewById(R.id.edt_update_newpassword1);
		newPsw2 = (EditText) findViewById(R.id.edt_update_newpassword2);
		next = (Button) findViewById(R.id.btn_reg_sub_tele);
		next.setOnClickListener(listener);
		LinearLayout llCallService = (LinearLayout) findViewById(R.id.ll_call_service);
		llCallService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400 000 0000")); // 直接拨
				startActivity(intent);
			}
		});
	}

	/**
	 * Checks run in this order: first field empty, first field contains a space, first field
	 * length, second field empty, then the two fields must match.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.btn_reg_sub_tele) {
				boolean pwd1 = "".equals(newPsw1.getText().toString().trim());
				if (pwd1 | newPsw1.getText().toString().trim().length() == 0) {
					Toast.makeText(SubmitPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!newPsw1.getText().toString().replaceAll(" ", "")
						.equals(newPsw1.getText().toString())) {
					// The space test compares the raw text with the text with spaces removed, so
					// leading and trailing spaces are rejected too; "abc 123" stops here.
					Toast.makeText(SubmitPwdActivity.this, "密码中不能有空格，请重新输入", Toast.LENGTH_SHORT)
							.show();
				} else if (newPsw1.getText().toString().trim().length() >= 6
						&& newPsw1.getText().toString().trim().length() <= 20) {
					boolean pwd2 = "".equals(newPsw2.getText().toString()
							.trim());
					if (pwd2 | newPsw2.getText().toString().trim().length() == 0) {
						Toast.makeText(SubmitPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
								.show();
					} else if (!newPsw1.getText().toString().trim()
							.equals(newPsw2.getText().toString().trim())) {
						// Both fields are trimmed before comparing, and the length was already
						// checked on the first field only.
						Toast.makeText(SubmitPwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Shows the loading layout and hands updatePwd to the dialog, which calls
						// doInBackground and then passes its result to OnComplete.
						UnsPayWaitingDialog
								.getDlg(SubmitPwdActivity.this, updatePwd)
								.Show(R.layout.fullscreen_loading_indicator,
										R.style.help_dialog, false, 0, 0, 0);
					}
				} else {
					// Reached when the trimmed first field is outside 6 to 20 characters; "abc12",
					// which has 5, lands here.
					Toast.makeText(SubmitPwdActivity.this, "密码长度为6-20位", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Written on the background step and read in OnComplete, so it holds the most recent reply.
	 */
	Map<String, String> return_map;

	UnsPayOnProcessListener updatePwd = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			// Only the first field is sent; the second field is used only as a confirmation.
			String pwd = AesUtils.encrypt(newPsw1.getText().toString().trim()); // 加密
			return_map = new HashMap<String, String>();
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("tel", tel);
			send_map.put("password", pwd);
			return_map = JsonParser.updatePwd(send_map);
			ISOUtil.log("@@@@@@" + return_map);
			// resultCode "0000" gives 0, any other non-empty code gives 1, and a null map or an
			// empty code gives 2.
			if (return_map != null
					&& !TextUtils.isEmpty(return_map.get("resultCode"))) {
				return "0000".equals(return_map.get("resultCode")) ? 0 : 1;
			}
			return 2;
		}

		@Override
		public void OnComplete(int result) {
			switch (result) {
			case 0:
				Toast.makeText(SubmitPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				// On success a toast is shown but the activity stays open; only the back button
				// closes it.
				ISOUtil.cleanVector();
				break;
			case 1:
				Toast.makeText(SubmitPwdActivity.this, "修改出错", Toast.LENGTH_SHORT).show();
				break;
			// For code 2 the server's resultMsg is shown only if a reply map came back at all.
			case 2:
				if (return_map != null) {
					Toast.makeText(SubmitPwdActivity.this,
							return_map.get("resultMsg"), 0).show();
				}
				break;
			}
		}
	};

}
