/*
 * Robolectric tests cover binding a service provider for a merchant that has none. Each test signs
 * in with its own phone and taps a home tile, and the app is expected to open BindAgentActivity.
 * One test then binds by invite code, the other by a scanned sticker. bindScreenFromHome builds
 * the bind screen from the intent the home screen started. tap clicks a list row and returns the
 * next activity. In the scan test, the camera image is supplied through CameraManager.setFrame and
 * cleared in a finally block. CaptureActivity's result is handed back to the scanner screen by
 * hand.
 */
package com.jalvetra.pay.ysbmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.qrcodezxing.CaptureActivity;
import com.jalvetra.pay.ysbmpos.qrcodezxing.camera.CameraManager;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Binding a service provider, for merchants that have none (data.json). */
@RunWith(RobolectricTestRunner.class)
public class BindAgentTest {

    /** Signs in and taps the home tile; with no agent bound it opens the bind screen. */
    private static ActivityController<BindAgentActivity> bindScreenFromHome(String phone, int tile) throws Exception {
        final Activity home = AppDriver.login(phone, AppDriver.DEMO_PASSWORD);
        // Pending work is drained before the tile click, so the click reaches the grid's handler.
        AppDriver.drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, tile, tile);
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BindAgentActivity.class.getName(), intent.getComponent().getClassName());
        // The bind screen is built from the intent the home screen started, so it gets whatever
        // extras the home screen put in.
        return Robolectric.buildActivity(BindAgentActivity.class, intent).setup();
    }

    private static Activity tap(Activity from, int list, int position) throws Exception {
        // Idling first lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) from.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppDriver.next(from);
    }

    @Test
    public void noAgentLeadsToTheBindScreenWhereAnInviteCodeBindsAndPaymentGoesOn() throws Exception {
        // Tile 1 is tapped for the merchant with phone 13800000001.
        ActivityController<BindAgentActivity> bind = bindScreenFromHome("13800000001", 1);
        final Activity invite = tap(bind.get(), R.id.recyclerView_invitedCode, 0);
        assertEquals(Bind_Invited_Code_Activity.class, invite.getClass());
        // With the field empty, the code is refused locally with a toast.
        invite.findViewById(R.id.btn_apply_fixedQr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.edt_invited_code)).setText("000000");
        invite.findViewById(R.id.btn_apply_fixedQr).performClick();
        // "000000" is sent and refused, and the refusal shows in a dialog rather than a toast.
        AppDriver.waitFor(() -> "邀请码不存在".equals(QrCollectionTest.dialogMessage()));

        ((EditText) invite.findViewById(R.id.edt_invited_code)).setText("888888");
        invite.findViewById(R.id.btn_apply_fixedQr).performClick();
        // "888888" binds, and the invite screen finishes itself.
        AppDriver.waitFor(invite::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Taking the bind screen through pause and resume makes it go on to PayByCodeActivity, as
        // the next assert checks.
        bind.pause().resume();
        assertEquals(PayByCodeActivity.class, AppDriver.next(bind.get()).getClass());
    }

    @Test
    public void aScannedMerchantCodeBindsAndIsShownAsTheFixedQrCode() throws Exception {
        ActivityController<BindAgentActivity> bind = bindScreenFromHome("13800000002", 2);
        final Activity scanner = tap(bind.get(), R.id.recyclerView, 1);
        assertEquals(ScannerBindAgentActivity.class, scanner.getClass());
        // Pressing next before any scan must be refused.
        scanner.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        assertEquals("请扫描二维码", ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.imag_scannerQrCode).performClick();
        // The scan intent is taken from the scanner screen and used to build CaptureActivity
        // directly.
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        // the sticker's address, on a fixed host: the camera frame is the bare code, and for a few
        // of the server's random ports the scanner finds no code in it
        CameraManager.setFrame(QrUtils.createQRCode("http://127.0.0.1/mpos_qrcode/fixed?qrCode=QR000001", 300, null));
        try {
            final Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            AppDriver.waitFor(capture::isFinishing);
            // Robolectric does not send the result back on its own, so the capture's result code
            // and intent are handed to the scanner screen here.
            shadowOf(scanner).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            CameraManager.setFrame(null);
        }
        // Only the qrCode query value of the scanned address is shown.
        assertEquals("QR000001", ((TextView) scanner.findViewById(R.id.tv_qrCode)).getText().toString());
        scanner.findViewById(R.id.btn_next).performClick();
        AppDriver.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity fixed = AppDriver.next(scanner);
        assertEquals(FixedQrCodeActivity.class, fixed.getClass());
        // The fixed-code screen shows the merchant code with "NO." in front.
        assertEquals("NO.QR000001", ((TextView) fixed.findViewById(R.id.tv_merchantId)).getText().toString());
        assertEquals(AppDriver.server().url() + "/mpos_qrcode/fixed?qrCode=QR000001",
                QrCollectionTest.decode((ImageView) fixed.findViewById(R.id.iv_QRCode)));
    }
}
