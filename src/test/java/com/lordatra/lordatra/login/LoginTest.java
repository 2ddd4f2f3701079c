/*
 * Drives the login and forgot-password screens only through their views: typing into fields turns
 * the submit buttons on or off, and clicking the mode switch swaps the titles between the real and
 * simulation accounts.
 */
package com.lordatra.lordatra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;

import org.junit.Test;

public class LoginTest extends Live {
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginNeedsBothFieldsAndTheSwitchTogglesRealAndSimulation() {
        LoginActivity login = open(LoginActivity.class, null);
        Button button = login.findViewById(R.id.btn_login);
        EditText user = login.findViewById(R.id.edit_username);
        EditText password = login.findViewById(R.id.edit_password);
        // Both fields start empty, so login starts disabled, and filling only the user name is not
        // enough.
        assertFalse(button.isEnabled());
        user.setText("demo");
        assertFalse(button.isEnabled());
        password.setText("secret");
        // With both fields filled, the button becomes enabled and selected at the same moment.
        assertTrue(button.isEnabled() && button.isSelected());
        user.setText("");
        // Emptying either field turns off both enabled and selected, not just one of them.
        assertFalse(button.isEnabled() || button.isSelected());

        // The first click switches to simulation: the title and hint change, and the switch label
        // then offers the real account.
        login.findViewById(R.id.tv_simulation).performClick();
        assertEquals(login.getString(R.string.simulation), text(login, R.id.tv_bar_title));
        assertEquals(login.getString(R.string.simulation_account_login), text(login, R.id.tv_txt));
        assertEquals(login.getString(R.string.real_t), text(login, R.id.tv_simulation));
        // A second click restores the real-account texts, so the switch flips back and forth
        // rather than setting one mode.
        login.findViewById(R.id.tv_simulation).performClick();
        assertEquals(login.getString(R.string.real_t), text(login, R.id.tv_bar_title));
        assertEquals(login.getString(R.string.account_login), text(login, R.id.tv_txt));
        assertEquals(login.getString(R.string.simulation), text(login, R.id.tv_simulation));

        // getNextStartedActivity hands out each started intent only once, so each assertion sees
        // just the intent from the click right before it.
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RealAccountActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetPasswordCommitNeedsAllFourFields() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        Button commit = forget.findViewById(R.id.bth_commit);
        TextView code = forget.findViewById(R.id.tv_get_code);
        int[] fields = {R.id.edit_phone, R.id.edit_code, R.id.edit_new_password, R.id.edit_sure_password};
        // At the start, neither the commit button nor the get-code text is active.
        assertFalse(commit.isEnabled() || code.isSelected());
        // Commit is checked before each field is filled, so it must stay disabled through the
        // first three and turn on only with the fourth.
        for (int field : fields) {
            assertFalse(commit.isEnabled());
            ((EditText) forget.findViewById(field)).setText("1380");
        }
        // Once all four fields are filled, the get-code text is selected along with the commit
        // button.
        assertTrue(commit.isEnabled() && commit.isSelected() && code.isSelected());
        ((EditText) forget.findViewById(R.id.edit_phone)).setText("");
        // Clearing only the phone number turns commit and get-code off again.
        assertFalse(commit.isEnabled() || code.isSelected());
    }
}
