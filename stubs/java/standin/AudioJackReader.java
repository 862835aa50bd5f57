package standin;

import com.cylalix.audio.driver.core.D.transfer.AudioTransceiver;

import java.util.Arrays;

/**
 * STAND-IN for the card reader on the headset jack, at the far end of DovilaApi (a device, not
 * rebuilt). It hears the phone's output (16-bit little-endian PCM), decodes each command frame of
 * the driver's modem format, hands the command to a StandInCard and speaks the card's answer as a
 * frame into the phone's microphone; otherwise the microphone hears silence, in real time. A
 * garbled frame gets no answer. Tests plug it behind Robolectric's AudioTrack and AudioRecord.
 */
public class AudioJackReader {
    private static final int THRESHOLD = 2000;
    private static final short LEVEL = 16000;

    private final StandInCard card = new StandInCard();
    private final int sampleRate;
    private final int spb;
    private short[] heard = new short[0];
    private short[] answer = new short[0];
    private int answerPos = 0;

    public AudioJackReader(int sampleRate, int baudrate) {
        this.sampleRate = sampleRate;
        this.spb = AudioTransceiver.samplesPerBit(baudrate, sampleRate);
    }

    /** The phone played pcm. */
    public synchronized void hear(byte[] pcm) {
        int n = heard.length;
        heard = Arrays.copyOf(heard, n + pcm.length / 2);
        for (int i = 0; i < pcm.length / 2; i++) {
            heard[n + i] = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
        }
        int start = AudioTransceiver.findStart(heard, heard.length, THRESHOLD);
        byte[] cmd = new byte[0xFFFF];
        int len = start < 0 ? 0 : AudioTransceiver.decodeFrame(heard, start, heard.length, spb, THRESHOLD, cmd);
        if (len == AudioTransceiver.INCOMPLETE) {
            return;
        }
        heard = new short[0];
        if (len > 0) {
            byte[] reply = card.answer(cmd, 0, len);
            answer = AudioTransceiver.encodeFrame(reply, reply.length, spb, 100, 100, LEVEL, (short) -LEVEL);
            answerPos = 0;
        }
    }

    /** The phone records n samples: the pending answer, then silence as long as it lasts. */
    public int speak(short[] buf, int off, int n) {
        int given;
        synchronized (this) {
            given = Math.min(n, answer.length - answerPos);
            System.arraycopy(answer, answerPos, buf, off, given);
            answerPos += given;
        }
        Arrays.fill(buf, off + given, off + n, (short) 0);
        if (given == 0) {
            try {
                Thread.sleep(n * 1000L / sampleRate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return n;
    }
}
