package com.jalvetra.util;

/**
 * Big-endian (network order) packing of UU packet fields. The *ToBytes_offset methods write at
 * offset and return the number of bytes written, so callers can advance with {@code i += ...}.
 */
public class ByteUtil {

    public static int bytes2Int_offset(byte[] b, int offset) {
        return (b[offset] & 0xFF) << 24 | (b[offset + 1] & 0xFF) << 16
                | (b[offset + 2] & 0xFF) << 8 | (b[offset + 3] & 0xFF);
    }

    public static int bytes2Int_0(byte[] b) {
        return bytes2Int_offset(b, 0);
    }

    public static long bytes2Long_offset(byte[] b, int offset) {
        return (long) bytes2Int_offset(b, offset) << 32 | (bytes2Int_offset(b, offset + 4) & 0xFFFFFFFFL);
    }

    public static int intToBytes_offset(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (value >>> (24 - 8 * i));
        }
        return 4;
    }

    public static int longToBytes_offset(byte[] b, int offset, long value) {
        intToBytes_offset(b, offset, (int) (value >>> 32));
        intToBytes_offset(b, offset + 4, (int) value);
        return 8;
    }

    public static int byteToBytes_offset(byte[] b, int offset, byte value) {
        b[offset] = value;
        return 1;
    }

    public static int bytesToBytes_offset(byte[] b, int offset, byte[] value) {
        System.arraycopy(value, 0, b, offset, value.length);
        return value.length;
    }
}
