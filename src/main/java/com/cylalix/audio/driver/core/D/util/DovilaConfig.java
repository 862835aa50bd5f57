package com.cylalix.audio.driver.core.D.util;

/**
 * Settings of the audio-jack reader driver; each DovilaApi setter writes one of them.
 */
public class DovilaConfig {
    public static final int fileSaveBoth = 0;
    public static final int fileSaveSend = 1;
    public static final int fileSaveReceive = 2;

    /** Samples at least this loud (and of the start bit's sign) begin a frame from the reader. */
    public static int minAvailableAmplitude = 2000;
    public static long anchorTime = 0;
    public static boolean extraFlag = false;
    public static boolean debug = false;
    public static int fileSaveMode = fileSaveBoth;
    public static boolean cmdPrefix = false;
    public static boolean fixWave = false;
    public static boolean absZero = false;
    /** Multiplies the recorder's minimum buffer size. */
    public static int initBufferArgs = 2;
    /** Multiplies the player's minimum buffer size. */
    public static int initTrackBufferArgs = 2;
    /** ms between starting the recorder and playing a command. */
    public static int playDelay = 0;
    /** ms. */
    public static int timeOut = 3000;
}
