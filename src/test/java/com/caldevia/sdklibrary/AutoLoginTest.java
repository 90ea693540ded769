/*
 * Checks that, after an SMS login, a later login call from the game succeeds without any screen.
 * The last message must be OnLoginSuccess, exactly one token refresh request must be sent, and no
 * activity may be started.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.manager.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void nextLoginRefreshesTheTokenWithNoScreen() throws Exception {
        Accounts.startGame();
        Accounts.loginBySms("13800000006");
        int screens = App.started.size();
        Thread.sleep(2100); // GameInterface.login takes one call in 2 s
        // Null ID number, so no real-name form is filled in.
        Accounts.login(() -> GameInterface.login(""), null);

        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).startsWith("SDK_Object.OnLoginSuccess:"));
        assertEquals(1, Accounts.sent("/gamecenter/user/token/refresh"));
        assertEquals(screens, App.started.size());
    }
}
