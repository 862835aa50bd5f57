/*
 * Runs two Sys calls against the terminal and checks their return codes: a file download is
 * expected to give 0, and a handshake with the power off is expected to give -1.
 */
package vpos.apipackage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vPOS library over the terminal stand-in (stubs/native). All vpos tests stay in this one sandbox. */
@RunWith(RobolectricTestRunner.class)
public class SysTest {

    @Test
    public void appFileIsDownloadedToTheTerminalInPackets() throws Exception {
        File app = File.createTempFile("VPOS3502APP", ".bin");
        app.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(app)) {
            // The file holds 4096 + 1000 = 5096 zero bytes, and the test expects 0 back for it.
            out.write(new byte[4096 + 1000]);
        }
        assertEquals(0, Sys.Lib_mPosDownloadFile(app.getPath()));
    }

    @Test
    public void handShakeFailsWhileTheTerminalIsOff() {
        Sys.Lib_PowerOff();
        try {
            assertEquals(-1, Sys.HandShake());
        } finally {
            // The power is turned back on in finally, even when the assertion fails, so the next
            // test in this shared sandbox finds the terminal on.
            Sys.Lib_PowerOn();
        }
    }
}
