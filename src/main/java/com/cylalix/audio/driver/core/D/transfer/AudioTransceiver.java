package com.cylalix.audio.driver.core.D.transfer;

import android.media.AudioRecord;
import android.media.AudioTrack;

import com.cylalix.audio.driver.core.D.audio.AudioCodecControl;
import com.cylalix.audio.driver.core.D.debug.DebugFileControl;
import com.cylalix.audio.driver.core.D.util.DebugLog;
import com.cylalix.audio.driver.core.D.util.DovilaConfig;

import java.io.IOException;
import java.util.Arrays;

/**
 * The audio modem to the reader. A frame is silence, then bytes played UART-style, then silence:
 * each byte is a start bit (high level), 8 data bits low bit first (1 high, 0 low) and a stop bit
 * (low), every bit lasting spb samples (16 at baudrate 0, 64 at baudrate 3, for 44100 Hz). The
 * bytes are the data length (2 bytes, big-endian), the data and their XOR. The reader answers
 * with a frame of the same kind.
 */
public class AudioTransceiver {
    public static final int INCOMPLETE = 0;
    public static final int ERR_TIMEOUT = -1;
    public static final int ERR_NO_AUDIO = -2;
    public static final int ERR_LENGTH = -3;
    public static final int ERR_UNSUPPORTED = -5;
    public static final int ERR_FRAME = -6;

    private static final String TAG = "AudioTransceiver";

    /** 1 when ready; 0 after DovilaApi closed the audio. */
    public int state = 0;
    private int sampleRate;
    private int spb;

    public AudioTransceiver(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Samples per bit, or 0 for an unsupported pair. */
    public static int samplesPerBit(int baudrate, int sampleRate) {
        boolean rateOk = sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025;
        if (!rateOk || (baudrate != 0 && baudrate != 3) || (baudrate == 3 && sampleRate != 44100)) {
            return 0;
        }
        return (baudrate == 3 ? 64 : 16) * sampleRate / 44100;
    }

    /** Opens the audio path at sampleRate: 1, or a negative error. */
    public int init(int baudrate, int sampleRate) {
        spb = samplesPerBit(baudrate, sampleRate);
        if (spb == 0) {
            state = ERR_UNSUPPORTED;
            return state;
        }
        if (sampleRate != AudioCodecControl.sampleRate) {
            AudioCodecControl.close();
        }
        this.sampleRate = sampleRate;
        AudioCodecControl.sampleRate = sampleRate;
        AudioCodecControl.open();
        state = AudioCodecControl.isOpen() ? 1 : ERR_NO_AUDIO;
        return state;
    }

    public boolean changeBaudrate(int baudrate, int sampleRate) {
        int n = samplesPerBit(baudrate, sampleRate);
        if (n != 0) {
            spb = n;
        }
        return n != 0;
    }

    /** Reopens the audio path at the new rate: 1, or a negative error. */
    public int changeSampleRate(int baudrate, int sampleRate) {
        return init(baudrate, sampleRate);
    }

    /**
     * Plays len bytes of cmd to the reader and decodes its answer into resp within timeout ms.
     * Returns the answer's length, or ERR_TIMEOUT, ERR_NO_AUDIO, ERR_LENGTH (len, or an answer
     * longer than resp) or ERR_FRAME.
     */
    public int transceive(byte[] cmd, int len, byte[] resp, int baudrate, int timeout) {
        if (len <= 0 || len > cmd.length || len > 0xFFFF) {
            return ERR_LENGTH;
        }
        short[] recorded;
        try {
            recorded = DebugFileControl.readSamples();
        } catch (IOException e) {
            return ERR_NO_AUDIO;
        }
        int threshold = DovilaConfig.minAvailableAmplitude;
        if (recorded != null) {
            int start = findStart(recorded, recorded.length, threshold);
            int r = start < 0 ? INCOMPLETE : decodeFrame(recorded, start, recorded.length, spb, threshold, resp);
            return r == INCOMPLETE ? ERR_FRAME : r;
        }
        if (!AudioCodecControl.isOpen()) {
            return ERR_NO_AUDIO;
        }
        AudioTrack track = AudioCodecControl.track;
        AudioRecord record = AudioCodecControl.record;
        short[] wave = encodeFrame(cmd, len, spb, TransferParams.preSamples, TransferParams.endSamples,
                TransferParams.maxAmplitude, TransferParams.minAmplitude);
        byte[] pcm = new byte[wave.length * 2];
        for (int i = 0; i < wave.length; i++) {
            pcm[2 * i] = (byte) wave[i];
            pcm[2 * i + 1] = (byte) (wave[i] >> 8);
        }
        try {
            record.startRecording();
            if (DovilaConfig.playDelay > 0) {
                Thread.sleep(DovilaConfig.playDelay);
            }
            track.play();
            track.write(pcm, 0, pcm.length);
            state = 1;
            return listen(record, resp, threshold, System.currentTimeMillis() + timeout);
        } catch (InterruptedException e) {
            return ERR_TIMEOUT;
        } finally {
            track.stop();
            record.stop();
        }
    }

    private int listen(AudioRecord record, byte[] resp, int threshold, long deadline) {
        short[] chunk = new short[1024];
        short[] heard = new short[(3 + resp.length) * 10 * spb + chunk.length];
        int n = 0;
        while (System.currentTimeMillis() < deadline) {
            int r = record.read(chunk, 0, chunk.length);
            if (r < 0) {
                return ERR_NO_AUDIO;
            }
            r = Math.min(r, heard.length - n);
            System.arraycopy(chunk, 0, heard, n, r);
            n += r;
            int start = findStart(heard, n, threshold);
            if (start < 0) {
                n = 0; // only silence so far
                continue;
            }
            System.arraycopy(heard, start, heard, 0, n - start);
            n -= start;
            int result = decodeFrame(heard, 0, n, spb, threshold, resp);
            if (result != INCOMPLETE || n == heard.length) {
                DebugLog.log(TAG, "answer after " + n + " samples: " + result);
                return result == INCOMPLETE ? ERR_LENGTH : result;
            }
        }
        return ERR_TIMEOUT;
    }

    /** The waveform of one frame carrying len bytes of data. */
    public static short[] encodeFrame(byte[] data, int len, int spb, int pre, int end, short high, short low) {
        byte[] bytes = new byte[len + 3];
        bytes[0] = (byte) (len >> 8);
        bytes[1] = (byte) len;
        for (int i = 0; i < len; i++) {
            bytes[2 + i] = data[i];
            bytes[len + 2] ^= data[i];
        }
        short[] wave = new short[pre + bytes.length * 10 * spb + end];
        int p = pre;
        for (byte b : bytes) {
            int bits = ((b & 0xFF) << 1) | 1; // start bit, data bits, then the stop bit (0)
            for (int k = 0; k < 10; k++, p += spb) {
                Arrays.fill(wave, p, p + spb, ((bits >> k) & 1) == 1 ? high : low);
            }
        }
        return wave;
    }

    /** The first sample at least threshold loud (a start bit), or -1. */
    public static int findStart(short[] s, int n, int threshold) {
        for (int i = 0; i < n; i++) {
            if (s[i] >= threshold) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Decodes the frame beginning at sample start of the first n samples into out: the data
     * length, INCOMPLETE while samples are missing, ERR_FRAME or ERR_LENGTH.
     */
    public static int decodeFrame(short[] s, int start, int n, int spb, int threshold, byte[] out) {
        int len = 0;
        int lrc = 0;
        for (int k = 0; k < 2 || k < len + 3; k++) {
            int base = start + k * 10 * spb + spb / 2;
            if (base + 9 * spb >= n) {
                return INCOMPLETE;
            }
            if (s[base] < threshold || s[base + 9 * spb] > -threshold) {
                return ERR_FRAME;
            }
            int b = 0;
            for (int j = 0; j < 8; j++) {
                b |= (s[base + (1 + j) * spb] > 0 ? 1 : 0) << j;
            }
            if (k < 2) {
                len = len << 8 | b;
                if (k == 1 && len == 0) {
                    return ERR_FRAME;
                }
                if (k == 1 && len > out.length) {
                    return ERR_LENGTH;
                }
            } else if (k < len + 2) {
                out[k - 2] = (byte) b;
                lrc ^= b;
            } else if (lrc != b) {
                return ERR_FRAME;
            }
        }
        return len;
    }
}
