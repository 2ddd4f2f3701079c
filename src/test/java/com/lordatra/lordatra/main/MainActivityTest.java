/*
 * Checks MainActivity's five-tab shell, the symbol table it stores from the quote socket, and that
 * every activity declared in the manifest opens with one shared set of extras.
 */
package com.lordatra.lordatra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.lordatra.lordatra.Live;
import com.haoge.easyandroid.easy.EasySharedPreferences;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.quote.model.OptionalBean;
import com.lordatra.lordatra.utils.DaoToModelUtils;
import com.lordatra.lordatra.main.fragment.AdvisoryFragment;
import com.lordatra.lordatra.main.fragment.HomeFragment;
import com.lordatra.lordatra.main.fragment.MineFragment;
import com.lordatra.lordatra.main.fragment.QuotesFragment;
import com.lordatra.lordatra.main.fragment.TransactionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MainActivityTest extends Live {

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainActivity main = open(MainActivity.class, null);
        // The tab ids, the view each tab's page shows, and the fragment classes are parallel
        // arrays; fragment i is tagged "tab" + i.
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_quotes, R.id.main_tab_transaction,
                R.id.main_tab_advisory, R.id.main_tab_mine};
        int[] views = {R.id.home_recycler, R.id.viewPager, R.id.viewpagertrade, R.id.viewPager_advisory,
                R.id.tv_account_deposit};
        Class<?>[] fragments = {HomeFragment.class, QuotesFragment.class, TransactionFragment.class,
                AdvisoryFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Live.run(100);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertTrue(main.findViewById(views[i]).isShown());
            // Every tab opened earlier in the loop must now be hidden, not removed.
            for (int j = 0; j < i; j++) {
                assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + j).isHidden());
            }
        }
        // Going back to a tab shows the fragment made the first time.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
        main.findViewById(R.id.main_tab_home).performClick();
        assertTrue(home.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab4").isHidden());
    }

    @Test
    public void storesTheSymbolTableTheQuoteSocketSends() {
        open(MainActivity.class, null);
        // The table is checked only once all 13 rows have arrived from the socket.
        Live.await("the t=5 symbol table", () -> DaoToModelUtils.getSortModelAllList().size() == 13);
        SortModel gold = DaoToModelUtils.getSortMode("XAUUSD");
        assertEquals(2, gold.getType());
        assertTrue(gold.getClose() != 0);
        // Quote sessions are stored as a JSON array of arrays, so the text starts with "[[".
        assertTrue(gold.getQuoteSessions().startsWith("[["));
        assertEquals(3, DaoToModelUtils.getSortMode("HK50").getType());
        // The stored watch list must hold these five symbols in this order.
        assertEquals(Arrays.asList("XAUUSD", "XAGUSD", "UKOIL", "US500", "DollarIndex"),
                EasySharedPreferences.load(OptionalBean.class).getList());
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        // More than 20 declared activities guards against an empty list, which would let the loop
        // below pass without testing anything.
        assertTrue(activities.length > 20);
        for (ActivityInfo info : activities) {
            // One intent carries the extras of both the chart and order screens, including both
            // "symbol" and "symBol", so each activity finds the keys it reads.
            Intent intent = new Intent()
                    .putExtra("symbol", "XAUUSD").putExtra("symBol", "XAUUSD")
                    .putExtra("quoteSessions", "[]").putExtra("tradeSessions", "[]")
                    .putExtra("bid", "1.0").putExtra("ask", "1.1").putExtra("digits", 2);
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) Class.forName(info.name), intent);
            // The activity's name is the failure message, so a failed check names the activity
            // that did not open properly.
            assertNotNull(info.name, activity.findViewById(android.R.id.content));
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
