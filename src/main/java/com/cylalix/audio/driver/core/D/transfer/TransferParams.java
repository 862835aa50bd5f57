package com.cylalix.audio.driver.core.D.transfer;

/**
 * Framing of the waveform sent to the reader: silence before (preSamples) and after
 * (endSamples) the bits, and the two levels the bits are played at. preLength and endLength are
 * percentages of the base unit, 184 samples at baudrate 0 and 735 at baudrate 3 (DovilaApi turns
 * them into sample counts).
 */
public class TransferParams {
    public static int preLength = 100;
    public static int endLength = 100;
    public static int preSamples = 184;
    public static int endSamples = 184;
    public static int preSamples184 = 184;
    public static int preSamples735 = 735;
    public static short maxAmplitude = 20000;
    public static short minAmplitude = -20000;

    public static void setMaxAmplitude(short amplitude) {
        maxAmplitude = amplitude;
    }

    public static void setMinAmplitude(short amplitude) {
        minAmplitude = amplitude;
    }
}
