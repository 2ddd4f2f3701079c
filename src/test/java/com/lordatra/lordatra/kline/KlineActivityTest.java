/*
 * Exercises the K-line chart screen against frames on the LiveEventBus "socket" channel. Each test
 * opens KlineActivity with extras built from the stored XAUUSD symbol row, then taps a period or
 * menu item and waits for KLineHelper's success flag. It then reads the series that KChartView
 * holds. Series replies arrive as t=10 frames and ticks as t=0 frames on that same channel, so the
 * assertions depend on the series landing before the ticks that move it. The success flag is
 * shared static state: one test clears it before posting a series of its own, and several tests
 * use it as their wait condition.
 */
package com.lordatra.lordatra.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jallarex.KChartView;
import com.jallarex.MinuteView;
import com.jallarex.entity.ATREntity;
import com.jallarex.entity.BBIEntity;
import com.jallarex.entity.CandleEntity;
import com.jallarex.entity.MACDEntity;
import com.jallarex.entity.MAEntity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.kline.activity.KlineActivity;
import com.lordatra.lordatra.kline.utils.KLineHelper;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.transaction.activity.QuotesMarketPendActivity;
import com.lordatra.lordatra.utils.DaoToModelUtils;
import com.lordatra.lordatra.utils.DateUtils;
import com.lordatra.lordatra.utils.KlineUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class KlineActivityTest extends Live {

    /** Opens the chart with the extras the quote lists and home tiles put, from the stored t=5 row. */
    private KlineActivity open() {
        // Waiting for the first minute series means a later tap starts from a loaded chart instead
        // of racing the screen's opening request.
        KlineActivity activity = open(KlineActivity.class, chartIntent());
        Live.await("the minute series", KLineHelper.Companion::isSuccess);
        return activity;
    }

    private static Intent chartIntent() {
        // The intent is read from the stored table, so this waits until all 13 rows are in;
        // reading earlier could give no XAUUSD row, and getNameEn() would then fail.
        Live.await("the t=5 symbol table", () -> DaoToModelUtils.getSortModelAllList().size() == 13);
        SortModel row = DaoToModelUtils.getSortMode("XAUUSD");
        // These four extra keys are the same ones HomeTest expects on the intent a quote tile
        // starts, so the chart opens here as it would from the home page.
        return new Intent().putExtra("symbol", row.getNameEn())
                .putExtra("quoteSessions", row.getQuoteSessions())
                .putExtra("tradeSessions", row.getTradeSessions())
                .putExtra("digits", row.getDigits());
    }

    /** Taps a period and waits for its t=10; the stand-in builds it from the request. */
    private static List<CandleEntity> tap(KlineActivity a, int id) {
        a.findViewById(id).performClick();
        // tap() relies on the click starting a new request and waiting on the shared success flag;
        // it returns the list object the chart holds, and later ticks change that same list.
        Live.await("the series", KLineHelper.Companion::isSuccess);
        return ((KChartView) a.findViewById(R.id.kchart)).datas;
    }

    private static String text(KlineActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CandleEntity last(List<CandleEntity> candles) {
        // An empty series would throw here, since index -1 is out of range.
        return candles.get(candles.size() - 1);
    }

    @Test
    public void drawsTheRequestedSeriesAndTicksMoveTheLastCandle() {
        KlineActivity a = open();
        assertEquals("XAUUSD", text(a, R.id.tv_bar_title));
        List<CandleEntity> candles = tap(a, R.id.tab_one);
        // Drawn from the t=10 reply itself (before any tick), with MA above and MACD below.
        KChartView kchart = a.findViewById(R.id.kchart);
        // A 1-minute request comes back with 320 bars, and with no tick yet the chart holds
        // exactly those.
        assertEquals(320, candles.size());
        assertTrue(kchart.mainObj instanceof MAEntity);
        assertTrue(kchart.childObj instanceof MACDEntity);
        // The header shows the last candle's Open as String.valueOf of its float, so the two
        // strings compare exactly.
        assertEquals(String.valueOf(last(candles).Open), text(a, R.id.tv_today));

        // tv_sell stays empty until the first tick arrives, so its text length is the signal that
        // prices are live.
        Live.await("a tick", () -> text(a, R.id.tv_sell).length() > 0);
        // The 0.001 tolerance covers the bid going from a float to displayed text and back to a
        // float.
        assertEquals(Float.parseFloat(text(a, R.id.tv_sell)), last(kchart.datas).Close, 0.001);
        assertTrue(Float.parseFloat(text(a, R.id.tv_buy)) > Float.parseFloat(text(a, R.id.tv_sell)));
    }

    @Test
    public void eachPeriodRequestsItsBarsAndLabelsTheTab() throws Exception {
        KlineActivity a = open();
        // The tabs and their minute counts are parallel arrays; tv_day is the day tab, and it is
        // also the label that the menu periods rewrite later.
        int[] tabs = {R.id.tab_one, R.id.tab_five, R.id.tab_thireth, R.id.tab_one_hour, R.id.tv_day};
        int[] minutes = {1, 5, 30, 60, 1440};
        for (int i = 0; i < tabs.length; i++) {
            List<CandleEntity> bars = tap(a, tabs[i]);
            // The gap between the first two bars proves which period was requested, e.g. the
            // 30-minute tab gives 30 × 60,000 = 1,800,000 ms.
            assertEquals(minutes[i] * 60_000L, bars.get(1).millis - bars.get(0).millis);
        }
        int[] items = {R.id.four_hours, R.id.week, R.id.months};
        int[] labels = {R.string.h_four, R.string.week_k, R.string.months_k};
        minutes = new int[] {240, 10080, 43200};
        for (int i = 0; i < items.length; i++) {
            // The longer periods live in a popup opened from img_contract, so each pass reopens it
            // and takes the newest popup from the shadow.
            a.findViewById(R.id.img_contract).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The listener is called directly with the menu item; this is the same path a real
            // item tap takes, without measuring the popup.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            Live.await("the series", KLineHelper.Companion::isSuccess);
            List<CandleEntity> bars = ((KChartView) a.findViewById(R.id.kchart)).datas;
            // 43200 minutes is 30 days, so the month bars are 2,592,000,000 ms apart.
            assertEquals(minutes[i] * 60_000L, bars.get(1).millis - bars.get(0).millis);
            // Each menu pick also renames tv_day to the period's label, so that tab shows which
            // long period is active.
            assertEquals(a.getString(labels[i]), text(a, R.id.tv_day));
        }
        // The minute tab asks for today's 1-minute bars.
        tap(a, R.id.tab_minute);
        // MinuteView keeps its series in a private field named "datas", read here by reflection.
        Field minute = MinuteView.class.getDeclaredField("datas");
        minute.setAccessible(true);
        List<?> today = (List<?>) minute.get(a.findViewById(R.id.minuteView));
        // The first minute point must start exactly at the beginning of the day as DateUtils
        // computes it.
        assertEquals(DateUtils.getDayBegin(), ((CandleEntity) today.get(0)).millis);
    }

    @Test
    public void aTickPastThePeriodStartsANewCandle() {
        KlineActivity a = open();
        List<CandleEntity> days = tap(a, R.id.tv_day);
        // Runs the queued main-thread work so the series is fully applied before its size and last
        // candle are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        int n = days.size();
        String start = last(days).time;
        // Converts the last day bar's start to seconds, the unit post() writes into the tick
        // frame.
        long t = last(days).millis / 1000;
        // 3,600 s into the current day bar, so this tick must only move that bar's Close.
        post(t + 3600, 1111.5f);
        // 86,401 s is one second past the 86,400 s day, so this tick must open a new bar at index
        // n.
        post(t + 86400 + 1, 2222.5f);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tick falls in today's bar; the second, past its end, opens tomorrow's.
        assertEquals(start, days.get(n - 1).time);
        assertEquals(1111.5f, days.get(n - 1).Close, 0);
        assertEquals(2222.5f, days.get(n).Open, 0);
    }

    @Test
    public void aStylePickedBeforeAnySeriesAndAOneCandleSeriesAreDrawn() {
        // The minute series comes back while the chart is not yet started, and is dropped.
        AtomicBoolean minute = new AtomicBoolean();
        // compareAndSet only flips the flag from false to true, so it latches on the first t=10
        // frame and any later frame cannot reset it.
        Observer<String> replies = frame -> minute.compareAndSet(false, frame.startsWith("{\"t\":10"));
        LiveEventBus.get().with("socket", String.class).observeForever(replies);
        // create() alone leaves the activity created but not started, which is the state in which
        // the minute reply must arrive and be dropped.
        ActivityController<KlineActivity> chart = Robolectric.buildActivity(KlineActivity.class, chartIntent()).create();
        try {
            Live.await("the minute series, before the chart starts", minute::get);
            // observeForever has no lifecycle owner, so the observer must be removed by hand or it
            // would outlive the test.
            LiveEventBus.get().with("socket", String.class).removeObserver(replies);
            KlineActivity a = chart.start().resume().visible().get();
            a.findViewById(R.id.tv_style).performClick();
            // Commits the dialog fragment now, so findFragmentByTag can return it and its view
            // exists before the style is clicked.
            a.getSupportFragmentManager().executePendingTransactions();
            ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("klinedialog")).getView()
                    .findViewById(R.id.tv_BBT).performClick();
            tap(a, R.id.tab_five);
            // The BBI pick made before any series still shows once the 5-minute series is drawn.
            assertTrue(((KChartView) a.findViewById(R.id.kchart)).mainObj instanceof BBIEntity);
            // Just after the session start the series may hold one candle: no change against itself.
            // The price is read as soon as the chart has taken the series, before a later tick moves it.
            AtomicReference<String> shown = new AtomicReference<>();
            Observer<String> afterSeries = frame -> {
                // Only the reply tagged with request id "1234" sets the value, so ordinary ticks
                // on the same channel are ignored.
                if (frame.contains("\"r\":\"1234\"")) {
                    shown.set(((TextView) a.findViewById(R.id.bidchangeview).findViewById(R.id.tv_newprice)).getText().toString());
                }
            };
            LiveEventBus.get().with("socket", String.class).observeForever(afterSeries);
            // tap() left the shared success flag true; it is cleared before the hand-made reply is
            // posted.
            KLineHelper.Companion.setSuccess(false);
            // A single candle with Open 1234 and Close 1234.5; the price view must show "1234.5"
            // and not fail for lack of a previous candle.
            LiveEventBus.get().with("socket", String.class).post("{\"t\":10,\"r\":0,\"d\":{\"c\":0,\"r\":\"1234\","
                    + "\"s\":\"XAUUSD\",\"p\":[{\"t\":\"2026-01-02T03:04:00\",\"o\":1234,\"h\":1235,\"l\":1233,\"c\":1234.5,\"v\":1}]}}");
            Live.await("the one-candle series", () -> shown.get() != null);
            LiveEventBus.get().with("socket", String.class).removeObserver(afterSeries);
            assertEquals("1234.5", shown.get());
        } finally {
            // The controller-built activity is taken down in order whether or not the test passes,
            // so it does not stay alive into other tests.
            chart.pause().stop().destroy();
        }
    }

    @Test
    public void klineUtilsTakesTheFirstSeriesOfEachNewChart() {
        // A bare FragmentActivity is enough here as the host passed to KlineUtils, with no chart
        // screen behind it.
        FragmentActivity host = open(FragmentActivity.class, null);
        AtomicInteger loads = new AtomicInteger();
        // Only onSuccessful counts; the other callbacks are left empty because this test only
        // checks how many series were taken.
        KlineUtils.getKlinDataCallBack counter = new KlineUtils.getKlinDataCallBack() {
            public void onFaile() { }
            public void onUpdata(List<CandleEntity> list, int bidState, int askState, String bid, String ask) { }
            public void onSuccessful(List<CandleEntity> list) { loads.incrementAndGet(); }
            public void begin() { }
        };
        String series = "{\"t\":10,\"r\":0,\"d\":{\"c\":0,\"r\":\"1\",\"s\":\"XAUUSD\",\"p\":[{\"t\":\"2026-01-02T03:04:00\","
                + "\"o\":1,\"h\":1,\"l\":1,\"c\":1,\"v\":1}]}}";
        for (int chart = 1; chart <= 2; chart++) {
            // Each pass registers the callback again as a new chart, then posts the same
            // one-candle series.
            KlineUtils.setDataCallBack(host, 60_000, counter);
            LiveEventBus.get().with("socket", String.class).post(series);
            // A copy that the lambda can capture, since the loop variable changes; the count must
            // reach 1 after the first chart and 2 after the second.
            int expected = chart;
            Live.await("the series of chart " + chart, () -> loads.get() == expected);
        }
    }

    /** A t=0 frame as the quote socket posts it: symbol, bid, ask and UTC seconds. */
    private static void post(long seconds, float bid) {
        // Layout of the 24 little-endian bytes: symbol bytes from offset 0 (the rest of the 12
        // bytes stay zero), bid float at 12, ask float at 16, seconds int at 20.
        ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // The ask is always bid + 0.3, and the seconds are cut to an int, which is the width of
        // that field.
        b.put("XAUUSD".getBytes()).putFloat(12, bid).putFloat(16, bid + 0.3f).putInt(20, (int) seconds);
        // The packed bytes go into the "q" field as Base64; HomeTest decodes the same offsets from
        // real frames.
        String q = Base64.getEncoder().encodeToString(b.array());
        LiveEventBus.get().with("socket", String.class).post("{\"t\":0,\"d\":[{\"q\":\"" + q + "\"}]}");
    }

    @Test
    public void styleChoicesChangeTheIndicatorsAndBuyOpensTheOrderScreen() {
        KlineActivity a = open();
        tap(a, R.id.tab_five);
        KChartView kchart = a.findViewById(R.id.kchart);
        a.findViewById(R.id.tv_style).performClick();
        // Lets the dialog show so its fragment can be found by the "klinedialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("klinedialog");
        dialog.getView().findViewById(R.id.tv_BBT).performClick();
        assertTrue(kchart.mainObj instanceof BBIEntity);
        // ATR is a lower-pane pick, so the main BBI pick must survive it.
        dialog.getView().findViewById(R.id.tv_ART).performClick();
        assertTrue(kchart.childObj instanceof ATREntity);
        assertTrue(kchart.mainObj instanceof BBIEntity);
        // The picks stay through the next tick, which draws them anew.
        Object picked = kchart.mainObj;
        // A tick one second into the last candle updates it in place and makes the chart build its
        // indicators again.
        post(last(kchart.datas).millis / 1000 + 1, 2000.5f);
        shadowOf(Looper.getMainLooper()).idle();
        // A different but still BBI object shows the indicators were rebuilt for the new price and
        // not left stale.
        assertNotSame(picked, kchart.mainObj);
        assertTrue(kchart.mainObj instanceof BBIEntity);
        assertTrue(kchart.childObj instanceof ATREntity);
        dialog.getView().findViewById(R.id.tv_MA).performClick();
        assertTrue(kchart.mainObj instanceof MAEntity);

        // Buy needs live prices, so it waits for the first tick before clicking.
        Live.await("a tick", () -> text(a, R.id.tv_sell).length() > 0);
        a.findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotesMarketPendActivity.class.getName(), order.getComponent().getClassName());
        // The order screen reads the symbol under the key "symBol", spelled that way.
        assertEquals("XAUUSD", order.getStringExtra("symBol"));
        assertEquals(text(a, R.id.tv_sell), order.getStringExtra("bid"));
        assertEquals(text(a, R.id.tv_buy), order.getStringExtra("ask"));
        // command 0 is what the buy button sends; digits 2 comes from the XAUUSD row passed in on
        // opening.
        assertEquals(0, order.getIntExtra("command", -1));
        assertEquals(2, order.getIntExtra("digits", -1));
    }
}
