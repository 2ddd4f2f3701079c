/*
 * Pins three helpers by their exact output. BigdecimalUtils.growthRate gives the gain as a percent
 * string, and BigdecimalUtils.spreadDigits gives the price gap scaled by the digit count.
 * BitConverter reads little-endian values at a byte offset.
 */
package com.lordatra.lordatra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the home tiles rest on: the tick record's numbers and the gain against the close. */
public class TileRulesTest {

    @Test
    public void growthRateIsAPlainPercentAtTheDigits() {
        // (110 - 100) / 100 * 100 gives 10, and the string carries no trailing zeros at two
        // digits.
        assertEquals("10", BigdecimalUtils.growthRate(110, 100, 2));
        assertEquals("100", BigdecimalUtils.growthRate(2650.3, 1325.15, 2));
        // A fall gives a negative string, and the 0.5 keeps no padding zero.
        assertEquals("-0.5", BigdecimalUtils.growthRate(99.5, 100, 2));
    }

    @Test
    public void spreadScalesTheGapByTenToTheDigitsLessOne() {
        assertEquals(1.0, BigdecimalUtils.spreadDigits(25010, 25020, 0f), 0);
        // With one digit the factor is 10^0, so the 0.5 gap stays 0.5.
        assertEquals(0.5, BigdecimalUtils.spreadDigits(5000.5, 5000.0, 1f), 0);
        assertEquals(3.0, BigdecimalUtils.spreadDigits(2650.30, 2650.60, 2f), 0);
        // The arguments come in either order and the spread stays positive: 0.03 times 10^2 gives
        // 3.0.
        assertEquals(3.0, BigdecimalUtils.spreadDigits(30.535, 30.505, 3f), 0);
    }

    @Test
    public void bitConverterReadsLittleEndianAtTheOffset() {
        // Two leading bytes make the reads start at offsets 2 and 6, and the 4-byte float plus the
        // 4-byte int end exactly at the array's length of 10.
        byte[] record = {9, 9, (byte) 0xcd, (byte) 0xa4, 0x25, 0x45, 0x00, (byte) 0xf1, 0x53, 0x65};
        assertEquals("2650.3", Float.toString(BitConverter.ToFloat(record, 2)));
        assertEquals(1700000000, BitConverter.ToInt32(record, 6));
    }
}
