package com.jalvetra.pay.ysbmpos.crash;

import android.app.Application;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.jalvetra.pay.ysbmpos.react.module.KaBaoReactPackage;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.landicorp.mpos.reader.model.MPosContext;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: a global context, the server bases and a crash log.
 * The system property server.url (default Consts.HOST_URL) is the server every base points at;
 * server.tms.port, when given, is the TMS socket's port.
 */
public class CrashApplication extends Application implements Thread.UncaughtExceptionHandler, ReactApplication {

    private static CrashApplication instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashApplication getInstance() {
        return instance;
    }

    /** The React Native host of the life page (KaBaoLifeActivity) and its native modules. */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new KaBaoReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MPosContext.setContext(this);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        setServer(System.getProperty("server.url"));
    }

    /** Points the bases at the server; the fixed bases of Consts change only when one is given. */
    public static void setServer(String given) {
        String server = (given == null ? Consts.HOST_URL : given).replaceAll("/+$", "");
        Consts.URL = server + "/small_agent";
        Consts.URL_IMAGE = server + "/image_pos";
        Consts.MOTO_MERCHANT = server + "/moto_merchant";
        Consts.URl_MSG_PUSH = server + "/msg_push";
        Consts.URL_KABAO_PAGE = server + "/kabao_page";
        Consts.URL_SHARE = server + "/share";
        Consts.URL_QUCIK_PAY = server + "/quick_pay";
        Consts.TMS_SOCKET = URI.create(server).getHost();
        if (given != null) {
            Consts.QP_URL = server + "/mpos_qrcode";
            Consts.URL_MPOS_ACCOUNT = server + "/MPOS_Account";
            Consts.U8URl = Consts.ESIGNATURE = server + "/mpos_esignature";
            Consts.URL_CardBin = server + "/web_cardbin/cardbin/get.uns?";
            Consts.URL_VERSION = server + "/appdownload/mpos_ver.txt";
            Consts.TMS_SOCKET_POT = Integer.getInteger("server.tms.port", Consts.TMS_SOCKET_POT);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashApplication", "uncaught in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
