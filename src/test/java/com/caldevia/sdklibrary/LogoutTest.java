/*
 * Logs a player in, then calls GameInterface.logout twice, a second apart. The first sends one
 * logout request and gives the game OnLogoutSuccess. The second, with no session left, only shows
 * a login toast and sends nothing. Before that, the floating ball is shown, hidden and shown again
 * to check it then holds exactly one child view.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.albemex.sdkcore.view.AlbeMexFloatPopup;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheSessionAndASecondIsRefused() throws Exception {
        Accounts.startGame();
        Accounts.loginBySms("13800000009");
        // the ball, hidden and shown again, is there to tap
        AlbeMexFloatPopup.getInstance().show();
        AlbeMexFloatPopup.getInstance().hidden();
        AlbeMexFloatPopup.getInstance().show();
        assertEquals(1, ((ViewGroup) AlbeMexFloatPopup.getInstance().getContentView()).getChildCount());
        AlbeMexFloatPopup.getInstance().hidden();
        Thread.sleep(1000); // GameInterface.logout takes one call a second, login included
        GameInterface.logout();
        App.waitFor(() -> Accounts.received("OnLogoutSuccess") != null);
        assertEquals("退出成功", Accounts.received("OnLogoutSuccess"));
        assertEquals(1, Accounts.sent("/gamecenter/user/logout"));

        Thread.sleep(1000);
        int messages = UnityPlayer.messages.size();
        GameInterface.logout();
        App.step();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No new message for the game and still one logout request: the refused logout never
        // reaches SdkServer.
        assertEquals(messages, UnityPlayer.messages.size());
        assertEquals(1, Accounts.sent("/gamecenter/user/logout"));
    }
}
