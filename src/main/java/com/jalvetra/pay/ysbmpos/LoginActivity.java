/*
 * Drives the login screen: it checks for a newer app version before allowing a password login,
 * restores saved credentials, and hands password login, registration binding and authorized login
 * to LoginPresenter. On start, init calls isNext, which either runs the version query in a waiting
 * dialog or, without a network, registers a connectivity receiver whose isNetwork callback reruns
 * the query. Only a query that finds no newer version sets cangoNext, which the login button
 * requires. A global-layout listener on the content view detects the soft keyboard and animates
 * the header, and an Rx interval rotates the banner until onDestroy stops it and removes the
 * receiver and listener.
 */
package com.jalvetra.pay.ysbmpos;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.activity.ForgetPwdActivity;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseMvpActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.VersionInfo;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.contact.LoginContact;
import com.jalvetra.pay.ysbmpos.foru8.StartUnsUUApp;
import com.jalvetra.pay.ysbmpos.mode.SharePreHelpr;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.presenter.LoginPresenter;
import com.jalvetra.pay.ysbmpos.receiver.ConnectionChangeReceiver;
import com.jalvetra.pay.ysbmpos.reg_ocr.RegUserInfoActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.SignInfo;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.ClearEditText;
import com.jalvetra.pay.ysbmpos.view.LoadingButton;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.Blurry;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @描述 登录
 */

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements ConnectionChangeReceiver.IsNetwork, LoginContact.View {

    /**
     * 授权登陆页面请求码
     */
    public static final int LoginActivity_Result = 1000;
    /**
     * Tracks whether the keyboard-open animation has run, so the layout listener reacts only to
     * changes between shown and hidden rather than to every layout pass.
     */
    boolean isshow = false;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.ll_icon)
    RelativeLayout ll_icon;
    @Bind(R.id.edtTxt_login_tele)
    ClearEditText userName;
    @Bind(R.id.edtTxt_login_passwd)
    ClearEditText passWord;
    @Bind(R.id.auto_login_checkbox)
    CheckBox auto_login_checkbox;
    @Bind(R.id.rl_pwd)
    LinearLayout rlPwd;
    @Bind(R.id.btn_log)
    LoadingButton next;
    @Bind(R.id.tv_forget_pwd)
    TextView mForPwd;
    @Bind(R.id.tv_loginByKabao)
    TextView tv_loginByKabao;
    @Bind(R.id.open_reg)
    TextView open_reg;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.ll_login_bg)
    LinearLayout llLoginBg;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    @Bind(R.id.img_banner)
    ImageView imgBanner;
    @Bind(R.id.tv_error_info)
    TextView tvErrorInfo;
    /**
     * Installed package info; its versionCode is compared with the server's verCode in OnComplete.
     */
    private PackageInfo apkInfo;
    /**
     * Read by isNext and written with the fetched version info; it must be created in init before
     * isNext runs.
     */
    private ACache mCache;
    /**
     * Becomes true only when the version query succeeds and the server version is not newer; until
     * then the login button refuses to log in.
     */
    private boolean cangoNext;
    private SharedPreferences preference;

    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void init() {
        super.init();
        Window window = this.getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        info = null;

        apkInfo = StringUtil.Version(this);
        mCache = ACache.get(this);

        // Opens the private "SP" preferences and drops any stored "SN" entry every time this
        // screen is initialised.
        preference = getSharedPreferences("SP", MODE_PRIVATE);
        if (preference.contains("SN"))
            preference.edit().remove("SN").apply();

        // Must come after mCache is assigned, because isNext reads the cached version entry from
        // it.
        isNext();
        // The from-U8 flag is true only when the intent extra "formu8" holds exactly the string
        // "formu8"; a missing extra gives false.
        RegInfo.getInstance().setFromU8("formu8".equals(getIntent().getStringExtra("formu8")));
    }

    @Override
    public void initView() {
        hideTitle();
        ButterKnife.bind(this);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgBanner.getLayoutParams();

        // The banner and the icon area each get 44% of the window height; for example, a
        // 1920-pixel window gives 844.8, which the int cast truncates to 844.
        double height = getWindowHeight() * 0.44;

        layoutParams.height = Integer.valueOf((int) height);

        imgBanner.setLayoutParams(layoutParams);

        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(R.drawable.login_1));
        list.add(Integer.valueOf(R.drawable.login_2));
        list.add(Integer.valueOf(R.drawable.login_3));
        list.add(Integer.valueOf(R.drawable.login_4));


        // A one-element array lets the anonymous Rx callback update the step counter, since
        // captured locals must be effectively final.
        final int[] tran = {0};
        // Ticks every 2000 ms, starting 2000 ms after subscribing. observeOn moves each tick to
        // the main thread because setImageResource must run there.
        subscribe = Observable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The counter steps 0, 1, 2, 3 and back to 0, so the four images repeat
                        // every 8 seconds; the tick value aLong is ignored.
                        switch (tran[0]) {
                            case 0:
                                imgBanner.setImageResource(R.drawable.login_1);
                                tran[0] = 1;
                                break;
                            case 1:
                                imgBanner.setImageResource(R.drawable.login_2);
                                tran[0] = 2;
                                break;
                            case 2:
                                imgBanner.setImageResource(R.drawable.login_3);
                                tran[0] = 3;
                                break;
                            case 3:
                                imgBanner.setImageResource(R.drawable.login_4);
                                tran[0] = 0;
                                break;
                        }
                    }
                });


        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_icon.getLayoutParams();

        layoutParams1.height = Integer.valueOf((int) height);

        ll_icon.setLayoutParams(layoutParams1);


        tv_loginByKabao = (TextView) findViewById(R.id.tv_loginByKabao);
        auto_login_checkbox = (CheckBox) findViewById(R.id.auto_login_checkbox);
        next.setOnClickListener(this);
        open_reg.setOnClickListener(this);
        tv_loginByKabao.setOnClickListener(this);
        // This listener is attached before initLoginView runs, so restoring a checked box there
        // fires it and calls autoLogin("1"); unchecking sends "2".
        auto_login_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPresenter.autoLogin("1");
                } else {
                    mPresenter.autoLogin("2");
                }
            }
        });
        initLoginView();
        mForPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        mForPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * @描述 登录页面用户名密码初始化
     */
    public void initLoginView() {
        // Fills the form from the saved login record. A non-empty username is always restored,
        // while the password and the checked box come back only when the stored auto-login flag is
        // "1".
        String userName = SharePreHelpr.getInstance().getLoginShare().getUsername();
        String password = SharePreHelpr.getInstance().getLoginShare().getPassword();
        String autoLogin = SharePreHelpr.getInstance().getLoginShare().getAutoLogin();

        if (!"".equals(userName)) {
            this.userName.setText(userName);
        }
        if ("1".equals(autoLogin)) {
            this.passWord.setText(password);
        }

        auto_login_checkbox = (CheckBox) findViewById(R.id.auto_login_checkbox);
        if ("1".equals(autoLogin)) {
            auto_login_checkbox.setChecked(true);
        }
    }

    @Override
    public void initCtrl() {
        super.initCtrl();
        // Installs keyboard detection; the rootView stored by setListenerToRootView is the one
        // onDestroy later uses to remove the listener.
        setListenerToRootView();
    }


    @Override
    public void initData() {
    }

    private View rootView;

    private void setListenerToRootView() {
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                globalLayoutListener);
    }

    private String animStatus = "0";

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // isKeyboardShown is evaluated on each layout pass. Together with isshow, this makes
            // startAnim run only on a change from hidden to shown, and endAnim only on the
            // reverse.
            if (isKeyboardShown(rootView) && !isshow) {
                isshow = true;
                startAnim();
                logger.i("开启");
            } else if (!isKeyboardShown(rootView) && isshow) {
                logger.i("关闭");
                isshow = false;
                endAnim();
            }
        }
    };

    private boolean isKeyboardShown(View rootView) {
        // Treats the keyboard as shown when the gap between the content view's bottom and the
        // visible frame's bottom exceeds 100 dp. For example, at density 3.0 the threshold is 300
        // px, so a bottom of 2000 and a visible bottom of 1200 give a gap of 800 and return true.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Reverses startAnim over 100 ms: the icon scales from half back to full size, and the login
     * panel slides from a seventh of the window height above its place back to 0. The header's
     * blur is then removed and its background color reset.
     */
    private void endAnim() {
        animStatus = "0";
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivIcon, "scaleX", 0.5f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivIcon, "scaleY", 0.5f, 1f);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(llLoginBg, "translationY", -getWindowHeight() / 7, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(objectAnimator1).with(objectAnimator3);
        animatorSet.setDuration(100);
        animatorSet.start();
        ll_icon.setBackgroundColor(Color.parseColor("#40000000"));
        // 取消模糊
        Blurry.delete(ll_icon);
    }

    /**
     * Runs when the keyboard appears: over 100 ms the icon shrinks to half size and the login
     * panel moves up by a seventh of the window height. animStatus becomes "1".
     */
    private void startAnim() {
        animStatus = "1";
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1f, 0.5f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1f, 0.5f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(llLoginBg, "translationY", 0, -getWindowHeight() / 7);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(objectAnimator1).with(objectAnimator2);
        animatorSet.setDuration(100);
        animatorSet.start();

        // Blurry draws a blurred, darkened copy onto ll_icon asynchronously; Blurry.delete in
        // endAnim removes it again.
        Blurry.with(this).radius(10).sampling(8).color(Color.argb(99, 0, 0, 0)).async().onto(ll_icon);
    }

    /**
     * Returns InputMethodManager.isActive for the given context; the animations are driven by the
     * layout-based check above instead.
     */
    public static boolean isShowSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    private CustomDialog customerDialog = null;
    private VersionInfo info = new VersionInfo();
    private Subscription subscribe;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_log:
                // Login requires a non-empty username, then a non-empty password, then cangoNext.
                // If the version check has not passed, the click shows a toast and starts the
                // check again instead of logging in.
                if ("".equals(userName.getText().toString())) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(passWord.getText().toString())) {
                    Toast.makeText(this, "请输入您的密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (cangoNext) {

                        // The raw "formu8" extra is passed through, so it is null when this screen
                        // was started without it.
                        mPresenter.login(userName.getText().toString(), passWord.getText().toString(), getIntent().getStringExtra("formu8"), getActivity());
                    } else {
                        Toast.makeText(LoginActivity.this, "正在努力加载中，请稍后重试", Toast.LENGTH_SHORT).show();
                        isNext();
                    }
                }
                break;
            case R.id.open_reg:
                ISOUtil.setVector(this);
                startActivity(RegUserInfoActivity.class);
                break;
            case R.id.tv_loginByKabao://授权登陆
                // Because of short-circuit evaluation, StartUnsUUApp.login is tried only when that
                // package is installed. If the package is absent or login returns false, the
                // authorization web page opens with request code LoginActivity_Result.
                if (!SignInfo.isApkInstalled(this, "com.jalvetra.uu") || !StartUnsUUApp.login(this)) {
                    intent.putExtra("url", Consts.U8URl + "/appAuthorization/index.html");
                    intent.putExtra("title", "授权登陆");
                    intent.setClass(this, WebViewActivity.class);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    startActivityForResult(intent, LoginActivity_Result);
                }
                break;
        }

    }

    @Override
    public void showCustomDialog(String msg) {
        // Each call creates a new CustomDialog and replaces the customerDialog reference; the
        // click listener passed in performs no action.
        customerDialog = new CustomDialog(this);
        customerDialog.setMessage(msg).setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long secondTime = System.currentTimeMillis();
                // Exit needs two back presses within 2000 ms. A press at 10000 ms after one at
                // 8500 ms (a gap of 1500) finishes the screen, while a gap over 2000 only shows
                // the hint again and restarts the window.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    // Result code 4 is set before finish, so a caller that started this screen for
                    // a result receives it.
                    setResult(4);
                    finish();
                }
                return true;
            }
        }
        // Only back-key ACTION_DOWN events are consumed above; other keys and other back-key
        // actions get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /*删除外部路径crash文件*/
    private void deleteCrash() {
        // Runs only with external storage mounted; it deletes the direct children of the
        // kabaoCrash folder and then the folder itself.
        String falg = Environment.getExternalStorageState();
        if (falg.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().toString() + "/kabaoCrash";
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] childFiles = dir.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    dir.delete();
                } else {
                    for (int i = 0; i < childFiles.length; i++) {
                        childFiles[i].delete();
                    }

                    dir.delete();
                }
            }
        }
    }

    /**
     * Runs the version query for UnsPayWaitingDialog: doInBackground returns 0 on success or 1 on
     * failure, and OnComplete acts on that code. The info field carries the result from one call
     * to the other.
     */
    private UnsPayOnProcessListener authProcessListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int retval = 0;//获取更新信息成功
            info = JsonParser.update();
            // A null parse result counts as failure (1). Otherwise the info is cached under
            // "version" with a lifetime of 720 * 60 = 43200 in ACache's unit, which is the entry
            // isNext looks up.
            if (info == null || TextUtils.isEmpty(info.verCode + "")) {
                retval = 1;//获取更新信息失败
            } else {
                //缓存版本信息
                mCache.put("version", info, 720 * 60);
            }
            return retval;
        }

        @Override
        public void OnComplete(int ret) {
            switch (ret) {
                case 0:
                    // A strictly greater server verCode means an update: isForce "0" shows the
                    // must-update dialog and any other value shows the optional one, and in both
                    // cases cangoNext stays false. An equal or lower version unlocks login.
                    if (info.verCode > apkInfo.versionCode) {
                        if ("0".equals(info.isForce)) {
                            Utils.showUpdateMustDialog(
                                    LoginActivity.this,
                                    apkInfo,
                                    info.verName,
                                    R.layout.progress_wheel_activity,
                                    R.id.progressBarTwo, R.style.help_dialog, info.url, "/", info.apkname);
                        } else {
                            Utils.showUpdateDialog(
                                    LoginActivity.this,
                                    apkInfo,
                                    info.verName,
                                    R.layout.progress_wheel_activity,
                                    R.id.progressBarTwo, R.style.help_dialog, info.url, "/", info.apkname, "1");
                        }
                    } else {
                        cangoNext = true;
                    }

                    break;

                case 1:
                    // On failure cangoNext is left unchanged, so the next login tap reruns isNext.
                    showToast("获取版本信息失败，请稍后重试");
                    break;
            }
        }
    };

    void isNext() {
        // The cached entry is checked only for presence: when no version is cached, the crash
        // folder is cleared before the check.
        VersionInfo acatch = (VersionInfo) mCache.getAsObject("version");
        if (null == acatch)
            deleteCrash();

        // With a network, the version query runs under a loading dialog. Without one, a
        // connectivity receiver is registered and a dialog asks for a network, and isNetwork later
        // reruns the query.
        if (checkNetworkState()) {
            UnsPayWaitingDialog.getDlg(LoginActivity.this, authProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 1);
        } else {
            registerReceiver();
            DialogUtil.RequestNetWork(LoginActivity.this);
        }
    }

    private ConnectivityManager manager;

    private ConnectionChangeReceiver myReceiver;

    private void registerReceiver() {
        // Returns early when a receiver already exists, so repeated offline checks register only
        // one receiver, which onDestroy unregisters once.
        if (myReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver(this);
        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the banner interval, which would otherwise keep ticking and setting
        // images on imgBanner after the screen is destroyed.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (globalLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void isNetwork(boolean isNet) {
        if (isNet) {
            UnsPayWaitingDialog.getDlg(LoginActivity.this, authProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //授权登陆返回信息
        if (requestCode == LoginActivity_Result) {
            // The reply from the first authorization page (request code LoginActivity_Result) is
            // not read; instead the license page opens with request code 0.
            Intent intent = new Intent();
            intent.putExtra("url", Consts.U8URl + "/appAuthorization/license.html");
            intent.putExtra("title", "授权登陆");
            intent.setClass(this, WebViewActivity.class);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            startActivityForResult(intent, 0);
        } else {
            // Any other request code is handled as the license page's reply: no data means
            // cancelled, and an empty or "0" merchantNo sends mobile, name, idCard and uuid to
            // GetUsBind for registration.
            if (data == null) {
                showToast("授权取消");
            } else if (TextUtils.isEmpty(data.getStringExtra("merchantNo")) || data.getStringExtra("merchantNo").equals("0")) {
                //未注册 跳转注册
                mPresenter.GetUsBind(data.getStringExtra("mobile"), data.getStringExtra("name"), data.getStringExtra("idCard"), data.getStringExtra("uuid"), getActivity());
            } else {
                // A real merchantNo logs in through LoginByKaBao with the returned mobile.
                mPresenter.LoginByKaBao(data.getStringExtra("mobile"), data.getStringExtra("merchantNo"), getActivity());
            }
        }

    }

    @Override
    public void showErrInfo(String msg) {
        tvErrorInfo.setText(msg);
        tvErrorInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showButtonLoading() {
        // next is the LoadingButton bound to btn_log; the presenter toggles its loading state
        // through these two view methods.
        next.showLoading();
    }

    @Override
    public void hideButtonLoading() {
        next.hideLoading();
    }
}
