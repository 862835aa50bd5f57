package com.jalvetra.pay.ysbmpos.reg_ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.LoginActivity;
import com.jalvetra.pay.ysbmpos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Issue 5: registration and real-name verification (B1-B8, L9, H1) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static int phones;

    /** A phone number no merchant has yet. */
    static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    static String smsCode(List<String> log, String phone) {
        String code = null;
        for (String line : log) {
            Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** B1: from the login screen's 注册, sign up with the SMS code the server sent, then reach the home. */
    static Activity signUp(String phone, String password) throws Exception {
        final StubServer server = AppDriver.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.drain();
        login.findViewById(R.id.open_reg).performClick();
        final Activity reg = AppDriver.next(login);
        assertEquals(RegUserInfoActivity.class, reg.getClass());
        type(reg, R.id.openReg_tel, phone);
        reg.findViewById(R.id.btn_sendMsg).performClick();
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
        success.findViewById(R.id.tv_enter).performClick();
        AppDriver.waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
        return AppDriver.next(success);
    }

    @Test
    public void signUpWithTheSmsCodeLeadsToTheHome() throws Exception {
        String phone = newPhone();
        assertEquals(IndexActivity.class, signUp(phone, "abc123").getClass());
        assertTrue(AppDriver.server().log().stream().anyMatch(l -> l.contains("registered merchant") && l.contains(phone)));
        assertEquals(IndexActivity.class, AppDriver.login(phone, "abc123").getClass());
    }

    @Test
    public void signUpRefusesAWrongCodeAndMismatchedPasswords() throws Exception {
        final StubServer server = AppDriver.server();
        final String phone = newPhone();
        Activity reg = Robolectric.buildActivity(RegUserInfoActivity.class).setup().get();
        type(reg, R.id.openReg_tel, phone);
        reg.findViewById(R.id.btn_sendMsg).performClick();
        AppDriver.waitFor(() -> smsCode(server.log(), phone) != null);
        type(reg, R.id.openReg_firstPwd, "abc123");
        type(reg, R.id.openReg_confirmPwd, "abc124");
        type(reg, R.id.openReg_msgCode, smsCode(server.log(), phone));
        reg.findViewById(R.id.btn_log).performClick();
        idle();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        String wrong = smsCode(server.log(), phone).equals("000000") ? "111111" : "000000";
        type(reg, R.id.openReg_confirmPwd, "abc123");
        type(reg, R.id.openReg_msgCode, wrong);
        reg.findViewById(R.id.btn_log).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("验证码错误"));
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }
}
