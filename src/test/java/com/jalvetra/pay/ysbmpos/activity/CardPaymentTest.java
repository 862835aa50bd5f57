/*
 * Robolectric tests that drive the POS app's card screens against the local server from AppDriver,
 * checking both the UI (toasts, dialogs, view texts) and the lines the server logs for its HTTP,
 * TMS and ISO 8583 exchanges. setUp clears static state that outlives a test: the payment service
 * instance, Consts.currentTime and any connected reader. It also records where the server log
 * stands. restoreReader puts the default reader identity and reader type back afterwards. The
 * helpers chain into the sale path: cardScreen signs in and opens the card tile, type enters the
 * amount, toCardReader passes the reader list, await follows the screens each one starts, and sign
 * draws and confirms a signature.
 */
package com.jalvetra.pay.ysbmpos.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.jalvetra.pay.ysbmpos.AppDriver.DEMO_PASSWORD;
import static com.jalvetra.pay.ysbmpos.AppDriver.DEMO_PHONE;
import static com.jalvetra.pay.ysbmpos.AppDriver.drain;
import static com.jalvetra.pay.ysbmpos.AppDriver.login;
import static com.jalvetra.pay.ysbmpos.AppDriver.next;
import static com.jalvetra.pay.ysbmpos.AppDriver.open;
import static com.jalvetra.pay.ysbmpos.AppDriver.screen;
import static com.jalvetra.pay.ysbmpos.AppDriver.server;
import static com.jalvetra.pay.ysbmpos.AppDriver.settle;
import static com.jalvetra.pay.ysbmpos.AppDriver.texts;
import static com.jalvetra.pay.ysbmpos.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.demoLib.DeviceApi;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BlueAdapter;
import com.jalvetra.pay.ysbmpos.bean.DeviceStatus;
import com.jalvetra.pay.ysbmpos.cache.ACache;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.db.SQLiteHelper;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.PARAMETERS;
import com.jalvetra.pay.ysbmpos.device.ChooseBluActivity;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;
import com.jalvetra.pay.ysbmpos.device.DeviceManagerActivity;
import com.jalvetra.pay.ysbmpos.device.ListTerActivity;
import com.jalvetra.pay.ysbmpos.device.SetRateActivity;
import com.jalvetra.pay.ysbmpos.device.TerminalActivity;
import com.jalvetra.pay.ysbmpos.fragment.ReceivablesFragment;
import com.jalvetra.pay.ysbmpos.linkcardposservice.UnionPayCardLinkCardPosService;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Card payment with the Bluetooth reader against the replacement
 * back end, TMS socket and ISO 8583 host. The reader is the stand-in DeviceApi.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * The server handed out by AppDriver.server(); every assertion on log lines reads its log().
     */
    private StubServer server;
    /**
     * Size of the server log when the test started. count() reads only the lines after this point,
     * so entries left by earlier tests in the same log are not counted.
     */
    private int logStart;

    @Before
    public void setUp() throws Exception {
        server = server();
        logStart = server.log().size();
        // Cleared so the next use builds a new service; the reversal test relies on a new instance
        // reading the host's address again.
        UnionPayCardLinkCardPosService.instance = null;
        // Reset so a value left behind by an earlier test does not carry into this one.
        Consts.currentTime = 0;
        // Any reader still connected from an earlier test is dropped, so toCardReader starts from
        // an unconnected state and reaches the reader list.
        if (Consts.deviceApi != null) {
            Consts.deviceApi.disconnectDevice();
        }
    }

    @After
    public void restoreReader() {
        // Tests rewrite these static fields, so the default reader 18000001 and reader type 1 are
        // restored after every test, whatever it changed.
        useReader("18000001");
        DeviceApi.type = 1;
    }

    /** A new reader is found (a tap it can't answer changes nothing), bound, its parameters stored and keys loaded; a rate is then picked. */
    @Test
    public void newReaderIsBoundParametersStoredAndSignedInThenTheRateSignsInAgain() throws Exception {
        // This serial is used because the list must offer the reader for binding (status "4"), not
        // as one already bound.
        useReader("18000002");
        ReceivablesFragment pay = cardScreen();
        TextView reader = (TextView) pay.findViewById(R.id.title_text_jilu);
        assertEquals("连接设备", reader.getText().toString());
        drain();
        reader.performClick();
        final DeviceConnectActivity connect = next(pay);
        // Waits until BlueAdapter lists this reader with status "4", the status toCardReader also
        // treats as still to be bound.
        waitFor(() -> row("4") >= 0);
        ListView list = (ListView) connect.findViewById(R.id.listview);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("KB-18000002", "可绑定")));
        DeviceApi.address = "00:0C:BF:18:00:99"; // out of reach at the first tap: the wait ends, the list stays
        // The connection attempt at the wrong address fails; the next line waits for its progress
        // dialog to close, and the list keeps its rows.
        list.performItemClick(null, row("4"), 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The matching address is put back so the second tap connects and binding goes ahead.
        useReader("18000002");
        list.performItemClick(null, row("4"), 0);
        confirmNewTerminal();
        waitFor(() -> "初始化设备成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(connect.isFinishing());
        // Binding leaves three log lines: the terminal bound to merchant 898100000000001, the TMS
        // lookup answering ret 00, and the 0800 sign-in answered 39=00.
        assertTrue(server.log().contains("terminal KB18000002 bound to 898100000000001 as " + terminal()));
        assertTrue(server.log().contains("TMS sn=KB18000002 merchant=898100000000001 -> ret 00"));
        assertTrue(server.log().contains("ISO8583 0800 term=" + terminal() + " merchant=898100000000001 -> 39=00"));
        Map<String, Object> params = MenuBusiness.query_mer("");
        assertEquals("898100000000001", params.get("merId"));
        assertEquals("127.0.0.1", params.get("host_ip"));
        assertEquals(String.valueOf(server.isoPort()), params.get("host_ip_port"));
        // The bound reader's info is also cached in ACache under "deviceInfo".
        assertEquals("KB18000002", ((com.jalvetra.pay.ysbmpos.bean.DeviceInfo)
                ACache.get(connect).getAsObject("deviceInfo")).getDeviceSn());

        // Clears the earlier success toast so the following wait can only be met by the rate
        // screen's own toast.
        ShadowToast.reset();
        final SetRateActivity rate = open(new Intent(pay, SetRateActivity.class));
        ListView rates = (ListView) rate.findViewById(R.id.lv_set_rate);
        assertEquals("0.5% 封顶20元", rates.getAdapter().getItem(0));
        rates.performItemClick(null, 0, 0);
        rate.findViewById(R.id.btn_reg_sub_tele).performClick();
        waitFor(() -> "初始化设备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.5%", Consts.rate);
        // Two 0800 lines since the test began: one from binding and a second from confirming the
        // rate.
        assertEquals(2, count("ISO8583 0800 term=" + terminal()));
        assertTrue(rate.isFinishing());
    }

    /**
     * An approved sale shows the e-receipt, its signature and sends it by SMS; a second one within the minute is refused.
     * A bare tap on the pad is no signature, and the payment screen going off and on again does not charge the card twice.
     */
    @Test
    public void saleReachesTheHostAndItsReceiptIsShownAndSent() throws Exception {
        ReceivablesFragment pay = cardScreen();
        // type() adds the 00 key after the digits, so "100" is 100.00 yuan and reaches the host as
        // amount 000000010000 (10000 fen).
        type(pay, "100");
        Activity card = toCardReader(pay);
        assertEquals(PayByCardActivity.class, card.getClass());
        // The card screen starts the gateway, and the gateway in turn starts the signature screen.
        Activity gateway = await(card, PaymentGatewayActivity.class);
        Activity signature = await(gateway, SignatureActivity.class);
        touchPad(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).findViewById(R.id.tablet_ok).performClick(); // a tap, no stroke
        // Runs the queued main-thread work so the pad's refusal toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在框内签名", ShadowToast.getTextOfLatestToast());
        // A real stroke this time; sign() returns the screen the signature screen starts next.
        Activity result = sign(signature);
        assertEquals(PayResultActivity.class, result.getClass());
        assertTrue(server.log().contains("ISO8583 0200 term=" + terminal() + " merchant=898100000000001 amount=000000010000 -> 39=00"));
        getInstrumentation().callActivityOnPause(gateway); // the screen goes off and on again
        getInstrumentation().callActivityOnResume(gateway);
        // Lets the work started by the resume finish before checking what the gateway started.
        settle();
        // next() may return nothing if the resume started no screen, hence the null check.
        Activity again = next(gateway);
        if (again != null) { // a second signature screen, which the merchant would sign
            sign(again);
        }
        // Exactly one 0200 and one receipt image upload since the test began: the pause and resume
        // did not send the sale again.
        assertEquals(1, count("ISO8583 0200"));
        assertEquals(1, count("POST /image_pos/saveImage.do"));
        List<String> receipt = texts(result.getWindow().getDecorView());
        assertTrue(receipt.toString(), receipt.containsAll(Arrays.asList("电子签购单", "张三便利店", "100.00元", "622202*********0018")));

        // tv_btn toggles the signature image; once the image is shown, the button's label changes
        // to the hide text.
        result.findViewById(R.id.tv_btn).performClick();
        waitFor(() -> result.findViewById(R.id.img_sign).isShown());
        assertEquals("隐藏签名", ((TextView) result.findViewById(R.id.tv_btn)).getText().toString());
        ((EditText) result.findViewById(R.id.ed_mobile)).setText("13900000009");
        // rin1 sends the receipt by SMS to the number typed above; the server logs the message it
        // received.
        result.findViewById(R.id.rin1).performClick();
        waitFor(() -> "签购单发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("SMS to 13900000009: 签购单 商户898100000000001 卡号622202******0018 金额100.00元")));

        // Same amount again right after the approved sale; the app refuses it with an alert dialog
        // rather than a toast.
        pay.findViewById(R.id.consum_reset).performClick();
        type(pay, "100");
        pay.findViewById(R.id.amount_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收款频繁，请稍后一分钟重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A sale with the PIN keyed on the phone (reader type 2): a wrong PIN is declined and the failure page shows fail_map's text. */
    @Test
    public void wrongPinOnThePhonesKeypadIsDeclinedWithTheFailureText() throws Exception {
        // Reader type 2 puts the PIN entry on the phone, so the card screen leads to
        // PaymentGatewayActivity1 and its keypad.
        DeviceApi.type = 2;
        ReceivablesFragment pay = cardScreen();
        type(pay, "50");
        Activity pinPad = await(toCardReader(pay), PaymentGatewayActivity1.class);
        GridView keys = (GridView) pinPad.findViewById(R.id.grid_keyword_adapater);
        // key() looks each digit up in the grid's adapter, because the digit order on this pad is
        // not fixed.
        for (char c : "654321".toCharArray()) {
            keys.performItemClick(null, key(keys, c - '0'), 0);
        }
        drain();
        // Grid item 11 lies past positions 0 to 9, where key() finds the digits; tapping it
        // submits the PIN.
        keys.performItemClick(null, 11, 11);
        Activity fail = sign(await(pinPad, SignatureActivity.class));
        assertEquals(PayFailActivity.class, fail.getClass());
        // 50 yuan goes out as 000000005000 fen, and the host answers the wrong PIN with 39=55.
        assertTrue(server.log().contains("ISO8583 0200 term=" + terminal() + " merchant=898100000000001 amount=000000005000 -> 39=55"));
        assertEquals("55", ((TextView) fail.findViewById(R.id.tv_code)).getText().toString());
        // The failure page takes its message from Consts.fail_map, keyed by the response code it
        // shows.
        assertEquals(Consts.fail_map.get("55"), ((TextView) fail.findViewById(R.id.tv_message)).getText().toString());
    }

    /** C3 with the checks of the amount screen: an empty amount, the fee, and a T1 sale at fixamount that needs a card photo. */
    @Test
    public void saleAtTheFixedAmountGoesThroughTheCardPhotoCheck() throws Exception {
        ReceivablesFragment pay = cardScreen();
        // Confirming with no amount typed gives a toast and starts nothing.
        pay.findViewById(R.id.amount_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());

        RecyclerView types = (RecyclerView) pay.findViewById(R.id.recyclerView_cardPay);
        // The third pay type in the list; tapping it sets RegInfo's tran type to 2002.
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_item_payType).performClick();
        assertEquals("2002", com.jalvetra.pay.ysbmpos.bean.RegInfo.getInstance().getTranType());
        // 5000 yuan; it reaches the host as 000000500000 fen.
        type(pay, "5000");
        final TextView fee = (TextView) pay.findViewById(R.id.tv_calculate);
        fee.performClick();
        // The fee text is only set once the fee request answers, so the wait looks for its prefix
        // before the exact value is checked.
        waitFor(() -> fee.getText().toString().startsWith("手续费"));
        assertEquals("手续费：20.00元", fee.getText().toString());

        // At this amount the gateway starts the risk screen, which asks for a card photo before
        // signing.
        final Activity risk = await(toCardReader(pay), PaymentGatewayActivity.class, FengKongActivity.class);
        assertEquals("大额交易安全保障", ((TextView) risk.findViewById(R.id.title_text)).getText().toString());
        // Submitting before any photo is taken is refused with a toast.
        risk.findViewById(R.id.btn_reg_sub_tele).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        drain();
        // Mounted external storage and the MediaScanner provider must both be in place before the
        // camera tap, because the app asks the provider for the photo file's address.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        risk.findViewById(R.id.imageView).performClick();
        // The camera intent is only recorded, not run. A real JPEG is written to its EXTRA_OUTPUT
        // path, so the app finds a photo file when the result arrives.
        Intent camera = shadowOf(risk).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Delivers RESULT_OK for the recorded camera intent, as a finished camera would.
        shadowOf(risk).receiveResult(camera, Activity.RESULT_OK, null);
        risk.findViewById(R.id.btn_reg_sub_tele).performClick();
        Activity result = sign(await(risk, SignatureActivity.class));
        assertEquals(PayResultActivity.class, result.getClass());
        // The photo upload counts only if the server's reply ends with its success message.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("POST /image_pos/saveTranCardImage.do") && l.endsWith("\"上传成功\"}")));
        assertTrue(server.log().contains("ISO8583 0200 term=" + terminal() + " merchant=898100000000001 amount=000000500000 -> 39=00"));
    }

    /** A reversal left pending goes to the host (0420, with its MAC) before the next sale's 0200. */
    @Test
    public void pendingReversalIsSentBeforeTheNextSale() throws Exception {
        ReceivablesFragment pay = cardScreen();
        type(pay, "30");
        Activity card = toCardReader(pay);
        // The reversal row is stored after the card screen is up but before the sale is sent, so
        // the app finds it as the sale goes out.
        pendingReversal();

        Activity result = sign(await(card, PaymentGatewayActivity.class, SignatureActivity.class));
        assertEquals(PayResultActivity.class, result.getClass());
        List<String> log = server.log();
        // The 0420 carries the reversal's 30.00 as 000000003000 and is approved.
        int reversal = log.indexOf("ISO8583 0420 term=" + terminal() + " merchant=898100000000001 amount=000000003000 -> 39=00");
        assertTrue(log.toString(), reversal >= 0);
        // The line just before the 0420 is the server noting that trace 000042 batch 000007
        // matches no sale; the reversal is still answered 39=00.
        assertEquals("reversal of trace 000042 batch 000007: no such sale", log.get(reversal - 1));
        // The sale's 0200 appears later in the log than the reversal.
        assertTrue(log.indexOf("ISO8583 0200 term=" + terminal() + " merchant=898100000000001 amount=000000003000 -> 39=00") > reversal);
        // A reversal the host accepted leaves the records, so no reversal stays pending.
        assertTrue(MenuBusiness.getReverse_Records().isEmpty());
    }

    /** A reversal that never reached the host stays pending for the next sale, which it keeps from going out. */
    @Test
    public void reversalTheHostNeverGotStaysPending() throws Exception {
        ReceivablesFragment pay = cardScreen();
        type(pay, "30");
        Activity card = toCardReader(pay);
        pendingReversal();
        ContentValues closed = new ContentValues();
        closed.put(PARAMETERS.PARAMETERS_HOSTIP_PORT, "1"); // nothing listens there
        SQLiteDatabase db = SQLiteHelper.getWritableDatabase();
        // With a null where clause every row of the parameters table gets the closed port.
        db.update(PARAMETERS.TABLE_NAME, closed, null, null);
        SQLiteHelper.closeDb(db, null);
        UnionPayCardLinkCardPosService.instance = null; // the service reads the host's address when it is made
        // With the host unreachable the gateway ends on the failure page, and that page shows code
        // 98.
        Activity fail = await(card, PaymentGatewayActivity.class, PayFailActivity.class);
        assertEquals("98", ((TextView) fail.findViewById(R.id.tv_code)).getText().toString());
        // The one reversal row is still stored after the failed attempt.
        assertEquals(1, MenuBusiness.getReverse_Records().size());
    }

    /** Terminal management adds a reader found by classic Bluetooth discovery and lists the bound ones, or fails to for an unknown phone. */
    @Test
    public void terminalManagementAddsAReaderAndListsTheBoundOnes() throws Exception {
        useReader("18000005");
        login(DEMO_PHONE, DEMO_PASSWORD);
        // Classic discovery needs these runtime permissions; they are granted before the search
        // screen runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        final TerminalActivity terminals = open(new Intent(RuntimeEnvironment.getApplication(), TerminalActivity.class));
        assertEquals("终端管理", ((TextView) terminals.findViewById(R.id.textview_title)).getText().toString());
        terminals.findViewById(R.id.tv_ter_add).performClick();
        final DeviceManagerActivity manager = next(terminals);
        // Disconnecting while nothing is connected only shows a toast.
        manager.findViewById(R.id.tv_manage_disconnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设备未连接", ShadowToast.getTextOfLatestToast());

        manager.findViewById(R.id.tv_manage_search).performClick();
        // Discovery is simulated by broadcasting ACTION_FOUND for a device that has the reader's
        // address and name.
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceApi.address);
        shadowOf(found).setName(DeviceApi.name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = devices.getListView();
        // Position of the dialog row that starts with the reader's name. If several match the last
        // one wins; it stays -1 if none match.
        int at = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (String.valueOf(items.getAdapter().getItem(i)).startsWith(DeviceApi.name)) {
                at = i;
            }
        }
        // Choosing the reader in the dialog is idled before connecting, so the choice is in place
        // when connect is tapped.
        shadowOf(devices).clickOnItem(at);
        shadowOf(Looper.getMainLooper()).idle();
        manager.findViewById(R.id.tv_manage_connect).performClick();
        confirmNewTerminal();
        waitFor(() -> "增加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(manager.isFinishing());
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("terminal KB18000005 bound to 898100000000001")));

        drain();
        terminals.findViewById(R.id.tv_ter_list).performClick();
        final ListTerActivity bound = next(terminals);
        waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView rows = (ListView) bound.findViewById(R.id.pull_refresh_list);
        boolean listed = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is inflated through the adapter so its texts can be read; any row holding
            // the serial counts.
            listed |= texts(rows.getAdapter().getView(i, null, rows)).contains("KB18000005");
        }
        assertTrue(listed);
        // The count label shows the number of rows in the list.
        assertEquals(String.valueOf(rows.getAdapter().getCount()),
                ((TextView) bound.findViewById(R.id.tv_ter_count)).getText().toString());

        com.jalvetra.pay.ysbmpos.bean.RegInfo.getInstance().setTel("13999999999"); // a phone the server does not know
        terminals.findViewById(R.id.tv_ter_list).performClick();
        final ListTerActivity refused = next(terminals);
        // The list request for the unknown phone ends in a failure toast, and the count label then
        // shows the retry text.
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请重新尝试", ((TextView) refused.findViewById(R.id.tv_ter_count)).getText().toString());
    }

    /** The reader search, started by its own intent: the reader the search finds is returned and kept. */
    @Test
    public void chooseBluReturnsAndKeepsTheTappedReader() throws Exception {
        final ChooseBluActivity choose = open(new Intent(RuntimeEnvironment.getApplication(), ChooseBluActivity.class));
        final ListView list = (ListView) choose.findViewById(R.id.listview);
        // The search fills the list asynchronously, so the test waits for a first row before
        // reading it.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(DeviceApi.name));
        list.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        // The tap finishes the screen with result code 100 and the reader's address in "deviceid";
        // its name is kept in the "aip_device" preferences.
        assertEquals(100, shadowOf(choose).getResultCode());
        assertEquals(DeviceApi.address, shadowOf(choose).getResultIntent().getStringExtra("deviceid"));
        assertEquals(DeviceApi.name, choose.getSharedPreferences("aip_device", 0).getString("devicename", null));
    }

    /** The e-signature page, started by its own intent, leads to the finished page and on to withdrawal. */
    @Test
    public void paySendInfoLeadsToPayFinishAndOnToWithdrawal() throws Exception {
        login(DEMO_PHONE, DEMO_PASSWORD);
        // One parameter row is written by hand: merchant, shop name and terminal, with the host
        // fields empty, so the page has a merchant to show without a bound reader.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merId", "898100000000001");
        params.put("mername", "张三便利店");
        params.put("temId", "10000001");
        for (String k : new String[]{"host_ip", "host_ip_port", "making_machine_ip", "making_machine_ip_port", "time_out"}) {
            params.put(k, "");
        }
        // The stored parameters are deleted before the insert, so query_mer reads this row.
        MenuBusiness.delete_parameters();
        MenuBusiness.insert_bass(params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySendInfoActivity.class)
                .putExtra("card_no", "6222020200000000018").putExtra("money", "100.00");
        final Activity info = open(intent);
        assertTrue(texts(info.getWindow().getDecorView()).toString(), texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("发送电子签名", "张三便利店", "100.00", "已完成")));
        drain();
        info.findViewById(R.id.re_pay_button).performClick();
        final Activity finish = next(info);
        assertEquals(PayFinishActivity.class, finish.getClass());
        assertTrue(texts(finish.getWindow().getDecorView()).toString(), texts(finish.getWindow().getDecorView()).containsAll(Arrays.asList("交易完成", "张三便利店", "100.00", "已完成")));
        finish.findViewById(R.id.btn_reg_sub_submit).performClick();
        // The withdrawal screen is only started after the finish page's request returns, hence the
        // wait before next().
        waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null);
        Activity withdraw = next(finish);
        assertEquals(WithdrawalsActivity.class, withdraw.getClass());
        assertTrue(((TextView) withdraw.findViewById(R.id.tv_traceAmount)).getText().toString().endsWith(" 元")); // the balance
        assertTrue(withdraw.findViewById(R.id.btn_reg_sub_tele).isEnabled());
    }

    /** The binding's check: a reader the list shows as bound but the TMS does not know is refused and disconnected. */
    @Test
    public void readerTheTmsReportsAsNotBoundIsDisconnected() throws Exception {
        useReader("18000003");
        login(DEMO_PHONE, DEMO_PASSWORD);
        // terList holds the serials the app lists as bound. With only this reader in it, the list
        // calls it bound while the TMS answers ret 03.
        Consts.terList.clear();
        Consts.terList.add(DeviceApi.sn);
        // Log position before the connect, so the last check looks only at lines written after it.
        int before = server.log().size();
        // Opened directly with flag_str "0" rather than through the amount screen.
        open(new Intent(RuntimeEnvironment.getApplication(), DeviceConnectActivity.class).putExtra("flag_str", "0"));
        waitFor(() -> "此终端未被您绑定，请先添加终端".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !Consts.deviceApi.isConnected());
        assertTrue(server.log().contains("TMS sn=KB18000003 merchant=898100000000001 -> ret 03"));
        // After the TMS refusal no 0800 sign-in was sent.
        assertFalse(server.log().subList(before, server.log().size()).toString().contains("ISO8583 0800"));
    }

    // ------------------------------------------------------------------ helpers

    /** The phone's media scanner, which starting the camera asks for the photo file's address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any method name with a file Uri built from the path argument, returned under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations return null or 0 and store nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** The stand-in reader under another serial number, as another device would be. */
    private static void useReader(String digits) {
        // For "18000002": name KB-18000002, sn KB18000002, and an address ending in
        // digits.substring(6), "02", i.e. 00:0C:BF:18:00:02. The digits need at least eight
        // characters.
        DeviceApi.name = "KB-" + digits;
        DeviceApi.sn = "KB" + digits;
        DeviceApi.address = "00:0C:BF:18:00:" + digits.substring(6);
    }

    /** Signs in and opens the card tile of the home. */
    private static ReceivablesFragment cardScreen() throws Exception {
        final Activity home = login(DEMO_PHONE, DEMO_PASSWORD);
        drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ReceivablesFragment pay = next(home);
        // Lets the payment screen finish its start-up work before the caller types on it.
        settle();
        return pay;
    }

    /** Types the amount in yuan on the keypad. */
    private static void type(Activity pay, String yuan) {
        // Key ids indexed by digit, so keys[c - '0'] maps '5' to consum_five; any character that
        // is not a digit falls outside the array.
        int[] keys = {R.id.consum_zero, R.id.consum_one, R.id.consum_two, R.id.consum_three, R.id.consum_four,
                R.id.consum_five, R.id.consum_six, R.id.consum_seven, R.id.consum_eight, R.id.consum_nine};
        for (char c : yuan.toCharArray()) {
            pay.findViewById(keys[c - '0']).performClick();
        }
        // The closing 00 key makes the digits whole yuan: "100" is keyed as 1, 0, 0 and then 00,
        // which is 100.00.
        pay.findViewById(R.id.consum_zero_zero).performClick();
    }

    /**
     * Confirms the amount with no reader connected, which leads to the reader list: taps the
     * reader (binding it when it is new) and returns the card screen it leads to.
     */
    private static Activity toCardReader(final Activity pay) throws Exception {
        drain();
        pay.findViewById(R.id.amount_ok).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        final DeviceConnectActivity connect = next(pay);
        // Three outcomes end the wait: the reader connects by itself and the next screen starts,
        // or the list shows it as bindable ("4"), or as bound ("2").
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null || row("2") >= 0 || row("4") >= 0);
        if (shadowOf(connect).peekNextStartedActivity() == null) {
            // A bindable row takes priority; tapping it raises the add-terminal question, which
            // must then be answered.
            boolean bind = row("4") >= 0;
            ((ListView) connect.findViewById(R.id.listview)).performItemClick(null, bind ? row("4") : row("2"), 0);
            if (bind) {
                confirmNewTerminal();
            }
        }
        // Whichever branch ran, the card screen is the next one the connect screen starts.
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        return next(connect);
    }

    /** Answers "是否增加此终端" with yes. */
    private static void confirmNewTerminal() throws Exception {
        // Waits for a showing dialog that has the yes button, so an earlier dialog such as a
        // progress dialog is not taken for the question.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否增加此终端"));
        ask.findViewById(R.id.yes).performClick();
    }

    /** The row of the reader list that shows the stand-in reader with the status, or -1. */
    private static int row(String status) {
        // BlueAdapter's status list is static; the first row matching both status and reader name
        // is returned.
        for (int i = 0; i < BlueAdapter.mDeviceStatus.size(); i++) {
            DeviceStatus s = BlueAdapter.mDeviceStatus.get(i);
            if (status.equals(s.status) && s.mDeviceInfo != null && DeviceApi.name.equals(s.mDeviceInfo.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the digit on the phone's shuffled PIN pad. */
    private static int key(GridView keys, int digit) {
        // Only positions 0 to 9 are searched. Items are compared as boxed Integers, e.g. digit 6
        // found at position 3 returns 3; a digit not found fails the test.
        for (int i = 0; i < 10; i++) {
            if (Integer.valueOf(digit).equals(keys.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no key " + digit);
    }

    /** Waits on each screen in turn until it starts the next one; returns the last. */
    private static Activity await(Activity from, Class<?>... screens) throws Exception {
        // For await(card, A, B): wait on card, take A and check its class, then wait on A and take
        // B; B is returned. screen() of the actual screen is the failure message.
        for (Class<?> c : screens) {
            final Activity a = from;
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            from = next(a);
            assertEquals(screen(from), c, from.getClass());
        }
        return from;
    }

    /** Stores a reversal of an earlier 30.00 sale as left pending. */
    private void pendingReversal() {
        Map<String, Object> row = new HashMap<String, Object>();
        // Set to empty strings; the values the reversal test checks are put after them.
        for (String k : new String[]{"type", "mer_name", "date", "status", "icdata"}) {
            row.put(k, "");
        }
        row.put("pinzhen", "000042");
        row.put("trace_num", "000042");
        row.put("pici", "000007");
        // 30.00 matches the sale's typed amount, so the 0420 logs amount 000000003000.
        row.put("amount", "30.00");
        row.put("card_num", "6222020200000000018");
        row.put("mer_id", "898100000000001");
        // The current terminal number, so the reversal belongs to the terminal the sale uses.
        row.put("ter_id", terminal());
        row.put("input_mode", "021");
        row.put("panSerial", "");
        MenuBusiness.insert_reverse_records(row);
    }

    /** Draws a stroke on the signature pad and confirms it; returns the screen that follows. */
    private static Activity sign(final Activity signature) throws Exception {
        // DOWN, MOVE and UP make a stroke; with no MOVE, as in the sale test, the pad reports that
        // nothing was signed.
        Dialog pad = touchPad(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        drain();
        pad.findViewById(R.id.tablet_ok).performClick();
        waitFor(() -> shadowOf(signature).peekNextStartedActivity() != null);
        return next(signature);
    }

    /** Touches the signature pad with the actions in turn; returns the pad. */
    private static Dialog touchPad(int... actions) {
        Dialog pad = ShadowDialog.getLatestDialog();
        View paint = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Coordinates come from the action codes: DOWN (0) at (10,10), UP (1) at (30,20), MOVE
            // (2) at (50,30). Every event shares down time and event time t.
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + 20 * action, 10 + 10 * action, 0));
        }
        return pad;
    }

    /** The terminal number the TMS gave the reader in use, as the app stored it. */
    private static String terminal() {
        Map<String, Object> params = MenuBusiness.query_mer("");
        // With no stored parameters this gives "", so the expected log lines cannot match.
        return params == null ? "" : String.valueOf(params.get("temId"));
    }

    /** How many lines the server logged since the test began start with the prefix. */
    private int count(String prefix) {
        int n = 0;
        // Only lines written since setUp are scanned; each one starting with the prefix adds one.
        for (String l : server.log().subList(logStart, server.log().size())) {
            n += l.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }
}
