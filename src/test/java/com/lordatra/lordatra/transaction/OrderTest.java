/*
 * Drives the Transaction tab and the order screen under Robolectric, and also feeds order records
 * straight into the t1 LiveEventBus channel. transactionTab and orderScreen build the starting
 * states. rows lays a list page out at 1080 by 20000 pixels so that every holder is bound.
 * describe joins a row's name, type, volume and stop texts into one string, which the tests use to
 * find and compare rows. text reads custom price views through their inner tv_color TextView.
 * Waits on ticks and replies poll with Live.await.
 */
package com.lordatra.lordatra.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.main.MainActivity;
import com.lordatra.lordatra.main.fragment.TransactionFragment;
import com.lordatra.lordatra.transaction.activity.QuotesMarketPendActivity;
import com.lordatra.lordatra.transaction.fragment.ClosePositionFragment;
import com.lordatra.lordatra.transaction.fragment.MarketPriceFragment;
import com.lordatra.lordatra.transaction.fragment.PendOrderFragment;
import com.lordatra.lordatra.transaction.fragment.PendingOrderFragment;
import com.lordatra.lordatra.transaction.fragment.PositionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderTest extends Live {

    @Test
    public void transactionTabLogsInAndListsTheAccountWithLivePrices() {
        MainActivity main = transactionTab();
        View tab = page(main, TransactionFragment.class).getView();
        // The balance is compared as the text of a double, so 25000 shows as 25000.0.
        assertEquals("25000.0", text(tab, R.id.tv_balance));
        double free = Double.parseDouble(text(tab, R.id.tv_available));
        // The deposit level is available divided by occupied times 100, printed with Java's double
        // formatting and a % sign. For example, 20000 free against 5000 occupied gives 400.0%.
        assertEquals(free / Double.parseDouble(text(tab, R.id.tv_occupy)) * 100 + "%", text(tab, R.id.tv_deposit_level));
        // The net worth changes with every tick, so only its digits, sign and point are checked.
        assertTrue(text(tab, R.id.tv_net_worth).matches("[-0-9.]+"));
        List<String> positions = describe(rows(main, PositionFragment.class));
        // The rows are matched by their describe strings: symbol, side, volume in lots and stop,
        // separated by single spaces.
        assertTrue(positions.contains("XAUUSD 买入 0.1手 止损: 2600.0") && positions.contains("US500 卖出 0.5手 止损: 6120.0"));
        assertTrue(describe(rows(main, PendingOrderFragment.class)).contains("UKOIL 买入 1.0手 止损: 70.0"));

        // The trailing space in the prefix keeps US500 from matching any longer name that starts
        // with it.
        View us500 = row(main, PositionFragment.class, "US500 ");
        String price = text(us500, R.id.tv_now_price);
        String profit = text(us500, R.id.tv_Ups_down);
        // Each poll finds the row again because rebinding may put the position into a different
        // view. Both the price and the profit must have moved.
        Live.await("a tick on the US500 position", () -> {
            View row = row(main, PositionFragment.class, "US500 ");
            return !price.equals(text(row, R.id.tv_now_price))
                    && !profit.equals(text(row, R.id.tv_Ups_down));
        });
        // A tap expands the row (its time shows), the switch folds the account panel and back.
        assertEquals(View.GONE, us500.findViewById(R.id.tv_time).getVisibility());
        us500.performClick();
        // The row is looked up again after the click, since the expanded state is read from
        // whichever view holds US500 now.
        assertEquals(View.VISIBLE, row(main, PositionFragment.class, "US500 ").findViewById(R.id.tv_time).getVisibility());
        // img_switch folds the account panel on one click and unfolds it on the next; tv_user
        // shows which state it is in.
        click(tab, R.id.img_switch);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_user).getVisibility());
        click(tab, R.id.img_switch);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_user).getVisibility());
        // The tab title is found by its text in the indicator. It selects the third page, at index
        // 2.
        withText(tab.findViewById(R.id.magicIndicatortrade), "已平仓").performClick();
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.viewpagertrade)).getCurrentItem());
        // The closed-positions list is expected to be empty; its child count is read without
        // laying it out again.
        assertEquals(0, ((RecyclerView) page(main, ClosePositionFragment.class).getView().findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void marketSellAndBuyReachTheServerAndComeBackAsPositions() {
        // Placed before the Transaction tab is first shown: its hidden fragment has logged in.
        MainActivity main = open(MainActivity.class, null);
        View tab = page(main, TransactionFragment.class).getView();
        // The tests poll until tv_user shows the account number, which means the account data has
        // arrived.
        Live.await("the account", () -> "1234567".equals(text(tab, R.id.tv_user)));
        // The order screen starts with bid and ask at 0, so waiting until both tiles leave 0 shows
        // that quotes have arrived.
        View market = page(orderScreen(), MarketPriceFragment.class).getView();
        Live.await("quotes on the bid and ask tiles", () -> !"0".equals(text(market, R.id.tv_buy)) && !"0".equals(text(market, R.id.tv_sell)));
        // img_show_hidde hides the stop and take fields on one click and shows them on the next.
        click(market, R.id.img_show_hidde);
        assertEquals(View.GONE, market.findViewById(R.id.edit_amount_take).getVisibility());
        click(market, R.id.img_show_hidde);
        assertEquals(View.VISIBLE, market.findViewById(R.id.edit_amount_stop).getVisibility());
        // 2.3 lots is 230 hundredths, not 229; a sell is priced at the bid.
        type(market, R.id.edit_amount, "2.3");
        // The bid is read before the clicks, because the price sent with the sell must match this
        // value.
        String bid = text(market, R.id.tv_sell);
        // The clicks run in order. Sell is chosen and opened at 2.3 lots with a stop of 0.1. Then
        // buy is chosen, the amount is raised to 2.4 and the stop to 0.2, which are the values the
        // later rows show.
        click(market, R.id.tv_sell, R.id.tv_open, R.id.tv_buy, R.id.img_add, R.id.img_add_stop);
        // The first entry logged under this tag is the sell's JSON. Its p field must equal the
        // parsed bid followed by a comma.
        assertTrue(ShadowLog.getLogsForTag("下单json：  ").get(0).msg.contains("\"p\":" + Double.parseDouble(bid) + ","));
        // One press of img_add raises 2.3 to 2.4, so the step is 0.1 with no rounding drift.
        assertEquals("2.4", text(market, R.id.edit_amount));
        click(market, R.id.tv_open);
        main.findViewById(R.id.main_tab_transaction).performClick();
        Live.run(100);
        // The wait passes only when both new orders and the position already held are all listed.
        Live.await("both orders among the earlier positions", () -> {
            List<String> rows = describe(rows(main, PositionFragment.class));
            return rows.contains("XAUUSD 卖出 2.3手 止损: 0.1") && rows.contains("XAUUSD 买入 2.4手 止损: 0.2")
                    && rows.contains("XAUUSD 买入 0.1手 止损: 2600.0");
        });
    }

    @Test
    public void pendingSellWithPriceAndValidityComesBackInThePendingList() {
        MainActivity main = transactionTab();
        QuotesMarketPendActivity order = orderScreen();
        // The pending tab is selected by its title and must move the pager to index 1.
        withText(order.findViewById(R.id.magicIndicator_mp), "挂单").performClick();
        assertEquals(1, ((ViewPager) order.findViewById(R.id.viewPager_mp)).getCurrentItem());
        View pend = page(order, PendOrderFragment.class).getView();
        Live.await("quotes on the sell tile", () -> !"0".equals(text(pend, R.id.tv_sell)));
        // The price is set 5 above the sell quote and formatted in Locale.US so that it keeps a
        // decimal point; 2650.37 becomes 2655.37.
        String price = String.format(Locale.US, "%.2f", Double.parseDouble(text(pend, R.id.tv_sell)) + 5);
        type(pend, R.id.edit_amount, "4.1");
        type(pend, R.id.edit_amount_price, price);
        click(pend, R.id.tv_validity);
        // The second item of the validity dialog is chosen. The text checked next is the label
        // that choice must set.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("当周有效", text(pend, R.id.tv_validity));
        click(pend, R.id.tv_sell, R.id.tv_open);
        Live.await("the order in the pending list", () -> row(main, PendingOrderFragment.class, "XAUUSD 卖出 4.1手") != null);
        View row = row(main, PendingOrderFragment.class, "XAUUSD 卖出 4.1手");
        // The cost must equal the typed price exactly, with a delta of 0.
        assertEquals(Double.parseDouble(price), Double.parseDouble(text(row, R.id.tv_cost)), 0);
        String now = text(row, R.id.tv_now_price);
        // The pending row is read again on each poll, and its current price must move away from
        // the captured one.
        Live.await("a tick on the pending order", () -> !now.equals(
                text(row(main, PendingOrderFragment.class, "XAUUSD 卖出 4.1手"), R.id.tv_now_price)));
    }

    @Test
    public void emptyAmountOrPriceFieldsAreLeftAlone() {
        QuotesMarketPendActivity order = orderScreen();
        // The pending price starts empty: "open" sends nothing and does not throw.
        View pend = page(order, PendOrderFragment.class).getView();
        // Here the amount holds its default and the price is still empty.
        click(pend, R.id.tv_open);
        // The same steps run on the market page and then on the pending page.
        for (View page : new View[]{page(order, MarketPriceFragment.class).getView(), pend}) {
            type(page, R.id.edit_amount, "");
            type(page, R.id.edit_amount_stop, "");
            type(page, R.id.edit_amount_take, "");
            // Each plus and minus button, and open, is pressed with all three fields empty. None
            // may throw, and the amount and take fields must stay empty.
            click(page, R.id.img_add, R.id.img_sub, R.id.img_add_stop, R.id.img_sub_stop, R.id.img_add_take,
                    R.id.img_sub_take, R.id.tv_open);
            assertEquals("", text(page, R.id.edit_amount));
            assertEquals("", text(page, R.id.edit_amount_take));
            // The amount stops at zero.
            type(page, R.id.edit_amount, "0.1");
            // From 0.1, the first minus gives 0 and the second leaves it at 0, shown as the text
            // 0.
            click(page, R.id.img_sub, R.id.img_sub);
            assertEquals("0", text(page, R.id.edit_amount));
        }
    }

    @Test
    public void snapshotAndInsertedRowsAreMappedAlikeAndColouredAsTicksColourThem() {
        // A bare host carries the two lists alone, and they are fed only through post.
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PositionFragment())
                .add(android.R.id.content, new PendingOrderFragment()).commitNow();
        // Red when the current price is above the open price, as a tick sets it.
        post("[" + record(1, 0, 230, 1.1) + "," + record(2, 2, 120, 1.3) + "]");
        // Polling until the pending list holds one row gives the snapshot time to reach both
        // lists.
        Live.await("the snapshot", () -> rows(host, PendingOrderFragment.class).size() == 1);
        int red = ContextCompat.getColor(host, R.color.colorec4d3d);
        int green = ContextCompat.getColor(host, R.color.color09ab51);
        assertEquals(red, colour(row(host, PositionFragment.class, "EURUSD 买入 2.3手")));
        assertEquals(green, colour(row(host, PendingOrderFragment.class, "EURUSD 买入 1.2手")));
        // Inserted rows: a buy stop (c=4) shows as a buy, volumes are lots; c=6 is no order.
        post("[" + record(5, 6, 100, 1.1) + "]");
        // Volume 410 with command 4 must appear in the pending list as a 4.1-lot buy, in red
        // because 1.1 is below 1.2.
        post("[" + record(3, 4, 410, 1.1) + "]");
        // Volume 70 with command 1 must appear in the position list as a 0.7-lot sell, in green
        // because 1.3 is above 1.2.
        post("[" + record(4, 1, 70, 1.3) + "]");
        Live.await("the inserted rows", () -> rows(host, PendingOrderFragment.class).size() == 2
                && rows(host, PositionFragment.class).size() == 2);
        assertEquals(red, colour(row(host, PendingOrderFragment.class, "EURUSD 买入 4.1手")));
        assertEquals(green, colour(row(host, PositionFragment.class, "EURUSD 卖出 0.7手")));
        // Removed lists take no more orders.
        RecyclerView.Adapter<?> positions = ((RecyclerView) page(host, PositionFragment.class).getView().findViewById(R.id.recycler)).getAdapter();
        RecyclerView.Adapter<?> pending = ((RecyclerView) page(host, PendingOrderFragment.class).getView().findViewById(R.id.recycler)).getAdapter();
        host.getSupportFragmentManager().beginTransaction().remove(page(host, PositionFragment.class))
                .remove(page(host, PendingOrderFragment.class)).commitNow();
        // A command-0 and a command-2 record after the removal would each add a row to an attached
        // list, but both counts must stay at 2.
        post("[" + record(6, 0, 10, 1.1) + "]");
        post("[" + record(7, 2, 10, 1.1) + "]");
        Live.run(100);
        assertEquals(2, positions.getItemCount());
        assertEquals(2, pending.getItemCount());
    }

    private static String record(int id, int command, int volume, double open) {
        // The record JSON has the fields i, s, c, v and f from the arguments, plus fixed u (1.2),
        // d (4) and b (a timestamp) fields.
        return "{\"i\":" + id + ",\"s\":\"EURUSD\",\"c\":" + command + ",\"v\":" + volume + ",\"f\":" + open
                + ",\"u\":1.2,\"d\":4,\"b\":\"2026-01-02T03:04:05\"}";
    }

    private static void post(String records) {
        // The records are wrapped in a frame with t set to 1 and posted on the t1 channel typed as
        // String.
        LiveEventBus.get().with("t1", String.class).post("{\"t\":1,\"d\":" + records + "}");
    }

    /** MainActivity on the Transaction tab, once the stand-in's t=8 and t=1 snapshot are shown. */
    private MainActivity transactionTab() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_tab_transaction).performClick();
        View tab = page(main, TransactionFragment.class).getView();
        // The account is awaited first, and then both the position list and the pending list must
        // be non-empty.
        Live.await("the account", () -> "1234567".equals(text(tab, R.id.tv_user)));
        Live.await("the snapshot", () -> !rows(main, PositionFragment.class).isEmpty()
                && !rows(main, PendingOrderFragment.class).isEmpty());
        return main;
    }

    /** The order screen as the K-line buy button opens it, before any quote arrived. */
    private QuotesMarketPendActivity orderScreen() {
        // The extras carry the symbol, a bid and ask of 0, command 0 and 2 digits. The tests wait
        // on the zero quotes until live ones replace them.
        Intent intent = new Intent().putExtra("symBol", "XAUUSD").putExtra("bid", "0").putExtra("ask", "0")
                .putExtra("command", 0).putExtra("digits", 2);
        return open(QuotesMarketPendActivity.class, intent);
    }

    private static Fragment page(FragmentActivity activity, Class<?> type) {
        // The first fragment of the given type is returned; the test fails when there is none.
        for (Fragment fragment : Live.fragments(activity)) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of a list page, laid out on a tall screen. */
    private static List<View> rows(FragmentActivity activity, Class<?> type) {
        // The list is measured and laid out exactly at 1080 by 20000 pixels, so every adapter
        // position gets a bound holder for the loop below.
        RecyclerView list = page(activity, type).getView().findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Returns null when no row starts with the prefix, which the Live.await predicates test for.
     */
    private static View row(FragmentActivity activity, Class<?> type, String start) {
        for (View row : rows(activity, type)) {
            if (describe(row).startsWith(start)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> describe(List<View> rows) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(describe(row));
        }
        return texts;
    }

    private static String describe(View row) {
        // Four texts joined by single spaces, for example XAUUSD, the side, 0.1 lots and the stop
        // 2600.0, give one string to match against.
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_type) + " " + text(row, R.id.tv_volume) + " "
                + text(row, R.id.tv_stop);
    }

    /** Colour of the current price, drawn by ColorTextView. */
    private static int colour(View row) {
        // The colour is the text colour of the tv_color view inside tv_now_price.
        return ((TextView) row.findViewById(R.id.tv_now_price).findViewById(R.id.tv_color)).getCurrentTextColor();
    }

    private static void click(View root, int... ids) {
        for (int id : ids) {
            // The views are clicked in the order given, so one call can choose a side and then
            // place the order.
            root.findViewById(id).performClick();
        }
    }

    /**
     * setText fires any TextWatcher on the field, so the page reacts as it would to typing.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // A view that is not a TextView, such as a custom price view, is read through its child
        // with the id tv_color.
        if (!(view instanceof TextView)) {
            view = view.findViewById(R.id.tv_color);
        }
        return ((TextView) view).getText().toString();
    }

    private static View withText(View root, String text) {
        // The search is depth-first in child order. It returns the first view whose whole text
        // equals the string, or null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
