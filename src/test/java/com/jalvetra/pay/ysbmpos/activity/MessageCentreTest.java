package com.jalvetra.pay.ysbmpos.activity;

import static com.jalvetra.pay.ysbmpos.AppDriver.texts;
import static com.jalvetra.pay.ysbmpos.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.utils.CryptoUtils;
import com.jalvetra.utils.ISOUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The message centre and the unread-message pop-up, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The demo merchant's QR key in data.json, set as if the app-signature check had passed. */
    static final String QR_KEY = "11223344556677888877665544332211";

    /** Signs in as the demo merchant and passes the signature check's place. */
    static Activity home() throws Exception {
        Activity home = AppDriver.login(AppDriver.DEMO_PHONE, AppDriver.DEMO_PASSWORD);
        RegInfo.getInstance().setQPmerchantKey(QR_KEY);
        return home;
    }

    /** A QR order made as the QR pay job makes it (JsonParser.getQPurl), then paid by opening its code. */
    static String paidQrOrder(String amount) throws Exception {
        String id = RegInfo.getInstance().getMerchantId(), date = ISOUtil.getsysTime(), trace = ISOUtil.getRandom(6);
        Map<String, String> map = new HashMap<>();
        map.put("msgType", "02");
        map.put("reqDate", date);
        map.put("totalAmount", amount);
        map.put("smallMerchantNo", id);
        map.put("traceNo", trace);
        map.put("payWay", "WXZF");
        map.put("settleType", "1");
        map.put("mac", MD5.getMD5ofStr("version=A_1.0.0&msgType=02&reqDate=" + date + "&totalAmount=" + amount
                + "&smallMerchantNo=" + id + "&traceNo=" + trace + "&payWay=WXZF&settleType=1&merchantKey=" + QR_KEY));
        String info = ISOUtils.hexString(CryptoUtils.TripleDESDecrypt(ISOUtils.hex2byte(QR_KEY),
                ISOUtils.hex2byte(JsonParser.getQPurl(map).get("url"))));
        String url = new String(ISOUtils.hex2byte(info.substring(3, Integer.parseInt(info.substring(0, 3)) + 3)));
        new URL(url).openStream().close();
        return url.substring(url.indexOf("orderId=") + 8);
    }

    /** The server's count of unread messages of a kind (tranMsg, profitMsg, data: the notices) for the demo merchant. */
    static int unread(String kind) {
        try {
            URL url = new URL(AppDriver.server().url() + "/msg_push/notReadCount?smallMerchantNo="
                    + RegInfo.getInstance().getMerchantId());
            JsonObject reply = com.google.gson.JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject();
            return reply.get(kind).isJsonArray() ? reply.getAsJsonArray(kind).size() : reply.get(kind).getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the message centre from its home tile and shows the tab. */
    static Activity messageCentre(Activity home, int tab) throws Exception {
        AppDriver.drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, 9, 9);
        Activity messages = AppDriver.next(home);
        assertEquals(MessageActivity.class, messages.getClass());
        messages.findViewById(new int[]{R.id.tv_tab_tran, R.id.tv_tab_profit, R.id.tv_tab_system}[tab]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    static View tab(Activity messages, int tab) {
        List<Fragment> fragments = ((FragmentActivity) messages).getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown of " + fragments.size());
    }

    static RecyclerView list(View tab) {
        return (RecyclerView) tab.findViewById(R.id.recyclerView);
    }

    /** The texts of the list's row at an adapter position. */
    static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts of the month header of a row of the transaction or profit list. */
    @SuppressWarnings("unchecked")
    static List<String> header(RecyclerView list, int position) {
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> months = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder header = months.onCreateHeaderViewHolder(list);
        months.onBindHeaderViewHolder(header, position);
        return texts(header.itemView);
    }

    /** Taps the month header at the list's top and picks a month in the picker it opens. */
    static void pickMonth(RecyclerView list, int year, int month) {
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) ((ViewGroup) wheels).getChildAt(0);
        wheels = (ViewGroup) wheels.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        assertEquals("确定", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(2).performClick();
    }

    static int positionOf(RecyclerView list, String orderId) {
        List<?> rows = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDatas();
        for (int i = 1; i < rows.size(); i++) {
            if (orderId.equals(((com.jalvetra.pay.ysbmpos.bean.ProfitListInfo.ProfitInfo) rows.get(i)).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    static String dateBefore(String pattern, int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void paidOrderIsListedUnderItsMonthAndItsDetailMarksItRead() throws Exception {
        Activity home = home();
        for (int i = 0; i < Consts.pageSize; i++) {
            paidQrOrder("1.00"); // with the order below, more messages than a page holds
        }
        final String orderId = paidQrOrder("88.00");
        int unread = unread("tranMsg");
        Activity messages = messageCentre(home, 0);
        final RecyclerView list = list(tab(messages, 0));
        waitFor(() -> positionOf(list, orderId) > 0);
        int at = positionOf(list, orderId);
        List<String> row = row(list, at);
        assertTrue(row.toString(), row.contains("￥88.00") && row.contains("扫码收款") && row.contains("新"));
        assertEquals(dateBefore("yyyy年MM月", 0), header(list, at).get(0));

        AppDriver.drain();
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        final Activity detail = AppDriver.next(messages);
        assertEquals(MsgTranDetailsActivity.class, detail.getClass());
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_qr_pay_order_id)).getText().toString().equals(orderId));
        assertEquals("¥88.00", ((TextView) detail.findViewById(R.id.tv_qr_amount)).getText().toString());
        assertEquals("收款成功", ((TextView) detail.findViewById(R.id.tv_qr_tran_status)).getText().toString());
        waitFor(() -> unread("tranMsg") == unread - 1);
        assertTrue(!row(list, at).contains("新"));

        // scrolled to its end, the list loads the next page and holds each message once
        final List<?> rows = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDatas();
        assertEquals(Consts.pageSize + 1, rows.size());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> rows.size() > Consts.pageSize + 1);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object r : rows.subList(1, rows.size())) {
            ids.add(((com.jalvetra.pay.ysbmpos.bean.ProfitListInfo.ProfitInfo) r).getMsgId());
        }
        assertEquals(rows.size() - 1, ids.size());
    }

    @Test
    public void profitMessagesAreListedByMonthOpenedAndFilteredByTheMonthPicked() throws Exception {
        Activity messages = messageCentre(home(), 1);
        final RecyclerView list = list(tab(messages, 1));
        final List<?> rows = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDatas();
        waitFor(() -> rows.size() > 1);
        // data.json: 王五 3 days ago, 李四 40 days ago, so always in two months; row 0 is the header's place
        assertEquals(3, rows.size());
        assertTrue(row(list, 1).toString(), row(list, 1).containsAll(java.util.Arrays.asList("王五", "3.00元")));
        assertEquals(dateBefore("yyyy年MM月", 3), header(list, 1).get(0));
        List<String> older = row(list, 2);
        assertTrue(older.toString(), older.containsAll(java.util.Arrays.asList("李四", "1.20元", "新")));
        assertEquals(dateBefore("yyyy年MM月", 40), header(list, 2).get(0));

        int unread = unread("profitMsg");
        AppDriver.drain();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = AppDriver.next(messages);
        assertEquals(MsgProfitDetailsActivity.class, detail.getClass());
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("¥1.20", "李四", "139****0001", "1000.00 元")));
        waitFor(() -> unread("profitMsg") == unread - 1);

        pickMonth(list, Integer.parseInt(dateBefore("yyyy", 40)), Integer.parseInt(dateBefore("MM", 40)));
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) tab(messages, 1).findViewById(R.id.srf_layout)).isRefreshing());
        assertEquals(2, rows.size());
        assertTrue(row(list, 1).contains("李四"));
        pickMonth(list, 2010, 1);
        final View empty = tab(messages, 1).findViewById(R.id.tv_message_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.size());
    }

    @Test
    public void systemNoticesAreListedAndOpened() throws Exception {
        Activity messages = messageCentre(home(), 2);
        final RecyclerView list = list(tab(messages, 2));
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("系统升级通知", row(list, 0).get(0));
        AppDriver.drain();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Activity notice = AppDriver.next(messages);
        assertEquals(MessageItemActivity.class, notice.getClass());
        waitFor(() -> ((TextView) notice.findViewById(R.id.tv_msg_item_title)).getText().toString().equals("费率调整公告"));
        assertTrue(((TextView) notice.findViewById(R.id.tv_msg_item_content)).getText().toString().contains("扫码收款费率"));
        // opening the notices tab told the server that they are read
        assertEquals(0, unread("data"));
    }

    @Test
    public void homeShowsThePopUpOfUnreadMessagesThatLeadsToTheMessageCentre() throws Exception {
        home();
        paidQrOrder("66.00");
        final Activity home = home();
        final PopupWindow[] pop = new PopupWindow[1];
        waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && pop[0].isShowing() && pop[0].getContentView().getContext() == home);
        int profit = unread("profitMsg");
        assertEquals((unread("tranMsg") + profit) + " 条",
                ((TextView) pop[0].getContentView().findViewById(R.id.tv_sum)).getText().toString());
        AppDriver.drain();
        pop[0].getContentView().findViewById(R.id.tv_btn).performClick();
        assertTrue(!pop[0].isShowing());
        Activity messages = AppDriver.next(home);
        assertEquals(MessageActivity.class, messages.getClass());
        // the count of the tab not yet opened stays on its label until it is opened
        TextView profitTab = (TextView) messages.findViewById(R.id.tv_tab_profit);
        assertEquals(profit == 0 ? "收益消息" : "收益消息(" + profit + ")", profitTab.getText().toString());
        profitTab.performClick();
        assertEquals("收益消息", profitTab.getText().toString());
    }
}
