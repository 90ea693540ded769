/*
 * Registers a new account through the register screen and checks four things: the success toast,
 * that the request carries the phone number and the code SdkServer issued but not the password,
 * that the report with eventId 2 goes out, and that the game gets no login success.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerScreenCreatesTheAccountAndGoesBackToLogin() {
        Accounts.startGame();
        Accounts.openLogin();
        Accounts.register("13800000003", "secret1");

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String register = Accounts.request("/gamecenter/account/phone_password/register");
        // smsCode gives the code the server issued for this number, so the test needs no fixed
        // code.
        assertTrue(register, register.contains("\"phoneNumber\":\"13800000003\"") && register.contains("\"smsCode\":\"" + SdkServer.smsCode("13800000003")));
        assertFalse(register.contains("secret1"));
        // a new account: the register report goes out, the game is not told (code 1090)
        assertTrue(Accounts.request("/conver/v1/reportAndroid").contains("&eventId=2&"));
        assertNull(Accounts.received("OnLoginSuccess"));
    }
}
