/*
 * Drives a card-payment amount screen: keypad buttons edit a "￥"-prefixed amount text, a
 * three-column grid lists the enabled settlement types, and the chosen type id is stored through
 * regInfo.setTranType. On submit, types whose id ends in "2" go straight to goNext, while the
 * others must pass a merchant-status check, a one-minute interval, an amount range and a
 * daily-limit query. goNext opens the payment or device-connection activity with the amount and
 * the latest coordinates from the location client started in onCreate. A fee request runs on
 * demand and is cancelled, with its label reset, whenever the amount or grid choice changes.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.landicorp.mpos.reader.model.MPosContext;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.PayByCardActivity;
import com.jalvetra.pay.ysbmpos.activity.WithdrawalsInfoActivity;
import com.jalvetra.pay.ysbmpos.adapter.SettleTypeAdapter;
import com.jalvetra.pay.ysbmpos.amount.AmountSetAction;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.AskTerInfo;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.ConfigDynamicControlBean;
import com.jalvetra.pay.ysbmpos.bean.Config_TranType;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.SettleTypeBean;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.LoadingTextView;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomSheetDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收款界面
 */
public class ReceivablesFragment extends BaseActivity {

	/**
	 * Bound by the view binder; shows settleTypeBeanList as a three-column grid of settlement
	 * types.
	 */
	@Bind(R.id.recyclerView_cardPay)
	RecyclerView recyclerViewCardpay;
	/**
	 * Fee label: clicking it calls calculate, and it shows a loading state, the reset prompt or
	 * the formatted fee.
	 */
	@Bind(R.id.tv_calculate)
	LoadingTextView tv_calculate;
	/**
	 * Set true only on the submit paths; goNext uses it to choose between starting a payment and
	 * plain device setup, and onResume clears it.
	 */
	private boolean isNext=false;
	TextView  amount,title_text_jilu;
    /**
     * Amount parsed from the display text by onSubmitClick or calculate, then read later by goNext
     * and by the limit check in queryListener.
     */
    BigDecimal amount_str=null;
    /**
     * Enabled pay types copied from Consts.config by initConfig; each holds the type id as a
     * string and its title.
     */
    List<Config_TranType>   config_TranTypes=     new ArrayList<Config_TranType>();
    private   Config  config=null;

	SharedPreferences sp;
	private SettleTypeAdapter adapter = null;
	private List<SettleTypeBean> settleTypeBeanList = new ArrayList<SettleTypeBean>();

	/**手续费计算请求**/
	private Subscription subscribe;

	/**
	 * Daily limit from the withdraw query, as formatted by StringUtils.formatMoney.
	 */
	private String limit_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_receivables1);
		// initConfig must run before initData, which builds the grid from the config_TranTypes
		// list that initConfig fills.
		initConfig();
		initView();
		initData();

		sp = getSharedPreferences("SP", MODE_PRIVATE);
		//商户审核状态检测
		if (!"0".equals(regInfo.getStatus())) {
			// Only a warning: the screen stays usable whenever the status is anything other than
			// "0".
			new CustomDialog(this, "您的商户审核未通过\n如刷卡将无法正常结算与提现，请知悉！")
					.setRightButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
		// Starts location lookup so coordinates can be passed on by goNext; until the first fix
		// arrives they are null.
		getMap();
	}

    /**
     * Keeps each pay type whose FLAG is 1, in config order, turning the numeric ID into a string
     * such as "2002". It appends without clearing, so it relies on being called once, from
     * onCreate.
     */
    private void initConfig(){
		config= Consts.config;
    	List<ConfigDynamicControlBean> mposPayTypeListBeanList;
        new ArrayList<Config_TranType>();
    	mposPayTypeListBeanList=config.getMposPayTypeList();
    	for(int i=0;i<mposPayTypeListBeanList.size();i++){
    		if(mposPayTypeListBeanList.get(i).getFLAG()==1){
    			config_TranTypes.add(new Config_TranType(mposPayTypeListBeanList.get(i).getID()+"",mposPayTypeListBeanList.get(i).getTITLE()));
    		}
    	}
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Queries the terminal list for the registered phone number on an IO thread and handles
		// the outcome on the main thread.
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				Map<String, String> send_map = new HashMap<>();
				send_map.put("tel", RegInfo.getInstance().getTel());
				AskTerInfo return_info = JsonParser.queryTerList(send_map);
				// Emits a value only on failure (no result, an empty code or any code other than
				// "0000"); success just completes, so no message appears.
				if (return_info == null ||TextUtils.isEmpty( return_info.getCode())|| !"0000".equals(return_info.getCode())) {
					subscriber.onNext("");
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(ReceivablesFragment.this,"查询终端失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(String strings) {
						// An emitted item always means the query failed, so onNext shows the same
						// message as onError.
						Toast.makeText(ReceivablesFragment.this,"查询终端失败",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Turns config_TranTypes into grid items, preselects the first and stores its id as the
	 * transaction type, then wires grid clicks.
	 */
	private void initData() {
			if (config_TranTypes == null || config_TranTypes.size() == 0) {
			} else {
				for (int i = 0; i < config_TranTypes.size(); i++) {
					SettleTypeBean settleTypeBean = new SettleTypeBean();
					// The first item gets "0" and the rest "1"; the T1-only branch below also
					// marks its single item "0", so "0" goes with the id stored through regInfo.
					if (i == 0) {
						settleTypeBean.setIsSelected("0");
					} else {
						settleTypeBean.setIsSelected("1");
					}
					//1001:立即 2001:d0 2002:t1
					if (config_TranTypes.get(i).getType().equals("1001")) {
						settleTypeBean.setIcon(R.drawable.cardpay_now);
					} else if (config_TranTypes.get(i).getType().equals("2001")) {
						settleTypeBean.setIcon(R.drawable.cardpay_d0);
					}else if (config_TranTypes.get(i).getType().equals("2002")) {
						settleTypeBean.setIcon(R.drawable.cardpay_t1);
					}
					settleTypeBean.setSettleTitle(config_TranTypes.get(i).getTitle());
					settleTypeBean.setSettleId(config_TranTypes.get(i).getType());
					settleTypeBeanList.add(settleTypeBean);
				}
				regInfo.setTranType(settleTypeBeanList.get(0).getSettleId());
			}
			// When the T0 flag is not "0", the list is rebuilt from "2002" entries only; if config
			// has none, the grid ends up empty and the transaction type keeps the value set above.
			if(!"0".equals(regInfo.getOpenT0Flag())){
				settleTypeBeanList.clear();//清空列表，只留t1
				for (int i = 0; i < config_TranTypes.size(); i++) {
					if (config_TranTypes.get(i).getType().equals("2002")) {
						SettleTypeBean settleTypeBean = new SettleTypeBean();
						settleTypeBean.setIcon(R.drawable.cardpay_t1);
						settleTypeBean.setIsSelected("0");
						settleTypeBean.setSettleTitle(config_TranTypes.get(i).getTitle());
						settleTypeBean.setSettleId(config_TranTypes.get(i).getType());
						settleTypeBeanList.add(settleTypeBean);
						regInfo.setTranType(config_TranTypes.get(i).getType());
					}
				}
			}
		adapter = new SettleTypeAdapter(MPosContext.getContext(), settleTypeBeanList);

		recyclerViewCardpay.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerViewCardpay.setAdapter(adapter);
		adapter.setOnItemClickLitener(new SettleTypeAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// Cancels any fee request first, since a fee for the previous type no longer
				// applies, then moves the selection and stores the new type id.
				setCalculateBegin();
				adapter.notifyAdapter(position);
				regInfo.setTranType(settleTypeBeanList.get(position).getSettleId());
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	
	
	private void  initView(){
		title_text_jilu=(TextView) findViewById(R.id.title_text_jilu);
		title_text_jilu.setVisibility(View.VISIBLE);
		title_text_jilu.setOnClickListener(listener);
		LinearLayout  title_reback=(LinearLayout)findViewById(R.id.title_reback);
		title_reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		amount = (TextView) findViewById(R.id.payAmountText);

		// Every change to the amount text, including this class's own setText calls, resets the
		// fee label through setCalculateBegin.
		amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setCalculateBegin();
			}
		});

		// Initial amount; the watcher above fires here, so tv_calculate must already be bound when
		// initView runs.
		amount.setText("￥0.00");
		Button  btn1=(Button)findViewById(R.id.consum_one);
		// Each keypad button gets its own AmountSetAction on the shared amount view, told apart by
		// the integer code passed in.
		btn1.setOnClickListener(new AmountSetAction(amount,1));
		Button  btn2=(Button)findViewById(R.id.consum_two);
		btn2.setOnClickListener(new AmountSetAction(amount,2));
		Button  btn3=(Button)findViewById(R.id.consum_three);
		btn3.setOnClickListener(new AmountSetAction(amount,3));
		Button  btn4=(Button)findViewById(R.id.consum_four);
		btn4.setOnClickListener(new AmountSetAction(amount,4));
		Button  btn5=(Button)findViewById(R.id.consum_five);
		btn5.setOnClickListener(new AmountSetAction(amount,5));
		Button  btn6=(Button)findViewById(R.id.consum_six);
		btn6.setOnClickListener(new AmountSetAction(amount,6));
		Button  btn7=(Button)findViewById(R.id.consum_seven);
		btn7.setOnClickListener(new AmountSetAction(amount,7));
		Button  btn8=(Button)findViewById(R.id.consum_eight);
		btn8.setOnClickListener(new AmountSetAction(amount,8));
		Button  btn9=(Button)findViewById(R.id.consum_nine);
		btn9.setOnClickListener(new AmountSetAction(amount,9));
		Button  btn0=(Button)findViewById(R.id.consum_zero);
		btn0.setOnClickListener(new AmountSetAction(amount,0));

		//00按钮
		Button  btn00= (Button) findViewById(R.id.consum_zero_zero);
		btn00.setOnClickListener(new AmountSetAction(amount, 13));

		Button  btn11=(Button)findViewById(R.id.consum_reset);
		btn11.setOnClickListener(new AmountSetAction(amount,11));
		ImageView btn12=(ImageView)findViewById(R.id.consum_del);
		btn12.setOnClickListener(new AmountSetAction(amount,12));
		// Submit and the fee label share the switch listener below with the title action.
		Button submit=(Button)findViewById(R.id.amount_ok);
		submit.setOnClickListener(listener);
		tv_calculate.setOnClickListener(listener);
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// isNext is cleared so goNext only opens device setup, with no amount and no result
			// request.
			case R.id.title_text_jilu://设置设备
				isNext=false;
				goNext();
				break;

			case R.id.amount_ok://支付
				onSubmitClick();
				break;

			case R.id.tv_calculate:
				calculate();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Three outcomes: connected with isNext true opens PayByCardActivity; not connected with
	 * isNext true opens DeviceConnectActivity with flag_str "1" plus the same payment data; isNext
	 * false opens DeviceConnectActivity with flag_str "0" only. Both payment paths use request
	 * code 1000 so onActivityResult receives the result.
	 */
	private  void goNext(){
		// 1.打开支付页面,2.连接设备页面,
		Intent intent = new Intent();
		Bundle bun =new Bundle();
		if(Consts.deviceApi.isConnected()&&isNext){
			bun.putString("tv_title", "消费");
			bun.putString("flag", "2");//2是消费
			// currentMoney carries the ISOUtil.tranceAmount form of the amount, while money
			// carries its plain BigDecimal string.
			bun.putString("currentMoney",ISOUtil.tranceAmount(String.valueOf(amount_str)));
			bun.putString("money", String.valueOf(amount_str));
			bun.putString("longitud", longitud);  //经纬度
			bun.putString("latitude", latitude);//经纬度
			intent.putExtras(bun);
			intent.setClass(ReceivablesFragment.this, PayByCardActivity.class);
			startActivityForResult(intent,1000);
		}else if(isNext){
			bun.putString("tv_title", "消费");
			bun.putString("flag", "2");//2是消费
			bun.putString("flag_str", "1");
			bun.putString("currentMoney", ISOUtil.tranceAmount(String.valueOf(amount_str)));
			bun.putString("money", String.valueOf(amount_str));
			bun.putString("longitud", longitud);  //经纬度
			bun.putString("latitude", latitude);//经纬度
			intent.putExtras(bun);
			intent.setClass(this, DeviceConnectActivity.class);
			startActivityForResult(intent,1000);
		}else{
			bun.putString("flag_str", "0");
			intent.putExtras(bun);
			intent.setClass(ReceivablesFragment.this, DeviceConnectActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 执行支付操作
	 */
	private void onSubmitClick() {
        // Expects "￥" followed by a decimal, e.g. "￥12.50" gives 12.50; compareTo returning less
        // than 1 rejects zero and negative amounts.
        amount_str=new BigDecimal(amount.getText().toString().replace("￥", ""));
		if(amount_str.compareTo(BigDecimal.ZERO)<1){
			showToast("请输入金额！");
			return;
		}
		if (config_TranTypes == null || config_TranTypes.size() == 0) {
			showToast("暂不支持交易！");
			return;
		}
		// Takes the type id from its fourth character on: "2002" gives "2" and pays directly,
		// while "1001" and "2001" give "1" and go through the checks below.
		if(regInfo.getTranType().substring(3).equals("2")){
			isNext=true;
			goNext();
		}else{
			if(!"0".equals(regInfo.getStatus())){
				new CustomDialog(ReceivablesFragment.this).setmessage("您的商户未审核，请进行T1收款")
						.setRightButton("继续收款", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).showDialog();
				return;
			}

			long currentTime=System.currentTimeMillis();
			// Whole minutes since Consts.currentTime; integer division turns anything under 60000
			// ms into 0, which is rejected.
			long time=(currentTime-Consts.currentTime)/(1000*60);
			if(time<1){
				new CustomDialog(ReceivablesFragment.this).setmessage("收款频繁，请稍后一分钟重试！")
						.setRightButton("继续收款", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).showDialog();
				return;
			}
			//秒到,立即收款最大最小收款金额校验
			if((amount_str.doubleValue())<Double.valueOf(regInfo.getT0_minAmount())+10||amount_str.doubleValue()>(Double.valueOf(regInfo.getT0_maxAmount()))){
				new CustomDialog(ReceivablesFragment.this).setmessage("秒到收款、即时收款单笔限额"+(Double.valueOf(regInfo.getT0_minAmount())+10)+"-"+regInfo.getT0_maxAmount()+",请重新输入收款")
						.setRightButton("继续收款", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).showDialog();
				return;
			}

			//查询限额
			UnsPayWaitingDialog.getDlg(ReceivablesFragment.this,
					queryListener).Show(R.layout.fullscreen_loading_indicator,
					R.style.help_dialog, false, 0, 0, 0);
		}
	}

	/**
	 * Offers the settlement types as a bottom sheet instead of the grid; every item reports its
	 * index to onSheetItemClickListener.
	 */
	private void showTypeChoose() {
		if (settleTypeBeanList == null || settleTypeBeanList.size() <= 0) {
			return;
		}
		BottomSheetDialog bottomDialog = new BottomSheetDialog(this).builder();
		bottomDialog.setTitle("请选择到账方式");

		// 隐藏取消按钮
		bottomDialog.closeCancel();

		// 点击返回键可取消
		bottomDialog.setCancelable(true);

		// 点击对话框以外的区域可取消
		bottomDialog.setCanceledOnTouchOutside(true);

		for (int i = 0; i < settleTypeBeanList.size(); i++) {
			if (i == 0) {
				bottomDialog.addSheetItem(settleTypeBeanList.get(i).getSettleTitle(), BottomSheetDialog.SheetItemColor.BLACK, 0,
						onSheetItemClickListener);
			} else {
				bottomDialog.addSheetItem(settleTypeBeanList.get(i).getSettleTitle(), BottomSheetDialog.SheetItemColor.BLACK, 0,
						onSheetItemClickListener);
			}
		}
		bottomDialog.show();
	}

	BottomSheetDialog.OnSheetItemClickListener onSheetItemClickListener = new BottomSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			// Mirrors a grid click by selecting the index and storing that type id, but without
			// resetting the fee label.
			adapter.notifyAdapter(which);
			regInfo.setTranType(settleTypeBeanList.get(which).getSettleId());
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Switches on resultCode only. 2003 and 2004 clear the amount and, when
			// Consts.isIntime is set, clear that flag, open WithdrawalsInfoActivity and close this
			// screen; 4003 only clears the amount.
			switch(resultCode){
			case 2003:
				// Resetting the text also resets the fee label through the amount watcher.
				amount.setText("￥0.00");	
				if(Consts.isIntime){
					Consts.isIntime=false;
					Intent intent=new Intent();
					intent.setClass(this, WithdrawalsInfoActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 2004:
				amount.setText("￥0.00");	
				if(Consts.isIntime){
					Consts.isIntime=false;
					Intent intent=new Intent();
					intent.setClass(this, WithdrawalsInfoActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 4003:
				amount.setText("￥0.00");	
				break;
			default:break;
			}
	}


	@Override
	public void onResume() {
		super.onResume();
		// isNext is cleared on each resume so a later title tap opens device setup unless a submit
		// sets it again.
		isNext=false;
		// The title label reflects the global device connection each time the screen resumes.
		if (Consts.deviceApi != null && Consts.deviceApi.isConnected()) {
			title_text_jilu.setText("设备已连接");
			title_text_jilu.setTextColor(Color.parseColor("#7CFC00"));
		} else {
			title_text_jilu.setText("连接设备");
			title_text_jilu.setTextColor(Color.parseColor("#ffffffff"));
		}

	}
	/**
	 * Shared between doInBackground, which replaces it with the parsed reply, and OnComplete,
	 * which reads it.
	 */
	WithdrawInfo return_info = new WithdrawInfo();
	UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {

		// Signs the request into "mac" and maps the reply code: "0000" to 0, "1001" to 1, and
		// anything else, an empty code or no reply to 2.
		public int doInBackground() {
			int ret;
			// 1.联网请求返回
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
	       send_map.put("page", "1");
	       send_map.put("pageSize", "1000");
			// The MAC input repeats the sent values in this order and appends merchantKey, which
			// is not itself placed in send_map.
			String str = "merchantId=" + RegInfo.getInstance().getMerchantId()
					+ "&page=1&pageSize=1000"
					+ "&merchantKey=" + RegInfo.getInstance().getMerchantKey();
			str = MD5.getMD5ofStr(str);
			send_map.put("mac", str);
			return_info = JsonParser.queryWithdraw(send_map);
			if (return_info == null||TextUtils.isEmpty(return_info.getCode())) {
				ret = 2;
			} else {
				if ("0000".equals(return_info.getCode())) {
					ret = 0;
				} else if ("1001".equals(return_info.getCode())) {
					ret = 1;
				} else {
					ret = 2;
				}
			}
			return ret;
		}

		// Only 0 continues: an amount above the returned limit shows a T1 hint, otherwise payment
		// starts; 1 and 2 both show the reply's message when a reply exists.
		public void OnComplete(int ret) {

			switch (ret) {
			case 0:
				limit_money = StringUtils.formatMoney(return_info.money);
				// Example: a limit_money of "500.00" lets 500 through but blocks 500.01.
				if (amount_str.doubleValue() > Double.valueOf(limit_money)) {
					new CustomDialog(ReceivablesFragment.this).setmessage("秒到收款、即时收款日累计收款超授信额度,可选择T1收款")
							.setRightButton("继续收款", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							}).showDialog();
				} else {
					isNext=true;
					goNext();
				}
				break;
			default:
				if (return_info != null) {
					toast(return_info.getReturn_msg());
				}
				break;

			}
		}

	};

    @Override
    protected void onDestroy() {
		// Cancels a pending fee request so its callbacks no longer reach the views during
		// destruction.
		if (subscribe != null && !subscribe.isUnsubscribed()) {
			subscribe.unsubscribe();
		}
		// The client may already be null here, since the listener drops it after the first fix.
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			locationClient = null;
		}
        super.onDestroy();  // Always call the superclass
    }

	/**
	 * 百度地图
	 */
	private LocationClient locationClient = null;

	private void getMap(){

		// Requests a high-accuracy bd09ll fix with address, repeating every 5000 ms until the
		// listener stops the client.
		locationClient = new LocationClient(this);
		//设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
		option.setOpenGps(true); //是否打开GPS
		option.setCoorType("bd09ll"); //设置返回值的坐标类型。
		option.setPriority(2); //设置定位优先级
		option.setProdName("LocationDemo"); //设置产品线名称。
		option.setScanSpan(5000); //设置定时定位的时间间隔。单位毫秒
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		//注册位置监听器
		locationClient.registerLocationListener(myListener);
		//开始定位
		locationClient.start();
		locationClient.requestLocation();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the first non-null fix in these fields and in Consts, then stops and drops
			// the client, so later updates are not received.
			if (location != null) {
				longitud=String.valueOf(location.getLongitude());
				latitude=String.valueOf(location.getLatitude());
				Consts.address=location.getAddrStr();
				Consts.latitude=latitude;
				Consts.longitud=longitud;
				System.out.println("@@@@@@@@@@@@@@当前地址"+Consts.address+longitud+" "+latitude);
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.stop();
					locationClient=null;
				}
			}
		}
	}
	public BDLocationListener myListener = new MyLocationListener();
	private String  longitud;
	private String  latitude;

	/**
	 * Requires a positive amount, shows loading, then sends merchant id, formatted amount, the
	 * current type id and cardType "1"; the subscription is kept so setCalculateBegin or onDestroy
	 * can cancel it.
	 */
	private void calculate() {
		amount_str=new BigDecimal(amount.getText().toString().replace("￥", ""));
		if(amount_str.compareTo(BigDecimal.ZERO)<1){
			ToastUtils.showToast(getActivity(),"请输入金额");
			return;
		}

		tv_calculate.showLoading();

		Map<String, String> param = new HashMap<>();

		String money = StringUtils.formatMoney(String.valueOf(amount_str));

		param.put("smallMerchantNo", regInfo.getMerchantId());
		param.put("amount", money);
		param.put("channelType", regInfo.getTranType());
		param.put("cardType", "1");

		Observable<String> calculate = RequestNet.getInstance().calculateCard(param);

		subscribe = calculate.subscribe(new RxHttpUtil.RxCall<String>() {

			@Override
			public void onError(Throwable e) {
				ToastUtils.showToast(getApplication(), "计算失败");
				tv_calculate.hideLoading();
			}

			@Override
			public void onNext(String json) {
				tv_calculate.hideLoading();

				try {
					JSONObject object = new JSONObject(json);
					String rspCode = object.optString("rspCode");
					String rspMsg = object.optString("rspMsg");
					// Only rspCode "0000" with a non-empty tranFee shows a fee; other codes toast
					// rspMsg or a default text, and a parse error toasts the default.
					if (rspCode.equals("0000")) {
						String tranFee = object.optString("tranFee");
						if (TextUtils.isEmpty(tranFee)) {
							ToastUtils.showToast(getApplication(), "计算失败");
						} else {
							setCalculateResult(tranFee);
						}
					} else {
						ToastUtils.showToast(getApplication(), TextUtils.isEmpty(rspMsg)?"计算失败":rspMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(getApplication(), "计算失败");
				}
			}
		});
	}

	/**
	 * 取消计算并重置手续费显示
	 */
	private void setCalculateBegin() {
		// Called on each amount change and grid click, so a request for old inputs is dropped and
		// no outdated fee stays visible.
		if (subscribe != null && !subscribe.isUnsubscribed()) {
			subscribe.unsubscribe();
		}
		tv_calculate.hideLoading();
		tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.dodgerblue));
		tv_calculate.setText("计算手续费");
	}

	/**
	 * 显示手续费计算结果
	 * @param fee
     */
	private void setCalculateResult(String fee) {
		tv_calculate.setTextColor(ActivityCompat.getColor(getActivity(), R.color.common_light_gray));
		SpannableString sp1 = new SpannableString("手续费：" + fee + "元");
		// Colors only the fee: "手续费：" is 4 characters, so for fee "1.50" the span covers indices 4
		// to 8, leaving the label and "元" gray.
		sp1.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), R.color.dodgerblue)), 4, fee.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_calculate.setText(sp1);
	}

}
