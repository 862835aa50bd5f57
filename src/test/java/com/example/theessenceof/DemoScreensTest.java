/*
 * Drives the demo's activities under Robolectric, each built from its intent and brought to the
 * resumed state, and checks what each one shows. Work posted to the main looper runs only when
 * idle() is called, so the tests call it after actions that post work. waitFor repeats idle() for
 * screens that are fed by background threads. Two tests start a local HttpServer on a free port
 * and stop it in finally.
 */
package com.example.theessenceof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.theessenceof.dialog.ProgressWheel;
import com.example.theessenceof.http.HttpConnection;
import com.jalvetra.pay.ysbmpos.reg_ocr.RegBankCardResultActivity;
import com.jalvetra.uu.net.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The demo's screens, started by their own intents as a user of the module would. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms, running the main looper between checks so that posted results land, and
     * fails with "timed out" after 10 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * The "key" extra picks the tab the screen opens on; openTab(2) lands on "输入金额".
     */
    private static IndexActivity openTab(int index) {
        return Robolectric.buildActivity(IndexActivity.class,
                new Intent().putExtra("key", index)).setup().get();
    }

    @Test
    public void tabHostSwitchesTabsAndExitsOnSecondBack() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // With no extra, the first tab "滑动v4" is shown, holding a ViewPager of three pages.
        assertEquals("滑动v4", home.frame.getCurrentTag());
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.realtabcontent)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        tabs.setCurrentTab(2);
        // idle() lets the tab switch finish before the tag is checked.
        idle();
        assertEquals("输入金额", home.frame.getCurrentTag());
        assertNotNull(home.findViewById(R.id.seurce_gridview));
        // No assertion follows; the menu key only has to pass without error.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // left to the default handling

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called twice with the same event and no time in between: the first call
        // only shows the toast, and the second finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreTabListsItemsTogglesChoiceAndOpensTheAmountTab() {
        IndexActivity home = openTab(3);
        ListView list = (ListView) home.findViewById(R.id.ListView_titil);
        // The more tab's list has two rows: the first is titled "美女一只" and the second shows an
        // icon.
        assertEquals(2, list.getChildCount());
        assertEquals("美女一只", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.icon)).getDrawable());

        RadioButton first = (RadioButton) home.findViewById(R.id.radio0);
        RadioButton second = (RadioButton) home.findViewById(R.id.radio1);
        // Checking the second radio button clears the first.
        second.performClick();
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());

        home.findViewById(R.id.editText1).requestFocus();
        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focusing the text field has to bring up the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // The click starts IndexActivity again instead of switching the tab in place; building an
        // activity from the started intent shows that its extra opens the amount tab.
        home.findViewById(R.id.textView1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        IndexActivity opened = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        assertEquals("输入金额", opened.frame.getCurrentTag());
    }

    @Test
    public void waitingTabAnimatesUntilItsTaskEnds() throws InterruptedException {
        IndexActivity home = openTab(1);
        ImageView image = (ImageView) home.findViewById(R.id.iv_progress_in);
        // The tab's own image and the latest dialog's image both animate while the dialog is
        // showing.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(((AnimationDrawable) ((ImageView) waiting.findViewById(R.id.iv_progress_in)).getDrawable()).isRunning());
        // Passes once the dialog is no longer showing, within 10 seconds.
        waitFor(() -> !waiting.isShowing());
    }

    @Test
    public void amountTabShowsKeypadAndBanner() throws InterruptedException {
        IndexActivity home = openTab(2);
        GridView keys = (GridView) home.findViewById(R.id.seurce_gridview);
        // There are 12 keys: position 5 reads "5", 10 reads "删除" and 11 reads "确定".
        assertEquals(12, keys.getAdapter().getCount());
        final int[] clicked = {-1};
        keys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        Button five = (Button) keys.getChildAt(5).findViewById(R.id.iv_keyboard_item);
        assertEquals("5", five.getText().toString());
        // The click lands on the key's Button, yet the grid's item listener must get position 5,
        // so the assertion requires the key to pass its click on to the grid.
        five.performClick();
        assertEquals(5, clicked[0]);
        assertEquals("删除", ((Button) keys.getChildAt(10).findViewById(R.id.iv_keyboard_item)).getText().toString());
        assertEquals("确定", ((Button) keys.getChildAt(11).findViewById(R.id.iv_keyboard_item)).getText().toString());

        TextView title = (TextView) home.findViewById(R.id.tv_image_info);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.viewGroup);
        // The banner starts at "广告1" with five dot views.
        assertEquals("广告1", title.getText().toString());
        assertEquals(5, dots.getChildCount());
        ((ViewPager) home.findViewById(R.id.adv_pager)).setCurrentItem(1);
        // The title follows the page at once, without running the looper.
        assertEquals("广告2", title.getText().toString());

        // Found by the tab's tag, so the fragment stays reachable after its view is gone.
        ThreeFragment banner = (ThreeFragment) home.getSupportFragmentManager().findFragmentByTag("输入金额");
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(0); // the banner's view goes
        idle();
        Thread.sleep(4500); // longer than a turn of the banner
        // Four and a half seconds later, no message 1001 is pending on the banner's handler, so
        // the banner's repeating turn stops once its view goes.
        assertFalse(banner.handler.hasMessages(1001));
    }

    @Test
    public void mainScreenWaitsThenShowsTheImageFromTheSetting() throws Exception {
        // Read relative to the working directory, so the test has to run from the module's
        // directory.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/theessenceof_html_img.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] asked = new String[1];
        // Serves the PNG for any path and records which path was asked for.
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The screen takes its image base URL from this property; the path it appends is checked
        // below.
        System.setProperty("demo.image.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            final main screen = Robolectric.buildActivity(main.class).setup().get();
            final Dialog waiting = ShadowDialog.getLatestDialog();
            final ProgressWheel wheel = (ProgressWheel) waiting.findViewById(R.id.AlertDialogLayout);
            assertTrue(waiting.isShowing());
            // While loading, the waiting dialog shows a spinning ProgressWheel and the image is
            // still empty.
            assertTrue(wheel.isSpinning);
            assertNull(screen.img.getDrawable());

            waitFor(() -> screen.img.getDrawable() instanceof BitmapDrawable);
            // Once the bitmap is set, the dialog is dismissed and the wheel stops.
            assertFalse(waiting.isShowing());
            assertFalse(wheel.isSpinning);
            assertEquals("/kymjs/KJFrameForAndroid/master/KJFrameExample/big_image2.jpg", asked[0]);
        } finally {
            server.stop(0);
            // Cleared so that no later test sees the local server's address.
            System.clearProperty("demo.image.url");
        }
    }

    @Test
    public void updateScreenOffersTheNewVersion() {
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
        // The negative button closes the offer without starting another screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dialogAndHtmlScreensShowTheirViews() {
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView1)).getDrawable());

        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        // The text view stays visible and shown after its text is set.
        html.tv.setText("测试图片信息");
        assertEquals(View.VISIBLE, html.tv.getVisibility());
        assertTrue(html.tv.isShown());
    }

    /** The demo's layouts under appcompat's names leave the app's AppCompat screens intact. */
    @Test
    public void appCompatScreensStillWork() {
        RegBankCardResultActivity card = Robolectric.buildActivity(RegBankCardResultActivity.class,
                new Intent().putExtra("extra_card_number", "6222021234567890")).setup().get();
        assertEquals("6222021234567890", ((TextView) card.findViewById(
                com.jalvetra.pay.ysbmpos.R.id.txt_card_number)).getText().toString());
        // The card screen holds no AlertDialogLayout.
        assertNull(card.findViewById(R.id.AlertDialogLayout));
        View image = card.findViewById(R.id.iv_progress_in);
        // A view with this id is found, but widths and heights are never negative, so a sum of 0
        // means it takes no space.
        assertEquals(0, image.getWidth() + image.getHeight());

        // The support AlertDialog has to find its own alertTitle, message and positive button
        // under the merged resource ids.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(card)
                .setTitle("提示").setMessage("内容").setPositiveButton("确定", null).show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void httpConnectionGetsTheBodyAndRefusesAnErrorStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same JSON body, but only "/login" answers 200; any other path
        // answers 404.
        server.createContext("/", exchange -> {
            byte[] body = "{\"returnCode\":\"0000\"}".getBytes("UTF-8");
            boolean found = exchange.getRequestURI().getPath().equals("/login");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HttpConnection http = HttpConnection.getHttpConnection();
            // The body of the 200 response comes back as raw bytes, decoded here as UTF-8.
            assertEquals("{\"returnCode\":\"0000\"}", new String(http.doHttpRequest(0, base + "/login", null), "UTF-8"));
            try {
                http.doHttpRequest(0, base + "/missing", null);
                fail();
            } catch (HttpResponseException e) {
                // A 404 is raised as an HttpResponseException carrying the status code, and no
                // body is returned.
                assertEquals(404, e.getStatusCode());
            }
        } finally {
            server.stop(0);
        }
    }
}
