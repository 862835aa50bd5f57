/*
 * Exercises merchant sign-up, the six-step real-name flow, the audit redo and the legacy
 * registration screens against the server that AppDriver.server() returns. Each test checks both
 * the screens and the server's log lines. Scanner, camera, picker and list screens are mostly
 * answered by handing results back through startedForResult, forResult, scanned and giveBack
 * rather than by running them. newPhone and newIdNo give each sign-up values no merchant has.
 * REJECTED is reset by server.reject at the start of each test that uses it. The MeasuredPath
 * shadow is installed for every test so the signature pad's strokes can be measured.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalvetra.library.ocr.motion.MotionLivenessActivity;
import com.jalvetra.library.ocr.motion.MotionLivenessImageHolder;
import com.jalvetra.library.ocr.ui.BankCardActivity;
import com.jalvetra.library.ocr.ui.IdCardActivity;
import com.jalvetra.library.ocr.ui.TakeCardPhotoActivity;
import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.LoginActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.CopyOfSignatureActivity;
import com.jalvetra.pay.ysbmpos.activity.OpenRegSignatureActivity;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.register.AddAccountActivity;
import com.jalvetra.pay.ysbmpos.register.AddMerinfoActivity;
import com.jalvetra.pay.ysbmpos.register.AddPerinfoActivity;
import com.jalvetra.pay.ysbmpos.register.CheckInfoActivity;
import com.jalvetra.pay.ysbmpos.register.GetTelActivity;
import com.jalvetra.pay.ysbmpos.register.InputIdeActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegBankBranchActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegBankListActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegInfoActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegRealNameActivity;
import com.jalvetra.pay.ysbmpos.register.OpenRegRegActivity;
import com.jalvetra.pay.ysbmpos.register.PhotoPickActivity;
import com.jalvetra.pay.ysbmpos.register.Re_RegRealnameActivity;
import com.jalvetra.pay.ysbmpos.register.RegBankBranchActivity;
import com.jalvetra.pay.ysbmpos.register.RegProtocolActivity;
import com.jalvetra.pay.ysbmpos.register.RegRealNameActivity;
import com.jalvetra.pay.ysbmpos.register.RegStatusActivity;
import com.jalvetra.pay.ysbmpos.service.LocationService;
import com.jalvetra.pay.ysbmpos.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPathMeasure;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Registration and real-name verification against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrationTest.MeasuredPath.class)
public class RegistrationTest {

    /**
     * Counter added to the clock in newPhone, so two calls in the same microsecond still give
     * different numbers.
     */
    private static int phones;

    /**
     * Plays the same role for newIdNo.
     */
    private static int ids;

    /** A merchant of data.json whose data the reviewer turns down at the start of each test that uses it. */
    static final String REJECTED = "13800000055";

    /** The sign-up from the login screen ends on the home, and the new merchant can log in. */
    @Test
    public void signUpWithTheSmsCodeLeadsToTheHome() throws Exception {
        String phone = newPhone();
        assertEquals(IndexActivity.class, signUp(phone, "abc123").getClass());
        // The server logs each registration together with its phone, which is how the sign-up is
        // checked on the server side.
        assertTrue(AppDriver.server().log().stream().anyMatch(l -> l.contains("registered merchant") && l.contains(phone)));
        // Logging in with the new password proves it was stored with the merchant.
        assertEquals(IndexActivity.class, AppDriver.login(phone, "abc123").getClass());
    }

    /** The sign-up's checks: passwords that differ are refused on the screen, a wrong SMS code by the server. */
    @Test
    public void signUpRefusesAWrongCodeAndMismatchedPasswords() throws Exception {
        final StubServer server = AppDriver.server();
        final String phone = newPhone();
        // The form is built directly rather than reached from the login screen, since only its
        // checks are under test.
        Activity reg = Robolectric.buildActivity(RegUserInfoActivity.class).setup().get();
        type(reg, R.id.openReg_tel, phone);
        reg.findViewById(R.id.btn_sendMsg).performClick();
        AppDriver.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.openReg_firstPwd, "abc123");
        type(reg, R.id.openReg_confirmPwd, "abc124");
        type(reg, R.id.openReg_msgCode, smsCode(server.log(), phone));
        reg.findViewById(R.id.btn_log).performClick();
        // Runs the main looper so the mismatch toast, which needs no server call, is recorded.
        idle();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // Picks a code that differs from the logged one: normally 000000, or 111111 if the server
        // happened to send 000000.
        String wrong = smsCode(server.log(), phone).equals("000000") ? "111111" : "000000";
        type(reg, R.id.openReg_confirmPwd, "abc123");
        type(reg, R.id.openReg_msgCode, wrong);
        reg.findViewById(R.id.btn_log).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The refusal comes from the server as an alert, whose text is searched through its whole
        // view tree.
        assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("验证码错误"));
        // No next screen may be started after a refused code.
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }

    /** A new merchant runs the six real-name steps from the home; each step's upload reaches the server. */
    @Test
    public void realNameStepsUploadEachStepAndEndUnderReview() throws Exception {
        final StubServer server = AppDriver.server();
        String phone = newPhone();
        String idNo = newIdNo();
        Activity home = signUp(phone, "abc123");
        AppDriver.drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, 10, 10);
        // Tile 10 opens the real-name status screen for a merchant that has not been verified yet.
        final Activity status = AppDriver.next(home);
        assertEquals(RealNameStatusActivity.class, status.getClass());
        // The go button's text appears only once the status has loaded, so the test waits for it
        // before pressing.
        AppDriver.waitFor(() -> AppDriver.texts(status.getWindow().getDecorView()).contains("立即认证"));
        AppDriver.drain();
        status.findViewById(R.id.btn_real_name_go).performClick();
        Activity step1 = AppDriver.next(status);
        assertEquals(RealNameStep1Activity.class, step1.getClass());

        // 1: ID card, scanned, checked on screen, then sent with its photos.
        step1.findViewById(R.id.btn_real_name_scan_id_card).performClick();
        // The scanned number drops idNo's first character, leaving 17 characters instead of 18.
        // The result screen therefore rejects it until the full number is typed.
        scanned(step1, IdCardActivity.class, Activity.RESULT_OK, new Intent()
                .putExtra("extra_number", idNo.substring(1)).putExtra("extra_name", "李雷").putExtra("extra_sex", "男")
                .putExtra("extra_birthday", "1990-01-01").putExtra("extra_nation", "汉")
                .putExtra("extra_address", "北京市东城区东长安街1号").putExtra("extra_authority", "北京市公安局东城分局")
                .putExtra("extra_timelimit", "20150101-20350101")
                .putExtra("extra_front_result_image", picture("front")).putExtra("extra_back_result_image", picture("back")));
        // forResult builds the result screen from the intent step 1 started, so the scanner's
        // extras reach it.
        final Activity idResult = forResult(step1, RealNameStep1ResultActivity.class).get();
        idResult.findViewById(R.id.btn_real_name_scan_bank_card).performClick();
        idle();
        // The number is checked on the screen: the toast is there after idling, before any upload.
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        type(idResult, R.id.edt_real_name_id_card, idNo);
        idResult.findViewById(R.id.btn_real_name_scan_bank_card).performClick();
        // The result screen finishes itself once its upload succeeds, and only then is its result
        // handed back to step 1.
        waitFinished(idResult);
        AppDriver.drain();
        giveBack(step1, idResult);
        Activity step2 = AppDriver.next(step1);
        assertEquals(RealNameStep2Activity.class, step2.getClass());
        // The ID photos reach the server under the front-photo field name.
        assertTrue(logged(server, "photos for", "frontIdentityCardPhoto"));

        // 2: debit card, its branch chosen from the bank list.
        step2.findViewById(R.id.btn_real_name_scan_debit_card).performClick();
        // The debit card is scanned in the horizontal mode offered by the dialog.
        clickInDialog("扫描横版");
        scanned(step2, BankCardActivity.class, Activity.RESULT_OK, new Intent()
                .putExtra("extra_card_number", "6222020200009876543").putExtra("extra_bank_name", "中国工商银行")
                .putExtra("extra_bank_id", "01020000").putExtra("extra_card_type", "借记卡")
                .putExtra("extra_card_result_image", picture("debit")));
        // Kept as a controller so the screen can be paused and resumed after the branch is chosen.
        ActivityController<RealNameStep2ResultActivity> debit = forResult(step2, RealNameStep2ResultActivity.class);
        AppDriver.drain();
        debit.get().findViewById(R.id.edt_real_name_bank_info).performClick();
        chooseBranch(debit.get());
        // The branch is checked only after a pause and resume cycle, after which the field shows
        // the branch picked on the list screens.
        debit.pause().resume();
        assertEquals("中国工商银行北京西单支行", ((TextView) debit.get().findViewById(R.id.edt_real_name_bank_info)).getText());
        debit.get().findViewById(R.id.btn_real_name_scan_bank_card).performClick();
        waitFinished(debit.get());
        AppDriver.drain();
        giveBack(step2, debit.get());
        Activity step3 = AppDriver.next(step2);
        assertEquals(RealNameStep3Activity.class, step3.getClass());
        // Step 2's upload is logged with a 0000 code.
        assertTrue(logged(server, "uploadDebitCardInfo", "0000"));

        // 3: credit card.
        step3.findViewById(R.id.btn_real_name_scan_credit_card).performClick();
        // The credit card is scanned in the vertical mode, the dialog's other choice.
        clickInDialog("扫描竖版");
        scanned(step3, BankCardActivity.class, Activity.RESULT_OK, new Intent()
                .putExtra("extra_card_number", "6258021234567890").putExtra("extra_bank_name", "招商银行")
                .putExtra("extra_bank_id", "03080000").putExtra("extra_card_type", "贷记卡")
                .putExtra("extra_card_result_image", picture("credit")));
        Activity credit = forResult(step3, RealNameStep3ResultActivity.class).get();
        credit.findViewById(R.id.btn_real_name_scan_bank_card).performClick();
        waitFinished(credit);
        AppDriver.drain();
        giveBack(step3, credit);
        Activity step4 = AppDriver.next(step3);
        assertEquals(RealNameStep4Activity.class, step4.getClass());
        assertTrue(logged(server, "uploadCreditCardInfo", "0000"));

        // 4: liveness frames, as the liveness screen leaves them.
        step4.findViewById(R.id.btn_scan_motion).performClick();
        // setImageData is private, so reflection opens it. It is static, hence the invoke with a
        // null target.
        java.lang.reflect.Method set = MotionLivenessImageHolder.class.getDeclaredMethod("setImageData", List.class);
        set.setAccessible(true);
        byte[] frame = java.nio.file.Files.readAllBytes(new File(picture("face")).toPath());
        // Four copies of one JPEG frame are stored as the liveness result that step 4 reads.
        set.invoke(null, Arrays.asList(frame, frame, frame, frame));
        // The directory is created so that step 4 can write its files under this path.
        new File(com.jalvetra.library.ocr.Config.FILES_PATH).mkdirs();
        // The result carries null data, as step 4 takes the frames from the holder rather than
        // from the intent.
        scanned(step4, MotionLivenessActivity.class, Activity.RESULT_OK, null);
        // The next button shows only after step 4 has handled the frames, so the test waits for
        // it.
        AppDriver.waitFor(() -> step4.findViewById(R.id.btn_next).isShown());
        AppDriver.drain();
        step4.findViewById(R.id.btn_next).performClick();
        Activity step5 = AppDriver.next(step4);
        assertEquals(RealNameStep5Activity.class, step5.getClass());

        // 5: the hand-held ID photo the camera screen took.
        step5.findViewById(R.id.btn_scan_motion).performClick();
        // The camera screen's result carries only the path of the photo file.
        scanned(step5, TakeCardPhotoActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("hand")));
        AppDriver.waitFor(() -> step5.findViewById(R.id.btn_next).isShown());
        AppDriver.drain();
        step5.findViewById(R.id.btn_next).performClick();
        final Activity step6 = AppDriver.next(step5);
        assertEquals(RealNameStep6Activity.class, step6.getClass());

        // 6: signature; the rates are shown, the data goes to review.
        AppDriver.waitFor(() -> ((TextView) step6.findViewById(R.id.tv_rate)).getText().toString().contains("刷卡秒到收款"));
        // Signing and sending ends on the status screen. The log then holds the signature upload
        // and the liveness and hand-held photos.
        assertEquals(RealNameStatusActivity.class, signAndSend(step6).getClass());
        assertTrue(logged(server, "uploadSignInfo", "\"rspCode\":\"0000\""));
        assertTrue(logged(server, "photos for", "livingBodyReturnPhoto"));
        assertTrue(logged(server, "photos for", "handIdentityCardPhoto"));
    }

    /** A turned-down merchant reads the audit result from 商户信息, redoes the failed steps and passes. */
    @Test
    public void auditResultOffersTheFailedStepWhoseRedoIsReviewedAgain() throws Exception {
        StubServer server = AppDriver.server();
        // Turns down steps 5 and 6 with the given reason; the redo below shows they are the
        // hand-held photo and signature steps.
        server.reject(REJECTED, "手持身份证照片不清晰", 5, 6);
        Activity home = AppDriver.login(REJECTED, "123456");
        AppDriver.drain();
        ((GridView) home.findViewById(R.id.gv_index)).performItemClick(null, 5, 5);
        // Tile 5 opens the merchant information list, whose first item leads to the audit result.
        Activity info = AppDriver.next(home);
        AppDriver.drain();
        ((ListView) info.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        final Activity flag = AppDriver.next(info);
        assertEquals(RegFlagActivity.class, flag.getClass());
        // The error entry appears once the result has loaded, and the reason passed to reject is
        // shown beside it.
        AppDriver.waitFor(() -> find(flag.getWindow().getDecorView(), "手持身份证错误") != null);
        assertTrue(AppDriver.texts(flag.getWindow().getDecorView()).contains("手持身份证照片不清晰"));
        find(flag.getWindow().getDecorView(), "手持身份证错误").performClick();
        final Activity step5 = forResult(flag, RealNameStep5Activity.class).get();
        // The audit screen starts step 5 in update mode through this extra.
        assertTrue(step5.getIntent().getBooleanExtra("update_reg", false));

        step5.findViewById(R.id.btn_scan_motion).performClick();
        scanned(step5, TakeCardPhotoActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("hand2")));
        AppDriver.waitFor(() -> step5.findViewById(R.id.btn_next).isShown());
        // In update mode the next button returns to the audit result instead of going on to step
        // 6.
        assertEquals("继续查看审核结果", ((TextView) step5.findViewById(R.id.btn_next)).getText());
        AppDriver.drain();
        step5.findViewById(R.id.btn_next).performClick();
        final Activity again = AppDriver.next(step5);
        assertEquals(RegFlagActivity.class, again.getClass());

        // the signature is redone in its update mode, which uploads only the picture
        AppDriver.waitFor(() -> find(again.getWindow().getDecorView(), "签名错误") != null);
        find(again.getWindow().getDecorView(), "签名错误").performClick();
        final Activity step6 = forResult(again, RealNameStep6Activity.class).get();
        final Activity result = signAndSend(step6);
        // After the redone signature the flow lands on the audit result again, which now shows the
        // merchant's type and name.
        assertEquals(RegFlagActivity.class, result.getClass());
        AppDriver.waitFor(() -> AppDriver.texts(result.getWindow().getDecorView()).contains("个人商户"));
        assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("赵敏"));
    }

    /**
     * The authorised login of a phone with no merchant (3004) opens registration; the
     * phone, real name and shop data (with the location LocationService finds) reach the server
     * and the signed registration logs in to the home.
     */
    @Test
    public void authorisedLoginOfANewPhoneRegistersThroughToTheHome() throws Exception {
        final StubServer server = AppDriver.server();
        final String phone = newPhone();
        String idNo = newIdNo();
        // The flow sits in try so that Consts.formu8 is reset even when an assertion fails.
        try {
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AppDriver.settle();
            AppDriver.drain();
            login.findViewById(R.id.tv_loginByKabao).performClick();
            // The first web screen started for a result is answered with OK. The login then starts
            // a second one, whose reply carries the user's phone, name, ID and merchant number.
            shadowOf(login).receiveResult(startedForResult(login, WebViewActivity.class), Activity.RESULT_OK, null);
            Intent licence = startedForResult(login, WebViewActivity.class);
            AppDriver.drain();
            // merchantNo "0" marks a phone with no merchant, which sends the login on to
            // registration.
            shadowOf(login).receiveResult(licence, Activity.RESULT_OK, new Intent()
                    .putExtra("mobile", phone).putExtra("name", "韩梅梅").putExtra("idCard", idNo)
                    .putExtra("uuid", "UU" + phone).putExtra("merchantNo", "0"));
            AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            final Activity reg = AppDriver.next(login);
            assertEquals(OpenRegRegActivity.class, reg.getClass());
            // The phone from the reply is already filled in on the registration form.
            assertEquals(phone, ((TextView) reg.findViewById(R.id.openReg_tel)).getText().toString());

            reg.findViewById(R.id.btn_sendMsg).performClick();
            AppDriver.waitFor(() -> smsCode(server.log(), phone) != null);
            type(reg, R.id.openReg_msgCode, smsCode(server.log(), phone));
            AppDriver.drain();
            reg.findViewById(R.id.btn_log).performClick();
            AppDriver.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
            // Built as a controller from the started intent so the screen can be paused and
            // resumed after the branch is chosen.
            ActivityController<OpenRegRealNameActivity> realName = Robolectric.buildActivity(OpenRegRealNameActivity.class,
                    shadowOf(reg).getNextStartedActivity()).setup();
            final Activity name = realName.get();
            // The ID number from the authorised login reaches the real-name form.
            assertEquals(idNo, ((TextView) name.findViewById(R.id.openReg_identifyId)).getText().toString());
            type(name, R.id.openReg_bankNo, "6222020200001111111");
            AppDriver.drain();
            name.findViewById(R.id.openReg_bank).performClick();
            chooseBranch(name);
            realName.pause().resume();
            AppDriver.drain();
            name.findViewById(R.id.btn_log).performClick();
            AppDriver.waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);
            final Activity shop = AppDriver.next(name);
            assertEquals(OpenRegInfoActivity.class, shop.getClass());
            // The identity check is logged with a 0000 code.
            assertTrue(logged(server, "checkRelIdentity", "0000"));

            // the location service the screen starts finds the shop's place.
            Intent service = shadowOf(shop).getNextStartedService();
            // The shop screen starts LocationService; the test builds the service from that intent
            // and runs one start command by hand.
            assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
            LocationService location = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1).get();
            AppDriver.waitFor(() -> ((TextView) shop.findViewById(R.id.tv_realname_address)).getText().length() > 0);
            // The service stops itself once the address has been filled in.
            assertTrue(shadowOf(location).isStoppedBySelf());

            // The shop screen's photo upload starts without any click, and the test waits for it
            // before filling the form.
            AppDriver.waitFor(() -> logged(server, "uploadphoto.do", "0000"));
            shop.findViewById(R.id.tv_openReg_city).performClick();
            // The city picker has two wheels, set to indices 1 and 0; the industry picker below
            // has one wheel.
            pick(1, 0);
            shop.findViewById(R.id.tv_industry).performClick();
            pick(0);
            type(shop, R.id.et_realname_address, "北京市东城区王府井大街1号");
            RecyclerView photos = (RecyclerView) shop.findViewById(R.id.gv_realname_photo);
            for (int i = 0; i < 4; i++) {
                // The log size before this round is recorded, so only an upload logged after this
                // round's click counts.
                final int uploads = server.log().size();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the grid out again
                // Each photo cell starts the pick screen for a result, which is answered with a
                // picture of its own name.
                photos.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(shop).receiveResult(startedForResult(shop, PhotoPickActivity.class), Activity.RESULT_OK,
                        new Intent().putExtra("photo", picture("shop" + i)));
                AppDriver.waitFor(() -> server.log().subList(uploads, server.log().size()).stream()
                        .anyMatch(l -> l.contains("updateAppPhoto.do") && l.contains("0000")));
            }
            AppDriver.settle();
            shop.findViewById(R.id.btn_log).performClick();
            // Submitting the shop data opens the signature screen for a result.
            final Activity signature = forResult(shop, OpenRegSignatureActivity.class).get();
            sign(signature.findViewById(R.id.canvas));
            signature.findViewById(R.id.tablet_ok).performClick();
            AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("注册成功"));
            AppDriver.drain();
            clickInDialog("确定");
            AppDriver.waitFor(() -> shadowOf(signature).peekNextStartedActivity() != null);
            assertEquals(IndexActivity.class, AppDriver.next(signature).getClass());
            // The registration is logged as submitted, and one photo entry holds both the
            // signature and the hand-held photos.
            assertTrue(logged(server, "merchantCA", "提交成功"));
            assertTrue(logged(server, "photos for", "signaturePhoto", "handIdentityCardPhoto"));
        } finally {
            // The static flag is reset whatever this flow left in it, so later tests in the same
            // JVM start with false.
            Consts.formu8 = false;
        }
    }

    /** The legacy status page of a turned-down merchant leads to the corrected data and its signature. */
    @Test
    public void legacyStatusPageResubmitsTheDataWithASignature() throws Exception {
        StubServer server = AppDriver.server();
        // Turns down step 2 with a settlement-card reason, which the status page must show.
        server.reject(REJECTED, "结算卡信息有误", 2);
        AppDriver.login(REJECTED, "123456");
        final Activity status = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), RegStatusActivity.class));
        AppDriver.waitFor(() -> AppDriver.texts(status.getWindow().getDecorView()).contains("结算卡信息有误"));
        AppDriver.drain();
        // The resubmit button is found by its exact text anywhere in the page.
        find(status.getWindow().getDecorView(), "重新提交资料").performClick();
        final Activity form = forResult(status, Re_RegRealnameActivity.class).get();
        // The form fills in the merchant's name from the server, so the test waits for that before
        // editing.
        AppDriver.waitFor(() -> "赵敏".equals(((TextView) form.findViewById(R.id.et_realname_name)).getText().toString()));
        type(form, R.id.et_realname_bankcard, "6222020200002222222");
        AppDriver.drain();
        form.findViewById(R.id.btn_realname_next).performClick();
        final Activity signing = forResult(form, CopyOfSignatureActivity.class).get();
        AppDriver.drain();
        // Here the signature pad sits in a dialog, and its drawing view is the first child of the
        // pad container.
        View pad = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tablet_view)).getChildAt(0);
        sign(pad);
        ShadowDialog.getLatestDialog().findViewById(R.id.tablet_ok).performClick();
        AppDriver.waitFor(() -> shadowOf(signing).peekNextStartedActivity() != null);
        Activity waiting = AppDriver.next(signing);
        assertEquals(RegStatusActivity.class, waiting.getClass());
        // The status page then shows the data as under review.
        assertTrue(AppDriver.texts(waiting.getWindow().getDecorView()).contains("资料审核中，请耐心等待"));
        assertTrue(logged(server, "updateshopper", "提交成功"));
        // The photo entry is logged under the masked ID number.
        assertTrue(logged(server, "photos for 1101**********0022", "signaturePhoto"));
    }

    /** The legacy real-name form, started by its own intent, has the ID and card checked and goes on to sign. */
    @Test
    public void legacyRealNameFormChecksTheIdAndCardAndGoesOnToSign() throws Exception {
        StubServer server = AppDriver.server();
        server.reject(REJECTED, "资料不全", 1);
        AppDriver.login(REJECTED, "123456");
        // Mounted external storage plus a provider at the media authority let the camera flow
        // write and scan its output files.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under MediaStore.AUTHORITY, so calls to the media provider reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ActivityController<RegRealNameActivity> controller = Robolectric.buildActivity(RegRealNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegRealNameActivity.class)).setup();
        final RegRealNameActivity form = controller.get();
        // The trade spinner's adapter is set only after the parameters are fetched, so both are
        // awaited.
        AppDriver.waitFor(() -> logged(server, "findparam") && ((android.widget.Spinner) form.findViewById(R.id.sp_realname_trade)).getAdapter() != null);
        AppDriver.settle();
        type(form, R.id.et_realname_name, "赵敏");
        type(form, R.id.et_realname_idcard, "110101198805050022");
        type(form, R.id.et_realname_bankcard, "6222020200003333333");
        type(form, R.id.et_realname_address, "北京市海淀区中关村大街1号");
        GridView photos = (GridView) form.findViewById(R.id.gv_realname_photo);
        // One round per photo cell: the click starts a camera intent, a picture is copied to its
        // output path and the result is handed back.
        for (int i = 0; i < photos.getAdapter().getCount(); i++) {
            photos.performItemClick(null, i, i);
            // null skips the class check, since the camera intent is not checked by class.
            Intent camera = startedForResult(form, null);
            // The output path comes from EXTRA_OUTPUT, so the picture is written to the file the
            // form asked for.
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.copy(new File(picture("legacy" + i)).toPath(), new File(out.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            // The form is taken through stop and restart, as on coming back from another app,
            // before the next cell.
            controller.pause().stop().restart().start().resume();
            AppDriver.settle();
        }
        AppDriver.drain();
        form.findViewById(R.id.tv_realname_bank).performClick();
        final Activity banks = AppDriver.next(form);
        final ListView bankList = (ListView) banks.findViewById(R.id.lv_support_bank);
        AppDriver.waitFor(() -> bankList.getAdapter() != null);
        bankList.performItemClick(null, 0, 0);
        // Choosing the first bank opens the branch screen, where the branch name is typed.
        Activity branch = forResult(banks, RegBankBranchActivity.class).get();
        type(branch, R.id.et_bankchild2, "中国工商银行北京海淀支行");
        // Clicking the branch text confirms the typed name and finishes the branch screen.
        branch.findViewById(R.id.tv_bankchild).performClick();
        giveBack(banks, branch);
        // After another restart cycle the form shows the chosen branch.
        controller.pause().stop().restart().start().resume();
        assertEquals("中国工商银行北京海淀支行", ((TextView) form.findViewById(R.id.tv_realname_bank)).getText().toString());

        form.findViewById(R.id.btn_realname_next).performClick();
        // Only the start of the signature screen is checked; nothing is signed in this test.
        forResult(form, CopyOfSignatureActivity.class);
        assertTrue(logged(server, "ajaxtelid", "0000"));
        // The entered card and ID are kept on the RegInfo singleton.
        assertEquals("6222020200003333333", RegInfo.getInstance().getBankCard());
        assertEquals("110101198805050022", RegInfo.getInstance().getIdentityId());
    }

    /** The legacy small-merchant opening, started by its own intent, runs from the phone check to the home. */
    @Test
    public void legacySmallMerchantOpeningRunsFromThePhoneToTheHome() throws Exception {
        String phone = newPhone();
        // The phone is signed up first, so the legacy phone check finds a merchant for it.
        signUp(phone, "abc123");
        final Activity tel = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GetTelActivity.class));
        type(tel, R.id.edtTxt_reg_tele, phone);
        AppDriver.drain();
        tel.findViewById(R.id.btn_reg_sub_tele).performClick();
        AppDriver.waitFor(() -> shadowOf(tel).peekNextStartedActivity() != null);
        Activity code = AppDriver.next(tel);
        assertEquals(InputIdeActivity.class, code.getClass());
        // The code is typed as a fixed value, and the click moves on without any wait.
        type(code, R.id.edtTxt_reg_tele_ide, "123456");
        code.findViewById(R.id.btn_reg_sub_tele).performClick();
        Activity kind = AppDriver.next(code);
        // The individual-merchant choice leads to the info check screen.
        kind.findViewById(R.id.ll_per).performClick();
        Activity check = AppDriver.next(kind);
        assertEquals(CheckInfoActivity.class, check.getClass());
        check.findViewById(R.id.btn_reg_sub_tele).performClick();
        Activity protocol = AppDriver.next(check);
        assertEquals(RegProtocolActivity.class, protocol.getClass());
        protocol.findViewById(R.id.btn_log).performClick();
        // Without agreement the button only posts a toast, which is recorded after idling.
        idle();
        assertEquals("请选择同意协议", ShadowToast.getTextOfLatestToast());
        // The protocol page is scrolled before the box is ticked.
        protocol.findViewById(R.id.webView).scrollTo(0, 10);
        ((android.widget.CheckBox) protocol.findViewById(R.id.regweb_checkbox)).setChecked(true);
        protocol.findViewById(R.id.btn_log).performClick();
        assertEquals(IndexActivity.class, AppDriver.next(protocol).getClass());
        // Agreeing leads to the home and leaves the phone on RegInfo.
        assertEquals(phone, RegInfo.getInstance().getTel());
    }

    /** The legacy sign-up wizard, started by its own intent, checks the ID, registers and ends on the photo screen. */
    @Test
    public void legacySignUpWizardRunsToThePhotoScreen() throws Exception {
        StubServer server = AppDriver.server();
        final String phone = newPhone();
        // what the wizard's caller (none in the app) hands on: the phone, shopper type and rates
        RegInfo.getInstance().setTel(phone);
        RegInfo.getInstance().setShopperType("0");
        RegInfo.getInstance().setFeelists(new java.util.ArrayList<com.jalvetra.pay.ysbmpos.bean.feelist>());
        final Activity person = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AddPerinfoActivity.class));
        type(person, R.id.edtTxt_reg_per_name, "李雷");
        type(person, R.id.edtTxt_reg_per_id, newIdNo());
        AppDriver.drain();
        person.findViewById(R.id.btn_reg_sub_tele).performClick();
        AppDriver.waitFor(() -> shadowOf(person).peekNextStartedActivity() != null);
        // The industry chosen here as list item 1 is checked on RegInfo at the end.
        Activity industry = AppDriver.next(person);
        ((ListView) industry.findViewById(R.id.lv_reg_indu)).performItemClick(null, 1, 1);
        final Activity shop = AppDriver.next(industry);
        assertEquals(AddMerinfoActivity.class, shop.getClass());
        // The shop form needs the parameters fetched before it is filled.
        AppDriver.waitFor(() -> logged(server, "findparam"));
        AppDriver.settle();
        type(shop, R.id.edtTxt_reg_per_add, "北京市东城区东长安街1号");
        type(shop, R.id.tv_reg_merNo, "李雷便利店");
        shop.findViewById(R.id.btn_reg_sub_tele).performClick();
        final Activity account = AppDriver.next(shop);
        assertEquals(AddAccountActivity.class, account.getClass());
        AppDriver.settle();
        type(account, R.id.edit_card_num, "6222020200004444444");
        type(account, R.id.edit_alias, "中国工商银行北京东城支行");
        account.findViewById(R.id.save_btn).performClick();
        AppDriver.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        // Saving the account leads to the photo screen of the photo library package.
        assertEquals(com.king.photo.activity.MainActivity.class, AppDriver.next(account).getClass());
        assertEquals("教育培训", RegInfo.getInstance().getIndustryType());
        assertEquals("6222020200004444444", RegInfo.getInstance().getBankCard());
        assertTrue(logged(server, "ajaxtelid", "0000"));
        // A single log line holds the registration with its phone and merchantreg.
        assertTrue(logged(server, "registered merchant", phone, "merchantreg"));

        // the same phone again is refused
        Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AddAccountActivity.class));
        // The account screen is opened again with the same phone still in RegInfo, so the same
        // registration is sent twice and the server refuses it.
        AppDriver.settle();
        type(again, R.id.edit_card_num, "6222020200004444444");
        type(again, R.id.edit_alias, "中国工商银行北京东城支行");
        again.findViewById(R.id.save_btn).performClick();
        AppDriver.waitFor(() -> "注册失败，请重新发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The ID and bank card scan screens end with the SDK's licence refusal, which the steps
     * report; the photo screen hands back the picture the camera took.
     */
    @Test
    public void scanScreensEndOnTheRefusedLicenceAndThePhotoScreenReturnsItsPicture() throws Exception {
        // Both permissions are granted so the scan and camera screens start without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The refusal text is the app's own string resource, and the toasts are compared with it.
        String refused = RuntimeEnvironment.getApplication().getString(R.string.error_api_key_secret);
        Activity step1 = Robolectric.buildActivity(RealNameStep1Activity.class).setup().get();
        step1.findViewById(R.id.btn_real_name_scan_id_card).performClick();
        Activity idCard = forResult(step1, IdCardActivity.class).get();
        // The ID scan screen finishes by itself, without any test input.
        AppDriver.waitFor(idCard::isFinishing);
        // It finishes with result code 12. Handed back, that code makes step 1 show the refusal
        // text.
        assertEquals(12, shadowOf(idCard).getResultCode());
        giveBack(step1, idCard);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        Activity step3 = Robolectric.buildActivity(RealNameStep3Activity.class).setup().get();
        step3.findViewById(R.id.btn_real_name_scan_credit_card).performClick();
        clickInDialog("扫描横版");
        Activity bankCard = forResult(step3, BankCardActivity.class).get();
        AppDriver.waitFor(bankCard::isFinishing);
        // Toasts are reset so the refusal shown earlier by step 1 cannot satisfy this assertion.
        ShadowToast.reset();
        giveBack(step3, bankCard);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera registered at id 0 gives the photo screen a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        Activity camera = Robolectric.buildActivity(TakeCardPhotoActivity.class).setup().get();
        // Tapping the preview takes the picture; the screen then finishes with the file's path.
        camera.findViewById(R.id.imageView).performClick();
        AppDriver.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("path")).exists());
    }

    /** A phone number no merchant has yet. */
    static String newPhone() {
        // For example, a clock of 1234567890123 microseconds and a counter of 0 leave 67890123,
        // giving 13967890123. The modulus keeps eight digits, and %08d pads shorter values.
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    static String smsCode(List<String> log, String phone) {
        String code = null;
        for (String line : log) {
            // Matches the server's SMS log line for this phone. The last match in the log is kept,
            // so a resend yields the newest code.
            Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        // Returns null while no code is logged for the phone, which the waits on this method rely
        // on.
        return code;
    }

    /** An ID number (born 1990) no merchant has yet. */
    static String newIdNo() {
        // Thirteen fixed characters plus five digits make 18. With a clock of 1234567890123
        // microseconds and a counter of 0, 90123 remains, giving 320102199001090123.
        return "3201021990010" + String.format("%05d", (System.nanoTime() / 1000 + ids++) % 100000);
    }

    /** A picture file as the camera or scanner leaves it. */
    static String picture(String name) throws Exception {
        // The same name maps to the same cache file, so a repeated call overwrites it and returns
        // the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // An 800 by 500 bitmap of one colour, compressed as JPEG at quality 80, gives each screen
        // a real, decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 160, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    /** Clicks the view of the latest dialog that shows this text. */
    static void clickInDialog(String text) {
        // Idles first so the dialog opened by the last click is shown and its views exist.
        idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", v != null);
        v.performClick();
        // Idles again so the work posted by the click runs before the caller goes on.
        idle();
    }

    static View find(View v, String text) {
        // The whole text must match exactly, not as a substring. Buttons match too, being
        // TextViews.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The search is depth-first in child order, so the first match in tree order wins; null
        // means none was found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the wheels of the open picker and confirms it. */
    static void pick(int... values) {
        idle();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered in tree order and values are applied in that order. More values than
        // wheels throws IndexOutOfBoundsException, and fewer leave the remaining wheels as they
        // are.
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        clickInDialog("确定");
    }

    static void collectWheels(View v, List<NumberPicker> out) {
        // A NumberPicker's own children are not searched.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The screen `from` started for a result, opened as the app would. */
    static <T extends Activity> ActivityController<T> forResult(Activity from, Class<T> expected) throws Exception {
        Intent started = startedForResult(from, expected);
        // setup runs create, start and resume, so the returned screen is ready as if the app had
        // opened it.
        return Robolectric.buildActivity(expected, started).setup();
    }

    /** Waits for the screen `from` starts for a result (plain starts skipped) and checks its class. */
    static Intent startedForResult(Activity from, Class<?> expected) throws Exception {
        final Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Each pass drains the recorded for-result starts until it finds one or the queue is
            // empty; the wait polls again while none is found.
            while (started[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // A negative request code marks a plain start, which is taken off the queue and
                // skipped.
                started[0] = next.requestCode >= 0 ? next.intent : null;
            }
            return started[0] != null;
        });
        // null skips the class check, for intents the test does not check by class.
        if (expected != null) {
            assertEquals(expected.getName(), started[0].getComponent().getClassName());
        }
        return started[0];
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void giveBack(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        // The finished screen's own intent is passed as the request, so the starter matches the
        // reply to the request code it used.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Hands a scan screen's result back to the step that started it. */
    static void scanned(Activity step, Class<?> scanner, int code, Intent data) throws Exception {
        // The scan screen itself never runs: its start is consumed and the given code and data are
        // delivered in its place.
        shadowOf(step).receiveResult(startedForResult(step, scanner), code, data);
        idle();
    }

    static void waitFinished(Activity a) throws InterruptedException {
        AppDriver.waitFor(a::isFinishing);
    }

    /** Two strokes on the signature pad. */
    /** Signs on step 6, agrees, sends and leaves the success dialog; returns the screen it opens. */
    static Activity signAndSend(Activity step6) throws Exception {
        // Before pressing ok the agreement box must be ticked.
        sign(step6.findViewById(R.id.canvas));
        ((android.widget.CheckBox) step6.findViewById(R.id.checkbox)).setChecked(true);
        step6.findViewById(R.id.tablet_ok).performClick();
        // The success dialog appears after the server's reply, and its bottom button leads on to
        // the next screen.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.jalvetra.pay.ysbmpos.view.dialog.RealNameDialog);
        AppDriver.drain();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_real_name_bottom).performClick();
        return AppDriver.next(step6);
    }

    static void sign(View pad) {
        // Two strokes, at y 20 and y 60. Each goes down at x 10, moves to (80, y+5) and lifts
        // there, with 10 ms between events.
        for (int y = 20; y <= 60; y += 40) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, y + 5, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, y + 5, 0));
        }
    }

    /** Chooses ICBC and a Beijing branch on the bank list the screen opened. */
    static void chooseBranch(Activity from) throws Exception {
        // The bank list is the screen the caller's click started.
        final Activity list = AppDriver.next(from);
        assertEquals(OpenRegBankListActivity.class, list.getClass());
        final ListView banks = (ListView) list.findViewById(R.id.lv_support_bank);
        AppDriver.waitFor(() -> banks.getAdapter() != null);
        // The first bank is chosen, and the list starts its branch screen for a result.
        banks.performItemClick(null, 0, 0);
        final Activity branch = forResult(list, OpenRegBankBranchActivity.class).get();
        AppDriver.settle();
        shadowOf(branch).setCurrentFocus(branch.findViewById(R.id.open_reg_bankBranch2)); // its field has the focus
        branch.findViewById(R.id.open_reg_bankCity).performClick();
        // The city picker's two wheels are set to their first entries; the branch picker below has
        // one wheel, also set to its first entry.
        pick(0, 0);
        AppDriver.settle();
        branch.findViewById(R.id.open_reg_bankBranch).performClick();
        pick(0);
        // Handing the branch back makes the list screen finish, which the next line checks.
        giveBack(list, branch);
        assertTrue(list.isFinishing());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From the login screen's 注册, sign up with the SMS code the server sent, then reach the home. */
    static Activity signUp(String phone, String password) throws Exception {
        final StubServer server = AppDriver.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.settle(); // its update check ends here, not in the next test
        AppDriver.drain();
        login.findViewById(R.id.open_reg).performClick();
        final Activity reg = AppDriver.next(login);
        assertEquals(RegUserInfoActivity.class, reg.getClass());
        type(reg, R.id.openReg_tel, phone);
        reg.findViewById(R.id.btn_sendMsg).performClick();
        // The test waits until the server has logged a code for this phone before typing it.
        AppDriver.waitFor(() -> smsCode(server.log(), phone) != null);
        type(reg, R.id.openReg_msgCode, smsCode(server.log(), phone));
        type(reg, R.id.openReg_firstPwd, password);
        type(reg, R.id.openReg_confirmPwd, password);
        AppDriver.drain();
        reg.findViewById(R.id.btn_log).performClick();
        AppDriver.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Activity success = AppDriver.next(reg);
        assertEquals(RegSuccessActivity.class, success.getClass());
        assertTrue(AppDriver.texts(success.getWindow().getDecorView()).contains("注册成功"));
        AppDriver.drain();
        // The enter link leads from the success screen to the home, which is returned.
        success.findViewById(R.id.tv_enter).performClick();
        AppDriver.waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
        return AppDriver.next(success);
    }

    static boolean logged(StubServer server, String... parts) {
        // Returns true only when a single line holds every part; parts spread over different lines
        // do not count. With no parts, any line matches.
        return server.log().stream().anyMatch(l -> Arrays.stream(parts).allMatch(l::contains));
    }

    /** The media scanner a camera intent's output file goes through; it answers with the file's own uri. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // The reply is a file uri built from the path given in arg; the method name is not
            // looked at.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The remaining provider operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** Robolectric's legacy PathMeasure measures only a path given to its constructor; the pad sets it later. */
    @Implements(PathMeasure.class)
    public static class MeasuredPath extends ShadowPathMeasure {
        @Implementation
        protected void setPath(Path path, boolean forceClosed) {
            // Runs the shadow's constructor logic on the new path, so its length is measured for
            // the path that is set later.
            __constructor__(path, forceClosed);
        }
    }
}
