/*
 * Drives the merchant app end to end under Robolectric against the stub server. It signs in
 * through AppDriver, opens screens by tapping home and settings tiles, fills in forms, and checks
 * what each screen shows: the pages it links to, dialogs, toasts and the files it writes. Helpers
 * wrap the recurring steps. tap() clears the record of started activities so the next intent read
 * is the one the tap caused. The web helpers fetch pages over HTTP and call a page's script bridge
 * directly, as its script would. Activity results from the authorisation pages are fed back with
 * receiveResult.
 */
package com.jalvetra.pay.ysbmpos;

import static com.jalvetra.pay.ysbmpos.AppDriver.texts;
import static com.jalvetra.pay.ysbmpos.AppDriver.waitFor;
import static com.jalvetra.pay.ysbmpos.activity.QrCollectionTest.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.jalvetra.pay.ysbmpos.BuyKabao.BuyKabaoOrderlistActivity;
import com.jalvetra.pay.ysbmpos.BuyKabao.BuyKabaoResultActivity;
import com.jalvetra.pay.ysbmpos.BuyKabao.ProDuctShowActivity;
import com.jalvetra.pay.ysbmpos.BuyKabao.ProductTransActivity;
import com.jalvetra.pay.ysbmpos.Html.FormJavaScript;
import com.jalvetra.pay.ysbmpos.activity.SettingActivity;
import com.jalvetra.pay.ysbmpos.activity.ShareActivity;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.foru8.U8Activity;
import com.jalvetra.pay.ysbmpos.react.activity.KaBaoLifeActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegRegActivity;
import com.jalvetra.pay.ysbmpos.shareSdk.ShareSdkActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** Promotion, buying readers, the life page and the UU app's login, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionReadersAndUuLoginTest {

    /**
     * home() stores this key in RegInfo after signing in, for the QR order flow to use.
     */
    static final String QR_KEY = "11223344556677888877665544332211";
    /**
     * The ID number put into the authorisation answers; the UU login result must return it
     * unchanged.
     */
    static final String ID_NO = "110101199001011237";
    /**
     * The merchant number the tests expect for the demo account: in the life page's merchant info,
     * after the authorised login and in the UU switch.
     */
    static final String MERCHANT = "898100000000001";

    static Activity home() throws Exception {
        // Returns the login screen itself if sign-in failed.
        Activity home = AppDriver.login(AppDriver.DEMO_PHONE, AppDriver.DEMO_PASSWORD);
        // Stored only after login returns, so it sits on the merchant that sign-in just loaded.
        RegInfo.getInstance().setQPmerchantKey(QR_KEY);
        return home;
    }

    /** Taps a tile of the home grid (or a settings item) and opens the screen it starts. */
    static Activity tap(Activity from, int viewId, int position) throws Exception {
        // Draining first makes AppDriver.next return the activity this tap started, not one left
        // over from sign-in.
        AppDriver.drain();
        ((GridView) from.findViewById(viewId)).performItemClick(null, position, position);
        // Runs what the click posted; next() then yields null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return AppDriver.next(from);
    }

    /** The page at the address, as a browser or the payer's phone gets it. */
    static String page(String url) throws Exception {
        // A real HTTP request to the address, as a browser would make it.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token; an empty body makes next() throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toastAfterIdle() {
        // Idling first lets toasts posted from callbacks appear; the result is null if no toast
        // has shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // Returns the latest alert dialog, which may be one shown by an earlier step if this step
        // shows none.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The page the app opened for a result, in WebViewActivity; returns it with its script bridge. */
    static WebViewActivity pageFor(Activity from, ShadowActivity.IntentForResult request, String path) throws Exception {
        // The url extra must end with the path (the url is the failure message), and the page must
        // load with an h3 heading.
        assertTrue(request.intent.getStringExtra("url"), request.intent.getStringExtra("url").endsWith(path));
        assertTrue(page(request.intent.getStringExtra("url")).contains("<h3>"));
        // Opens the intent as the app would, so the test can act as the page.
        return AppDriver.open(request.intent);
    }

    /** The channels of the share pop-up that shows, laid out as on the screen. */
    static RecyclerView channels(PopupWindow pop) {
        assertTrue(pop.isShowing());
        RecyclerView channels = (RecyclerView) pop.getContentView().findViewById(R.id.rv_share);
        // A RecyclerView creates no item views until it is measured and laid out; this gives it
        // room, so getChildAt returns the channels.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        return channels;
    }

    static FormJavaScript bridge(WebViewActivity page) {
        // The bridge is registered under the name android; it is null when the page gets none.
        return (FormJavaScript) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
    }

    /** The authorisation page's script: it hands the UU account's answer to the app and closes. */
    static Intent answer(WebViewActivity page, long merchantId, String name, String idCard, String mobile) {
        // Calls the bridge as the page's script would, with code 0000, a fixed UU id of 20240001
        // and the given merchant id, name, ID number and phone. That UU id reappears in the U8
        // result and in the removal request.
        bridge(page).sendMessgeByLogin("0000", "授权成功", 20240001L, merchantId, name, idCard, mobile);
        // Closing finishes the page with result code 1100 and the answer intent, which the tests
        // pass back with receiveResult.
        bridge(page).cloesAndroid();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(1100, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    @Test
    public void promotionFiguresAreShownAndTheInviteIsShared() throws Exception {
        // Tile 6 of the home grid opens the promotion figures.
        final Activity share = tap(home(), R.id.gv_index, 6);
        assertEquals(ShareActivity.class, share.getClass());
        // The figures load in the background; once the first shows, the others are checked.
        waitFor(() -> text(share, R.id.tv_share_1).equals("¥12.50"));
        assertEquals("¥120.00", text(share, R.id.tv_share_3));
        assertEquals("58次", text(share, R.id.tv_share_7));
        assertEquals("100001", text(share, R.id.tv_user_invited_code));
        // The invite QR is decoded to its URL, built from the invitation code, the phone and
        // type=qrcode; the page it points to shows the same code.
        String invite = decode((ImageView) share.findViewById(R.id.iv_user_invited_qr));
        assertEquals(Consts.URL_SHARE + "?invitedCode=100001&tel=13800000000&type=qrcode", invite);
        assertTrue(page(invite).contains("邀请码 100001"));

        AppDriver.drain();
        share.findViewById(R.id.tv_share_3).performClick();
        // Tapping the pending figure opens a web page whose title and fetched content show the
        // same amount.
        Intent detail = shadowOf(share).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("待提现分润", detail.getStringExtra("title"));
        assertTrue(page(detail.getStringExtra("url")).contains("120.00"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes a second tap once the first is done
        share.findViewById(R.id.tv_share_code).performClick();
        // The share channels appear in a pop-up window tracked on the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView channels = channels(pop);
        assertEquals("微信", ((TextView) channels.getChildAt(0).findViewById(R.id.item_life_tv)).getText().toString());
        // Picking the first channel closes the pop-up before the app finds that channel's app
        // missing and says so in a dialog.
        channels.getChildAt(0).performClick();
        assertTrue(!pop.isShowing());
        // no WeChat on this device: the app says so
        assertEquals("未检测到微信或微信版本过低", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void promotionPosterShowsTheInviteQrGoesToTheShareServiceAndIsSaved() throws Exception {
        // Tile 7 opens the poster, whose QR defaults to platform=wx.
        final Activity poster = tap(home(), R.id.gv_index, 7);
        assertEquals(ShareSdkActivity.class, poster.getClass());
        assertEquals("100001", text(poster, R.id.tv_qr_code));
        ImageView qr = (ImageView) poster.findViewById(R.id.iv_user_invited_qr);
        assertTrue(decode(qr).endsWith("/share?invitedCode=100001&tel=13800000000&platform=wx&type=qrcode"));

        poster.findViewById(R.id.tv_filter).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView channels = channels(pop);
        assertEquals(5, channels.getAdapter().getItemCount());
        // Picking the third channel rebuilds the poster's QR for that platform. The share service
        // then fails asynchronously, so the test waits for its toast.
        channels.getChildAt(2).performClick();
        // the poster is made again for the platform picked, then handed to the share service
        waitFor(() -> "QQ：分享服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(decode(qr).contains("&platform=qq&"));

        poster.findViewById(R.id.tv_save).performClick();
        // Saving writes kabao/ plus the invitation code plus .jpg under external storage.
        assertEquals("图片已保存到相册", toastAfterIdle());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kabao/100001.jpg").length() > 0);
        assertTrue(qr.getParent() == poster.findViewById(R.id.ll_share_root)); // the saved poster holds the QR code
    }

    @Test
    public void readersAreOrderedPaidByQrAndListed() throws Exception {
        // Tile 11 opens settings (see the last test), and item 5 of its function grid opens the
        // reader product page.
        Activity show = tap(tap(home(), R.id.gv_index, 11), R.id.gv_function, 5);
        assertEquals(ProDuctShowActivity.class, show.getClass());
        AppDriver.drain();
        show.findViewById(R.id.btn_product_buy).performClick();
        final Activity buy = AppDriver.next(show);
        assertEquals(ProductTransActivity.class, buy.getClass());
        // One reader costs 58.00. Selecting the second item adds 118.00, giving 176.00.
        assertEquals("¥58.00", text(buy, R.id.tv_product_count_amount));
        ((RecyclerView) buy.findViewById(R.id.rv_proList)).getChildAt(1).performClick(); // MPOS PLUS too
        assertEquals("¥176.00", text(buy, R.id.tv_product_count_amount));
        // Three forms, each with one bad field: an empty name, a 7-digit phone, an empty address.
        // Each gets the same toast and places no order.
        String[][] incomplete = {{"", "13912345678", "上海市浦东新区1号"}, {"王小二", "1391234", "上海市浦东新区1号"},
                {"王小二", "13912345678", ""}};
        for (String[] form : incomplete) {
            ((EditText) buy.findViewById(R.id.et_name)).setText(form[0]);
            ((EditText) buy.findViewById(R.id.et_tel)).setText(form[1]);
            ((EditText) buy.findViewById(R.id.et_address)).setText(form[2]);
            buy.findViewById(R.id.tv_product_apply_order).performClick();
            assertEquals("请填写完整的订单信息", toastAfterIdle());
        }
        ((EditText) buy.findViewById(R.id.et_address)).setText("上海市浦东新区1号");
        // The name and phone from the last form are still set, so restoring the address completes
        // the form.
        AppDriver.drain();
        buy.findViewById(R.id.tv_product_apply_order).performClick();
        // The order goes to the server in the background; the test waits for the result screen to
        // be started.
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Activity result = AppDriver.next(buy);
        assertEquals(BuyKabaoResultActivity.class, result.getClass());
        assertEquals("微信支付待支付", text(result, R.id.tv_qrCode));
        assertEquals("合计¥176.00", text(result, R.id.tv_total));
        // An unpaid order shows the PLUS item line and the QR code but no order id. The paid order
        // further down shows the reverse.
        assertTrue(result.findViewById(R.id.layout_item_plus).isShown() && !result.findViewById(R.id.tv_orderid).isShown());
        // the QR code the server sent (3DES with the QR key, reply MAC checked) is the payer's page
        assertTrue(page(decode((ImageView) result.findViewById(R.id.iv_qrCode))).contains("支付成功"));

        AppDriver.drain();
        show.findViewById(R.id.btn_product_orders).performClick();
        Activity orders = AppDriver.next(show);
        assertEquals(BuyKabaoOrderlistActivity.class, orders.getClass());
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerView);
        // The list loads in the background; the test waits until the adapter is set and a row is
        // laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> first = texts(list.getChildAt(0));
        // The phone appears masked in the row. The row's texts are the failure message.
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("已支付订单", "176.00元", "王小二", "139*****5678")));
        AppDriver.drain();
        list.getChildAt(0).performClick();
        final Activity paid = AppDriver.next(orders);
        waitFor(() -> text(paid, R.id.textview_title).equals("已支付订单"));
        // The paid order's id begins with B.
        assertTrue(text(paid, R.id.tv_orderid).startsWith("B"));
        assertEquals("王小二", text(paid, R.id.tv_people));
        assertTrue(!paid.findViewById(R.id.iv_qrCode).isShown() && paid.findViewById(R.id.tv_orderid).isShown());
    }

    @Test
    public void lifePageRunsItsNativeModules() throws Exception {
        final Activity life = tap(home(), R.id.gv_index, 8);
        assertEquals(KaBaoLifeActivity.class, life.getClass());
        // The React Native instance manager of the app's host; its component name is mpos.
        ReactInstanceManager host = ((ReactApplication) life.getApplication()).getReactNativeHost().getReactInstanceManager();
        assertEquals("mpos", host.getComponentName());

        // Each native call answers by sending an event to the script side, recorded in getJSCalls.
        // The last two entries are these answers, with element 1 the event name and element 2 the
        // payload map.
        host.callNativeMethod("GetParamsModule", "getMerchantInfo");
        host.callNativeMethod("GetParamsModule", "GetSmall_AgentUrl");
        List<Object[]> sent = host.getCurrentReactContext().getJSCalls();
        Object[] merchant = sent.get(sent.size() - 2), url = sent.get(sent.size() - 1);
        assertEquals("getMerchantInfo", merchant[1]);
        assertEquals(MERCHANT, ((WritableNativeMap) merchant[2]).getString("merchantId"));
        assertEquals(Consts.URL, ((WritableNativeMap) url[2]).getString("small_agent"));

        // The message and cancel text are set before show. Confirming then sends DialogConfirm to
        // the script side.
        host.callNativeMethod("DialogModule", "setMessage", "确定离开卡宝生活？");
        host.callNativeMethod("DialogModule", "setCencalText", "再看看");
        host.callNativeMethod("DialogModule", "show");
        AlertDialog dialog = dialog();
        assertEquals("确定离开卡宝生活？", shadowOf(dialog).getMessage().toString());
        assertEquals("再看看", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sent = host.getCurrentReactContext().getJSCalls();
        assertEquals("DialogConfirm", sent.get(sent.size() - 1)[1]);

        host.callNativeMethod("GetParamsModule", "closeReactActivity");
        // closeReactActivity finishes the life page.
        assertTrue(life.isFinishing());
    }

    @Test
    public void authorisationPageScriptGetsTheMerchantAndDownloadsFiles() throws Exception {
        // Signing in fills RegInfo with the merchant whose details the page asks for.
        home();
        Activity page = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", Consts.U8URl + "/appAuthorization/impower.html").putExtra("title", "授权登陆"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(Consts.U8URl + "/appAuthorization/impower.html", shadowOf(web).getLastLoadedUrl());
        // The bridge answers by loading a javascript: URL that calls gatFormAndroid with the name,
        // phone, merchant id and a host.
        bridge((WebViewActivity) page).getMessgeByLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:gatFormAndroid('张三','13800000000','" + MERCHANT + "','www.pay-service.example')",
                shadowOf(web).getLastLoadedUrl());

        AppDriver.drain();
        // downFile starts an ACTION_VIEW intent for the address instead of downloading inside the
        // app.
        bridge((WebViewActivity) page).downFile(AppDriver.server().url() + "/appdownload/mpos.apk");
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/appdownload/mpos.apk"));

        Activity other = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", Consts.URL_SHARE + "?invitedCode=100001").putExtra("title", "邀请"));
        assertNull(bridge((WebViewActivity) other)); // a page from elsewhere gets no bridge
    }

    @Test
    public void authorisedLoginFallsBackToTheWebPagesAndSignsIn() throws Exception {
        AppDriver.server();
        // Clears what earlier sign-ins left in RegInfo.
        RegInfo.getInstance().clear();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.settle();
        AppDriver.drain();
        // The index page opens for a result first. Cancelling it makes the app open the license
        // page next, also for a result.
        login.findViewById(R.id.tv_loginByKabao).performClick();
        // the UU app is not installed here: the download and authorisation pages open instead
        ShadowActivity.IntentForResult index = shadowOf(login).getNextStartedActivityForResult();
        pageFor(login, index, "/appAuthorization/index.html");
        shadowOf(login).receiveResult(index.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult license = shadowOf(login).getNextStartedActivityForResult();
        // With merchant id 0 in the answer, the merchant is found from the phone. The demo phone
        // leads to MERCHANT, and an unknown phone (below) to open registration.
        Intent answer = answer(pageFor(login, license, "/appAuthorization/license.html"), 0, "张三", ID_NO, AppDriver.DEMO_PHONE);
        try {
            // Drained so the started home screen is the first intent seen after the result.
            AppDriver.drain();
            shadowOf(login).receiveResult(license.intent, 1100, answer);
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Consts.config = null; // this way in loads no config before the home
            final Activity home = AppDriver.next(login);
            assertEquals(IndexActivity.class, home.getClass());
            assertEquals(MERCHANT, RegInfo.getInstance().getMerchantId());
            // the home loads the config itself and shows the configured tiles
            waitFor(() -> ((GridView) home.findViewById(R.id.gv_index)).getAdapter() != null);
            GridView grid = (GridView) home.findViewById(R.id.gv_index);
            // Tile 1's label comes from the config the home loaded itself.
            assertEquals("扫码收款", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_function_tv)).getText().toString());
        } finally {
            // Runs whether or not the assertions pass, removing this authorisation on the server
            // so the later tests see the account unauthorised.
            page(Consts.URL + "/appAuthorization/appRemoveAuthorization.htm?mobile=" + AppDriver.DEMO_PHONE
                    + "&uuid=20240001&enterpriseUUid=" + MERCHANT);
        }

        // a UU account whose phone has no merchant goes to the open registration
        answer.putExtra("mobile", "13700000009");
        // The same answer, with only the phone changed.
        shadowOf(login).receiveResult(license.intent, 1100, answer);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent reg = shadowOf(login).getNextStartedActivity();
        assertEquals(OpenRegRegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("13700000009", reg.getStringExtra("tel"));
    }

    @Test
    public void u8ActivityServesTheUuAppsLoginAndSwitchRequests() throws Exception {
        // The U8 action resolves to U8Activity, which is exported, so another app can start it.
        // Setting the class explicitly lets AppDriver.open, which reads the component, build it.
        Intent request = new Intent("com.jalvetra.pay.ysbmpos.U8");
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(request, 0);
        assertEquals(U8Activity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        request.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        // A switch request before any sign-in is refused with a dialog; confirming it finishes the
        // activity.
        Activity refused = AppDriver.open(new Intent(request).putExtra("type", "change").putExtra("merchantid", "0"));
        AlertDialog dialog = dialog();
        assertEquals("用户未授权", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());

        home();
        AppDriver.drain();
        // A login request opens the authorisation page for a result. U8Activity then finishes with
        // result 1000 and the answer's uuid, merchant and ID number.
        final Activity u8 = AppDriver.open(new Intent(request).putExtra("type", "login"));
        ShadowActivity.IntentForResult impower = shadowOf(u8).getNextStartedActivityForResult();
        Intent answer = answer(pageFor(u8, impower, "/appAuthorization/impower.html"), 0, "张三", ID_NO, AppDriver.DEMO_PHONE);
        shadowOf(u8).receiveResult(impower.intent, 1100, answer);
        assertTrue(u8.isFinishing());
        assertEquals(1000, shadowOf(u8).getResultCode());
        Intent result = shadowOf(u8).getResultIntent();
        assertEquals("0000", result.getStringExtra("rspCode"));
        assertEquals("20240001", result.getStringExtra("uuid"));
        assertEquals(MERCHANT, result.getStringExtra("merchantNo"));
        assertEquals(ID_NO, result.getStringExtra("idCard"));

        // A switch to the merchant already signed in goes straight to the home screen.
        Activity same = AppDriver.open(new Intent(request).putExtra("type", "change").putExtra("merchantid", MERCHANT));
        assertEquals(IndexActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
        // another merchant that the UU account was never authorised for: the server refuses the switch
        final Activity other = AppDriver.open(new Intent(request).putExtra("type", "change")
                .putExtra("merchantid", "898100000000099").putExtra("mobile", AppDriver.DEMO_PHONE));
        assertEquals("用户已修改，是否切换", shadowOf(dialog()).getMessage().toString());
        // dialog() returns the same latest dialog again, so this clicks the switch dialog's
        // positive button.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes once the server refuses the switch, then the toast is checked.
        waitFor(other::isFinishing);
        assertEquals("未授权登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSwitchToTheUuAppAfterAuthorisingAndUnbindIt() throws Exception {
        final Activity setting = tap(home(), R.id.gv_index, 11);
        assertEquals(SettingActivity.class, setting.getClass());
        AppDriver.drain();
        ((GridView) setting.findViewById(R.id.gv_function)).performItemClick(null, 3, 3);
        // With no authorisation, item 3 shows a toast and opens the license1 page for a result.
        waitFor(() -> "未授权登录".equals(ShadowToast.getTextOfLatestToast()));
        ShadowActivity.IntentForResult license = shadowOf(setting).getNextStartedActivityForResult();
        Intent answer = answer(pageFor(setting, license, "/appAuthorization/license1.html"), 0, "张三", ID_NO, AppDriver.DEMO_PHONE);
        AppDriver.drain();
        // Result 1100 completes the authorisation; the UU app is missing, so its download page
        // opens.
        shadowOf(setting).receiveResult(license.intent, 1100, answer);
        // authorised; the UU app is not installed, so its download page opens
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals("应用下载", download.getStringExtra("title"));
        assertTrue(page(download.getStringExtra("url")).contains("微度授权登录"));

        ((GridView) setting.findViewById(R.id.gv_function)).performItemClick(null, 4, 4);
        // Item 4 unbinds the account; a second tap on it finds the account unauthorised again.
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        ((GridView) setting.findViewById(R.id.gv_function)).performItemClick(null, 4, 4);
        waitFor(() -> "未授权登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
