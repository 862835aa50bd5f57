package com.jalvetra.pay.ysbmpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app as a user would under Robolectric: starts the replacement servers, points the
 * app at them, opens screens the way the app opens them and waits for their answers.
 */
public final class AppDriver {

    private static StubServer server;

    private AppDriver() {
    }

    /** Starts the replacement servers once and sets the app's server setting. */
    public static StubServer server() throws Exception {
        // ButterKnife ignores clicks until a runnable it posted after the last click has run; a test
        // that ended before the main looper ran it would leave every later @OnClick dead.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Robolectric makes a new application per test; the process-wide preference holder must
        // read and write the new one's preferences, as in a real process.
        com.jalvetra.pay.ysbmpos.mode.SharePreHelpr.getInstance().init(RuntimeEnvironment.getApplication());
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("server.url", server.url());
        System.setProperty("server.tms.port", String.valueOf(server.tmsPort()));
        // The application may have started before the setting was given: apply it again.
        com.jalvetra.pay.ysbmpos.crash.CrashApplication.setServer(server.url());
        return server;
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the activity started last, opened as the app would, or null. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : AppDriver.<T>open(intent);
    }

    /** Forgets the screens started so far, so that the next one seen is started by what follows. */
    public static void drain() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the screen's background work (its update check, say) finish: about a second. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    /**
     * Signs in on the login screen as a user would and returns the screen it leads to (the
     * home), or the login screen itself when it stays there.
     */
    public static Activity login(String phone, String password) throws Exception {
        server();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((android.widget.EditText) login.findViewById(R.id.edtTxt_login_tele)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.edtTxt_login_passwd)).setText(password);
        drain();
        login.findViewById(R.id.btn_log).performClick();
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null
                || login.findViewById(R.id.tv_error_info).isShown());
        Activity next = next(login);
        return next == null ? login : next;
    }

    /** Every visible text of the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity a) {
        return a.getClass().getSimpleName() + " " + texts(a.getWindow().getDecorView());
    }
}
