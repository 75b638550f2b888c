package com.baidu.bair.impl.svc.userknrl.bytecodec;

public class LittleEndianCodec {

    /**
     * Returns encoded little-endian 4-bytes array.
     *
     * @param i Integer value to be converted
     * @return Encoded byte array representing the integer
     */
    public static byte[] toLittleEndianBytes(final int i) {
        // Least significant byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        final byte[] buffer = new byte[4];
        buffer[3] = (byte) ((i & 0xFF000000) >> 24);
        buffer[2] = (byte) ((i & 0xFF0000) >> 16);
        buffer[1] = (byte) ((i & 0xFF00) >> 8);
        buffer[0] = (byte) (i & 0xFF);

        return buffer;
    }

    /**
     * Reads a little-endian representation of an integer from a byte array, starting at the given offset.
     *
     * @param source the byte array to read from
     * @param offset Offset within the byte array of the integer to read
     * @return Integer value read as a little-endian representation
     */
    public static int readLittleEndianInt(final byte[] source, final int offset) {
        // Each byte is masked with 0xFF before shifting so its sign cannot set higher bits. Needs
        // offset + 3 < source.length. {0x78, 0x56, 0x34, 0x12} reads back as 0x12345678.
        return (source[offset] & 0xFF) | ((source[offset + 1] & 0xFF) << 8)
                | ((source[offset + 2] & 0xFF) << 16) | ((source[offset + 3] & 0xFF) << 24);
    }
}
