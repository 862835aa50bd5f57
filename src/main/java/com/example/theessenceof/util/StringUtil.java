/*
 * String and package helpers, plus the app-update flow. In that flow, showUpdateDialog offers the
 * new version and its positive button calls download. download shows a progress dialog and copies
 * the file on a worker thread. It then returns to the UI thread to open the installer or report
 * the failure.
 */
package com.example.theessenceof.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.example.theessenceof.dialog.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * String helpers, the app's version and the download-update dialog.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty. trim drops every character up to the space, so
        // tabs and line breaks count as whitespace too.
        return s == null || s.trim().length() == 0;
    }

    /**
     * The digits of s with a space after each break position, e.g. group("6222021234", 4, 8)
     * gives "6222 0212 34". A space typed by the user is dropped and put back where it belongs.
     */
    public static String group(String s, int... breaks) {
        // Only spaces are removed; any other character is kept and counted like a digit. Null
        // gives "".
        String digits = s == null ? "" : s.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < digits.length(); i++) {
            // breaks are matched in order, so they must be ascending positions in the string
            // without spaces. Once one is passed unmatched, no later break is used. A break at or
            // past the end adds nothing, so no trailing space appears.
            if (next < breaks.length && i == breaks[next]) {
                sb.append(' ');
                next++;
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** A card number in groups of four. */
    public static String formatCardNum(String card) {
        // E.g. 19 digits "6222021234567890123" give "6222 0212 3456 7890 123". Characters past the
        // 28th stay in the last group.
        return group(card, 4, 8, 12, 16, 20, 24);
    }

    /** A phone number as 3 + 4 + 4. */
    public static String formatPhoneNum(String phone) {
        // E.g. "13800138000" gives "138 0013 8000".
        return group(phone, 3, 7);
    }

    /** A server time "yyyyMMddHHmmss" (or "yyyyMMdd") for display; anything else unchanged. */
    public static String StrToStr(String s) {
        // Fourteen digits are split 4-2-2 and 2-2-2, e.g. "12345678901234" gives "1234-56-78
        // 90:12:34". The parts are only split, not checked as a date.
        if (s != null && s.matches("\\d{14}")) {
            return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " "
                    + s.substring(8, 10) + ":" + s.substring(10, 12) + ":" + s.substring(12);
        }
        if (s != null && s.matches("\\d{8}")) {
            return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
        }
        return s;
    }

    public static PackageInfo Version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it is rethrown unchecked and callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    /** An image from the app's resources, sized w x h, for Html.fromHtml's img tags. */
    public static Html.ImageGetter imageGetter(final int res, final Context context, final int w, final int h) {
        // The img tag's source is ignored: every image in the HTML gets the same resource, loaded
        // as a new Drawable per tag.
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = context.getResources().getDrawable(res);
                d.setBounds(0, 0, w, h);
                return d;
            }
        };
    }

    public static void showUpdateDialog(Activity activity, PackageInfo current, String verName, int layout,
                                        int wheelId, int theme, String url, String dir, String apkName) {
        showUpdateDialog(activity, current, verName, layout, wheelId, theme, url, dir, apkName, false);
    }

    /**
     * Offers version verName. "Update" downloads url into the app's external files, which the
     * installer can read, under dir/apkName with a progress wheel (layout with the ProgressWheel
     * wheelId, dialog theme) and opens the installer.
     * A forced update has no way to put it off.
     */
    public static void showUpdateDialog(final Activity activity, PackageInfo current, String verName,
                                        final int layout, final int wheelId, final int theme, final String url,
                                        final String dir, final String apkName, boolean force) {
        // setCancelable(!force) means the back key cannot close a forced update offer.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + verName)
                .setMessage("当前版本 " + current.versionName + "，请更新到 " + verName)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, layout, wheelId, theme, url, dir, apkName);
                    }
                });
        if (!force) {
            // The null listener means this button only dismisses the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void download(final Activity activity, int layout, int wheelId, int theme,
                                 final String url, String dir, String apkName) {
        View view = View.inflate(activity, layout, null);
        final ProgressWheel wheel = (ProgressWheel) view.findViewById(wheelId);
        wheel.setText("下载中...");
        wheel.spin();
        final Dialog dialog = new Dialog(activity, theme);
        // The user cannot close the progress dialog; only the worker's result dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        final File file = new File(new File(activity.getExternalFilesDir(null), dir), apkName);
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // Creates dir first, since FileOutputStream cannot create missing folders.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The nested finally blocks close the file, then the input stream, then
                    // disconnect. Each runs even if an earlier step throws.
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buf = new byte[8192];
                                for (int n; (n = in.read(buf)) > 0; ) {
                                    out.write(buf, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // ok is set only after the copy and every close succeed. Any exception leaves
                    // it false and is logged.
                    ok = true;
                } catch (Exception e) {
                    MyLogger.getLogger().e(e);
                }
                final boolean done = ok;
                // The wheel and dialogs are UI objects, so they are updated on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        dialog.dismiss();
                        if (done) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The APK MIME type makes the system hand the file to the package
                            // installer.
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            activity.startActivity(intent);
                        } else {
                            new AlertDialog.Builder(activity).setMessage("下载失败，请稍后重试")
                                    .setPositiveButton("确定", null).show();
                        }
                    }
                });
            }
        }.start();
    }
}
