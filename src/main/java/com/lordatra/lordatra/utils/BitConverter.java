package com.lordatra.lordatra.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads little-endian values from a byte array, as .NET's BitConverter does.
 */
public class BitConverter {

    public static float ToFloat(byte[] bytes, int offset) {
        // offset is absolute. It reads 4 bytes and throws IndexOutOfBoundsException when fewer
        // remain.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getFloat(offset);
    }

    public static int ToInt32(byte[] bytes, int offset) {
        // e.g. bytes 01 00 00 00 at offset 0 give 1.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }
}
