package com.caldevia.sdklibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caldevia.sdklibrary.manager.GameInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void carrierTokenLogsInWithoutTheLoginScreen() {
        PhoneNumberAuthHelper.setTestToken("carrier-token-5");
        Accounts.startGame();
        Accounts.login(() -> GameInterface.login(""), Accounts.ADULT_ID);

        assertNotNull(Accounts.received("OnLoginSuccess"));
        assertTrue(Accounts.request("/gamecenter/account/one_click/login").contains("\"accessToken\":\"carrier-token-5\""));
        for (Intent started : App.started) {
            assertTrue(!"show_view_login".equals(started.getStringExtra("show_view")));
        }
    }
}
