/*
 * Shows the result of a merchant's identity review. On creation and on each new intent it logs in
 * again with the stored phone number and the AES-encrypted saved password. It then fetches the
 * review step for that phone and swaps a status fragment into the container according to the
 * returned status. The login runs first on an io-scheduler thread, and the step request is chained
 * after it only if login returns "0000"; a failure in either ends in the same toast. A "2222"
 * response or a missing status opens a dialog whose button closes the screen.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseMvpActivity;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.mode.network.erro.ServerException;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.reg_ocr.fragment.StatusNoPassFragment;
import com.jalvetra.pay.ysbmpos.reg_ocr.fragment.StatusPassFragment;
import com.jalvetra.pay.ysbmpos.reg_ocr.fragment.StatusWaitFragment;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegFlagActivity extends BaseMvpActivity {
    /**
     * Bundle key under which the fetched step bean is handed to the status fragment that is shown.
     */
    public static final String KEY_SETEP_ENTITY = "STEP";
    private FragmentManager fragmentManager;
    /**
     * The fragment now in the container. It is kept so an unknown status can remove it, and it is
     * replaced by a new instance on each successful fetch with a known status.
     */
    private Fragment currentFragment;

    @Override
    public int layoutId() {
        return R.layout.activity_reg_flag;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is used; this screen makes its network calls directly.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("查看审核结果");
        fragmentManager = getSupportFragmentManager();
        findViewById(R.id.ll_call_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callCustomerService(getActivity());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getStep();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the fetch when this existing instance receives a new intent, so the shown status
        // follows the latest review state.
        getStep();
    }

    void getStep() {
        showProgressDialog();
        // On success the login emits a single empty value. That value is ignored and only triggers
        // the flatMap below.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Consts.pwd holds the plain password that RegUserInfoActivity saves after
                // registration. It is encrypted here the same way that form encrypts it before
                // sending.
                String pwd = AesUtils.encrypt(Consts.pwd);
                Map<String, String> send_map = new HashMap<String, String>();
                send_map.put("tel", regInfo.getTel());
                send_map.put("password", pwd);
                Map<String, String> login = JsonParser.login(send_map);
                // Any result code other than "0000", including a missing one, fails the chain, so
                // the step request is never sent.
                if ("0000".equals(login.get("resultCode"))) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ServerException(0, "获取信息失败，请返回重试"));
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Object, Observable<RealNameStepBean>>() {
            @Override
            public Observable<RealNameStepBean> call(Object o) {
                return RequestNet.getInstance().getNotPassStep(regInfo.getTel());
            }
        }).subscribe(new RxHttpUtil.RxCall<RealNameStepBean>() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("获取信息失败，请返回重试");
            }

            @Override
            public void onNext(RealNameStepBean bean) {
                dismissProgressDialog();
                // "2222" is checked before the status, so its server message is shown even when a
                // status is present.
                if ("2222".equals(bean.getRspCode())) {
                    showCustomDialog(bean.getRspMsg());
                } else if (bean.getStatus() == null) {
                    showCustomDialog("加载失败");
                } else {
                    // The status is written back to the shared registration info before the
                    // fragment is chosen.
                    regInfo.setStatus(bean.getStatus());
                    initFragment(bean);
                }
            }
        });
    }

    @Override
    public void showCustomDialog(String msg) {
        // The base dialog is still shown first. The dialog built here adds a button that finishes
        // the activity, so every message raised by getStep leaves only the way back.
        super.showCustomDialog(msg);
        CustomDialog customDialog = new CustomDialog(this, msg);
        customDialog.setOnClickListener("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        customDialog.showDialog();
    }

    private void initFragment(RealNameStepBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SETEP_ENTITY, bean);
        // Mapping per the inline notes: "0" passed, "2" failed, "3" under review. Each case builds
        // a fresh fragment with the bean in its arguments. For example, status "3" puts a
        // StatusWaitFragment in the container in place of a StatusPassFragment left from an
        // earlier fetch.
        switch (bean.getStatus()) {
            case "0"://已实名
                currentFragment = new StatusPassFragment();
                currentFragment.setArguments(bundle);
                break;
            case "2"://失败
                currentFragment = new StatusNoPassFragment();
                currentFragment.setArguments(bundle);
                break;
            case "3"://审核中
                currentFragment = new StatusWaitFragment();
                currentFragment.setArguments(bundle);
                break;
            default:
                // Any other status clears the container. currentFragment becomes null, so the
                // replace below is skipped.
                if (currentFragment != null) {
                    fragmentManager.beginTransaction().remove(currentFragment).commit();
                    currentFragment = null;
                }
                break;
        }
        if (currentFragment != null) {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
        }
    }
}
