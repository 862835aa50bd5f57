/*
 * Common base for the app's screens. Each instance is in a shared static list from onCreate until
 * onDestroy, so finishAll and skipActivityWithClear can finish other screens. When the user
 * leaves, the time is saved in shared preferences. The next resume compares it with now and, after
 * ten minutes, clears RegInfo and restarts at WelcomeActivity. getConfigParams loads the config
 * before opening a payment or agent-binding screen.
 */
package com.jalvetra.pay.ysbmpos.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.jalvetra.pay.ysbmpos.LoginActivity;
import com.jalvetra.pay.ysbmpos.WelcomeActivity;
import com.jalvetra.pay.ysbmpos.activity.BindAgentActivity;
import com.jalvetra.pay.ysbmpos.activity.PayByCodeActivity;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;
import com.jalvetra.pay.ysbmpos.fragment.ReceivablesFragment;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.quickPay.QuickPayActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtils;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BaseActivity extends FragmentActivity {
	/**
	 * Live instances of every subclass, shared by all of them.
	 */
	private static List<BaseActivity> activities = new ArrayList<BaseActivity>();
	private Dialog progressDialog;
	public RegInfo regInfo = RegInfo.getInstance();
	//应用运行后台超过10分钟，跳转到Welcome界面
	private static SharedPreferences mPreference;// 应用离开前台的时间
	public MyLogger logger = MyLogger.kLog();
	/**
	 * Shared across all subclasses: set when the user first leaves and cleared by the next
	 * onResume, so only one leave time is recorded per absence.
	 */
	public static  boolean isLeave = false;
	/**
	 * Runs from onCreate; until then progressDialog is null, so showProgressDialog and
	 * dismissProgressDialog need onCreate to have run.
	 */
	private void init() {
		progressDialog = DialogUtils.createProgressDialog(this);
		mPreference = getSharedPreferences("starttime",
				Context.MODE_PRIVATE);
	}

	public void showProgressDialog() {
		if (!progressDialog.isShowing())
			progressDialog.show();
		// Non-cancelable, so the back key and outside taps cannot close it; only
		// dismissProgressDialog does.
		progressDialog.setCancelable(false);
	}

	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	public int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getWindowHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if(!isLeave){
			isLeave = true;
			saveLeaveTime();
		}

	}

	private void saveLeaveTime() {
		mPreference.edit().putLong("starttime", System.currentTimeMillis()).commit();
	}

	/**
	 * Returns 0 when nothing was saved, which makes timeOutCheck see a gap far above ten minutes.
	 */
	private long getLeaveTime() {
		return mPreference.getLong("starttime", 0);
	}

	public void toast(String content) {
		ToastUtils.showToast(BaseActivity.this, content);
	}

	/**
	 * Asks for confirmation. On confirm it clears ISOUtil's vector, finishes this screen, tells
	 * MobclickAgent the process is ending and ends the process with status 0.
	 */
	private void exit() {
		new CustomDialog(BaseActivity.this,
				"您是否确定要退出卡宝商户端App?")
				.setRightButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ISOUtil.cleanVector();
						finish();
						MobclickAgent.onKillProcess(getApplicationContext());
						System.exit(0);
					}
				}).setLeftButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).showDialog();
	}

	public Activity getActivity() {
		return this;
	}

	public void startActivity(Class<?> activity) {
		this.startActivity(new Intent(getActivity(), activity));
	}

	public void startActivityForResult(Class<?> activity, int requestCode) {
		this.startActivityForResult(new Intent(getActivity(), activity),
				requestCode);
	}

	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(isLeave){
			isLeave = false;
			timeOutCheck();
		}


	}

	public void timeOutCheck(){
		long endtime = System.currentTimeMillis();
		long offset = endtime - getLeaveTime();
		// 1000 * 60 * 10 = 600000 ms, so leaving at 12:00:00 and resuming at 12:10:00 gives an
		// offset of 600000, which triggers the reset.
		if (offset >= 1000 * 60 * 10) {
			regInfo.clear();
			// CLEAR_TASK with NEW_TASK removes the current back stack, so WelcomeActivity starts
			// as the only screen.
			Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	public void finishAll() {
		// finish only requests destruction; each entry leaves the list later in its own onDestroy,
		// not during this loop.
		for (BaseActivity ac : activities)
			ac.finish();
	}

	/**
	 * Finishes every listed instance whose exact class is not among the arguments. The == test
	 * does not match subclasses, and passing no arguments finishes all of them.
	 */
	public void skipActivityWithClear(Class ... activity) {
		for (BaseActivity ac : activities) {
			boolean canFinish = true;
			for (Class c : activity)
				if (c == ac.getClass()) {
					canFinish = false;
					break;
				}
			if (canFinish)
				ac.finish();
		}
	}

	protected boolean checkNetworkState() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself available; no active network
		// gives false.
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	public CustomDialog customerDialog = null;

	/**
	 * Written inside the Observable and read again in onCompleted to decide on navigation.
	 */
	public Config config = null;
	/**
	 * Shows the progress dialog, parses the config inside the Observable, then routes by pos in
	 * onCompleted. "0" opens receivables, "1" pay by code and "2" quick pay. When RegInfo does not
	 * report an agent as "1", binding or device connection opens instead. Any other pos does
	 * nothing after the dialog closes.
	 */
	public void getConfigParams(final Context context, final String pos){
		showProgressDialog();
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				config = JsonParser.getConfig();
				if(config != null
						&& !TextUtils.isEmpty(config.getRspCode())
						&& "0000".equals(config.getRspCode())){
					// A good response is kept in Consts.config and emits nothing, so the
					// subscriber goes straight to onCompleted.
					Consts.config = config;
					logger.d(config.toString());
				} else{
					// A failed or missing config emits one empty string whose value is ignored;
					// onNext shows a toast and onCompleted then skips navigation.
					subscriber.onNext("");
				}
				subscriber.onCompleted();
			}
		}).compose(RxHttpUtil.<String>tfHttp())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
						dismissProgressDialog();
						// Navigation runs only when a config object was parsed with code "0000".
						if(config == null || !"0000".equals(config.getRspCode())){
						} else{
							Intent intent = new Intent();
							if("0".equals(pos)){
								if(!TextUtils.isEmpty(regInfo.getIsHaveAgent())
										&& "1".equals(regInfo.getIsHaveAgent())){//已绑定代理商
									intent.setClass(context, ReceivablesFragment.class);
								} else{//未绑定代理商
									intent.putExtra("flag_str", "0");
									intent.setClass(getActivity(), DeviceConnectActivity.class);
								}
								startActivity(intent);
							} else if("1".equals(pos)){
								if(!TextUtils.isEmpty(regInfo.getIsHaveAgent())
										&& "1".equals(regInfo.getIsHaveAgent())){//已绑定代理商
									intent.setClass(context, PayByCodeActivity.class);
								} else{//未绑定代理商
									intent.putExtra("from_flag","1");
									intent.setClass(context, BindAgentActivity.class);
								}
								startActivity(intent);
							} else if("2".equals(pos)){
								if(!TextUtils.isEmpty(regInfo.getIsHaveAgent())
										&& "1".equals(regInfo.getIsHaveAgent())){//已绑定代理商
									intent.setClass(context, QuickPayActivity.class);
								} else{//未绑定代理商
									intent.putExtra("from_flag","3");
									intent.setClass(context, BindAgentActivity.class);
								}
								startActivity(intent);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// On error the progress dialog closes, and a system-error dialog sends the
						// user to LoginActivity when its button is clicked.
						dismissProgressDialog();
						customerDialog = new CustomDialog(context);
						customerDialog
								.setMessage("系统异常")
								.setOnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(context, LoginActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
						}).show();
					}

					@Override
					public void onNext(String result) {
						// The toast text depends on Utils.isNetwork: a system-error message if it
						// returns true, a check-connection message otherwise.
						if(Utils.isNetwork(context)){
							showToast("系统异常");
						} else{
							showToast("请检查网络连接");
						}
					}
				});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Toast.makeText(this, "登陆失效", Toast.LENGTH_SHORT).show();
		Intent i = new Intent(this, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activities.add(this);
		super.onCreate(savedInstanceState);

		init();
		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding after super.setContentView means the views exist; only this int overload binds,
		// not setContentView(View).
		ButterKnife.bind(this);
	}
}
