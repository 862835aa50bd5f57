/*
 * Connects DovilaApi to an AudioJackReader through Robolectric's audio shadows: PCM written to an
 * AudioTrack goes to reader.hear, and each AudioRecord read is filled by reader.speak. Each test
 * starts with the SDK and the audio initialised, and both hooks are removed afterwards.
 */
package com.cylalix.audio.driver.core.D;

import static org.junit.Assert.assertEquals;

import com.jalvetra.utils.ISOUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import standin.AudioJackReader;

/** DovilaApi with the audio-jack reader stand-in behind Robolectric's AudioTrack and AudioRecord. */
@RunWith(RobolectricTestRunner.class)
public class DovilaApiTest {
    private final AudioJackReader reader = new AudioJackReader(44100, 0);
    private final ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, pcm, format) -> reader.hear(pcm);

    @Before
    public void plugReader() {
        ShadowAudioTrack.addAudioDataListener(ear);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
                return reader.speak(buf, off, n);
            }
        });
        // The same 44100 is given to the reader's constructor.
        DovilaApi.initSDK(0, 44100);
        DovilaApi.initAudio();
    }

    @After
    public void unplugReader() {
        // Removing the listener keeps audio from later tests away from this reader.
        ShadowAudioTrack.removeAudioDataListener(ear);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void commandReachesTheCardAndItsAnswerComesBack() {
        byte[] resp = new byte[64];
        // The call returns 10 answer bytes, and the last two of them, at indices 8 and 9, read
        // 9000.
        assertEquals(10, DovilaApi.transCommand(ISOUtils.hex2byte("0084000008"), 5, resp));
        assertEquals("9000", ISOUtils.hexString(Arrays.copyOfRange(resp, 8, 10)));
    }

    @Test
    public void closedAudioBadLengthAndSilence() {
        byte[] cmd = ISOUtils.hex2byte("00A4040000");
        DovilaApi.uninitAudio();
        // The call returns -4 while the audio is closed.
        assertEquals(-4, DovilaApi.transCommand(cmd, 5, new byte[64]));
        DovilaApi.initAudio();
        // Returns -3 when the length is 6 but the command has only 5 bytes, and again when a
        // 4-byte answer buffer cannot hold the 10-byte answer.
        assertEquals(-3, DovilaApi.transCommand(cmd, 6, new byte[64]));
        assertEquals(-3, DovilaApi.transCommand(ISOUtils.hex2byte("0084000008"), 5, new byte[4])); // answer too long

        ShadowAudioRecord.clearSource(); // nothing comes back from the jack
        // Returns -1 when the recording yields nothing.
        assertEquals(-1, DovilaApi.transCommand(cmd, 5, new byte[64]));
    }
}
