package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.fragment.MsgProfitFragment;
import com.jalvetra.pay.ysbmpos.fragment.MsgTranFragment;
import com.jalvetra.pay.ysbmpos.fragment.SystemInfoFragment;

/**
 * 消息中心：交易消息、收益消息、系统通知三个标签页。
 * 未读消息弹框打开时带 tranMsgCount / profitMsgCount，显示在对应标签上，打开该标签后清除。
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String[] TAB_NAMES = {"交易消息", "收益消息", "系统通知"};

    private TextView[] tabs = new TextView[3];
    private Fragment[] fragments = new Fragment[3];
    private String[] counts = new String[3];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.textview_title)).setText("消息中心");
        findViewById(R.id.button_back).setOnClickListener(this);
        counts[0] = getIntent().getStringExtra("tranMsgCount");
        counts[1] = getIntent().getStringExtra("profitMsgCount");
        tabs[0] = (TextView) findViewById(R.id.tv_tab_tran);
        tabs[1] = (TextView) findViewById(R.id.tv_tab_profit);
        tabs[2] = (TextView) findViewById(R.id.tv_tab_system);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_tab_tran:
                showTab(0);
                break;
            case R.id.tv_tab_profit:
                showTab(1);
                break;
            case R.id.tv_tab_system:
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        counts[index] = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new MsgTranFragment()
                    : index == 1 ? new MsgProfitFragment() : new SystemInfoFragment();
            ft.add(R.id.fl_message_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            boolean unread = !TextUtils.isEmpty(counts[i]) && !"0".equals(counts[i]);
            tabs[i].setText(unread ? TAB_NAMES[i] + "(" + counts[i] + ")" : TAB_NAMES[i]);
            tabs[i].setSelected(i == index);
        }
    }
}
