/*
 * Adapts a USBUtil reader helper to USBManageInterface through one shared instance from
 * getInstance. init stores the context, the VID and PID arrays and an OnOpenListener, then
 * listenUSBDevice builds the static utils object with a MyUSBHandler. That handler turns USB
 * events into listener callbacks: a found device gets a permission request, a successful
 * connection calls connect and then onOpened, and a detach clears the connection flags and calls
 * disConnect. connect, disConnect, cancel, reset and transCommand all go through the static utils,
 * so init must succeed before any of them is called.
 */
package com.cylalix.usb.manage;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.usb.util.OnOpenListener;
import com.cylalix.usb.util.OnOpenListenerNothing;
import com.cylalix.usb.util.ReflectUtils;
import com.cylalix.usb.util.USBConnHandler;
import com.cylalix.usb.util.USBUtil;
import com.cylalix.usbsdk.USBApi;
import com.cylalix.usbsdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class USBManage<T, V, D> implements USBManageInterface<Boolean, Context, Object> {
    private static final String TAG = "USBManage";
    /**
     * Created on the first getInstance call; later calls return that same object.
     */
    private static USBManageInterface instance = null;

    /**
     * Shared by this class and MyUSBHandler; null until listenUSBDevice runs, and replaced each
     * time it runs.
     */
    public static USBUtil utils = null;
    private Context mContext;
    private int[] VID, PID;
    private OnOpenListener listener;
    /**
     * Set in init to "data/data/" plus the package name; writelog deletes and rewrites this file.
     */
    private String path = null;

    /**
     * @return
     */
    public static USBManageInterface getInstance() {
        if (null == instance) {
            instance = new USBManage();
        }
        return instance;
    }

    /**
     * 写入log信息（同一内容写入10次）
     *
     * @param path
     * @param message
     */
    private void writelog(String path, byte[] message) {
        // The old file is deleted first, so each call leaves exactly ten copies of message: a
        // 5-byte command gives a 50-byte file. Errors are only logged.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            FileOutputStream out = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                for (int i = 0; i < 10; i++) {
                    out.write(message);
                }
            } catch (Exception e) {
                Log.e(TAG, "create file error!" + e.getMessage());
            } finally {
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public Object callMethod(Object[] params) {
        Object object = null;
        // Expects exactly four entries: method name, target, argument array and parameter types.
        // Any other count returns null, and so does an exception thrown by the reflective call.
        if (null != params && params.length == 4) {
            try {
                object = ReflectUtils.callMethod((String) params[0], params[1], (Object[]) params[2], (Class[]) params[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    public boolean cancel() {
        // Zeroes the shared USBApi.mtimeout, busy-waits about one second, then sends an empty
        // command (null, length 0) with a 3000 timeout.
        USBApi.mtimeout = 0;
        long cancelstart = SystemClock.elapsedRealtime();
        // 等待1秒
        while (SystemClock.elapsedRealtime() - cancelstart <= 1000) {
        }
        byte[] pbFlowMeg = new byte[300];
        int iRet = USBManage.utils.transCommand(null, 0, pbFlowMeg, 3000, true);
        String s = Utils.bytesToHexString(pbFlowMeg, iRet);
        Log.d(TAG, "cancel return" + s);
        // Success needs a 10-byte reply whose first byte renders as "81".
        boolean result = iRet == 10 && Utils.bytesToHexString(pbFlowMeg, 1).equals("81");
        return result;
    }

    @Override
    public boolean connect(Object obj) {
        boolean result = utils.connect((UsbDevice) obj);
        return result;
    }

    @Override
    public boolean disConnect() {
        boolean result = false;
        // onClosed fires only when utils reports that the disconnect succeeded.
        if (USBManage.utils.disConnect()) {
            listener.onClosed();
            result = true;
        }
        return result;
    }

    @Override
    public Boolean init(Context context, Object... objects) {
        boolean result = false;
        try {
            Log.d("usblistener", "start listen usb : initUSB");
            mContext = context;
            path = "data/data/" + mContext.getPackageName();
            // objects[1] and objects[2] are read before the length check, so fewer than three
            // entries throw and init returns false. objects[0] is never read.
            VID = (int[]) objects[1];
            PID = (int[]) objects[2];
            if (null != objects && objects.length == 4) {
                listener = (OnOpenListener) objects[3];
            } else {
                listener = new OnOpenListenerNothing();
            }
            // Stays false if any step above threw.
            result = listenUSBDevice(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注册usb
     *
     * @param context
     */
    public boolean listenUSBDevice(Context context) {
        boolean result = false;
        try {
            Log.d("usblistener", "start listen usb : listenUSBDevice");
            // The handler routes USB events back to this instance's listener.
            utils = new USBUtil(mContext, new MyUSBHandler(), VID, PID);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上电再下电，读取复位信息
     *
     * @return
     */
    public boolean reset() {
        boolean result = false;
        String atr = "";
        // Runs only while a device is connected. The card is powered off only if power-on returned
        // bytes, and the result is true only when both calls return positive lengths. The two
        // responses are joined only for the log.
        if (utils.deviceConnected) {
            try {
                byte[] pbFlowMeg = new byte[300];
                byte[] pbRspMeg = new byte[300];
                int len = 0;
                int rvCode1 = 0;
                len = USBManage.utils.powerOnIcc(pbFlowMeg, 3000);
                if (len > 0) {
                    atr = Utils.bytesToHexString(pbFlowMeg, len);
                    rvCode1 = USBManage.utils.powerOffIcc(pbRspMeg, 3000);
                    if (rvCode1 > 0) {
                        result = true;
                        atr += Utils.bytesToHexString(pbRspMeg, rvCode1);
                        result = true;
                    }
                }
                Log.d(TAG, "复位信息：" + atr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int transCommand(byte[] pbCapdu, int iCapduLen, byte[] pbRapdu, long lTimeout) {
        long transStart = SystemClock.elapsedRealtime();
        // 下面两行是写日志，如果不需要请注释
        if (VID != null) {
            if (VID[0] != 0xA625) {
                writelog(path, pbCapdu);
            }
        }
        int len;
        // Passes false as the last flag, where cancel passes true.
        len = USBManage.utils.transCommand(pbCapdu, iCapduLen, pbRapdu, lTimeout, false);
        long transEnd = SystemClock.elapsedRealtime();
        return len;
    }

    public boolean unListenUSBDevice() {
        boolean result = utils.unRegisterReceiver();
        return result;
    }

    /**
     * 监听USB连接状态并返回相应结果
     *
     */
    class MyUSBHandler extends USBConnHandler {

        @Override
        public void onCardOff() {
            listener.onCardOff();
        }

        @Override
        public void onCardOn() {
            listener.onCardOn();
        }

        @Override
        public void onUSBDevice_ConnectFail() {
            // USB连接失败
            listener.onDenied();
            // Both flags are cleared after onDenied, so reset will not run until a later
            // connection sets them again.
            USBManage.utils.deviceConnected = false;
            USBManage.utils.usbConnected = false;
        }

        @Override
        public void onUSBDevice_ConnectSuccess() {
            // USB连接成功
            if (connect(USBManage.utils.mUsbDevice)) {
                listener.onOpened();
                USBManage.utils.usbConnected = true;
            }
        }

        @Override
        public void onUSBDevice_Disconnect() {
            // USB连接断开
            listener.onDetached();
            USBManage.utils.deviceConnected = false;
            USBManage.utils.usbConnected = false;
            // disConnect calls onClosed when utils disconnects, so the listener can get onDetached
            // followed by onClosed.
            disConnect();
        }

        /**
         * A found device only gets a permission request here; connect is called from
         * onUSBDevice_ConnectSuccess instead.
         */
        @Override
        public void onUSBDevice_Found(UsbDevice usbdevice) {
            // 找到USB
            USBManage.utils.getUsbDevicePermission(usbdevice);
        }
    }
}
