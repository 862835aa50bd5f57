/*
 * Runs USBManage against a UsbCcidReader. plugReader registers a USB device with one bulk-in and
 * one bulk-out endpoint, and the ReaderConnection shadow hands every bulk write to the reader and
 * serves its reply to later bulk reads. init() appends the name of each listener callback to
 * events, so the tests can assert the order of the callbacks.
 */
package com.cylalix.usb.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.cylalix.usb.util.OnOpenListenerNothing;
import com.jalvetra.utils.ISOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import standin.UsbCcidReader;

/** USBManage with the CCID reader stand-in behind Robolectric's USB connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = USBManageTest.ReaderConnection.class)
public class USBManageTest {
    /**
     * The same pair is passed to init() and given to the device that plugReader builds.
     */
    private static final int VID = 0xA625;
    private static final int PID = 0x0801;

    /** What the app writes to the bulk-out endpoint goes to the reader; its reply is read from bulk-in. */
    @Implements(UsbDeviceConnection.class)
    public static class ReaderConnection extends ShadowUsbDeviceConnection {
        /**
         * Static because Robolectric creates the shadow itself; plugReader sets it before the
         * manager opens the device.
         */
        static UsbCcidReader reader;
        /**
         * Bytes the reader has answered that no bulk-in read has taken yet.
         */
        static byte[] reply = new byte[0];

        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                // A read takes at most length bytes and keeps the rest for the next read: with a
                // 12-byte reply and a length of 10, 10 bytes are returned and 2 remain.
                int n = Math.min(length, reply.length);
                System.arraycopy(reply, 0, buffer, 0, n);
                reply = Arrays.copyOfRange(reply, n, reply.length);
                return n;
            }
            // Each bulk-out write replaces any unread reply with the reader's answer to exactly
            // the written bytes, and reports all of them as sent.
            reply = reader.answer(Arrays.copyOf(buffer, length));
            return length;
        }
    }

    private final List<String> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readerOpensResetsAndAnswersAnApdu() {
        UsbDevice reader = plugReader();
        USBManage usb = init();
        // With a reader plugged in, init reports only "opened".
        assertEquals(Arrays.asList("opened"), events);

        byte[] rapdu = new byte[64];
        assertEquals(2, usb.transCommand(ISOUtils.hex2byte("00A4040000"), 5, rapdu, 3000));
        assertEquals("9000", ISOUtils.hexString(Arrays.copyOf(rapdu, 2)));
        // Returns -2 when the 4-byte buffer is too small for the reply.
        assertEquals(-2, usb.transCommand(ISOUtils.hex2byte("0084000008"), 5, new byte[4], 3000)); // reply too long
        assertTrue(usb.reset()); // powers the card on (ATR) and off again
        // After reset(), the same command returns -4.
        assertEquals(-4, usb.transCommand(ISOUtils.hex2byte("00A4040000"), 5, rapdu, 3000));

        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, reader));
        // The detach broadcast is delivered only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Detach is reported before close, and the "card on" event from reset() stays ahead of
        // both.
        assertEquals(Arrays.asList("opened", "card on", "detached", "closed"), events);
        assertEquals(-1, usb.transCommand(ISOUtils.hex2byte("00A4040000"), 5, rapdu, 3000));
    }

    @Test
    public void withoutAReaderNothingOpens() {
        USBManage usb = init();
        // With no device, init reports nothing, reset() fails and a command returns -1.
        assertEquals(new ArrayList<String>(), events);
        assertFalse(usb.reset());
        assertEquals(-1, usb.transCommand(new byte[5], 5, new byte[64], 3000));
    }

    private USBManage init() {
        USBManage usb = (USBManage) USBManage.getInstance();
        // The vendor and product ids go in as arrays, here with one of each.
        usb.init(context, null, new int[] {VID}, new int[] {PID}, new OnOpenListenerNothing() {
            @Override public void onOpened() { events.add("opened"); }
            @Override public void onClosed() { events.add("closed"); }
            @Override public void onDetached() { events.add("detached"); }
            @Override public void onCardOn() { events.add("card on"); }
            @Override public void onCardOff() { events.add("card off"); }
        });
        // Runs what init queued on the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return usb;
    }

    private UsbDevice plugReader() {
        ReaderConnection.reader = new UsbCcidReader();
        UsbInterface ccid = new UsbInterface(0, 0, "CCID", UsbConstants.USB_CLASS_CSCID, 0, 0);
        // Address 0x81 has the direction bit set, which makes it bulk-in, and 0x02 is bulk-out;
        // both take 64-byte packets.
        ccid.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "", 0, 0);
        config.setInterfaces(new UsbInterface[] {ccid});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VID, PID, 0, 0, 0, "stand-in", "reader", "1.0",
                new UsbConfiguration[] {config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The second argument grants permission for the device, so no permission request has to be
        // answered.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }
}
