/*
 * Finds a CCID smart-card reader among the attached USB devices by matching vendor and product id
 * pairs, asks for the permission, claims its interface and bulk endpoints, then runs one request
 * and reply exchange per call. The constructor registers a broadcast receiver and reports a reader
 * that is already attached. Found, permission, detach and card in or out events are posted to the
 * USBConnHandler, so they run on that handler's thread. Callers must connect before powerOnIcc,
 * powerOffIcc or transCommand, or those return -1. Every exchange shares the sequence counter, the
 * last slot status and USBApi.mtimeout.
 */
package com.cylalix.usb.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.cylalix.usbsdk.USBApi;

import java.util.Arrays;

/**
 * A USB CCID smart-card reader: finds it by vendor and product id, asks for the permission,
 * opens its bulk endpoints and exchanges CCID messages (10-byte header, then data) with it.
 * Events go to the USBConnHandler. Error results: -1 not connected, -2 bad length, -3 the
 * transfer failed, -4 the reader reports the command failed.
 */
public class USBUtil {
    private static final String TAG = "USBUtil";
    private static final String ACTION_USB_PERMISSION = "com.cylalix.usb.USB_PERMISSION";

    private static final byte PC_TO_RDR_ICC_POWER_ON = 0x62;
    private static final byte PC_TO_RDR_ICC_POWER_OFF = 0x63;
    private static final byte PC_TO_RDR_XFR_BLOCK = 0x6F;
    private static final byte PC_TO_RDR_ABORT = 0x72;
    /**
     * Byte layout of the header as built and read here: type at 0, little-endian data length at 1
     * to 4, slot at 5 (left 0), sequence at 6, status at 7 and error code at 8.
     */
    private static final int HEADER = 10;

    /** A reader of the wanted ids is attached. */
    public boolean deviceConnected = false;
    /** Its connection is open. */
    public boolean usbConnected = false;
    public UsbDevice mUsbDevice = null;

    private final Context mContext;
    private final USBConnHandler mHandler;
    private final int[] mVids;
    private final int[] mPids;
    private final UsbManager mUsbManager;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointOut;
    private UsbEndpoint mEndpointIn;
    /**
     * Each message takes the next value; as a byte it wraps from 127 to -128.
     */
    private byte mSeq = 0;
    /**
     * -1 means no slot status has been seen since connect, so the first reply always posts a card
     * event.
     */
    private int mIccStatus = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Broadcasts about devices that match no vid/pid pair are ignored, whatever their
            // action.
            if (device == null || !isReader(device)) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // On a grant the device is remembered so that the CONNECT_SUCCESS handler can
                    // connect it.
                    mUsbDevice = device;
                    mHandler.sendEmptyMessage(USBConnHandler.CONNECT_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(USBConnHandler.CONNECT_FAIL);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                found(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Detach only posts the event; deviceConnected, mUsbDevice and any open connection
                // are left as they are.
                mHandler.sendEmptyMessage(USBConnHandler.DISCONNECT);
            }
        }
    };

    /** vids[i] and pids[i] name one kind of reader. An attached one is reported at once. */
    public USBUtil(Context context, USBConnHandler handler, int[] vids, int[] pids) {
        mContext = context;
        mHandler = handler;
        mVids = vids;
        mPids = pids;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver stays registered until unRegisterReceiver is called.
        context.registerReceiver(mReceiver, filter);
        // Only the first matching device is reported.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (isReader(device)) {
                found(device);
                break;
            }
        }
    }

    private boolean isReader(UsbDevice device) {
        // Pairs are compared index by index, and extra entries in the longer array are ignored;
        // with vids {0x1234, 0x5678} and pids {0x0001}, only 0x1234/0x0001 matches.
        for (int i = 0; i < mVids.length && i < mPids.length; i++) {
            if (mVids[i] == device.getVendorId() && mPids[i] == device.getProductId()) {
                return true;
            }
        }
        return false;
    }

    private void found(UsbDevice device) {
        mUsbDevice = device;
        deviceConnected = true;
        // The device travels as the message object, which handleMessage casts back to UsbDevice.
        mHandler.obtainMessage(USBConnHandler.USB_FOUND, device).sendToTarget();
    }

    /** Asks the user for the permission unless the app has it; the answer comes as an event. */
    public void getUsbDevicePermission(UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            mHandler.sendEmptyMessage(USBConnHandler.CONNECT_SUCCESS);
        } else {
            // The user's answer arrives later as an ACTION_USB_PERMISSION broadcast to mReceiver.
            PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            mUsbManager.requestPermission(device, intent);
        }
    }

    /** Opens the reader's CCID interface (class 0x0B, else the first) and its bulk endpoints. */
    public boolean connect(UsbDevice device) {
        if (device == null || device.getInterfaceCount() == 0) {
            return false;
        }
        // Any earlier connection is closed first, so at most one is held.
        disConnect();
        UsbInterface intf = device.getInterface(0);
        // The last interface of the smart-card class wins; if there is none, interface 0 is kept.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID) {
                intf = device.getInterface(i);
            }
        }
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        // The last bulk IN and the last bulk OUT endpoint found are the ones used.
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = ep;
                } else {
                    out = ep;
                }
            }
        }
        // The device is not opened unless both bulk directions exist.
        UsbDeviceConnection connection = in == null || out == null ? null : mUsbManager.openDevice(device);
        if (connection == null) {
            return false;
        }
        // With force true, the claim disconnects a kernel driver that holds the interface.
        if (!connection.claimInterface(intf, true)) {
            connection.close();
            return false;
        }
        mConnection = connection;
        mInterface = intf;
        mEndpointOut = out;
        mEndpointIn = in;
        // Reset so the first reply after this connect reports the card's state.
        mIccStatus = -1;
        return true;
    }

    /** Closes the connection; false when none was open. */
    public boolean disConnect() {
        if (mConnection == null) {
            return false;
        }
        mConnection.releaseInterface(mInterface);
        mConnection.close();
        mConnection = null;
        usbConnected = false;
        return true;
    }

    /** Powers the card: the ATR's length in atr. */
    public int powerOnIcc(byte[] atr, int timeout) {
        // A power-on message has no data; the data part of the reply is the card's ATR.
        return data(exchange(PC_TO_RDR_ICC_POWER_ON, null, 0, timeout), atr);
    }

    /** Powers the card off: the reader's whole slot-status message in rsp, and its length. */
    public int powerOffIcc(byte[] rsp, int timeout) {
        return raw(exchange(PC_TO_RDR_ICC_POWER_OFF, null, 0, timeout), rsp);
    }

    /**
     * Sends capdu to the card and returns the R-APDU's length in rapdu. With cancel, aborts
     * instead (capdu unused) and returns the reader's whole slot-status message.
     */
    public int transCommand(byte[] capdu, int len, byte[] rapdu, long timeout, boolean cancel) {
        if (mConnection == null) {
            return -1;
        }
        if (cancel) {
            // An abort is sent even for a null or empty capdu, and the whole reply, 10-byte header
            // included, is copied, so rapdu needs room for it.
            return raw(exchange(PC_TO_RDR_ABORT, null, 0, timeout), rapdu);
        }
        if (capdu == null || len <= 0 || len > capdu.length) {
            return -2;
        }
        return data(exchange(PC_TO_RDR_XFR_BLOCK, capdu, len, timeout), rapdu);
    }

    public boolean unRegisterReceiver() {
        try {
            mContext.unregisterReceiver(mReceiver);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Turns a reply into its data part: -1 when there is no connection, -3 when the exchange
     * failed, -4 when the status reports a failure, -2 when out is too small.
     */
    private int data(byte[] reply, byte[] out) {
        if (reply == null) {
            return mConnection == null ? -1 : -3;
        }
        // Bits 6 and 7 of the status byte are 0 when the command was processed; the reader's error
        // code at byte 8 is only logged.
        if ((reply[7] & 0xC0) != 0) {
            Log.d(TAG, "command failed, error " + (reply[8] & 0xFF));
            return -4;
        }
        // A 12-byte reply gives n = 2, and the two bytes from offset 10 are copied.
        int n = reply.length - HEADER;
        if (n > out.length) {
            return -2;
        }
        System.arraycopy(reply, HEADER, out, 0, n);
        return n;
    }

    private int raw(byte[] reply, byte[] out) {
        if (reply == null) {
            return mConnection == null ? -1 : -3;
        }
        if (reply.length > out.length) {
            return -2;
        }
        System.arraycopy(reply, 0, out, 0, reply.length);
        return reply.length;
    }

    /** One CCID message to slot 0 and the reader's reply (header and data); null on failure. */
    private byte[] exchange(byte type, byte[] data, int len, long timeout) {
        if (mConnection == null) {
            return null;
        }
        // Stored in the shared static that read() uses for every transfer of this exchange; a long
        // value is truncated to int.
        USBApi.mtimeout = (int) timeout;
        byte[] msg = new byte[HEADER + len];
        msg[0] = type;
        putLength(msg, len);
        msg[6] = mSeq++;
        if (len > 0) {
            System.arraycopy(data, 0, msg, HEADER, len);
        }
        // A short write counts as a failure.
        if (mConnection.bulkTransfer(mEndpointOut, msg, msg.length, USBApi.mtimeout) != msg.length) {
            return null;
        }
        byte[] head;
        do {
            head = read(mEndpointIn.getMaxPacketSize());
            if (head == null || head.length < HEADER) {
                return null;
            }
        } while ((head[7] & 0xC0) == 0x80);
        // Little-endian length: bytes 02 01 00 00 give 258; a set top bit makes n negative, which
        // the check below rejects.
        int n = (head[1] & 0xFF) | (head[2] & 0xFF) << 8 | (head[3] & 0xFF) << 16 | (head[4] & 0xFF) << 24;
        if (n < 0 || n > 65536) {
            return null;
        }
        byte[] reply = new byte[HEADER + n];
        // The first packet may already hold the header and all the data; the min keeps a packet
        // longer than the announced size from overrunning reply.
        int got = Math.min(head.length, reply.length);
        System.arraycopy(head, 0, reply, 0, got);
        while (got < reply.length) {
            byte[] body = read(reply.length - got);
            // An empty or failed read ends the exchange instead of looping forever.
            if (body == null || body.length == 0) {
                return null;
            }
            System.arraycopy(body, 0, reply, got, body.length);
            got += body.length;
        }
        // Only the low two bits of the status byte (the card's state) are passed on, and only
        // after a complete reply.
        slotStatus(head[7] & 0x03);
        return reply;
    }

    private static void putLength(byte[] msg, int len) {
        for (int i = 0; i < 4; i++) {
            // Little-endian: a len of 300 gives 2C 01 00 00.
            msg[1 + i] = (byte) (len >> (8 * i));
        }
    }

    private byte[] read(int n) {
        byte[] buffer = new byte[n];
        int got = mConnection.bulkTransfer(mEndpointIn, buffer, n, USBApi.mtimeout);
        if (got < 0) {
            return null;
        }
        // Trimmed to the bytes actually received, so callers see their count as the length.
        return Arrays.copyOf(buffer, got);
    }

    /** bmICCStatus 2 means no card: reports the card coming and going. */
    private void slotStatus(int iccStatus) {
        boolean present = iccStatus != 2;
        // States 0 and 1 both count as present, so a change between them posts nothing; from 0 to
        // 2 presence turns false and CARD_OFF is posted.
        if (mIccStatus == -1 || (mIccStatus != 2) != present) {
            mHandler.sendEmptyMessage(present ? USBConnHandler.CARD_ON : USBConnHandler.CARD_OFF);
        }
        mIccStatus = iccStatus;
    }
}
