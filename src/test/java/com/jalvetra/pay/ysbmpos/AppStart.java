package com.jalvetra.pay.ysbmpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The app's start (README): runs the replacement servers, opens the launcher activity in
 * Robolectric and prints each screen it reaches; then signs in with -Dstart.phone and
 * -Dstart.password (the demo merchant by default) and prints the home screen.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = AppDriver.open(launch);
        System.out.println(AppDriver.screen(welcome));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final Activity login = AppDriver.next(welcome);
        AppDriver.settle();
        System.out.println(AppDriver.screen(login));

        ((EditText) login.findViewById(R.id.edtTxt_login_tele)).setText(System.getProperty("start.phone", "13800000000"));
        ((EditText) login.findViewById(R.id.edtTxt_login_passwd)).setText(System.getProperty("start.password", "123456"));
        login.findViewById(R.id.btn_log).performClick();
        final Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = Shadows.shadowOf(login).peekNextStartedActivity()) != null
                || login.findViewById(R.id.tv_error_info).isShown());
        if (started[0] == null) {
            System.out.println(AppDriver.screen(login));
            return;
        }
        System.out.println(AppDriver.screen(AppDriver.next(login)));
    }
}
