/*
 * Logs in through the carrier one-click path with a set test token, so the login screen never
 * opens. Two failing tries come first: an answer lacking the user's fields, then an unreachable
 * SDK host made by pointing sdkEvn at a closed port. Each must end as OnLoginFail with the loading
 * indicator gone and no third-party login request. The third try, with sdkEvn restored, must
 * succeed and send the token as accessToken.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void carrierTokenLogsInWithoutTheLoginScreen() throws Exception {
        PhoneNumberAuthHelper.setTestToken("carrier-token-5");
        Accounts.startGame();
        // a login answer lacking the user's fields, then the network down: each reaches the game as OnLoginFail, and no
        // loading is left up
        SdkServer.nextAnswer = "/gamecenter/account/one_click/login 200 {\"code\":0,\"message\":\"success\",\"data\":{\"uid\":\"1\"}}";
        Accounts.login(() -> GameInterface.login(""), Accounts.ADULT_ID);
        assertEquals("SDK_Object.OnLoginFail:登录失败", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        Thread.sleep(2100); // GameInterface.login takes one call in 2 s
        String evn = AlbeMexPlatform.getInstance().config.sdkEvn;
        // The real sdkEvn is saved and put back below, as the platform config outlives this test
        // within the JVM.
        AlbeMexPlatform.getInstance().config.sdkEvn = "http://127.0.0.1:1";
        Accounts.login(() -> GameInterface.login(""), Accounts.ADULT_ID);
        assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).startsWith("SDK_Object.OnLoginFail:"));
        assertFalse(AlbeMexTool.isShowLoading);
        assertEquals(0, Accounts.sent("/user/v2/thirdSdkLogin"));
        AlbeMexPlatform.getInstance().config.sdkEvn = evn;
        Thread.sleep(2100);
        Accounts.login(() -> GameInterface.login(""), Accounts.ADULT_ID);

        assertNotNull(Accounts.received("OnLoginSuccess"));
        assertTrue(Accounts.request("/gamecenter/account/one_click/login").contains("\"accessToken\":\"carrier-token-5\""));
        // No started intent may ask for the login view, whatever else the flow opened.
        for (Intent started : App.started) {
            assertTrue(!"show_view_login".equals(started.getStringExtra("show_view")));
        }
    }
}
