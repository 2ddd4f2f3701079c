/*
 * Checks the home tab. It covers the quote tiles on two pager pages, filled from the stored symbol
 * table and updated by t=0 ticks, and tile clicks that open the chart. It also covers the banner
 * timer with its dots, how many views the pager adapters keep, and news paging checked against a
 * local JSON file. A test observer decodes each tick frame the same way the tiles do, so expected
 * prices, spreads, gains and colours are worked out from what that observer recorded.
 */
package com.lordatra.lordatra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.advisory.activity.NewContentActivity;
import com.lordatra.lordatra.http.MyWebSocketManager;
import com.lordatra.lordatra.kline.activity.KlineActivity;
import com.lordatra.lordatra.main.adapter.BannerAdapter;
import com.lordatra.lordatra.main.adapter.HomeQuotesViewAdapter;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.main.fragment.HomeQuotesFragment;
import com.lordatra.lordatra.main.fragment.HomeQuotesTwoFragment;
import com.lordatra.lordatra.utils.BigdecimalUtils;
import com.lordatra.lordatra.utils.BitConverter;
import com.lordatra.lordatra.utils.DaoToModelUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeTest extends Live {
    /**
     * The two arrays line up by index: tile i on a page shows the name in NAMES[i].
     */
    private static final int[] TILES = {R.id.homequoteview1, R.id.homequoteview2, R.id.homequoteview3};
    private static final int[] NAMES = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3};

    /**
     * Returns null until the fragment exists and has made its view, which is why it serves as a
     * wait condition.
     */
    private static View page(MainActivity main, Class<?> type) {
        for (Fragment f : Live.fragments(main)) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A set, because the test checks which three symbols a page shows and not their order.
     */
    private static Set<String> names(View page) {
        return new HashSet<>(Arrays.asList(text(page, NAMES[0]), text(page, NAMES[1]), text(page, NAMES[2])));
    }

    /**
     * Finds which dot's image was made from the given resource; -1 means no dot is marked.
     */
    private static int selectedDot(ViewGroup dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tilesFillFromTheSymbolTableAndFollowTheTicks() {
        // The home tab opens before the symbol table has come (quote socket down, table empty).
        Live.await("the symbol table", () -> DaoToModelUtils.getSortModelAllList().size() == 13);
        // The socket is closed and its closing awaited before the delete, so a late t=5 table
        // cannot refill the rows afterwards.
        MyWebSocketManager socket = MyWebSocketManager.getInstance();
        socket.closeWebSocket();
        Live.await("the quote socket to close", () -> !socket.isConnetion());
        DaoToModelUtils.deleteSort();
        // One stored symbol fills no page: the tiles wait for the whole table.
        DaoToModelUtils.insetSort(new SortModel(null, "US500", "标普500", 100, 101, 0, 0, 0, 100, 0, 2, "", 0, 0, 0, 0,
                false, false, "", ""));
        // The single inserted row is not enough to fill a page, so both pages must keep empty
        // names.
        MainActivity main = open(MainActivity.class, null);
        Live.await("the quote pages", () -> page(main, HomeQuotesTwoFragment.class) != null);
        View[] pages = {page(main, HomeQuotesFragment.class), page(main, HomeQuotesTwoFragment.class)};
        assertEquals("", text(pages[0], R.id.tv_name1));
        assertEquals("", text(pages[1], R.id.tv_name1));
        // Clears the single row again, so the table that comes after reconnecting is all the tiles
        // can use.
        DaoToModelUtils.deleteSort();

        // Bids of every tick the tiles get.
        Map<String, List<Float>> bids = new HashMap<>();
        LiveEventBus.get().with("socket", String.class).observe(main, frame -> {
            JsonObject o = JsonParser.parseString(frame).getAsJsonObject();
            if (o.get("t").getAsInt() == 0) {
                // Decodes the same layout KlineActivityTest packs: a 12-byte symbol, then the bid
                // float at offset 12.
                byte[] q = Base64.decode(o.getAsJsonArray("d").get(0).getAsJsonObject().get("q").getAsString(), 0);
                // trim() also strips the zero bytes that pad the symbol field, so the key matches
                // names such as "UKOIL".
                bids.computeIfAbsent(new String(q, 0, 12, StandardCharsets.UTF_8).trim(), k -> new ArrayList<>())
                        .add(BitConverter.ToFloat(q, 12));
            }
        });
        // Reconnects to the quote URL given by the lordatra.quote.url system property; the t=5
        // table and ticks then arrive.
        socket.connReceiveWebSocketData(System.getProperty("lordatra.quote.url"));
        Live.await("the tiles", () -> text(pages[1], R.id.tv_name3).length() > 0);
        assertEquals(new HashSet<>(Arrays.asList("XAGUSD", "UKOIL", "XAUUSD")), names(pages[0]));
        assertEquals(new HashSet<>(Arrays.asList("US500", "HK50", "DollarIndex")), names(pages[1]));

        // At least three bids per symbol for all 13 ensures the last two values recorded both come
        // from ticks.
        Live.await("ticks of each symbol", () -> bids.size() == 13 && bids.values().stream().allMatch(l -> l.size() > 2));
        for (View page : pages) {
            for (int i = 0; i < 3; i++) {
                SortModel row = DaoToModelUtils.getSortMode(text(page, NAMES[i]));
                List<Float> seen = bids.get(row.getNameEn());
                // Going through Float.toString keeps the short decimal form; e.g. 1.1f becomes 1.1
                // here rather than 1.100000023841858, matching what the tile shows.
                double bid = Double.parseDouble(seen.get(seen.size() - 1).toString());
                double before = Double.parseDouble(seen.get(seen.size() - 2).toString());
                View tile = page.findViewById(TILES[i]);
                // A fall from the previous bid expects color09ab51; a rise or no change expects
                // colorec4d3d.
                int colour = ContextCompat.getColor(main, before > bid ? R.color.color09ab51 : R.color.colorec4d3d);
                assertEquals(String.valueOf(bid), text(tile, R.id.tv_price));
                assertEquals(BigdecimalUtils.spread(bid, before, row.getDigits()), text(tile, R.id.tv_spread));
                // The gain is measured against the row's stored close, not the previous tick, and
                // ends with "%".
                assertEquals(BigdecimalUtils.growthRate(bid, row.getClose(), row.getDigits()) + "%", text(tile, R.id.tv_gain));
                assertEquals(colour, ((TextView) tile.findViewById(R.id.tv_price)).getCurrentTextColor());
            }
        }

        // Swiping to the second page moves the dot; a tile opens its chart.
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The dot row is found through the pager's parent; radios_y marks the current page.
        ViewGroup dots = ((View) pager.getParent()).findViewById(R.id.view_home_head_dotLl);
        assertEquals(0, selectedDot(dots, R.mipmap.radios_y));
        pager.setCurrentItem(1);
        assertEquals(1, selectedDot(dots, R.mipmap.radios_y));
        pages[1].findViewById(R.id.homequoteview2).performClick();
        // The chart intent must carry the same four extras that KlineActivityTest builds by hand.
        Intent chart = shadowOf(main).getNextStartedActivity();
        SortModel row = DaoToModelUtils.getSortMode(text(pages[1], R.id.tv_name2));
        assertEquals(KlineActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(row.getNameEn(), chart.getStringExtra("symbol"));
        assertEquals(row.getQuoteSessions(), chart.getStringExtra("quoteSessions"));
        assertEquals(row.getTradeSessions(), chart.getStringExtra("tradeSessions"));
        assertEquals(row.getDigits(), chart.getIntExtra("digits", -1));
    }

    @Test
    public void pagerAdaptersAddOneItemViewAPageAndDropOldPages() {
        FragmentActivity host = open(FragmentActivity.class, null);
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        BannerAdapter banner = new BannerAdapter();
        banner.setData(Arrays.asList(R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3));
        pager.setAdapter(banner);
        shadowOf(Looper.getMainLooper()).idle();
        // New data while pages are shown: the pages built before it still go when swiped away.
        banner.setData(Arrays.asList(R.mipmap.banner3, R.mipmap.banner2, R.mipmap.banner1));
        // Jumping to item 5 with three banner images works only if the adapter reports more items
        // than images.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager keeps the current page plus one on each side by default, so three children
        // means the pages made before setData were removed.
        assertEquals(3, pager.getChildCount());
        HomeQuotesViewAdapter ticker = new HomeQuotesViewAdapter();
        ticker.setData(Arrays.asList("XAUUSD"));
        pager.setAdapter(ticker);
        shadowOf(Looper.getMainLooper()).idle();
        // The one-item adapter leaves exactly one child, so none of the banner's views were left
        // behind after the adapter changed.
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void bannerPagesOnATimerAndTheDotsFollow() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager banner = main.findViewById(R.id.banner_viewpager);
        ViewGroup dots = ((View) banner.getParent()).findViewById(R.id.view_home_head_dotLl);
        assertEquals(3, dots.getChildCount());
        int first = banner.getCurrentItem();
        for (int step = 1; step <= 4; step++) {
            // Each 3 seconds of idle time moves the banner one item; the item index keeps rising
            // past the three images.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(first + step, banner.getCurrentItem());
            // The dots wrap around three, e.g. step 4 lands on item first+4 with dot 4 % 3 = 1
            // marked.
            assertEquals(step % 3, selectedDot(dots, R.mipmap.ic_radius_select));
        }
    }

    @Test
    public void newsPagesToTheEndAndOpensArticles() throws Exception {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/news.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
            news.add(e.getAsJsonObject());
        }
        // Sorts newest first by comparing time strings, the order the screen is expected to show.
        news.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // 4 header views, then the rows, then the load-more row while pages remain.
        Live.await("news page 1", () -> list.getAdapter().getItemCount() == 4 + 10 + 1);

        // Positions 2 and 3 are header cards: the first is built from the newest article's date,
        // and the second from the next article's summary and time.
        View card1 = list.findViewHolderForAdapterPosition(2).itemView;
        View card2 = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("每日策略参考【" + news.get(0).get("time").getAsString().substring(0, 10) + "早评】",
                text(card1, R.id.tv_title));
        assertEquals(news.get(0).get("title").getAsString(), text(card1, R.id.tv_content));
        assertEquals(news.get(1).get("summary").getAsString(), text(card2, R.id.tv_title));
        // Characters 11 to 16 of the time string are the hour and minute shown on the card.
        assertEquals(news.get(1).get("time").getAsString().substring(11, 16), text(card2, R.id.tv_content));
        card2.performClick();
        assertEquals(news.get(1).get("srcContent").getAsString(),
                shadowOf(main).getNextStartedActivity().getStringExtra("content"));

        list.scrollToPosition(4);
        // The row is bound only after the scroll is laid out, so the test waits for its view
        // holder.
        Live.await("the first row", () -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals(news.get(0).get("title").getAsString(),
                text(list.findViewHolderForAdapterPosition(4).itemView, R.id.tv_hot_title));
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewContentActivity.class.getName(), article.getComponent().getClassName());
        String content = news.get(0).get("srcContent").getAsString();
        NewContentActivity page = open(NewContentActivity.class, article);
        // The article view shows the HTML body as rendered text, so the expected value goes
        // through Html.fromHtml too.
        assertEquals(Html.fromHtml(content).toString(), text(page.getWindow().getDecorView(), R.id.tv_new_content));

        // Each fling to the end loads the next page, up to totalPage; the last one drops the load-more row.
        list.scrollBy(0, 100000);
        // The second page adds 10 rows and still ends with load-more; card2 keeps its text, so
        // headers are not rebuilt.
        Live.await("news page 2", () -> list.getAdapter().getItemCount() == 4 + 20 + 1);
        assertEquals(news.get(1).get("summary").getAsString(), text(card2, R.id.tv_title));
        list.scrollBy(0, 100000);
        // The third page brings only 5 rows, 25 in all, and the load-more row is gone: 4 + 25 = 29
        // items.
        Live.await("news page 3", () -> list.getAdapter().getItemCount() == 4 + 25);
        list.scrollBy(0, 100000);
        // Index 4 + 24 is the last article, the 25th in sorted order.
        Live.await("the last row", () -> list.findViewHolderForAdapterPosition(4 + 24) != null);
        assertEquals(news.get(24).get("title").getAsString(),
                text(list.findViewHolderForAdapterPosition(4 + 24).itemView, R.id.tv_hot_title));

        card1.performClick();
        // The first header card switches the main screen to the Advisory tab, tagged "tab3", and
        // hides the home tab.
        Live.await("the Advisory tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }
}
