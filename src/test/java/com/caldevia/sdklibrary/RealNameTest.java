/*
 * Logs a minor in by SMS and tries the anti-addiction dialog's two buttons. Switch closes the
 * dialog, logs out once and returns to the login screen. On the second login the dialog comes
 * straight away, and exit ends the app and finishes the game activity. The game never hears of a
 * successful login.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.view.AlbeMexAntiAddiction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void minorGetsTheAntiAddictionDialogWhoseButtonsSwitchAndExit() {
        Accounts.startGame();
        Accounts.openLogin();
        Accounts.bySms("13800000007", Accounts.MINOR_ID);
        AlbeMexAntiAddiction dialog = Accounts.antiAddiction();
        assertNotNull(dialog);

        dialog.findViewById(R.id.button_switch).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.LOGIN));
        assertFalse(dialog.isShowing());
        assertEquals(1, Accounts.sent("/gamecenter/user/logout"));

        // logging in again: the account's age is known now, so the dialog comes at once
        Accounts.bySms("13800000007", null);
        try {
            Accounts.antiAddiction().findViewById(R.id.button_exit).performClick();
            // Either App.exitStatus gets set or the exit throws, and both paths reach the checks
            // below.
            App.waitFor(() -> App.exitStatus != null);
        } catch (SecurityException exit) {
            // System.exit, stopped so that the run goes on
        }
        assertNotNull(App.exitStatus);
        assertTrue(App.activity(UnityMainActivity.class).isFinishing());
        assertNull(Accounts.received("OnLoginSuccess"));
    }
}
