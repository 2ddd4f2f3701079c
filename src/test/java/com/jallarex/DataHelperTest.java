/*
 * Unit tests for DataHelper's indicator calculations, each fed a few hand-made candles and
 * compared with values worked out by hand within EPS. A fresh helper is built from the Robolectric
 * application before each test. The cases cover moving averages whose windows are cut short at the
 * start, the first two MACD points, ATR over a two-candle window, BBI, LWR smoothing, and flat
 * windows where the high-low range is zero.
 */
package com.jallarex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jallarex.entity.CandleEntity;
import com.jallarex.entity.LWREntity;
import com.jallarex.entity.MACDEntity;
import com.jallarex.entity.MAEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The indicators KlineActivity draws (MA, MACD, ATR, BBI), worked out by hand on short series. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the preferences only: no app start, no sockets
public class DataHelperTest {
    /**
     * Tolerance for float rounding in results such as 38/3 or 1400/27.
     */
    private static final float EPS = 1e-4f;
    private DataHelper helper;

    @Before
    public void setUp() {
        helper = DataHelper.create(RuntimeEnvironment.getApplication());
    }

    /** Candles given as high, low, close triples. */
    private static List<CandleEntity> candles(float... hlc) {
        // The argument length must be a multiple of three; Open is set equal to Close.
        List<CandleEntity> list = new ArrayList<>();
        for (int i = 0; i < hlc.length; i += 3) {
            CandleEntity c = new CandleEntity();
            c.High = hlc[i];
            c.Low = hlc[i + 1];
            c.Close = hlc[i + 2];
            c.Open = hlc[i + 2];
            list.add(c);
        }
        return list;
    }

    private static List<CandleEntity> closes(float... closes) {
        // Each close becomes a flat candle whose high, low, open and close are all equal.
        List<CandleEntity> list = new ArrayList<>();
        for (float close : closes) {
            list.addAll(candles(close, close, close));
        }
        return list;
    }

    @Test
    public void movingAveragesUseOnlyTheLastNClosesAndFewerAtTheStart() {
        // With windows 2 and 3, early points average every close so far: index 1's 3-window is
        // (10+12)/2 = 11, index 2's 2-window is (12+11)/2 = 11.5, and index 4's 3-window is
        // (11+13+14)/3 = 38/3.
        MAEntity ma = helper.calculateMA(closes(10, 12, 11, 13, 14), new int[]{2, 3});
        assertEquals(10f, ma.list.get(0).MAS[0], EPS);
        assertEquals(11f, ma.list.get(1).MAS[1], EPS);
        assertEquals(11.5f, ma.list.get(2).MAS[0], EPS);
        assertEquals(11f, ma.list.get(2).MAS[1], EPS);
        assertEquals(13.5f, ma.list.get(4).MAS[0], EPS);
        assertEquals(38f / 3, ma.list.get(4).MAS[1], EPS);

        // Without windows, four defaults are used, the first being 5, so five closes average to
        // 60/5 = 12.
        MAEntity defaults = helper.calculateMA(closes(10, 12, 11, 13, 14));
        assertEquals(4, defaults.NS.length);
        assertEquals(5, defaults.NS[0]);
        assertEquals(12f, defaults.list.get(4).MAS[0], EPS);
    }

    @Test
    public void macdStartsAtZeroAndFollowsTheTwelveTwentySixNineEmas() {
        // The first point has DIF and DEA at 0. At the second, the 12-EMA is 10 + 2/13·2 = 134/13
        // and the 26-EMA is 10 + 2/27·2 = 274/27. DEA moves 2/(9+1), a fifth, of the way to DIF,
        // and MACD is twice DIF minus DEA.
        MACDEntity macd = helper.calculateMACD(closes(10, 12));
        assertEquals(26, macd.Long);
        assertEquals(12, macd.Short);
        assertEquals(0f, macd.list.get(0).DIF, EPS);
        assertEquals(0f, macd.list.get(0).DEA, EPS);
        float dif = 134f / 13 - 274f / 27;
        assertEquals(dif, macd.list.get(1).DIF, EPS);
        assertEquals(dif / 5, macd.list.get(1).DEA, EPS);
        assertEquals((dif - dif / 5) * 2, macd.list.get(1).MACD, EPS);
    }

    @Test
    public void atrTakesTheWidestRangeAgainstThePreviousCloseOverTheWindow() {
        // True ranges against the previous close: 11-9 = 2, then 13-10 = 3, then 12-10 = 2, then
        // 15-11 = 4. A window of 2 gives 2, (2+3)/2, (3+2)/2 and (2+4)/2.
        List<CandleEntity> data = candles(11, 9, 10, 13, 11, 12, 12, 10, 11, 15, 12, 13);
        float[] expected = {2f, 2.5f, 2.5f, 3f};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], helper.calculateATR(data, 2).list.get(i).ATR, EPS);
        }
        // The one-argument form uses a 14-candle window.
        assertEquals(14, helper.calculateATR(data).N);
    }

    @Test
    public void bbiIsTheMeanOfTheThreeSixTwelveTwentyFourAverages() {
        // With four closes, the 3-average at index 3 is (12+11+13)/3 = 12, and the 6, 12 and 24
        // averages all take every close, (10+12+11+13)/4 = 11.5.
        assertEquals((12f + 11.5f * 3) / 4, helper.calculateBBI(closes(10, 12, 11, 13)).list.get(3).BBI, EPS);
    }

    @Test
    public void lwrLinesSmoothTheirOwnPreviousValues() {
        // WR is 50, 100, 0; each line is (input + 2 * its own previous value) / 3.
        LWREntity lwr = helper.calculateLWR(candles(12, 8, 10, 12, 8, 8, 12, 8, 12));
        // LWR1 stays 50, then (100+100)/3 = 200/3, then (0+400/3)/3 = 400/9; LWR2 smooths LWR1 the
        // same way: 50, 500/9, 1400/27.
        assertEquals(400f / 9, lwr.list.get(2).LWR1, EPS);
        assertEquals(1400f / 27, lwr.list.get(2).LWR2, EPS);
    }

    @Test
    public void aFlatWindowGivesMidValuesInsteadOfNaN() {
        List<CandleEntity> flat = closes(10, 10);
        // Two equal closes make the high equal the low, so each ratio would be 0/0; K, J, WR and
        // LWR2 must all come out as 50.
        assertEquals(50f, helper.calculateKD(flat, 9, 3, 3).list.get(1).K, EPS);
        assertEquals(50f, helper.calculateKDJ(flat).list.get(1).J, EPS);
        assertEquals(50f, helper.calculateWR(flat).list.get(1).WR, EPS);
        assertEquals(50f, helper.calculateLWR(flat).list.get(1).LWR2, EPS);
    }
}
