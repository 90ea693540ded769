/*
 * Checks a registered player's password login end to end: the game gets OnLoginSuccess, and the
 * login request carries the phone number and a key id but never the plain password.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void registeredPlayerLogsInByPassword() {
        Accounts.startGame();
        Accounts.openLogin();
        Accounts.register("13800000002", "secret1");
        Accounts.byPassword("13800000002", "secret1");

        assertNotNull(Accounts.received("OnLoginSuccess"));
        // one key for the registration, one for the login; the password goes out encrypted with it
        assertEquals(2, Accounts.sent("/gamecenter/account/password_key/get"));
        String login = Accounts.request("/gamecenter/account/phone_password/login");
        assertTrue(login, login.contains("\"phoneNumber\":\"13800000002\"") && login.contains("\"encryptKeyId\""));
        // The whole logged request is searched, not one field, so the password can't appear under
        // any key.
        assertFalse(login.contains("secret1"));
    }
}
