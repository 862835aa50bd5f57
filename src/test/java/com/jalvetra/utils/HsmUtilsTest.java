/*
 * Starts a local HSM server, points HsmUtils at it and checks the reply to a work-key request. The
 * test decrypts the returned key under the terminal master key with its own triple-DES helper. It
 * then recomputes the key check value and compares it with the one the server sent.
 */
package com.jalvetra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.unscard.hsmj.HsmServer;

/** HsmUtils against the HSM stand-in on this machine. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class HsmUtilsTest {

    @Test
    public void workKeyComesEncryptedUnderTheTerminalMasterKey() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getPort.
        HsmServer hsm = HsmServer.start(0);
        // The property is cleared in finally so it does not carry over into other tests.
        System.setProperty("hsm.host", "127.0.0.1");
        try {
            HsmUtils utils = new HsmUtils();
            utils.setPort(hsm.getPort());
            String tmk = utils.getTerminalMainKey();
            // Two calls returning different values shows a new master key is produced on each
            // call.
            assertNotEquals(tmk, utils.getTerminalMainKey());

            // The raw reply is read below as 16 bytes of encrypted key followed by 4 bytes of
            // check value.
            byte[] reply = utils.sendCommand("051210" + tmk);
            // 32 hex characters encode the 16-byte double-length key.
            assertEquals(32, utils.getWorkKey(tmk).length());
            byte[] workKey = des3(Cipher.DECRYPT_MODE, ISOUtils.hex2byte(tmk), Arrays.copyOf(reply, 16));
            // The check value is the first 4 bytes of eight zero bytes encrypted under the clear
            // work key.
            byte[] checkValue = Arrays.copyOf(des3(Cipher.ENCRYPT_MODE, workKey, new byte[8]), 4);
            assertArrayEquals(checkValue, Arrays.copyOfRange(reply, 16, 20));
        } finally {
            System.clearProperty("hsm.host");
            hsm.close();
        }
    }

    /**
     * Triple DES in ECB mode with no padding, so data must be a multiple of 8 bytes; the calls
     * here pass 16 and 8.
     */
    private static byte[] des3(int mode, byte[] key16, byte[] data) throws Exception {
        byte[] key24 = Arrays.copyOf(key16, 24);
        // Copies the first 8 key bytes into bytes 16 to 23, so a 16-byte key K1K2 becomes the
        // 24-byte K1K2K1 that DESede needs.
        System.arraycopy(key16, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }
}
