/*
 * Tests of the funds, record and merchant account screens against the local server, signed in as
 * merchant TEL. The navigation helpers tile, entry, click and clickText tap a view and hand back
 * the screen it starts, through started(). shows, text and sent read the UI and the last request
 * the server logged. For data to show, cardSale plays a terminal directly over sockets: it binds a
 * device over HTTP, gets the terminal number over TMS, takes the MAC key from an 0800 sign-in and
 * sends a MACed 0200. quickPayOrder pays a quick-pay order through plain HTTP GETs.
 */
package com.jalvetra.pay.ysbmpos.activity;

import static com.jalvetra.pay.ysbmpos.AppDriver.drain;
import static com.jalvetra.pay.ysbmpos.AppDriver.next;
import static com.jalvetra.pay.ysbmpos.AppDriver.texts;
import static com.jalvetra.pay.ysbmpos.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.jalvetra.pay.ysbmpos.device.TerminalActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

/** Funds, records and merchant account against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FundsAndRecordsTest {

    /** The merchant of these tests in the server's data.json. */
    private static final String TEL = "13800000008", MID = "898100000000018";

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheWithdrawalHistory() throws Exception {
        Activity info = tile(home(), 3);
        assertEquals(WithdrawalsInfoActivity.class, info.getClass());
        waitFor(() -> text(info, R.id.tv_traceAmount).endsWith("元"));
        // yuan() keeps only digits and dots, so a balance shown as "1234.56 元" parses as 1234.56.
        BigDecimal before = yuan(text(info, R.id.tv_traceAmount));
        Activity form = click(info, R.id.btn_reg_sub_tele);
        EditText amount = (EditText) form.findViewById(R.id.edt_with_limit);
        // Submitting with the field empty is refused as a zero amount.
        form.findViewById(R.id.btn_reg_sub_tele).performClick();
        idle();
        assertEquals("金额不能为零", ShadowToast.getTextOfLatestToast());
        // One yuan more than the balance is refused before any request is sent.
        amount.setText(before.add(BigDecimal.ONE).toPlainString());
        form.findViewById(R.id.btn_reg_sub_tele).performClick();
        idle();
        assertEquals("金额应小于可提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        form.findViewById(R.id.btn_reg_sub_tele).performClick();
        // The 10-yuan minimum comes back asynchronously, so this toast is waited for rather than
        // read after idle().
        waitFor(() -> "单笔提现不能低于10元".equals(ShadowToast.getTextOfLatestToast()));

        amount.setText("100");
        Activity success = click(form, R.id.btn_reg_sub_tele);
        assertEquals(WithdrawalSuccessActivity.class, success.getClass());
        // The new balance is the old one minus 100 in BigDecimal's own format plus " 元", e.g.
        // 1234.56 becomes "1134.56 元".
        waitFor(() -> text(success, R.id.tv_traceAmount).equals(before.subtract(new BigDecimal(100)) + " 元"));
        Activity query = click(success, R.id.btn_reg_sub_tele);
        Activity list = click(query, R.id.btn_reg_sub_tele);
        // The withdrawal record shows 100.00 together with the amount that arrives, 97.80.
        waitFor(() -> shows(list, " 100.00  元\n（到账 97.80 元）"));
    }

    @Test
    public void cardSaleShowsInTodaysAndTheTradeHistoryWithItsDetail() throws Exception {
        // 12345 fen, which the screens show as 123.45 yuan; the returned host reference is later
        // looked for on the detail page.
        String ref = cardSale(AppDriver.server(), 12345);
        Activity home = home();
        tab(home, "我的账户");
        Activity today = entry(home, "当天收款查询");
        assertEquals(CurrentRecordActivity.class, today.getClass());
        ((EditText) today.findViewById(R.id.edtTxt_rece_smallMoney)).setText("123");
        ((EditText) today.findViewById(R.id.edtTxt_rece_bigMoney)).setText("124");
        Activity todayList = click(today, R.id.btn_reg_sub_tele);
        waitFor(() -> shows(todayList, " 123.45  元"));
        assertTrue(sent("todayTradeRecord.htm", "minAmount=123.00", "maxAmount=124.00"));

        Activity history = entry(home, "历史收款查询");
        assertEquals(ReceiveRecordActivity.class, history.getClass());
        // Months are zero-based in the picker, so (2020, 0, 1) is 1 January 2020, sent as
        // startTime=20200101000000.
        pickDate(history, R.id.edtTxt_rece_starttime, 2020, 0, 1);
        Activity list = click(history, R.id.btn_reg_sub_tele);
        waitFor(() -> shows(list, " 123.45  元"));
        assertTrue(sent("historyTradeRecord.htm", "startTime=20200101000000"));
        Activity detail = clickText(list, " 123.45  元");
        assertEquals(TraceDetailActivity.class, detail.getClass());
        waitFor(() -> shows(detail, ref));
        // Amount, pay way and settle type of the D0 card sale as the detail page shows them.
        assertEquals(Arrays.asList("¥123.45", "刷卡秒到", "秒到收款"), Arrays.asList(text(detail, R.id.tv_trace_amount),
                text(detail, R.id.tv_trace_pay_way), text(detail, R.id.tv_trace_settle_type)));
        assertEquals("结算成功", text(detail, R.id.tv_trace_settle_status));
    }

    @Test
    public void recordFiltersRefuseALoneDecimalPointAsTheAmount() {
        for (Class<? extends Activity> screen : Arrays.asList(CurrentRecordActivity.class, ReceiveRecordActivity.class,
                WithdrawRecordActivity.class, HistoryBillingActivity.class)) {
            // Each filter screen is built directly; the toast is reset for every screen so one
            // screen's toast cannot pass another's check.
            Activity filter = Robolectric.buildActivity(screen).setup().get();
            ShadowToast.reset();
            ((EditText) filter.findViewById(R.id.edtTxt_rece_smallMoney)).setText(".");
            filter.findViewById(R.id.btn_reg_sub_tele).performClick();
            assertEquals(screen.getSimpleName(), "金额格式错误", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void quickPayOrderShowsInTheQuickPayAndSettlementHistoriesWithItsDetail() throws Exception {
        String order = quickPayOrder("88.80");
        // Tile 4 opens the query centre that holds the quick-pay, settlement and QR entries.
        Activity centre = tile(home(), 4);
        Activity quick = clickText(centre, "快捷查询");
        assertEquals(QuickPayRecordActivity.class, quick.getClass());
        waitFor(() -> shows(quick, "¥88.80"));
        Activity detail = clickText(quick, "¥88.80");
        assertEquals(MsgQrDetailsActivity.class, detail.getClass());
        waitFor(() -> shows(detail, order));
        assertEquals(Arrays.asList("¥88.80", "快捷", "普通收款"), Arrays.asList(text(detail, R.id.tv_qr_amount),
                text(detail, R.id.tv_qr_pay_type), text(detail, R.id.tv_qr_settle_type)));

        // The picked end day is yesterday, while the request's endDate is checked against today's
        // date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The quick-pay end date picked here is sent one day later, as in the QR query where day
        // 20 goes out as 20200121.
        pickDate(quick, R.id.tv_endtime, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        quick.findViewById(R.id.tv_inquire).performClick();
        waitFor(() -> "已加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
        // SimpleDateFormat uses the default time zone, so today here and the date the app sends
        // are both local dates.
        assertTrue(sent("orderListQuery", "endDate=" + new SimpleDateFormat("yyyyMMdd").format(new Date())));

        Activity settlement = clickText(centre, "结算查询");
        Activity list = click(settlement, R.id.btn_reg_sub_tele);
        waitFor(() -> shows(list, " 88.80  元"));
    }

    @Test
    public void qrHistorySendsTheChosenDatesAndRefusesAnEndBeforeTheStart() throws Exception {
        Activity query = clickText(tile(home(), 4), "扫码查询");
        assertEquals(QRRecordActivity.class, query.getClass());
        pickDate(query, R.id.tv_rece_starttime, 2020, 0, 10);
        pickDate(query, R.id.tv_rece_endtime, 2020, 0, 5);
        // An end date before the start date is refused with a toast as soon as it is picked.
        assertEquals("结束日期应大于起始日期", ShadowToast.getTextOfLatestToast());
        pickDate(query, R.id.tv_rece_endtime, 2020, 0, 20);
        Activity list = click(query, R.id.btn_reg_sub_tele);
        waitFor(() -> "已加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
        // The start day 10 is sent as picked, the end day 20 as the following day.
        assertTrue(sent("query_qr_code_traninfo", "startDate=20200110", "endDate=20200121"));
        assertEquals(QRRecordListActivity.class, list.getClass());
    }

    @Test
    public void merchantInfoShowsTheCreditAndRatesAndSavesTheSwitches() throws Exception {
        Activity home = home();
        Activity info = tile(home, 5);
        assertEquals(UserInfoActivity.class, info.getClass());
        // The card credit limit is filled by a request; the QR limit is read once it has arrived.
        waitFor(() -> text(info, R.id.tv_traceLimitAmount).equals("¥50000.00"));
        assertEquals("¥20000.00", text(info, R.id.tv_qr_traceLimitAmount));
        CheckBox d0 = (CheckBox) info.findViewById(R.id.cb_open_d0_fixQr);
        CheckBox fee = (CheckBox) info.findViewById(R.id.cb_open_d0_fixQr_fee);
        // Both switch states are noted first, so the test can check the request and set both back
        // at the end.
        boolean wasD0 = d0.isChecked(), wasFee = fee.isChecked();
        Activity rates = entry(info, "商户费率");
        assertEquals(FeeInfoActivity.class, rates.getClass());
        waitFor(() -> text(rates, R.id.tv_t1_wechat).equals("0.38%"));
        assertEquals("0.6%+3元", text(rates, R.id.tv_now_fee));

        d0.performClick();
        fee.performClick();
        info.findViewById(R.id.button_back).performClick();
        waitFor(info::isFinishing);
        // Leaving the screen saves the switches: D0 unchecked is sent as settleType=1 and checked
        // as 0; the fee box checked is sent as outRevenue=1.
        assertTrue(sent("editShopperPayInfo.htm", "settleType=" + (wasD0 ? "1" : "0"), "outRevenue=" + (wasFee ? "0" : "1")));
        Activity again = tile(home, 5);
        waitFor(() -> text(again, R.id.tv_traceLimitAmount).startsWith("¥"));
        CheckBox d0Again = (CheckBox) again.findViewById(R.id.cb_open_d0_fixQr);
        CheckBox feeAgain = (CheckBox) again.findViewById(R.id.cb_open_d0_fixQr_fee);
        assertEquals(!wasD0, d0Again.isChecked());
        assertEquals(!wasFee, feeAgain.isChecked());
        // Both switches are toggled back and saved, so the server's data is as before for other
        // tests.
        d0Again.performClick();
        feeAgain.performClick();
        again.findViewById(R.id.button_back).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void accountTabsShowTheBalanceAndOpenTheirEntries() throws Exception {
        Activity home = home();
        tab(home, "即时到账");
        waitFor(() -> text(home, R.id.tv_traceAmount).endsWith("元"));
        String balance = text(home, R.id.tv_traceAmount);
        Activity form = click(home, R.id.btn_reg_sub_tele);
        assertEquals(WithdrawalsActivity.class, form.getClass());
        // The withdrawal form shows the same balance as the tab.
        assertEquals(balance, text(form, R.id.tv_traceAmount));

        // the session lost (as after a restart): the tab signs in again with the stored password
        final String merchant = RegInfo.getInstance().getMerchantId(), company = RegInfo.getInstance().getScompany();
        RegInfo.getInstance().clear();
        tab(home, "我的账户");
        // Switching tabs with an empty session signs in again; the merchant id coming back shows
        // that it has.
        waitFor(() -> merchant.equals(RegInfo.getInstance().getMerchantId()));
        waitFor(() -> text(home, R.id.tv_traceLimitAmount).equals("50000.00 元"));
        assertEquals(balance, text(home, R.id.tv_traceAmount1));
        assertEquals(WithdrawRecordActivity.class, entry(home, "即时到账查询").getClass());
        assertEquals(TerminalActivity.class, entry(home, "终端管理").getClass());
        assertEquals(UpdatePasswordActivity.class, entry(home, "密码修改").getClass());
        // With no reader connected, the rate-confirm entry refuses and starts nothing.
        Consts.deviceApi.disconnectDevice();
        ((ListView) home.findViewById(R.id.listView1)).performItemClick(null, 4, 4); // 费率确认
        idle();
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());

        tab(home, "设置");
        assertTrue(shows(home, company));
        home.findViewById(R.id.btn_log).performClick();
        idle();
        // Confirming the logout dialog finishes the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());

        // A fresh sign-in, then a lost session on a different tab, which also has to recover.
        Activity again = home();
        RegInfo.getInstance().clear();
        tab(again, "即时到账");
        waitFor(() -> text(again, R.id.tv_traceLimitAmount).equals("50000.00 元"));
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing)); // the sign-in's and the query's
    }

    // ------------------------------------------------------------------ helpers

    private static Activity home() throws Exception {
        // Every test signs in as TEL, whose data the server holds.
        Activity home = AppDriver.login(TEL, AppDriver.DEMO_PASSWORD);
        assertEquals(IndexActivity.class, home.getClass());
        return home;
    }

    /** Opens the home's tile at the position and returns the screen it starts. */
    private static Activity tile(Activity home, int position) throws Exception {
        drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, position, position);
        return started(home);
    }

    /** Shows the home's tab of that title. */
    private static void tab(Activity home, String title) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(title);
        idle();
    }

    /** Clicks the entry with that label in the screen's menu list. */
    private static Activity entry(Activity a, String label) throws Exception {
        ListView list = (ListView) a.findViewById(R.id.listView1);
        int i = 0;
        // Position of the first menu item equal to the label.
        while (!label.equals(list.getAdapter().getItem(i))) {
            i++;
        }
        drain();
        list.performItemClick(null, i, i);
        return started(a);
    }

    private static Activity click(Activity a, int id) throws Exception {
        drain();
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        return started(a);
    }

    /** Clicks the shown view with that text (or the clickable view holding it). */
    private static Activity clickText(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the matched text to the nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        drain();
        v.performClick();
        return started(a);
    }

    private static View find(View v, String text) {
        // Depth first, returning the first shown TextView whose text starts with the given text,
        // or null. Starting with is enough: "¥88.80" matches a longer text.
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).startsWith(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static Activity started(Activity a) throws Exception {
        // Waits until the screen has queued a start, then takes that started screen.
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** Picks a date in the dialog that the date button opens. */
    private static void pickDate(Activity a, int button, int year, int month, int day) {
        a.findViewById(button).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based: (2020, 0, 10) is 10 January 2020.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether a shown text of the screen begins with that text. */
    private static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            if (t.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static BigDecimal yuan(String text) {
        return new BigDecimal(text.replaceAll("[^0-9.]", ""));
    }

    /** Whether the server's last request to the endpoint had all those parameters. */
    private static boolean sent(String endpoint, String... params) throws Exception {
        // Keeps the last log line that mentions the endpoint; with none, every parameter check
        // fails against "".
        String last = "";
        for (String line : AppDriver.server().log()) {
            last = line.contains(endpoint) ? line : last;
        }
        for (String p : params) {
            if (!last.contains(p)) {
                return false;
            }
        }
        return true;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays a T+1 quick-pay order of the amount as a card holder does (order, SMS code, pay); returns its id. */
    private static String quickPayOrder(String yuan) throws Exception {
        String created = get("/mpos_qrcode/quickPay/createOrder", "customerNo", MID, "amount", yuan, "settleType", "1");
        // Pulls orderId out of the JSON reply; if the key is missing the whole reply is kept.
        String order = created.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        get("/mpos_qrcode/quickPay/sendMessage", "orderId", order, "cardNo", "6222020200000000018", "cardName", "周明",
                "cardType", "0", "bankCode", "102", "phone", "13900000008");
        String code = null;
        for (String line : AppDriver.server().log()) {
            // The code is the last six characters of the latest SMS logged to the card holder's
            // phone.
            code = line.startsWith("SMS to 13900000008: ") ? line.substring(line.length() - 6) : code;
        }
        assertTrue(get("/mpos_qrcode/quickPay/pay", "orderId", order, "verifyCode", code).contains("支付成功"));
        return order;
    }

    private static String get(String path, String... params) throws Exception {
        // Parameters come as name/value pairs; each value is URL-encoded and followed by '&'.
        StringBuilder url = new StringBuilder(AppDriver.server().url()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (java.io.InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ a card sale through the ISO 8583 host

    /** The terminal master key of the server's data.json. */
    private static final byte[] TMK = ISOUtil.hex2byte("0123456789ABCDEFFEDCBA9876543210");
    /**
     * Starts below 900000, so each trace formatted with %06d has six digits.
     */
    private static int trace = (int) (System.currentTimeMillis() % 900000);

    /**
     * Makes a D0 card sale of the amount (in fen) as a bound reader's terminal does: binds a
     * terminal, fetches its number over TMS, signs in for the MAC key and sends the MACed 0200.
     * Returns the host's reference number.
     */
    private static String cardSale(StubServer server, long fen) throws Exception {
        String sn = "T8-" + TEL;
        assertTrue(get("/small_agent/appOpenReg.htm", "method", "devicenumbunding", "tel", TEL, "deviceNum", sn).contains("0000"));
        // A 153-byte space-padded TMS request with the merchant id at offset 23 and the serial at
        // 43. The 394-byte reply holds the terminal number in 20 bytes from offset 42.
        byte[] tms = new byte[153];
        Arrays.fill(tms, (byte) ' ');
        System.arraycopy(MID.getBytes(StandardCharsets.US_ASCII), 0, tms, 23, MID.length());
        System.arraycopy(sn.getBytes(StandardCharsets.US_ASCII), 0, tms, 43, sn.length());
        byte[] rec = exchange(server.tmsPort(), tms, 394);
        String term = new String(rec, 42, 20, StandardCharsets.US_ASCII).trim();

        // Sign-in reply field 48: hex characters 40 to 72 (16 bytes) are the MAC key under TMK,
        // decrypted here.
        String f48 = iso(server, packager("0800", 3, "900000", 41, term, 42, MID, 60, "3101"), 48);
        byte[] mak = des3(TMK, ISOUtil.hex2byte(f48.substring(40, 72)), Cipher.DECRYPT_MODE);
        String no = String.format("%06d", ++trace);
        Object[] f = {2, "6222020200000000018", 3, "000000", 4, String.format("%012d", fen), 11, no,
                12, new SimpleDateFormat("HHmmss").format(new Date()), 13, new SimpleDateFormat("MMdd").format(new Date()),
                22, "022", 41, term, 42, MID, 60, "3102", 61, "1001", 62, no + "000001", 64, "0000000000000000"};
        // Packed once with a zero MAC to get the message bytes. The MAC covers all but the last 8
        // bytes, then field 64 is replaced and the message packed again.
        byte[] mab = ISOUtil.hex2byte(packager("0200", f).pack_get());
        f[f.length - 1] = ISOUtil.hexString(mac(mak, Arrays.copyOf(mab, mab.length - 8)));
        return iso(server, packager("0200", f), 37).trim();
    }

    private static ISO8583UnPayPackager packager(String mti, Object... fields) {
        ISO8583UnPayPackager p = new ISO8583UnPayPackager();
        p.setMessageHeader(mti);
        for (int i = 0; i < fields.length; i += 2) {
            p.setFieldValue((Integer) fields[i], (String) fields[i + 1]);
        }
        return p;
    }

    /** Sends the message to the ISO 8583 host; returns the reply's field, after checking field 39. */
    private static String iso(StubServer server, ISO8583UnPayPackager out, int field) throws Exception {
        // One socket per message; a reply whose field 39 is not "00" fails the test.
        try (Socket s = new Socket("127.0.0.1", server.isoPort())) {
            out.pack(s.getOutputStream());
            ISO8583UnPayPackager in = new ISO8583UnPayPackager();
            in.unpack(s.getInputStream());
            assertEquals("00", in.getFieldValue(39));
            return in.getFieldValue(field);
        }
    }

    private static byte[] exchange(int port, byte[] request, int length) throws Exception {
        try (Socket s = new Socket("127.0.0.1", port)) {
            OutputStream out = s.getOutputStream();
            out.write(request);
            byte[] reply = new byte[length];
            // readFully blocks until exactly length bytes have arrived, or throws EOFException if
            // the server closes first.
            new DataInputStream(s.getInputStream()).readFully(reply);
            return reply;
        }
    }

    private static byte[] des3(byte[] key, byte[] data, int mode) throws Exception {
        // The 16-byte key grows to 24 by copying its first 8 bytes to the end (K1 K2 K1). With
        // NoPadding, data must be a multiple of 8 bytes.
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c.doFinal(data);
    }

    /** The UnionPay POS MAC ("ECB" mode) of the message, as 8 ASCII hex digits. */
    private static byte[] mac(byte[] mak, byte[] mab) throws Exception {
        // Every byte is XORed into one 8-byte block at i % 8, whatever the length.
        byte[] x = new byte[8];
        for (int i = 0; i < mab.length; i++) {
            x[i % 8] ^= mab[i];
        }
        // The block as 16 uppercase hex characters; the first 8 are encrypted, then XORed with the
        // last 8.
        byte[] h = ISOUtil.hexString(x).toUpperCase().getBytes(StandardCharsets.US_ASCII);
        byte[] e = des3(mak, Arrays.copyOf(h, 8), Cipher.ENCRYPT_MODE);
        for (int i = 0; i < 8; i++) {
            e[i] ^= h[8 + i];
        }
        // The second encryption's first 8 hex characters, as ASCII, are the MAC placed in field
        // 64.
        return ISOUtil.hexString(des3(mak, e, Cipher.ENCRYPT_MODE)).toUpperCase().substring(0, 8).getBytes(StandardCharsets.US_ASCII);
    }
}
