package standin;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * STAND-IN for the smart card in the card readers (a device, not rebuilt): answers a C-APDU with
 * an R-APDU. SELECT (INS A4) succeeds, GET CHALLENGE (INS 84) returns Le random bytes, any other
 * instruction is refused (6D00), fewer than 4 bytes are a wrong length (6700).
 */
public class StandInCard {
    /** The card's answer to reset. */
    public static final byte[] ATR = {0x3B, 0x02, 0x14, 0x50};

    private final SecureRandom random = new SecureRandom();

    public byte[] answer(byte[] apdu) {
        if (apdu.length < 4) {
            return new byte[] {0x67, 0x00};
        }
        switch (apdu[1]) {
            case (byte) 0xA4:
                return new byte[] {(byte) 0x90, 0x00};
            case (byte) 0x84:
                int le = apdu.length > 4 && apdu[4] != 0 ? apdu[4] & 0xFF : 8;
                byte[] r = new byte[le + 2];
                random.nextBytes(r);
                r[le] = (byte) 0x90;
                r[le + 1] = 0x00;
                return r;
            default:
                return new byte[] {0x6D, 0x00};
        }
    }

    /** Answers a C-APDU held in the first len bytes of buffer. */
    public byte[] answer(byte[] buffer, int off, int len) {
        return answer(Arrays.copyOfRange(buffer, off, off + len));
    }
}
