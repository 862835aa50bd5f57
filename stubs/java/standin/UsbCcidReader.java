package standin;

import java.util.Arrays;

/**
 * STAND-IN for the USB card reader at the far end of com.cylalix.usb (a device, not rebuilt): a
 * CCID reader with a StandInCard in its slot. answer() takes one PC_to_RDR message and returns
 * the RDR_to_PC reply: IccPowerOn gives the ATR, IccPowerOff and Abort a slot status, XfrBlock
 * the card's R-APDU (or "ICC mute" once the card is powered off). The card is in from the start,
 * active. Tests plug it behind Robolectric's UsbDeviceConnection (bulk out in, replies read
 * back from bulk in).
 */
public class UsbCcidReader {
    private static final byte DATA_BLOCK = (byte) 0x80;
    private static final byte SLOT_STATUS = (byte) 0x81;
    private static final int FAILED = 0x40;

    private final StandInCard card = new StandInCard();
    private boolean powered = true; // the reader activates the card when it is inserted

    public byte[] answer(byte[] msg) {
        if (msg.length < 10) {
            return reply(SLOT_STATUS, (byte) 0, new byte[0], FAILED, 1);
        }
        int len = (msg[1] & 0xFF) | (msg[2] & 0xFF) << 8 | (msg[3] & 0xFF) << 16 | (msg[4] & 0xFF) << 24;
        byte seq = msg[6];
        switch (msg[0]) {
            case 0x62:
                powered = true;
                return reply(DATA_BLOCK, seq, StandInCard.ATR, 0, 0);
            case 0x63:
                powered = false;
                return reply(SLOT_STATUS, seq, new byte[0], 0, 0);
            case 0x6F:
                if (!powered || len != msg.length - 10) {
                    return reply(DATA_BLOCK, seq, new byte[0], FAILED, powered ? 1 : 0xFE);
                }
                return reply(DATA_BLOCK, seq, card.answer(msg, 10, len), 0, 0);
            case 0x72:
                return reply(SLOT_STATUS, seq, new byte[0], 0, 0);
            default:
                return reply(SLOT_STATUS, seq, new byte[0], FAILED, 0);
        }
    }

    private byte[] reply(byte type, byte seq, byte[] data, int failed, int error) {
        byte[] r = Arrays.copyOf(new byte[10], 10 + data.length);
        r[0] = type;
        for (int i = 0; i < 4; i++) {
            r[1 + i] = (byte) (data.length >> (8 * i));
        }
        r[6] = seq;
        r[7] = (byte) (failed | (powered ? 0 : 1)); // the card is always present: active or inactive
        r[8] = (byte) error;
        System.arraycopy(data, 0, r, 10, data.length);
        return r;
    }
}
