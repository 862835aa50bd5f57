/*
 * Mixed static helpers for toasts, network checks, timestamps, view snapshots, saving images,
 * intents for the dialer, the browser and app settings, update dialogs, and age from a birth date.
 * Each call stands alone and they share no state. TimeCount adapts CountDownTimer to a callback
 * interface: each tick passes on the milliseconds left, and the finish is reported separately. It
 * is started and cancelled through CountDownTimer's own start() and cancel().
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's general helpers.
 */
public class Utils {

    /** The customer-service line that callCustomerService dials. */
    public static final String SERVICE_TEL = "400 000 0000";

    /**
     * Each call makes a new Toast, so quick calls queue one after another.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no ConnectivityManager or no active network. Both cases count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Now as yyyyMMddHHmmss. */
    public static String getCurrentTime() {
        // Always 14 digits. The fixed locale keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** What the view shows, drawn into a bitmap. */
    public static Bitmap saveViewBitmap(View view) {
        // createBitmap rejects a zero size, so a view that hasn't been laid out gives a blank 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the picture as JPEG under the app's picture folder "kabao" and tells the gallery. */
    public static void saveImageToGallery(Context context, Bitmap bmp, String name) {
        // The folder sits at the root of external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "kabao");
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The media scanner broadcast makes the gallery list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            showToast(context, "图片已保存到相册");
        } catch (Exception e) {
            showToast(context, "保存失败");
        }
    }

    public static boolean isFileIn(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** Hands a file link from a web page to the system's browser or download manager. */
    public static void downloadFile(WebViewActivity activity, String url) {
        // ACTION_VIEW leaves the choice of app for the URL to the system.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void callCustomerService(Activity activity) {
        // ACTION_DIAL only fills in the number in the dialer. The user still has to place the
        // call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_TEL)));
    }

    public static void showUpdateDialog(Activity activity, PackageInfo current, String verName, int layout,
                                        int wheelId, int theme, String url, String dir, String apkName, String flag) {
        // false lets the user put the update off.
        StringUtil.showUpdateDialog(activity, current, verName, layout, wheelId, theme, url, dir, apkName, false);
    }

    /** An update that can't be put off: the screen stays blocked until it is installed. */
    public static void showUpdateMustDialog(Activity activity, PackageInfo current, String verName, int layout,
                                            int wheelId, int theme, String url, String dir, String apkName) {
        // true makes the library dialog block until the update is installed.
        StringUtil.showUpdateDialog(activity, current, verName, layout, wheelId, theme, url, dir, apkName, true);
    }

    /** Whole years from a birth date whose first eight digits are yyyyMMdd (e.g. "1990年01月02日"). */
    public static int getAgeFromBirthTime(String birth) {
        // Drops every non-digit, so "1990年01月02日" becomes "19900102". Fewer than eight digits
        // makes substring throw.
        String digits = birth.replaceAll("\\D", "");
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(digits.substring(0, 4));
        // Month and day folded into one number, e.g. 01 and 02 give 102.
        int monthDay = Integer.parseInt(digits.substring(4, 8));
        int age = now.get(Calendar.YEAR) - year;
        // Today gets the same folding. March 5 gives 3*100+5 = 305, which is not below 102, so the
        // birthday has passed and the year difference stands. A smaller value means it hasn't come
        // yet and takes one year off.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    /** Opens this app's page in the system settings (to grant a permission). */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed so that the call also works from a Context that isn't an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The SMS-code countdown. */
    public static class TimeCount extends CountDownTimer {

        /**
         * Receives each tick and the finish.
         */
        private final TimeCountImpl impl;

        public TimeCount(long millisInFuture, long countDownInterval, TimeCountImpl impl) {
            super(millisInFuture, countDownInterval);
            this.impl = impl;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called once per interval with the milliseconds left. A 60000 ms timer at 1000 ms
            // ticks about 60 times.
            impl.timeLoading(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Called once when the time runs out. It isn't called if the timer is cancelled.
            impl.onFinish();
        }

        public interface TimeCountImpl {
            void timeLoading(long millisUntilFinished);

            void onFinish();
        }
    }
}
