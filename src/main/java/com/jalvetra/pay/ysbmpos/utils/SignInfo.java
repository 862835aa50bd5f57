/*
 * Checks whether a package is installed and builds a MAC from this app's signing certificate.
 * getSignNumber reads the first signature as a hex string, and getMac hashes it with MD5.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Installed-app checks and the app-signature MAC.
 */
public class SignInfo {

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists. NameNotFoundException means it isn't
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's first signing certificate as a hex string, or "" when it has none. */
    public static String getSignNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            // toCharsString renders the certificate bytes as hex text.
            return signs == null || signs.length == 0 ? "" : signs[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMac(String signNumber) {
        // Gives 32 lower-case hex characters. An empty signature string still hashes to a fixed
        // value.
        return MD5.getMD5ofStr(signNumber);
    }
}
