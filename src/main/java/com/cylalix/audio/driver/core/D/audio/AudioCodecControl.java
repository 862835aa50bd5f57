package com.cylalix.audio.driver.core.D.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.D.util.DovilaConfig;

/**
 * The phone's audio path to the reader on the headset jack: the player (to the reader) and the
 * recorder (from it), both 16-bit mono PCM at sampleRate. open() takes them, close() gives them
 * back to the system.
 */
public class AudioCodecControl {
    /** SystemClock.elapsedRealtime() of the last close. */
    public static long lastCloseTime = 0;
    public static int sampleRate = 44100;
    public static AudioTrack track = null;
    public static AudioRecord record = null;

    public static synchronized void open() {
        if (track != null) {
            if (isOpen()) {
                return;
            }
            track.release();
            record.release();
            track = null;
            record = null;
        }
        int recordSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int trackSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (recordSize <= 0 || trackSize <= 0) {
            return;
        }
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, recordSize * Math.max(1, DovilaConfig.initBufferArgs));
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, trackSize * Math.max(1, DovilaConfig.initTrackBufferArgs), AudioTrack.MODE_STREAM);
    }

    /** Both the player and the recorder are open and usable. */
    public static synchronized boolean isOpen() {
        return track != null && track.getState() == AudioTrack.STATE_INITIALIZED
                && record.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public static synchronized void close() {
        if (track != null) {
            track.release();
            record.release();
            track = null;
            record = null;
        }
        lastCloseTime = SystemClock.elapsedRealtime();
    }
}
