/*
 * Robolectric tests that lay out KChartView and MinuteView at fixed sizes, give them synthetic
 * candles and draw them into an off-screen bitmap, so that the draw pass computes the scales. One
 * test checks the child chart's maximum and minimum for an all-negative WR series, and that a
 * constant ATR series still gives a finite y. Another long-presses MinuteView before any data is
 * set, then again after the data shrinks. The last checks BitMapUtil's sample size for a large
 * square image.
 */
package com.jallarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jallarex.entity.ATREntity;
import com.jallarex.entity.CandleEntity;
import com.jallarex.entity.WREntity;
import com.jallarex.utils.BitMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The chart views' value scales and touch, drawn off screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartViewsTest {

    /**
     * Builds n flat candles whose prices all equal 10 + i and whose millis step by one minute; the
     * time string pads a single digit, so the callers here keep n at 5 or below.
     */
    private static List<CandleEntity> candles(int n) {
        List<CandleEntity> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            CandleEntity c = new CandleEntity();
            c.Open = c.Close = c.High = c.Low = c.Avg = 10 + i;
            c.millis = 60_000L * i;
            c.time = "2026-01-02T03:0" + i + ":00";
            list.add(c);
        }
        return list;
    }

    private static void draw(View view) {
        // A 1080x1600 ARGB bitmap lets the view's draw run without a window.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theChildScaleSpansNegativeAndFlatSeries() {
        KChartView chart = new KChartView(RuntimeEnvironment.getApplication());
        chart.layout(0, 0, 1080, 1600);
        // The candles are set before the child chart, and the child series has the same length,
        // three.
        chart.setData(candles(3));
        WREntity wr = new WREntity();
        wr.list = new ArrayList<>();
        for (float value : new float[]{-80, -20, -50}) {
            WREntity.Data data = new WREntity.Data();
            data.WR = value;
            wr.list.add(data);
        }
        chart.setChildChart(wr);
        draw(chart);
        // The child scale spans the series itself: -20 is its highest value and -80 its lowest,
        // both below zero.
        assertEquals(-20f, chart.childDraw.getMaxValue(), 0);
        assertEquals(-80f, chart.childDraw.getMinValue(), 0);

        ATREntity atr = new ATREntity();
        atr.list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ATREntity.Data data = new ATREntity.Data();
            data.ATR = 2;
            atr.list.add(data);
        }
        // Every ATR value is 2, so the maximum equals the minimum; a finite y at index 2 shows
        // that the zero span gives neither NaN nor infinity.
        chart.setChildChart(atr);
        draw(chart);
        assertTrue(Float.isFinite(chart.childDraw.getY(2)));
    }

    @Test
    public void minuteLongPressesBeforeDataAndOverAShorterListDoNotThrow() {
        MinuteView minute = new MinuteView(RuntimeEnvironment.getApplication());
        minute.layout(0, 0, 1080, 800);
        // A long press before any data is set must not throw.
        minute.onLongPress(100, 100);
        minute.setTime(1, 60_000L * 4);
        minute.setData(candles(5));
        long now = SystemClock.uptimeMillis();
        // A press at the right edge, held past the long-press timeout, starts a long press while
        // five candles are shown.
        minute.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1079, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        // The list then shrinks to two, and drawing must cope with a press position past the new
        // end.
        minute.setData(candles(2));
        draw(minute);
    }

    @Test
    public void aLargeSquareImageIsSampledDown() {
        // 1200 px shown at 300 px is a factor of 4 on each side, and the expected sample size is
        // 4.
        assertEquals(4, BitMapUtil.getSimpleSize(1200, 1200, 300, 300));
    }
}
