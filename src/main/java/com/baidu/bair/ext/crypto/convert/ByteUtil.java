/*
 * Converts ints and longs to and from little-endian byte arrays, lowest byte first, and each read
 * method exactly undoes its write method.
 */
package com.baidu.bair.ext.crypto.convert;

public class ByteUtil {
    public static byte[] intToBytes(int value) {
        // Example: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        return new byte[]{
                (byte) ((value) & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff)
        };
    }

    public static int bytesToInt(byte[] bData, int offset) {
        // Masking each byte with 0xff stops sign extension, so a byte 0xFF adds 0xFF rather than
        // -1. The bytes from offset to offset+3 must lie inside the array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return (bData[offset] & 0xff) |
                (bData[offset + 1] & 0xff) << 8 |
                (bData[offset + 2] & 0xff) << 16 |
                (bData[offset + 3] & 0xff) << 24;
    }

    public static long bytesToLong(byte[] bData, int offset) {
        // The masks are long (0xffL), so shifts of 32 or more are done in 64-bit arithmetic; an
        // int shift by 32 would wrap round to a shift of 0.
        return (bData[offset] & 0xffL) |
                (bData[offset + 1] & 0xffL) << 8 |
                (bData[offset + 2] & 0xffL) << 16 |
                (bData[offset + 3] & 0xffL) << 24 |
                (bData[offset + 4] & 0xffL) << 32 |
                (bData[offset + 5] & 0xffL) << 40 |
                (bData[offset + 6] & 0xffL) << 48 |
                (bData[offset + 7] & 0xffL) << 56;
    }

    public static byte[] longToBytes(long value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff),
                (byte) ((value >> 32) & 0xff),
                (byte) ((value >> 40) & 0xff),
                (byte) ((value >> 48) & 0xff),
                (byte) ((value >> 56) & 0xff)
        };
    }
}
