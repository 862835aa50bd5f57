/*
 * Changes the password of the logged-in account, whose company and phone come from the RegInfo
 * singleton. onClick reads the three fields once and checks them in order. The old password is
 * compared locally with Consts.pwd, and then the new one is checked for spaces, length and a match
 * with the confirmation. When every check passes, queryListener encrypts the new password and
 * sends it with the RegInfo phone number through JsonParser.updatePwd. The reply code becomes
 * SUCESS, ERROR or FAIL for OnComplete. On success Consts.pwd takes the new value and the screen
 * closes.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 * */
public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private TextView merName;
	private Button back, submit;
	private EditText edt_oldPwd, edt_newPwd, edt_newConfirmPwd;
	/**
	 * Captured at click time and read later by queryListener on the background step, so the values
	 * sent are the ones that were validated.
	 */
	private String oldPwd, newPwd, newConfirmPwd;
	Map<String, String> return_map = new HashMap<String, String>();
	/**
	 * Result codes passed from doInBackground to OnComplete; any value other than SUCESS or ERROR
	 * falls to the default branch.
	 */
	private final int SUCESS = 0;
	private final int ERROR = 1;
	private final int FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("修改密码");

		merName = (TextView) findViewById(R.id.tv_merName);
		// Shows the company name and phone number of the current account, separated by four
		// spaces.
		merName.setText(RegInfo.getInstance().getScompany() + "    "
				+ RegInfo.getInstance().getTel());

		edt_oldPwd = (EditText) findViewById(R.id.edt_update_oldpassword);
		edt_newPwd = (EditText) findViewById(R.id.edt_update_newpassword1);
		edt_newConfirmPwd = (EditText) findViewById(R.id.edt_update_newpassword2);

		submit = (Button) findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(this);
		back = (Button) findViewById(R.id.button_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reg_sub_tele) {
			oldPwd = edt_oldPwd.getText().toString();
			newPwd = edt_newPwd.getText().toString();
			newConfirmPwd = edt_newConfirmPwd.getText().toString();

			if ("".equals(oldPwd)) {
				Toast.makeText(UpdatePasswordActivity.this, "请输入您的旧密码", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(newPwd)) {
				Toast.makeText(UpdatePasswordActivity.this, "请输入您的新密码", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(newConfirmPwd)) {
				Toast.makeText(UpdatePasswordActivity.this, "请再次输入您的新密码", Toast.LENGTH_SHORT)
						.show();
			} else if (!Consts.pwd.equals(oldPwd)) {
				// The old password is never sent to the server; it only has to equal the locally
				// held Consts.pwd.
				Toast.makeText(UpdatePasswordActivity.this, "旧密码错误，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else if (!newPwd.equals(newPwd.replaceAll(" ", ""))) {
				// Any space anywhere in the new password is rejected, so the later trim calls only
				// strip other whitespace.
				Toast.makeText(UpdatePasswordActivity.this, "密码中不能有空格，请重新输入",
						0).show();
			} else if (newPwd.trim().length() >= 6
					&& newPwd.trim().length() <= 20) {
				// Compares the untrimmed texts, although the length check above used trimmed text.
				if (!newPwd.equals(newConfirmPwd)) {
					Toast.makeText(UpdatePasswordActivity.this,
							"两次密码输入不一致，请重新输入", 0).show();
				} else {
					// Starts the request through queryListener behind a full-screen loading
					// layout.
					UnsPayWaitingDialog
							.getDlg(UpdatePasswordActivity.this, queryListener)
							.Show(R.layout.fullscreen_loading_indicator,
									R.style.help_dialog, false, 0, 0, 0);
				}
			} else {
				Toast.makeText(UpdatePasswordActivity.this, "密码长度为6-20位", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (v.getId() == R.id.button_back) {
			finish();
		}
	}

	UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			// Encrypts the trimmed new password before sending it with the RegInfo phone number.
			String pwd = AesUtils.encrypt(newPwd.trim()); // 加密

			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("tel", RegInfo.getInstance().getTel());
			send_map.put("password", pwd);

			return_map = JsonParser.updatePwd(send_map);

			if (return_map != null
					&& !TextUtils.isEmpty(return_map.get("resultCode"))) {
				// "0000" maps to SUCESS and "2222" to ERROR; any other code, an empty code or a
				// null reply all fall through to FAIL.
				if ("0000".equals(return_map.get("resultCode").toString())) {
					// 密码修改成功
					return SUCESS;
				} else if ("2222".equals(return_map.get("resultCode")
						.toString())) {
					return ERROR;
					// 密码修改出错
				}
			}
			return FAIL;
		}

		@Override
		public void OnComplete(int ret) {
			switch (ret) {
			case SUCESS:
				Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				// Keeps the local copy in step, so a later old-password check compares against the
				// new value.
				Consts.pwd = newPwd;
				finish();
				break;
			case ERROR:
				Toast.makeText(UpdatePasswordActivity.this, "修改出错", Toast.LENGTH_SHORT).show();
				break;
			default:
				// For FAIL the server's resultMsg is shown when a reply map exists; return_map
				// starts as an empty map but is replaced by the parser's result.
				if (return_map != null) {
					Toast.makeText(UpdatePasswordActivity.this,
							return_map.get("resultMsg"), 0).show();
				}
				break;
			}
		}
	};
}
