/*
 * Checks account switching before and after a login. Without a login, the switch only shows the
 * toast 请先登录 and sends no OnSwitchAccount. After a login, it calls the logout endpoint once and
 * notifies the game. The next SMS login must then give a different userID, with no call to the
 * token refresh endpoint.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.caldevia.sdklibrary.manager.GameInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void switchAccountLogsOutAndTheNextLoginIsAnotherPlayers() throws Exception {
        Accounts.startGame();
        GameInterface.switchAccount();
        // Steps once so the toast raised by switchAccount is shown before it is read.
        App.step();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(Accounts.received("OnSwitchAccount"));

        PayFlow.login("13800000021");
        // The first player's userID is kept to compare against the login that follows the switch.
        String first = new JSONObject(Accounts.received("OnLoginSuccess")).getString("userID");
        GameInterface.switchAccount();
        // The logout count is checked only after the game callback arrives, so the request has
        // been recorded by then.
        App.waitFor(() -> Accounts.received("OnSwitchAccount") != null);
        assertEquals(1, Accounts.sent("/gamecenter/user/logout"));

        Thread.sleep(2100); // GameInterface.login takes one call in 2 s
        Accounts.loginBySms("13800000022"); // waits for the login screen
        assertNotEquals(first, new JSONObject(Accounts.received("OnLoginSuccess")).getString("userID"));
        // Zero refresh calls show that the second login went through the SMS flow alone.
        assertEquals(0, Accounts.sent("/gamecenter/user/token/refresh"));
    }
}
