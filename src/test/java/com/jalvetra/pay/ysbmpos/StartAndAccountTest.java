/*
 * Robolectric tests drive the app's launch, login and account screens against the StubServer that
 * AppDriver.server() returns, reading results through toasts, dialogs, started intents and static
 * state such as RegInfo and Consts.config. The tests share that server and those statics, so any
 * test that changes server data puts it back. The forced-update test restores the published
 * version in a finally block. The reset test changes the demo password and then sets it back, so
 * every later login with DEMO_PASSWORD keeps working. Each click follows an AppDriver.drain() or a
 * looper idle, and each server reply is awaited with AppDriver.waitFor before its result is read.
 */
package com.jalvetra.pay.ysbmpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.activity.CallUsActivity;
import com.jalvetra.pay.ysbmpos.activity.ForgetPwdActivity;
import com.jalvetra.pay.ysbmpos.activity.SettingActivity;
import com.jalvetra.pay.ysbmpos.activity.SubmitPwdActivity;
import com.jalvetra.pay.ysbmpos.activity.UpdatePasswordActivity;
import com.jalvetra.pay.ysbmpos.activity.VersionActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The launch path, logging in and the account screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    @Test
    public void launcherLeadsToLoginAndThePasswordLoginToTheHomeGrid() throws Exception {
        // Called for the stub server to be up before the launch intent is sent; the returned
        // server is not needed here.
        AppDriver.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the test follows whatever activity the
        // manifest marks as the launcher.
        Activity welcome = AppDriver.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Advancing the main looper by two seconds lets the welcome screen's delayed work run, and
        // that work starts the next activity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The test expects the welcome screen to lead to the login screen.
        Activity login = AppDriver.next(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        ((CheckBox) login.findViewById(R.id.auto_login_checkbox)).setChecked(true); // 自动登录

        // The login runs with the auto-login box ticked on the login screen above.
        Activity home = AppDriver.login(AppDriver.DEMO_PHONE, AppDriver.DEMO_PASSWORD);
        assertEquals(IndexActivity.class, home.getClass());
        GridView grid = (GridView) home.findViewById(R.id.gv_index);
        // The home grid is expected to hold 12 tiles after a password login.
        assertEquals(12, grid.getAdapter().getCount());
        // The RegInfo singleton carries the signed-in phone after login.
        assertEquals(AppDriver.DEMO_PHONE, RegInfo.getInstance().getTel());

        // a second login that leaves the restored box alone keeps 自动登录 for the next start
        AppDriver.login(AppDriver.DEMO_PHONE, AppDriver.DEMO_PASSWORD);
        // A fresh login screen shows what was saved: the box stays ticked and the password field
        // is filled in.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) login.findViewById(R.id.auto_login_checkbox)).isChecked());
        assertEquals(AppDriver.DEMO_PASSWORD, ((EditText) login.findViewById(R.id.edtTxt_login_passwd)).getText().toString());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_tele)).setText("");
        ((EditText) login.findViewById(R.id.edtTxt_login_passwd)).setText("123456");
        // The phone field is empty and the password is not, so the phone check is the one that
        // fails.
        login.findViewById(R.id.btn_log).performClick();
        // The toast is read only after the looper has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the user on the login screen, where the error text view must be
        // visible and non-empty.
        login = AppDriver.login(AppDriver.DEMO_PHONE, "wrong-password");
        assertEquals(LoginActivity.class, login.getClass());
        TextView error = (TextView) login.findViewById(R.id.tv_error_info);
        assertTrue(error.isShown());
        assertTrue(error.getText().length() > 0);
    }

    @Test
    public void forcedUpdateBlocksTheLoginButton() throws Exception {
        StubServer server = AppDriver.server();
        // Publishing a version code one above this build's makes the login screen open a dialog.
        // The test expects that dialog to be non-cancelable.
        server.publishVersion(BuildConfig.VERSION_CODE + 1, "4.0.0", "0");
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(false, Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
            ((EditText) login.findViewById(R.id.edtTxt_login_tele)).setText(AppDriver.DEMO_PHONE);
            ((EditText) login.findViewById(R.id.edtTxt_login_passwd)).setText(AppDriver.DEMO_PASSWORD);
            // Pending work is drained before the click, as before every click in these tests that
            // must reach its handler.
            AppDriver.drain();
            login.findViewById(R.id.btn_log).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The login is refused with a toast, and no activity is started.
            assertEquals("正在努力加载中，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
        } finally {
            // Putting back this build's own version means later tests are not blocked by the
            // update dialog.
            server.publishVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, "0");
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndThenSignsIn() throws Exception {
        StubServer server = AppDriver.server();
        final Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_tel)).setText(AppDriver.DEMO_PHONE);
        // The log size before the send-code click is recorded, so the wait only looks at lines
        // logged after it. Without this, a code sent in an earlier test would end the wait at
        // once.
        final int sent = server.log().size();
        forget.findViewById(R.id.bt_code).performClick();
        AppDriver.waitFor(() -> {
            List<String> log = server.log();
            return smsCode(log.subList(sent, log.size()), AppDriver.DEMO_PHONE) != null;
        });
        ((EditText) forget.findViewById(R.id.et_code)).setText(smsCode(server.log(), AppDriver.DEMO_PHONE));
        AppDriver.drain();
        forget.findViewById(R.id.btn_log).performClick();
        // peekNextStartedActivity leaves the intent in place for AppDriver.next to take.
        AppDriver.waitFor(() -> Shadows.shadowOf(forget).peekNextStartedActivity() != null);
        final Activity submit = AppDriver.next(forget);
        assertEquals(SubmitPwdActivity.class, submit.getClass());
        ((EditText) submit.findViewById(R.id.edt_update_newpassword1)).setText("654321");
        ((EditText) submit.findViewById(R.id.edt_update_newpassword2)).setText("654321");
        submit.findViewById(R.id.btn_reg_sub_tele).performClick();
        AppDriver.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The new password must sign in. It is then changed back to DEMO_PASSWORD so the other
        // tests can still log in.
        assertEquals(IndexActivity.class, AppDriver.login(AppDriver.DEMO_PHONE, "654321").getClass());
        changePassword("654321", AppDriver.DEMO_PASSWORD);
    }

    /** The password change from the home's settings: the old password is checked, the new one is saved. */
    private void changePassword(String oldPwd, String newPwd) throws Exception {
        // This is also reached from the settings grid's first tile; it is built directly here.
        final Activity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.edt_update_oldpassword)).setText(oldPwd + "x");
        ((EditText) update.findViewById(R.id.edt_update_newpassword1)).setText(newPwd);
        ((EditText) update.findViewById(R.id.edt_update_newpassword2)).setText(newPwd);
        // The old password with an extra "x" must be refused. The toast is asserted right after
        // the click, with no idle or wait.
        update.findViewById(R.id.btn_reg_sub_tele).performClick();
        assertEquals("旧密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.edt_update_oldpassword)).setText(oldPwd);
        update.findViewById(R.id.btn_reg_sub_tele).performClick();
        // The correct old password gets a success toast from the server.
        AppDriver.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in with the new password confirms that it was saved.
        assertEquals(IndexActivity.class, AppDriver.login(AppDriver.DEMO_PHONE, newPwd).getClass());
    }

    @Test
    public void settingsHubOpensItsScreensAndLogsOut() throws Exception {
        AppDriver.login(AppDriver.DEMO_PHONE, AppDriver.DEMO_PASSWORD);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GridView grid = (GridView) setting.findViewById(R.id.gv_function);
        // The first three grid positions must open these screens, in this order.
        Class<?>[] opened = {UpdatePasswordActivity.class, CallUsActivity.class, VersionActivity.class};
        AppDriver.drain();
        for (int i = 0; i < opened.length; i++) {
            // performItemClick takes no view, and uses the position as both position and id.
            grid.performItemClick(null, i, i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
        }
        // The call-us screen is opened on its own to check its heading text.
        Activity callUs = AppDriver.open(new Intent(setting, CallUsActivity.class));
        assertTrue(AppDriver.texts(callUs.getWindow().getDecorView()).contains("联系我们"));

        // Position 6 asks to log out. Confirming the dialog starts LoginActivity and clears
        // Consts.config.
        grid.performItemClick(null, 6, 6);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, com.jalvetra.pay.ysbmpos.utils.Consts.config);
    }

    /**
     * Returns the six digits after the phone number in the last log line that has them, or null if
     * no line matches. For the line "13800000000 code: 123456" and phone "13800000000", the
     * pattern skips ": " with \D+ and captures "123456". The phone is used in the pattern as it
     * is, so it is matched as literal digits.
     */
    static String smsCode(List<String> log, String phone) {
        String code = null;
        for (String line : log) {
            Matcher m = Pattern.compile(phone + "\\D+(\\d{6})").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }
}
