package com.lordatra.lordatra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the home tiles rest on: the tick record's numbers and the gain against the close. */
public class TileRulesTest {

    @Test
    public void growthRateIsAPlainPercentAtTheDigits() {
        assertEquals("10", BigdecimalUtils.growthRate(110, 100, 2));
        assertEquals("100", BigdecimalUtils.growthRate(2650.3, 1325.15, 2));
        assertEquals("-0.5", BigdecimalUtils.growthRate(99.5, 100, 2));
    }

    @Test
    public void bitConverterReadsLittleEndianAtTheOffset() {
        byte[] record = {9, 9, (byte) 0xcd, (byte) 0xa4, 0x25, 0x45, 0x00, (byte) 0xf1, 0x53, 0x65};
        assertEquals("2650.3", Float.toString(BitConverter.ToFloat(record, 2)));
        assertEquals(1700000000, BitConverter.ToInt32(record, 6));
    }
}
