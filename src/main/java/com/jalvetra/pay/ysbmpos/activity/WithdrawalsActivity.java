/*
 * Lets a merchant request a D0 withdrawal of a typed amount. The screen fills account and balance
 * figures from the WithdrawInfo passed in the intent extra "params". Each time the soft keyboard
 * closes, it asks the server for the fee, and a withdrawal is then submitted from the button. Both
 * network calls run as UnsPayWaitingDialog listeners: doInBackground builds a request map and
 * returns 0 for result code "0000", 1 for any other code, or 2 when there is no map or no code,
 * and OnComplete then updates the UI. The fields money, return_map and fee_map carry data between
 * these steps, and only a successful fee query re-enables the submit button after the keyboard
 * closes.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WithdrawalsActivity extends BaseActivity{

	private Button btn_back,submit;
	private TextView title;
	private LinearLayout activityRootView;
	/**
	 * money holds the raw input text until doInBackground rewrites it with two decimals;
	 * limit_amount is the unformatted available amount from return_info.money and acts as the
	 * upper bound.
	 */
	private String money,orderTime,traceNo,limit_amount;
	private TextView tv_name,tv_traceAmount,tv_limit_money,tv_money,tv_freezeAmount,tv_d0fee,mtelInfo;
	private EditText edt_with_limit;
	private TextView tv_accountname,tv_bankName,tv_bankCard,tv_branchBankName,tv_cardArea;
	WithdrawInfo return_info;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			money = edt_with_limit.getText().toString();
			// An empty field or a lone "." would make Double.parseDouble throw below, so both are
			// rejected first.
			if (TextUtils.isEmpty(money) || ".".equals(money)) {
				Toast.makeText(WithdrawalsActivity.this, "金额不能为零", Toast.LENGTH_SHORT).show();
				return;
			}
			// The check is numeric, so "100.5" against a limit of "100.00" is refused while "100"
			// passes.
			if(Double.parseDouble(money)> Double.parseDouble(limit_amount)){
				Toast.makeText(WithdrawalsActivity.this, "金额应小于可提现金额", Toast.LENGTH_SHORT).show();
				return;
			}else
			UnsPayWaitingDialog.getDlg(WithdrawalsActivity.this, withListener).Show(R.layout.fullscreen_loading_indicator,
					R.style.help_dialog, false, 0, 0, 0);
			// Submit stays disabled while the request dialog runs; OnComplete turns it back on for
			// every outcome.
			submit.setEnabled(false);
		}
	};
	Map<String, String> return_map=new HashMap<String, String>();


	UnsPayOnProcessListener withListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			Map<String, String> send_map;
			send_map = new HashMap<String, String>();

			orderTime = getsysTime();
			// The trace number is "LS" followed by the 14-digit yyyyMMddHHmmss time, so two
			// requests within the same second get the same value.
			traceNo = "LS" + orderTime;

			DecimalFormat  df = new DecimalFormat("#.00");
			double fromatAmount=Double.valueOf(money);
			// "#.00" has no required integer digit, so 0.5 formats as ".50" and the prefix makes
			// it "0.50"; 12.3 simply becomes "12.30".
			if(fromatAmount<1) {
				money = "0"+ df.format(fromatAmount) ;
			}else {
				money=df.format(fromatAmount);
			}

			send_map.put("merchantId",RegInfo.getInstance().getMerchantId());
			send_map.put("amount",money);
			send_map.put("curType", "CNY");
			send_map.put("remark", "提现");
			send_map.put("traceNo", traceNo);

			// The mac is the MD5 of these parameters in this fixed order, with merchantKey
			// appended. It must use the same formatted money that goes into send_map, so the
			// formatting above has to happen first.
			String str = "merchantId=" + RegInfo.getInstance().getMerchantId()
					+ "&curType=CNY&" + "amount=" + money + "&remark=提现"
					+ "&traceNo=" + traceNo + "&merchantKey="
					+ RegInfo.getInstance().getMerchantKey();
			String mac = MD5.getMD5ofStr(str);
			send_map.put("mac", mac);

			// return_map is replaced by the parser result, which may be null; OnComplete reads
			// this field afterwards.
			return_map = JsonParser.withDrawal(send_map);
			int ret;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (return_map == null
					|| TextUtils.isEmpty(return_map.get("resultCode"))) {
				ret = 2;
			} else {
				if ("0000".equals(return_map.get("resultCode")))
					ret = 0;
				else
					ret = 1;
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			submit.setEnabled(true);
			switch (ret) {
			case 0:
				// 成功
				startActivity(new Intent(WithdrawalsActivity.this,WithdrawalSuccessActivity.class));
				// Result 2003 is what WithdrawalsInfoActivity waits for under request code 1000 so
				// that it closes as well.
				setResult(2003);
				finish();
				break;
			case 1:
				// 可处理错误
				Toast.makeText(WithdrawalsActivity.this, return_map.get("resultMsg"),Toast.LENGTH_SHORT).show();
				break;
			default:
				// 网络请求错误
				Toast.makeText(WithdrawalsActivity.this, return_map != null ? return_map.get("resultMsg") : null,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		// If the extra is missing, return_info is null, and setUserInfo's catch then shows an
		// error and disables submit.
		return_info= (WithdrawInfo) getIntent().getSerializableExtra("params");
		initView();
		setUserInfo();
	}


	private void initView(){
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("申请D0理财提现");

		btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WithdrawalsActivity.this.finish();
			}
		});

		activityRootView = (LinearLayout) findViewById(R.id.lin_activityRootView);
		tv_name = (TextView) findViewById(R.id.tv_merName);
		mtelInfo = (TextView) findViewById(R.id.tv_telInfo);
		tv_name.setText("商户名称："+RegInfo.getInstance().getScompany());
		mtelInfo.setText(regInfo.getTel());
		tv_limit_money = (TextView) findViewById(R.id.tv_traceLimitAmount);//任务限额
		tv_money=(TextView) findViewById(R.id.tv_traceAmount1);//打款金额
		tv_freezeAmount = (TextView) findViewById(R.id.tv_freezeAmount);//冻结金额
		tv_traceAmount = (TextView) findViewById(R.id.tv_traceAmount);//可提现金额
		tv_accountname=(TextView)findViewById(R.id.tv_name);
		tv_bankCard=(TextView)findViewById(R.id.tv_bankCard);
		tv_bankName=(TextView)findViewById(R.id.tv_bankName);
		tv_branchBankName=(TextView)findViewById(R.id.tv_branchBankName);
		tv_cardArea=(TextView)findViewById(R.id.tv_cardArea);
		tv_d0fee=(TextView)findViewById(R.id.tv_d0fee);

		edt_with_limit = (EditText) findViewById(R.id.edt_with_limit);
		edt_with_limit.setFilters(new InputFilter[]{lengthfilter});
		submit=(Button)findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);
		// The root layout's size changes are used to detect the keyboard closing; see
		// KeyBroadListener.
		activityRootView.addOnLayoutChangeListener(KeyBroadListener);
	}

	private void setUserInfo(){
		try {
			tv_accountname.setText(RegInfo.getInstance().getName());
			tv_bankCard.setText(ISOUtil.getAcctNum(RegInfo.getInstance().getBankCard()));
			tv_bankName.setText(RegInfo.getInstance().getBankName());
			tv_branchBankName.setText(RegInfo.getInstance().getBranchBankName());
			tv_cardArea.setText(RegInfo.getInstance().getCardProvince()+"   "+RegInfo.getInstance().getCardCity());

			// Any failure here, such as a null return_info, lands in the catch, which blocks
			// submission through unNext.
			limit_amount=return_info.money;
			tv_limit_money.setText(StringUtils.formatMoney(return_info.limit_money)+ " 元");
			tv_money.setText(StringUtils.formatMoney(return_info.realAmount) + " 元");
			tv_freezeAmount.setText(StringUtils.formatMoney(return_info.d0AuditValue) + " 元");
			tv_traceAmount.setText(StringUtils.formatMoney(limit_amount) + " 元");

		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this,"信息错误，请重试",Toast.LENGTH_SHORT).show();
			unNext();
		}
	}
	//获得当前时间
	public String getsysTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}

	// 限制输入金额
	InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// 删除等特殊字符，直接返回
			if ("".equals(source.toString())) {
				return null;
			}
			String dValue = dest.toString();
			// Once the field holds 10 characters, the last inserted character is dropped, so
			// typing one more digit into "1234567890" inserts nothing.
			if (dValue.length() >= 10) {
				return source.subSequence(start, end - 1);
			}
			String[] splitArray = dValue.split("\\.");
			// Applies only when the cursor is after an existing dot with digits behind it. "3."
			// splits into one part and is not limited here.
			if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
				String dotValue = splitArray[1];
				// The number of allowed decimals is 2: for "3.45", diff = 2 + 1 - 2 = 1, so a
				// typed "6" is cut to an empty sequence, while for "3.4", diff is 0 and the digit
				// is kept.
				int diff = dotValue.length() + 1 - 2;
				if (diff > 0) {
					// Math.max keeps the end from falling below start when diff exceeds the
					// inserted length.
					return source.subSequence(start, Math.max(start, end - diff));
				}
			}
			return null;

		}
	};

	// 监听软键盘的事件
	View.OnLayoutChangeListener KeyBroadListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// 布局底部增高超过100像素时视为软键盘收起
			if(oldBottom!=0&&bottom!=0&&bottom-oldBottom>100) {
				//获取手续费
				money = edt_with_limit.getText().toString();
				if (!"".equals(money) && !".".equals(money)) {

					UnsPayWaitingDialog.getDlg(WithdrawalsActivity.this, feeComputeListener).Show(R.layout.fullscreen_loading_indicator,
							R.style.help_dialog, false, 0, 0, 1);

				} else {
					tv_d0fee.setText("￥0.00");
				}
				// Submit is disabled at once, and the fee dialog's OnComplete re-enables it only
				// if the fee is obtained.
				unNext();
			}
		}
	};
	Map<String, String> fee_map = new HashMap<String, String>();
	UnsPayOnProcessListener feeComputeListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			int ret;
			money = edt_with_limit.getText().toString();
			double takemoeny = Double.parseDouble(money);
			// Amounts that are not positive, such as "0" or "0.00", get a local message in fee_map
			// and return 1, so OnComplete shows "金额不能为零".
			if ("".equals(money) || !(takemoeny > 0)) {
				if (fee_map == null) {
					fee_map = new HashMap<String, String>();
				}
				fee_map.put("resultMsg", "金额不能为零");
				ret = 1;

			} else {
				Map<String, String> send_map;
				send_map = new HashMap<String, String>();
				send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
				// The fee request sends the raw typed amount and no mac, unlike the withdrawal
				// request.
				send_map.put("amount", money);

				fee_map = JsonParser.withDrawal_fee(send_map);

				if (fee_map == null || TextUtils.isEmpty(fee_map.get("resultCode"))) {
					ret = 2;
				} else {
					if ("0000".equals(fee_map.get("resultCode")))
						ret = 0;
					else
						ret = 1;
				}
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			switch (ret) {
			case 0:
				// A fee was obtained for the current amount, so submit is restyled and turned back
				// on.
				tv_d0fee.setText("￥"+fee_map.get("fee"));
				submit.setFocusable(true);
				submit.setEnabled(true);
				submit.setBackgroundResource(R.drawable.btn_selector);
				// Padding is reset to zero after the background swap.
				submit.setPadding(0, 0, 0, 0);
				break;
			default:
				Toast.makeText(WithdrawalsActivity.this, fee_map != null ? fee_map.get("resultMsg") : null,
						Toast.LENGTH_SHORT).show();
				tv_d0fee.setText("￥0.00");
				unNext();
			}

		}
	};
	/**
	 * Greys out submit and makes it unclickable; called on bad data, on fee failures and on every
	 * keyboard close.
	 */
	private void unNext(){
		submit.setFocusable(false);
		submit.setEnabled(false);
		submit.setBackgroundResource(R.drawable.unclick_btn);
	}

}
