/*
 * Drives the merchant's collection screens end to end from the home grid. fromHome logs in, writes
 * the QR key into the RegInfo singleton and opens a grid tile's screen. The tests then read the
 * shown QR image back with ZXing and fetch the address it holds, as a payer's phone would. decode
 * and open are chained together, turning an ImageView into the page text behind it, and
 * dialogMessage gives the latest alert's text for the waits. QuickPayTest reuses fromHome, QR_KEY
 * and dialogMessage.
 */
package com.jalvetra.pay.ysbmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

/** Dynamic QR collection and the merchant's fixed QR, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class QrCollectionTest {

    /** 李三's QR key in data.json, set as if the app-signature check had passed. */
    public static final String QR_KEY = "FEDCBA98765432100123456789ABCDEF";

    /** Signs in, passes the signature check's place and opens the home tile's screen. */
    public static Activity fromHome(String phone, String qrKey, int tile) throws Exception {
        // Login comes first and the key is written afterwards, so the screen the tile opens reads
        // this key from RegInfo rather than whatever login left there.
        final Activity home = AppDriver.login(phone, AppDriver.DEMO_PASSWORD);
        RegInfo.getInstance().setQPmerchantKey(qrKey);
        AppDriver.drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, tile, tile);
        // The tile's screen may be started only after queued work runs, so the test waits until a
        // start is recorded before taking it. In these tests tile 1 opens code collection and tile
        // 2 quick pay, as their class assertions show.
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return AppDriver.next(home);
    }

    public static String decode(ImageView view) throws Exception {
        // This works only while the view holds a BitmapDrawable; any other drawable makes the cast
        // throw ClassCastException.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The array holds one ARGB int per pixel, so a 300 by 300 code needs 90000 entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The stride equals the width, so row r starts at index r times width and the array is
        // filled with no gaps.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // the whole picture is the code: searched for finder patterns instead, some contents aren't found
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** What the payer's phone sees on opening the QR code's address. */
    static String open(String url) throws Exception {
        // try-with-resources closes the connection's stream even when reading the body throws.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Returns null until some alert dialog exists. A dialog without a message comes back as the
     * text "null" through String.valueOf, so a wait for a given message keeps polling instead of
     * failing.
     */
    public static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void qrCodeIsShownForAnOrderTheServerRecorded() throws Exception {
        final Activity pay = fromHome("13800000003", QR_KEY, 1);
        assertEquals(PayByCodeActivity.class, pay.getClass());
        pay.findViewById(R.id.btn_pay_bycode).performClick();
        // Runs the main looper's queued tasks so that the toast from the empty-amount check is
        // recorded before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.edt_money)).setText("25.5");
        pay.findViewById(R.id.btn_pay_bycode).performClick();
        AppDriver.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity qr = AppDriver.next(pay);
        assertEquals(PayByQRCodeActivity.class, qr.getClass());
        // The amount typed as 25.5 is shown with two decimals after the currency sign, which gives
        // 25.50.
        assertEquals("¥25.50", ((TextView) qr.findViewById(R.id.tv_money)).getText().toString());
        // The QR text is an address. Fetching it returns the page a payer would see, and that page
        // must name the same 25.50.
        String paid = open(decode((ImageView) qr.findViewById(R.id.iv_QRCode)));
        assertTrue(paid, paid.contains("已支付 25.50 元"));

        // a second order from the same screen is an order of its own
        ((EditText) pay.findViewById(R.id.edt_money)).setText("12");
        // The same pay screen instance is reused, and the new amount 12 shows as 12.00. This
        // proves the second QR screen carries an order of its own.
        pay.findViewById(R.id.btn_pay_bycode).performClick();
        AppDriver.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        qr = AppDriver.next(pay);
        assertEquals("¥12.00", ((TextView) qr.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aReplyWhoseMacFailsShowsNoQrCode() throws Exception {
        final Activity pay = fromHome("13800000003", QR_KEY, 1);
        ((EditText) pay.findViewById(R.id.edt_money)).setText("36");
        // the request is signed with the key the screen took; the reply is checked with another
        RegInfo.getInstance().setQPmerchantKey("0123456789ABCDEF0123456789ABCDEF");
        pay.findViewById(R.id.btn_pay_bycode).performClick();
        // The refused reply surfaces as an alert, so its message is polled through dialogMessage
        // rather than read from a toast.
        AppDriver.waitFor(() -> "mac校验失败".equals(dialogMessage()));
        // No QR screen may be started once the reply's MAC is refused.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void fixedQrCodeIsAppliedForAndShown() throws Exception {
        Activity home = AppDriver.login("13800000003", AppDriver.DEMO_PASSWORD);
        AppDriver.drain();
        // With from_flag "2" the bind screen goes straight on to the fixed-QR application screen,
        // which AppDriver.next then takes.
        Activity bind = AppDriver.open(new Intent(home, BindAgentActivity.class).putExtra("from_flag", "2"));
        final Activity apply = AppDriver.next(bind);
        assertEquals(ApplyFixedQrCodeActivity.class, apply.getClass());
        // With an agent on record the button applies for the code; the second half of the test
        // shows the label used when there is none.
        assertEquals("申请商户二维码", ((TextView) apply.findViewById(R.id.btn_next)).getText().toString());
        apply.findViewById(R.id.btn_next).performClick();
        AppDriver.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        Activity fixed = AppDriver.next(apply);
        assertEquals(FixedQrCodeActivity.class, fixed.getClass());
        assertEquals("NO.M0000013", ((TextView) fixed.findViewById(R.id.tv_merchantId)).getText().toString());
        // The fixed code carries no amount, so the test appends one as a further query parameter
        // before fetching. The returned page must then report 12.30 paid to the shop.
        String paid = open(decode((ImageView) fixed.findViewById(R.id.iv_QRCode)) + "&amount=12.30");
        assertTrue(paid, paid.contains("已向 李三书店 支付 12.30 元"));
        // Saving the picture to the album is checked only through the toast it posts.
        fixed.findViewById(R.id.iv_keepFixQrcodeToPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        RegInfo.getInstance().setIsHavaAgent("0"); // no agent known: the button binds a terminal first
        // The screen is opened afresh after the agent flag changes, so its button label is chosen
        // from the new flag.
        Activity unbound = AppDriver.open(new Intent(home, ApplyFixedQrCodeActivity.class));
        assertEquals("绑定终端", ((TextView) unbound.findViewById(R.id.btn_next)).getText().toString());
        unbound.findViewById(R.id.btn_next).performClick();
        // This click starts the device-connect screen at once, so the started intent is read
        // without a wait.
        Intent next = shadowOf(unbound).getNextStartedActivity();
        assertEquals(DeviceConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("flag_str"));
    }
}
