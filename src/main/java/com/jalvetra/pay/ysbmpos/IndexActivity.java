/*
 * Builds the merchant home once the config is known. onCreate makes sure the card reader API and
 * Consts.config exist, fetching the config when it is absent, and then showGrid pairs TEXTS, ICONS
 * and config entries by index into HomeItemBean. open routes a tap by that same index into SCREENS
 * or getConfigParams. A Frame sets up the bottom tabs, and the tab listener hides the grid on
 * every tab but the first. onResume asks for unread messages each time the screen shows. An "exit"
 * intent finishes the screen, whether it arrives at creation or later.
 */
package com.jalvetra.pay.ysbmpos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cylalix.demoLib.DeviceApi;
import com.example.theessenceof.util.Frame;
import com.jalvetra.pay.ysbmpos.activity.InfoInquireActivity;
import com.jalvetra.pay.ysbmpos.activity.MessageActivity;
import com.jalvetra.pay.ysbmpos.activity.SettingActivity;
import com.jalvetra.pay.ysbmpos.activity.ShareActivity;
import com.jalvetra.pay.ysbmpos.activity.UserInfoActivity;
import com.jalvetra.pay.ysbmpos.activity.WithdrawalsInfoActivity;
import com.jalvetra.pay.ysbmpos.adapter.IndexAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.bean.ConfigDynamicControlBean;
import com.jalvetra.pay.ysbmpos.bean.HomeItemBean;
import com.jalvetra.pay.ysbmpos.bean.MsgUnread;
import com.jalvetra.pay.ysbmpos.device.DeviceDelegateImpl;
import com.jalvetra.pay.ysbmpos.fragment.MoreFragment;
import com.jalvetra.pay.ysbmpos.fragment.MySelfFragment;
import com.jalvetra.pay.ysbmpos.fragment.WithdrawalsFragment;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;
import com.jalvetra.pay.ysbmpos.react.activity.KaBaoLifeActivity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStatusActivity;
import com.jalvetra.pay.ysbmpos.shareSdk.ShareSdkActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.view.ListViewPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home: a grid of the merchant's functions. The first entries follow the config's
 * homeTypeList (an entry switched off there shows "升级中"); card, QR and quick pay go through
 * getConfigParams. The extra "exit" closes the app. Tabs below the grid hold the account pages
 * (instant payout, my account, settings); the first tab shows the grid.
 */
public class IndexActivity extends BaseActivity {

    /**
     * TEXTS, ICONS and SCREENS are parallel arrays indexed by grid position, so they must keep the
     * same length and order.
     */
    private static final String[] TEXTS = {"刷卡收款", "扫码收款", "快捷收款", "提现", "查询中心", "商户信息",
            "推广收益", "推广海报", "卡宝生活", "消息中心", "实名认证", "更多应用"};
    private static final int[] ICONS = {R.drawable.cardpay_now, R.drawable.recycle_erweima, R.drawable.function_quickque,
            R.drawable.function_4, R.drawable.function_qrfind, R.drawable.function_5, R.drawable.function_6,
            R.drawable.recycle_people, R.drawable.recycle_kabao, R.drawable.function_9, R.drawable.function_10,
            R.drawable.function_11};
    /**
     * The null entries at positions 0 to 2 go to getConfigParams with the position as text. For
     * example, a tap on position 1 sends "1".
     */
    private static final Class<?>[] SCREENS = {null, null, null, WithdrawalsInfoActivity.class,
            InfoInquireActivity.class, UserInfoActivity.class, ShareActivity.class, ShareSdkActivity.class,
            KaBaoLifeActivity.class, MessageActivity.class, RealNameStatusActivity.class, SettingActivity.class};
    /**
     * TABS[0] is also the tab id the tab listener compares against to decide whether the grid
     * shows.
     */
    private static final String[] TABS = {"首页", "即时到账", "我的账户", "设置"};

    /**
     * Filled by showGrid and read by open with the tapped position, so this list's order must
     * match the grid's.
     */
    private final List<HomeItemBean> items = new ArrayList<>();
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long backTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exit intent finishes the screen before any layout or request is made.
        if (isExit(getIntent())) {
            return;
        }
        if (Consts.deviceApi == null) { // the card reader SDK, made again after each login
            Consts.deviceApi = new DeviceApi(new DeviceDelegateImpl());
        }
        setContentView(R.layout.activity_index);
        ((TextView) findViewById(R.id.tv_index_name)).setText(regInfo.getScompany());
        // The grid shows whether the fetch succeeds or fails. A reply code other than "0000"
        // leaves the config null, and the grid then shows with no control entries.
        if (Consts.config == null) { // a sign-in other than the password login loads no config
            RequestNet.getInstance().getConfig().subscribe(new RxHttpUtil.RxCall<Config>() {
                @Override
                public void onNext(Config config) {
                    if ("0000".equals(config.getRspCode())) {
                        Consts.config = config;
                    }
                    showGrid();
                }

                @Override
                public void onError(Throwable e) {
                    showGrid();
                }
            });
        } else {
            showGrid();
        }
        // The first tab's fragment is a plain Fragment, and this activity's grid stands in for its
        // content. The drawables follow the order of TABS.
        new Frame(this, new Class[]{Fragment.class, WithdrawalsFragment.class, MySelfFragment.class, MoreFragment.class},
                TABS, new int[]{R.drawable.function_11, R.drawable.function_4, R.drawable.function_5, R.drawable.function_9})
                .initView(android.R.id.tabhost, getSupportFragmentManager(), R.id.realtabcontent, null, R.drawable.bg1,
                        R.layout.abc_search_dropdown_item_icons_2line, R.id.txt_indicator, R.id.img_indicator, 0);
        ((TabHost) findViewById(android.R.id.tabhost)).setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Compares the tab id with the first tab's title. For example, switching to "设置"
                // hides the grid.
                findViewById(R.id.gv_index).setVisibility(TABS[0].equals(tabId) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showGrid() {
        // With no config, or no list in it, no item gets a control bean, so every tap opens its
        // target directly.
        List<ConfigDynamicControlBean> homeTypeList = Consts.config == null ? null : Consts.config.getHomeTypeList();
        for (int i = 0; i < TEXTS.length; i++) {
            HomeItemBean item = new HomeItemBean();
            item.index = i;
            item.text = TEXTS[i];
            item.icon = ICONS[i];
            // Config entries pair with grid positions by index. A list of three entries controls
            // only positions 0 to 2, and the rest stay open.
            if (homeTypeList != null && i < homeTypeList.size()) {
                item.controlBean = homeTypeList.get(i);
            }
            items.add(item);
        }
        GridView grid = (GridView) findViewById(R.id.gv_index);
        grid.setAdapter(new IndexAdapter(this, homeTypeList, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
    }

    private void open(int position) {
        ConfigDynamicControlBean control = items.get(position).controlBean;
        // An entry is blocked only when its bean's FLAG is not 1. The one titled "卡宝生活" opens
        // whatever its FLAG is.
        if (control != null && control.getFLAG() != 1 && !"卡宝生活".equals(control.getTITLE())) {
            showToast("升级中");
        } else if (SCREENS[position] == null) {
            getConfigParams(this, String.valueOf(position));
        } else {
            startActivity(SCREENS[position]);
        }
    }

    /** Each time the home shows, unread messages open the unread-message pop-up. */
    @Override
    public void onResume() {
        super.onResume();
        // The query is for this merchant, with customer type "1".
        Map<String, String> map = new HashMap<>();
        map.put("smallMerchantNo", regInfo.getMerchantId());
        map.put("customerType", "1");
        RequestNet.getInstance().QueryUnreadMsg(map, MsgUnread.class, new RequestNetWork<MsgUnread>() {
            @Override
            public void onNext(MsgUnread info) {
                // Opens the pop-up when either unread count is above zero or the data list is not
                // empty. isFinishing skips it when the reply arrives after the screen has closed.
                if (!isFinishing() && (Integer.parseInt(info.getTranMsg()) + Integer.parseInt(info.getProfitMsg()) > 0
                        || !info.getData().isEmpty())) {
                    new ListViewPopWindow(IndexActivity.this, findViewById(R.id.gv_index)).showShareWindow(info);
                }
            }

            // On failure no pop-up is shown and nothing is reported.
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives an exit intent, the same check closes it.
        isExit(intent);
    }

    private boolean isExit(Intent intent) {
        if ("exit".equals(intent.getStringExtra("exit"))) {
            finish();
            return true;
        }
        return false;
    }

    /** Back twice within two seconds leaves the app. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 0 ms shows the toast, and a second press at 1500 ms closes
            // all screens. A second press at 2500 ms shows the toast again and becomes the new
            // reference time.
            if (System.currentTimeMillis() - backTime > 2000) {
                backTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
            } else {
                finishAll();
            }
            // Consuming BACK here stops the default handling from closing just this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
