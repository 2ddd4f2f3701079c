/*
 * Exercises the Quotes tab of MainActivity, the watch-list editor and the add screen under
 * Robolectric, on a 400 by 1000 dp screen. quotesTab waits until the symbol table holds 13 rows
 * before any test switches tabs. The watch list lives in two places: the ordered list in the
 * OptionalBean preferences and a per-symbol optional flag read through DaoToModelUtils, and the
 * edit tests check both. Quotes reach the pages on LiveEventBus, either from the live feed, polled
 * with Live.await, or posted by hand as frames built by tick. The helpers read views out of
 * RecyclerView holders, so settle has to run after each change before rows are read again.
 */
package com.lordatra.lordatra.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.haoge.easyandroid.easy.EasySharedPreferences;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.kline.activity.KlineActivity;
import com.lordatra.lordatra.main.MainActivity;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.quote.activity.AddOptionalActivity;
import com.lordatra.lordatra.quote.activity.EditorOptionalActivity;
import com.lordatra.lordatra.quote.fragment.AddComFragment;
import com.lordatra.lordatra.quote.fragment.AddStockFragment;
import com.lordatra.lordatra.quote.fragment.CommodityFragment;
import com.lordatra.lordatra.quote.fragment.OptionalFragment;
import com.lordatra.lordatra.quote.fragment.StockIndexFragment;
import com.lordatra.lordatra.quote.model.OptionalBean;
import com.lordatra.lordatra.utils.DaoToModelUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The Quotes tab, the watch-list editor and the add screen, against the stand-ins. */
@Config(qualifiers = "w400dp-h1000dp")
public class QuotesTabTest extends Live {
    /**
     * The expected order of the commodity page; the add screen's commodity page must show the same
     * list.
     */
    private static final List<String> COMMODITIES = Arrays.asList("XAUUSD", "XAGUSD", "USOIL", "UKOIL", "SILVER", "GOLD");
    /**
     * The expected order of the stock-index pages, on both the Quotes tab and the add screen.
     */
    private static final List<String> INDICES = Arrays.asList("US30", "HK50", "NAS100", "US500", "GER30", "JPN225",
            "DollarIndex");

    @Test
    public void quotesTabPagesTheStoredSymbolsTakesTicksAndOpensTheScreens() {
        // The watch list is expected to start with these five symbols in this order. The editor
        // and add tests derive their expected lists from it.
        MainActivity main = quotesTab(false);
        RecyclerView watch = rows(main, OptionalFragment.class);
        assertEquals(Arrays.asList("XAUUSD", "XAGUSD", "UKOIL", "US500", "DollarIndex"), names(watch));
        String gold = text(watch, 0, R.id.tv_sell_price);
        // The first sell price is captured and then polled until it changes, which proves that the
        // page takes live quotes.
        Live.await("a watch-list tick", () -> !text(watch, 0, R.id.tv_sell_price).equals(gold));

        ViewPager pager = main.findViewById(R.id.viewPager);
        // setCurrentItem alone does not lay the new page out; settle lets the pager finish before
        // rows reads the list.
        pager.setCurrentItem(1);
        settle();
        RecyclerView commodities = rows(main, CommodityFragment.class);
        assertEquals(COMMODITIES, names(commodities));
        String bid = text(commodities, 0, R.id.tv_sell_price);
        Live.await("a commodity tick", () -> !text(commodities, 0, R.id.tv_sell_price).equals(bid));
        pager.setCurrentItem(2);
        settle();
        assertEquals(INDICES, names(rows(main, StockIndexFragment.class)));

        // The right icon switches every page to the style with the new price and the change in %.
        main.findViewById(R.id.img_right).performClick();
        settle();
        // After the switch, tv_bug_price carries the percentage change instead of the ask, hence
        // the check for a trailing % sign.
        assertTrue(text(commodities, 0, R.id.tv_bug_price).endsWith("%"));
        assertFalse(text(watch, 0, R.id.tv_new_price).isEmpty());

        // Row 0 is XAUUSD, so the K-line intent must carry that symbol under the extra named
        // symbol.
        watch.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent kline = shadowOf(main).getNextStartedActivity();
        assertEquals(KlineActivity.class.getName(), kline.getComponent().getClassName());
        assertEquals("XAUUSD", kline.getStringExtra("symbol"));
        // The add button is looked up through the RecyclerView because it sits inside the list's
        // view tree, not in the title bar.
        watch.findViewById(R.id.tv_add_optional).performClick();
        assertEquals(AddOptionalActivity.class.getName(), started(main));
        // started consumes the add screen's intent first, so this reads only the editor's start.
        main.findViewById(R.id.img_left).performClick();
        assertEquals(EditorOptionalActivity.class.getName(), started(main));
    }

    /** Gaps 16-18: each cell keeps the colour of its own price's move, also when rebound. */
    @Test
    public void aTickColoursTheBidAndTheAskByTheirOwnMoves() {
        // With ZZZ as row 0, which nothing else updates, every change on that row comes from the
        // frame posted below.
        MainActivity main = quotesTab(true);
        RecyclerView watch = rows(main, OptionalFragment.class);
        int red = ContextCompat.getColor(main, R.color.colorec4d3d);
        int green = ContextCompat.getColor(main, R.color.color09ab51);
        // Was 100 / 101: the bid rises, the ask falls but stays above the old bid.
        LiveEventBus.get().with("socket").post(tick("ZZZ", 100.25f, 100.75f));
        settle();
        assertEquals("100.25", text(watch, 0, R.id.tv_sell_price));
        assertEquals("100.75", text(watch, 0, R.id.tv_bug_price));
        assertEquals("5.0", text(watch, 0, R.id.tv_spread));
        // A rising bid is red and a falling ask is green, so each cell is coloured by its own
        // price's move rather than by one colour for the whole row.
        assertEquals(red, colour(watch, R.id.tv_sell_price));
        assertEquals(green, colour(watch, R.id.tv_bug_price));

        // The first toggle shows the bid, 100.25, as the new price. The second toggle returns to
        // the bid/ask style, where both colours are checked again after rebinding.
        main.findViewById(R.id.img_right).performClick();
        settle();
        assertEquals("100.25", text(watch, 0, R.id.tv_new_price));
        main.findViewById(R.id.img_right).performClick();
        settle();
        assertEquals(red, colour(watch, R.id.tv_sell_price));
        assertEquals(green, colour(watch, R.id.tv_bug_price));
    }

    /** Also gaps 24 (a swipe is recorded) and 25 (a row's icons act on it after a drag). */
    @Test
    public void editingTheWatchListIsSavedAndShownOnTheQuotesTab() {
        MainActivity main = quotesTab(false);
        main.findViewById(R.id.img_left).performClick();
        // The editor is opened with the intent MainActivity started, so it works on the same
        // stored list.
        EditorOptionalActivity editor = open(EditorOptionalActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = editor.findViewById(R.id.editor_recycler);
        // The select icon of XAUUSD is held before the drag, because after the swap row 0 is
        // XAGUSD. Clicking the held view selects XAUUSD wherever it has moved.
        View gold = icon(rows, 0, R.id.img_select);

        // Dragging the handle down by 1.3 row heights carries XAUUSD past XAGUSD, swapping the
        // first two rows.
        gesture(rows, icon(rows, 0, R.id.img_drag), 0, rows.getChildAt(0).getHeight() * 1.3f);
        assertEquals(Arrays.asList("XAGUSD", "XAUUSD", "UKOIL", "US500", "DollarIndex"), names(rows));
        gold.performClick();
        // Deleting removes the selected XAUUSD, which leaves XAGUSD, UKOIL, US500 and DollarIndex.
        editor.findViewById(R.id.img_delect).performClick();
        settle();
        // DollarIndex is now at position 3. Its top icon is held before the swipe renumbers the
        // rows.
        View dollar = icon(rows, 3, R.id.img_top);
        // A swipe of three quarters of the list's width on row 2, which is US500, removes that
        // row.
        gesture(rows, icon(rows, 2, R.id.tv_name_cn), rows.getWidth() * 0.75f, 0);
        assertEquals(Arrays.asList("XAGUSD", "UKOIL", "DollarIndex"), names(rows));
        // The top icon reacts to ACTION_DOWN alone and moves its row to the front. The held view
        // must still act on DollarIndex after the swipe shifted positions.
        touch(dollar, MotionEvent.ACTION_DOWN, 1, 1);
        settle();
        assertEquals(Arrays.asList("DollarIndex", "XAGUSD", "UKOIL"), names(rows));

        TextView all = editor.findViewById(R.id.tv_allselect);
        // Select-all toggles: the first click changes the label to the cancel text, and the second
        // click restores it.
        editor.findViewById(R.id.img_allselect).performClick();
        assertEquals(editor.getString(R.string.editor_cancle_all), all.getText().toString());
        editor.findViewById(R.id.img_allselect).performClick();
        assertEquals(editor.getString(R.string.editor_all), all.getText().toString());

        // tv_editor saves the edited list and finishes the editor; settle lets the Quotes tab take
        // the refresh.
        editor.findViewById(R.id.tv_editor).performClick();
        settle();
        assertTrue(editor.isFinishing());
        List<String> saved = Arrays.asList("DollarIndex", "XAGUSD", "UKOIL");
        // The stored list follows the edited order. The two symbols removed in the editor also
        // lose their optional flag.
        assertEquals(saved, EasySharedPreferences.load(OptionalBean.class).getList());
        assertFalse(DaoToModelUtils.getSortMode("XAUUSD").getIsOptional());
        assertFalse(DaoToModelUtils.getSortMode("US500").getIsOptional());
        // The Quotes tab shows the saved order without being reopened.
        assertEquals(saved, names(rows(main, OptionalFragment.class)));
    }

    @Test
    public void addingFromTheCategoryPagesAndTheSearchIsSavedAndShown() {
        MainActivity main = quotesTab(false);
        RecyclerView watch = rows(main, OptionalFragment.class);
        watch.findViewById(R.id.tv_add_optional).performClick();
        AddOptionalActivity add = open(AddOptionalActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView commodities = rows(add, AddComFragment.class);
        assertEquals(COMMODITIES, names(commodities));
        assertEquals(INDICES, names(rows(add, AddStockFragment.class)));
        // Row 2 of the commodity page is USOIL. Its add icon sets the optional flag at once,
        // before anything else is done on the screen.
        icon(commodities, 2, R.id.img_select_add).performClick();
        assertTrue(DaoToModelUtils.getSortMode("USOIL").getIsOptional());

        add.findViewById(R.id.img_search).performClick();
        EditText search = add.findViewById(R.id.edit_search);
        RecyclerView found = add.findViewById(R.id.search_recycler);
        // The query is a name in Chinese, and it must return exactly XAUUSD and GOLD in that
        // order.
        search.setText("伦敦金");
        settle();
        assertEquals(Arrays.asList("XAUUSD", "GOLD"), names(found));
        // XAUUSD is already in the list, so its icon removes it; the saved list checked below
        // lacks it.
        icon(found, 0, R.id.img_select_add).performClick();
        // The query oil must return exactly USOIL and UKOIL in that order.
        search.setText("oil");
        settle();
        assertEquals(Arrays.asList("USOIL", "UKOIL"), names(found));

        // XAUUSD was taken out of the initial five and USOIL was appended at the end, which gives
        // this order.
        List<String> saved = Arrays.asList("XAGUSD", "UKOIL", "US500", "DollarIndex", "USOIL");
        assertEquals(saved, EasySharedPreferences.load(OptionalBean.class).getList());
        assertFalse(DaoToModelUtils.getSortMode("XAUUSD").getIsOptional());
        // watch is the list captured before the add screen opened, so it must have been refreshed
        // in place.
        assertEquals(saved, names(watch));
    }

    @Test
    public void theFirstSymbolIsSavedIntoAnEmptyWatchList() {
        // Called only to wait for the symbol table; the tab itself is not used.
        quotesTab(false);
        OptionalBean optional = EasySharedPreferences.load(OptionalBean.class);
        // The list is cleared and stored before the add screen opens, so the add screen starts
        // from an empty watch list.
        optional.getList().clear();
        optional.apply();
        AddOptionalActivity add = open(AddOptionalActivity.class, null);
        icon(rows(add, AddComFragment.class), 2, R.id.img_select_add).performClick();
        // Adding to an empty list must store a one-element list.
        assertEquals(Arrays.asList("USOIL"), EasySharedPreferences.load(OptionalBean.class).getList());
    }

    @Test
    public void aRemovedWatchListTakesNoMoreRefreshes() {
        // A bare FragmentActivity hosts the watch list alone, so no other page reacts to the
        // refresh.
        FragmentActivity host = open(FragmentActivity.class, null);
        Live.await("the t=5 table", () -> DaoToModelUtils.getSortModelAllList().size() == 13);
        OptionalFragment watch = new OptionalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, watch).commitNow();
        RecyclerView.Adapter<?> rows = ((RecyclerView) watch.getView().findViewById(R.id.quote_recycler)).getAdapter();
        // The row count is recorded while the fragment is attached; it is the value the adapter
        // must keep.
        int shown = rows.getItemCount();
        host.getSupportFragmentManager().beginTransaction().remove(watch).commitNow();
        OptionalBean optional = EasySharedPreferences.load(OptionalBean.class);
        // After the stored list has lost a symbol, a refresh would shrink the adapter. The count
        // can only stay the same if the detached fragment ignores the event.
        optional.getList().remove(0);
        optional.apply();
        LiveEventBus.get().with("refreshOptional").post(0);
        settle();
        assertEquals(shown, rows.getItemCount());
    }

    /** MainActivity on the Quotes tab once the t=5 table is stored; with a test symbol ZZZ first. */
    private MainActivity quotesTab(boolean zzz) {
        MainActivity main = open(MainActivity.class, null);
        // The table holds 13 rows, which is the 6 commodities plus the 7 indices.
        Live.await("the t=5 table", () -> DaoToModelUtils.getSortModelAllList().size() == 13);
        if (zzz) {
            // Bid 100, ask 101, close 100, 2 digits; the stand-in sends no ticks for it.
            DaoToModelUtils.insetSort(new SortModel(null, "ZZZ", "Z", 100, 101, 0, 0, 0, 100, 0, 2, "", 0, 0, 0, 0,
                    false, true, "", ""));
            // ZZZ goes in at index 0 of the stored list, so it becomes row 0 of the watch list,
            // where text and colour read it.
            OptionalBean optional = EasySharedPreferences.load(OptionalBean.class);
            optional.getList().add(0, "ZZZ");
            optional.apply();
        }
        // settle lets the tab switch and the first bind finish before the lists are read.
        main.findViewById(R.id.main_tab_quotes).performClick();
        settle();
        return main;
    }

    private static String started(Activity activity) {
        // This consumes the next started intent and throws if there is none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Override
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // Every activity opened in this class is settled, so its lists are laid out before the
        // test reads them.
        T activity = super.open(type, intent);
        settle();
        return activity;
    }

    /** Lets layout and animations run (they wait for the frame clock). */
    private static void settle() {
        // This advances the main looper's clock by one second and runs everything that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static RecyclerView rows(FragmentActivity activity, Class<? extends Fragment> page) {
        // Add-screen pages keep their list under R.id.recycler and quote pages under
        // R.id.quote_recycler; the Add prefix of the class name picks the id.
        for (Fragment fragment : Live.fragments(activity)) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(page.getSimpleName().startsWith("Add")
                        ? R.id.recycler : R.id.quote_recycler);
            }
        }
        // Failing with the requested class makes a missing page show up in the test report.
        throw new AssertionError(page);
    }

    /** The symbols of the rows shown, in order (the editor shows "XAUUSD(30.0)"). */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Every adapter position must have a laid-out holder, otherwise
        // findViewHolderForAdapterPosition returns null and this line throws.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name_en);
            // A row without tv_name_en, such as the add button, is left out.
            if (name != null) {
                // Splitting at the first parenthesis keeps the symbol alone, so XAUUSD(30.0)
                // becomes XAUUSD.
                names.add(name.getText().toString().split("\\(")[0]);
            }
        }
        return names;
    }

    private static View icon(RecyclerView rows, int position, int id) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) icon(rows, position, id)).getText().toString();
    }

    private static int colour(RecyclerView rows, int id) {
        // The colour is that of the background ColorDrawable of row 0, not the text colour.
        return ((ColorDrawable) icon(rows, 0, id).getBackground()).getColor();
    }

    /** Presses on a view inside a row of the list and moves by (dx, dy). */
    private static void gesture(RecyclerView rows, View at, float dx, float dy) {
        // The gesture starts at the centre of the view. The offsets of each parent up to the list
        // are added, giving coordinates in the list's own space.
        float x = at.getWidth() / 2f;
        float y = at.getHeight() / 2f;
        for (View view = at; view != rows; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        // A short first step of a tenth of the way precedes the full move, so the list receives
        // two MOVE events before UP.
        touch(rows, MotionEvent.ACTION_MOVE, x + dx / 10, y + dy / 10);
        touch(rows, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(rows, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Settling after UP lets any drop or swipe animation finish before the rows are read.
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same for each event. The meta state is 0, so the events
        // carry no modifier keys.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // 20 ms of looper time passes after each event, so handlers posted by one event run before
        // the next arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A t=0 frame: the symbol in 12 bytes, then bid and ask as little-endian floats. */
    private static String tick(String symbol, float bid, float ask) {
        // The 24 bytes hold the symbol from byte 0, the bid at byte 12 and the ask at byte 16; the
        // last four bytes stay zero. A symbol longer than 12 bytes would be overwritten by the
        // bid.
        ByteBuffer bytes = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put(symbol.getBytes()).putFloat(12, bid).putFloat(16, ask);
        // The frame has t set to 0 and a one-element d array whose q field holds the base64 bytes;
        // it is posted as text on the socket channel.
        return "{\"t\":0,\"d\":[{\"q\":\"" + Base64.getEncoder().encodeToString(bytes.array()) + "\"}]}";
    }
}
