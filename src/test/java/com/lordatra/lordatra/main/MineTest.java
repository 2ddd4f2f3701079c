/*
 * Drives the Mine tab of MainActivity under Robolectric. Each listed entry is clicked, the intent
 * it started is checked against the expected activity class, and that activity is then opened with
 * the same intent to see that it does not finish. The two closed entries may only show a toast. A
 * second test opens the deposit and withdrawal screens directly and checks that their back icon
 * finishes them.
 */
package com.lordatra.lordatra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.account.activity.AccountWithdrawalActivity;
import com.lordatra.lordatra.account.activity.AccountdepositActivity;
import com.lordatra.lordatra.account.activity.BankManagerActivity;
import com.lordatra.lordatra.account.activity.FundDetailsActivity;
import com.lordatra.lordatra.account.activity.PersonInfoAcitivity;
import com.lordatra.lordatra.login.LoginActivity;
import com.lordatra.lordatra.verified.VerifiedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MineTest extends Live {

    @Test
    public void eachEntryOpensItsScreenAndTheClosedOnesToast() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_tab_mine).performClick();
        // Looked up in the Mine tab: the hidden Transaction tab has a tv_user too.
        View mine = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        // entries and screens are parallel arrays: index i of the first is the view to click and
        // index i of the second is the activity it must start. Both tv_user and tv_login lead to
        // LoginActivity, so a change to either array must keep the two aligned.
        int[] entries = {R.id.tv_account_deposit, R.id.tv_account_withdrawal, R.id.tv_fund_record,
                R.id.tv_bankcard_manager, R.id.tv_user, R.id.img_user, R.id.img_verified, R.id.tv_login};
        Class<?>[] screens = {AccountdepositActivity.class, AccountWithdrawalActivity.class,
                FundDetailsActivity.class, BankManagerActivity.class, LoginActivity.class,
                PersonInfoAcitivity.class, VerifiedActivity.class, LoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click. If a click started nothing, next is null and the
            // assertion after it throws.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Opening the target with the intent the tab built checks that the screen accepts what
            // it was given and keeps running.
            assertFalse(open(screens[i].asSubclass(Activity.class), next).isFinishing());
        }
        mine.findViewById(R.id.tv_customer_service).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.tv_problem).performClick();
        // The count is two because the problem entry toasts as well. Its text only has to begin
        // with the same words, so it may carry more after them.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂未开放"));
        // The loop already drained every earlier start, so null here shows that neither closed
        // entry started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void depositAndWithdrawalGoBack() {
        // Both screens share the title bar layout, so the same two ids are checked on each.
        for (Class<? extends Activity> screen : Arrays.asList(AccountdepositActivity.class, AccountWithdrawalActivity.class)) {
            Activity activity = open(screen, null);
            // isShown holds only when the title and all its ancestors are visible, so a hidden bar
            // fails here.
            assertTrue(activity.findViewById(R.id.tv_bar_title).isShown());
            activity.findViewById(R.id.img_left).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
