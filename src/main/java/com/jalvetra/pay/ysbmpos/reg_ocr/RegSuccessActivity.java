/*
 * Shows a registration-success screen with a six-second countdown. When it runs out, or when the
 * user taps the enter button, the screen loads the app config and opens the index screen. The
 * countdown writes the remaining seconds into the time label once per tick. Both exits go through
 * skipIndex, which stops the timer before the config request so the automatic path does not fire
 * after a manual tap. If the config request fails, the user stays here with a toast asking to log
 * in by hand.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseMvpActivity;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

public class RegSuccessActivity extends BaseMvpActivity implements Utils.TimeCount.TimeCountImpl {
    Utils.TimeCount timer;
    TextView tvTime;
    private TextView tvEnter ;

    @Override
    public int layoutId() {
        return R.layout.activity_reg_success;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("注册成功");
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvEnter = (TextView) findViewById(R.id.tv_enter);
        tvEnter.setOnClickListener(this);
        // 6000 ms in total with 1000 ms per tick, and the callbacks go to this activity.
        timer = new Utils.TimeCount(1000 * 6, 1000,this);
        timer.start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_enter:
                skipIndex();
                break;
        }
    }

    @Override
    public void timeLoading(long millisUntilFinished) {
        String enterIndex = getResources().getString(R.string.enterIndex);
        // Integer division truncates, so 5400 ms left shows "5".
        String format = String.format(enterIndex, "" + millisUntilFinished / 1000);
        tvTime.setText(format);
    }

    @Override
    public void onFinish() {
        skipIndex();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    public void skipIndex() {
        // Cancelling here matters for the tap path; without it onFinish could call getConfig a
        // second time.
        timer.cancel();
        getConfig();
    }

    public void getConfig() {
        showProgress();
        RequestNet.getInstance().getConfig().subscribe(new RxHttpUtil.RxCall<Config>() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("请手动登录");
            }

            @Override
            public void onNext(Config config) {
                dismissProgressDialog();
                // The config is stored globally and the ISOUtil vector is cleared before the index
                // screen opens. The activity then finishes, so pressing back does not return here.
                Consts.config = config;
                ISOUtil.cleanVector();
                startActivity(IndexActivity.class);
                finish();
            }
        });
    }
}
