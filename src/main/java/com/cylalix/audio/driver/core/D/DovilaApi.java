/*
 * Static facade over an audio transceiver that sends a command as sound and returns the decoded
 * reply. An initSDK overload builds the single AudioTransceiver, records baudrate and sampleRate,
 * and sets state from its init result. transCommand transmits only while state is 1. uninitAudio
 * and initAudio close and reopen the codec without running init again, while changeBaudrate and
 * changeSampleRate reconfigure the live transceiver. The other setters write shared values into
 * DovilaConfig and TransferParams.
 */
package com.cylalix.audio.driver.core.D;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.D.audio.AudioCodecControl;
import com.cylalix.audio.driver.core.D.transfer.AudioTransceiver;
import com.cylalix.audio.driver.core.D.transfer.TransferParams;
import com.cylalix.audio.driver.core.D.debug.DebugFileControl;
import com.cylalix.audio.driver.core.D.file.FileUtilsRegistry;
import com.cylalix.audio.driver.core.D.util.DovilaConfig;
import com.cylalix.audio.driver.core.D.util.DebugLog;
import com.cylalix.audio.driver.core.D.util.HexLogUtil;

public class DovilaApi {
    private static final String TAG = "DovilaApi";
    private static AudioTransceiver transceiver = null;
    private static boolean initialized = false;
    /**
     * Starts at -9 until an init runs, then holds the result of transceiver.init. It is 1 when
     * ready and -4 after uninitAudio or a failed sample-rate change; transCommand returns it as
     * the error code whenever it is not 1.
     */
    private static int state = -9;
    /**
     * The three-argument initSDK sets this before it calls init and never clears it, so that
     * overload tries initialization at most once.
     */
    private static boolean initGuard = false;

    /**
     * Used by initSDK(int), which takes no rate; the other initSDK overloads and changeSampleRate
     * overwrite it.
     */
    private static int sampleRate = 44100;
    private static int baudrate = 0;

    public static int getMinAvailableAmplitude() {
        return DovilaConfig.minAvailableAmplitude;
    }

    /**
     * The argument is only logged. setPreLength and setEndLength recompute sample counts from the
     * stored field, so callers assign DovilaApi.baudrate before calling this.
     */
    private static void setEncodePreLength(int baudrate) {
        DebugLog.log("DovilaApi", " call setEncodePreLength(" + baudrate + ") ");
        DovilaApi.setPreLength(TransferParams.preLength);
        DovilaApi.setEndLength(TransferParams.endLength);
    }

    /**
     * For baudrate 0 and wavLen 40, preSamples184 = 184 - 20 + 18 = 182 and preSamples735 = 182 *
     * 14700 / 3675 = 728. For baudrate 3 and wavLen 40, preSamples735 = 735 - 20 + 73 = 788 and
     * preSamples184 = 788 * 3675 / 14700 = 197. Any other baudrate leaves TransferParams
     * untouched.
     */
    private static void configureFrameSizes(int wavLen, int baudrate) {
        if (baudrate == 0) {
            TransferParams.preSamples184 = 184 - wavLen / 2 + 18;
            TransferParams.preSamples735 = TransferParams.preSamples184 * 14700 / 3675;
            TransferParams.preSamples = TransferParams.preSamples184;
            TransferParams.endSamples = 184;
        } else if (baudrate == 3) {
            TransferParams.preSamples735 = 735 - wavLen / 2 + 73;
            TransferParams.preSamples184 = TransferParams.preSamples735 * 3675 / 14700;
            TransferParams.preSamples = TransferParams.preSamples735;
            TransferParams.endSamples = 735;
        }
    }

    public static void setAnchorTime(long SktValue) {
        DovilaConfig.anchorTime = SktValue;
    }

    public static void setExtraFlag(boolean flag) {
        DovilaConfig.extraFlag = flag;
    }

    private static boolean isAudioReady() {
        return state == 1;
    }

    /**
     * Accepts baudrate 0 at 44100, 22050 or 11025 Hz, and baudrate 3 only at 44100 Hz. For
     * example, (22050, 3) is rejected while (22050, 0) passes.
     */
    private static boolean isSupportedConfig(int sampleRate, int baudrate) {
        return (baudrate == 3 || baudrate == 0) && (sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025) && (sampleRate == 44100 || baudrate != 3);
    }

    public static synchronized boolean changeBaudrate(int baudrate) {
        boolean suc = false;
        DebugLog.log("DovilaApi", " call changeBaudrate(" + baudrate + ")");
        // The stored baudrate changes only when the transceiver accepts the new value; the pre and
        // end sample counts are then recomputed for it.
        if (transceiver != null && transceiver.changeBaudrate(baudrate, sampleRate)) {
            DovilaApi.baudrate = baudrate;
            setEncodePreLength(DovilaApi.baudrate);
            suc = true;
        }

        return suc;
    }

    public static synchronized boolean changeSampleRate(int sampleRate) {
        boolean suc = true;
        DebugLog.log("DovilaApi", " call changeSampleRate(" + sampleRate + ")");
        // Closes the codec first when initialized, so state stays -4 until the transceiver reports
        // 1. The new rate is stored even if the change fails.
        uninitAudio();
        if (transceiver != null) {
            DovilaApi.sampleRate = sampleRate;
            if (transceiver.changeSampleRate(baudrate, DovilaApi.sampleRate) == 1) {
                state = 1;
            } else {
                state = -4;
                suc = false;
            }
        } else {
            suc = false;
        }

        return suc;
    }

    public static void debugFile(boolean debug, boolean debugSend, boolean debugReceive, boolean deleteExist, String location) {
        DebugLog.log("DovilaApi", " call debugModel(" + debug + "," + debugSend + "," + debugReceive + "," + deleteExist + "," + location + ") ");
        DovilaConfig.debug = debug;
        // If neither send nor receive is requested, fileSaveMode keeps its previous value;
        // savePath is set either way.
        if (debugSend && debugReceive) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveBoth;
        } else if (debugSend) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveSend;
        } else if (debugReceive) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveReceive;
        }

        HexLogUtil.savePath = location;
    }

    public static void debugModel(boolean flag) {
        DovilaConfig.debug = flag;
    }

    public static void debugModel(boolean flag, boolean debugSend, boolean debugReceive) {
        DebugLog.log("DovilaApi", " call debugModel(" + flag + "," + debugSend + "," + debugReceive + ") ");
        DovilaConfig.debug = flag;
        if (debugSend && debugReceive) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveBoth;
        } else if (debugSend) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveSend;
        } else if (debugReceive) {
            DovilaConfig.fileSaveMode = DovilaConfig.fileSaveReceive;
        }
    }

    public static int decodeFromFile(String fileName, byte[] receive) {
        int temp = 0;
        byte[] tempBuffer = new byte[1];
        // cmdPrefix is cleared for this call and restored only if it was set before, so it holds
        // its original value on return.
        if (DovilaConfig.cmdPrefix) {
            temp = 1;
            DovilaConfig.cmdPrefix = false;
        }

        DebugFileControl.setFileName(fileName);
        // Mode 1 and the file name apply only during the transCommand call, which gets a one-byte
        // dummy command. Mode 0 is restored before the reply length is returned.
        DebugFileControl.setMode(1);
        int receive_len = transCommand(tempBuffer, 1, receive);
        if (temp != 0) {
            DovilaConfig.cmdPrefix = true;
        }

        DebugFileControl.setMode(0);
        return receive_len;
    }

    public static void fixWave(boolean flag) {
        DebugLog.log("DovilaApi", " call fixWave(" + flag + ") ");
        DovilaConfig.fixWave = flag;
    }

    public static String getSdkVersion() {
        return "V3.00.00.R3430";
    }

    public static void initAudio() {
        DebugLog.log("DovilaApi", " call initAudio()");
        // Does nothing before a successful initSDK. uninitAudio leaves initialized true, so this
        // reopens the codec and marks state ready without calling init again.
        if (initialized) {
            DebugLog.log("DovilaApi", "Do initSDK!");
            AudioCodecControl.open();
            state = 1;
        }
    }

    public static void initSDK(int baudrate) {
        DebugLog.log("DovilaApi", " call initSDK(" + baudrate + ") ");
        // Later calls only switch the baudrate. A failed init leaves initialized false, so the
        // next call retries init on the existing transceiver.
        if (!initialized) {
            DovilaApi.baudrate = baudrate;
            setEncodePreLength(DovilaApi.baudrate);
            if (transceiver == null) {
                transceiver = new AudioTransceiver(sampleRate);
            }

            state = transceiver.init(DovilaApi.baudrate, sampleRate);
            if (state == 1) {
                initialized = true;
            }

            DebugLog.log("DovilaApi", "init:" + initialized);
        } else if (DovilaApi.baudrate != baudrate) {
            changeBaudrate(baudrate);
        }
    }

    public static void initSDK(int baudrate, int sampleRate) {
        DebugLog.log("DovilaApi", " call initSDK(" + baudrate + "," + sampleRate + ") ");
        try {
            // An interrupt during the 100 ms wait is printed and swallowed, and the thread's
            // interrupt flag stays cleared.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!initialized) {
            DovilaApi.baudrate = baudrate;
            DovilaApi.setEncodePreLength(DovilaApi.baudrate);
            DovilaApi.sampleRate = sampleRate;
            if (transceiver == null) {
                transceiver = new AudioTransceiver(DovilaApi.sampleRate);
            }

            state = transceiver.init(baudrate, sampleRate);
            if (state == 1) {
                initialized = true;
            }

            DebugLog.log("DovilaApi", "init:" + initialized);
        } else {
            if (DovilaApi.baudrate != baudrate) {
                changeBaudrate(baudrate);
            }

            // Runs after any baudrate change, so changeSampleRate passes the new baudrate to the
            // transceiver.
            if (DovilaApi.sampleRate != sampleRate) {
                changeSampleRate(sampleRate);
            }
        }

    }

    public static void initSDK(int sampleRate, int wavLen, int baudrate) {
        DebugLog.log("DovilaApi", " call initSDK(" + sampleRate + "," + wavLen + ", " + baudrate + ") ");
        if (!initialized) {
            if (!initGuard) {
                initGuard = true;
                DovilaApi.baudrate = baudrate;
                DovilaApi.sampleRate = sampleRate;
                if (transceiver == null) {
                    transceiver = new AudioTransceiver(DovilaApi.sampleRate);
                }

                // This overload takes sample counts from wavLen through configureFrameSizes, not
                // from preLength and endLength. Once the SDK is initialized, it handles only a
                // baudrate change and ignores a different sampleRate.
                configureFrameSizes(wavLen, baudrate);
                state = transceiver.init(baudrate, sampleRate);
                if (state == 1) {
                    initialized = true;
                }

                DebugLog.log("DovilaApi", "init:" + initialized);
            }
        } else if (DovilaApi.baudrate != baudrate) {
            changeBaudrate(baudrate);
        }

    }

    public static void registerFileUtils(Class clazz) {
        DebugLog.log("DovilaApi", " call registerFileUtils(" + clazz + ")");
        FileUtilsRegistry.register(clazz);
    }

    public static void setAbsZero(boolean flag) {
        DebugLog.log("DovilaApi", " call setAbsZero(" + flag + ") ");
        DovilaConfig.absZero = flag;
    }

    public static void setCmdPrefix(boolean flag) {
        DebugLog.log("DovilaApi", " call setCmdPrefix(" + flag + ") ");
        DovilaConfig.cmdPrefix = flag;
    }

    public static void setEndLength(int length) {
        DebugLog.log("DovilaApi", " call setEndLength(" + length + ") ");
        TransferParams.endLength = length;
        // With length 50, baudrate 0 gives 50 * 184 / 100 = 92 samples and baudrate 3 gives 36750
        // / 100 = 367. Any other baudrate keeps the previous endSamples.
        if (baudrate == 0) {
            TransferParams.endSamples = length * 184 / 100;
        } else if (baudrate == 3) {
            TransferParams.endSamples = length * 735 / 100;
        }

    }

    public static void setFileSaveMode(int mode) {
        DebugLog.log("DovilaApi", " call setFileSaveMode(" + mode + ")");
        DovilaConfig.fileSaveMode = mode;
    }

    public static void setInitBufferArgs(int arg) {
        DebugLog.log("DovilaApi", " call setInitBufferArgs(" + arg + ") ");
        DovilaConfig.initBufferArgs = arg;
    }

    public static void setInitTrackBufferArgs(int arg) {
        DebugLog.log("DovilaApi", " call setInitTrackBufferArgs(" + arg + ") ");
        DovilaConfig.initTrackBufferArgs = arg;
    }

    public static void setMaxAmplitude(int amplitude) {
        DebugLog.log("DovilaApi", " call setMaxAmplitude(" + amplitude + ") ");
        // The int is narrowed to short, so values beyond 32767 wrap. The minimum is set to the
        // negated value, which gives a symmetric range.
        TransferParams.setMaxAmplitude((short) amplitude);
        TransferParams.setMinAmplitude((short) (-amplitude));
    }

    public static void setMinAvailableAmplitude(int amplitude) {
        DebugLog.log("DovilaApi", " call setMinAvailableAmplitude(" + amplitude + ") ");
        DovilaConfig.minAvailableAmplitude = amplitude;
    }

    public static void setPlayDelay(int delay) {
        DovilaConfig.playDelay = delay;
    }

    public static void setPreLength(int length) {
        DebugLog.log("DovilaApi", " call setPreLength(" + length + ") ");
        TransferParams.preLength = length;
        // length is scaled per 100: a length of 100 gives 184 samples at baudrate 0 and 735 at
        // baudrate 3.
        if (baudrate == 0) {
            TransferParams.preSamples = length * 184 / 100;
        } else if (baudrate == 3) {
            TransferParams.preSamples = length * 735 / 100;
        }

    }

    public static void setTimeOut(int time) {
        DebugLog.log("DovilaApi", " call setTimeOut(" + time + ")");
        DovilaConfig.timeOut = time;
    }

    public static int transCommand(byte[] command, int len, byte[] receive) {
        DebugLog.log("DovilaApi", " call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");
        // Passes baudrate 0 to the support check, so only the sample rate has to be one of the
        // three accepted rates.
        return transCommand(command, len, receive, 0, 3000L);
    }

    public static int transCommand(byte[] command, int len, byte[] receive, int baudrate) {
        return transCommand(command, len, receive, baudrate, 3000L);
    }

    /**
     * Shares the class lock with changeBaudrate and changeSampleRate, so a transmission and a
     * reconfiguration never overlap.
     */
    private synchronized static int transCommand(byte[] command, int len, byte[] receive, int baudrate, long timeOut) {
        DebugLog.log("DovilaApi", " call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
        int result;
        // Not ready returns the current state code, and an unsupported pair returns -5. The check
        // uses the baudrate argument, while the send uses the stored DovilaApi.baudrate and a
        // fixed 3000.
        if (!isAudioReady()) {
            result = state;
        } else if (!isSupportedConfig(sampleRate, baudrate)) {
            result = -5;
        } else {
            DebugLog.log("DovilaApi", "send->" + HexLogUtil.toHex(command, command.length));
            // The transceiver's return value is passed back unchanged and also sets how many reply
            // bytes the hex dump shows.
            result = transceiver.transceive(command, len, receive, DovilaApi.baudrate, 3000);
            DebugLog.log("DovilaApi", "receive->" + HexLogUtil.toHex(receive, result));
        }

        return result;
    }

    public static void uninitAudio() {
        DebugLog.log("DovilaApi", " call uninitAudio()");
        // Leaves initialized true, so initAudio can reopen the codec without a new init.
        // lastCloseTime is set to the current elapsed time minus DovilaConfig.timeOut.
        if (initialized) {
            DebugLog.log("DovilaApi", "Do uninitSDK!");
            AudioCodecControl.close();
            transceiver.state = 0;
            AudioCodecControl.lastCloseTime = SystemClock.elapsedRealtime() - DovilaConfig.timeOut;
            state = -4;
        }

    }
}
