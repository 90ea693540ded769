package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albemex.sdkcore.R;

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
        Accounts.screen(Accounts.LOGIN).findViewById(R.id.password_login_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.PASSWORD));
        View form = Accounts.screen(Accounts.PASSWORD);
        Accounts.type(form, R.id.password_account_text, "13800000002");
        Accounts.type(form, R.id.password_pass_text, "secret1");
        form.findViewById(R.id.login_checkbox).performClick();
        Accounts.login(form.findViewById(R.id.button_login)::performClick, Accounts.ADULT_ID);

        assertNotNull(Accounts.received("OnLoginSuccess"));
        // one key for the registration, one for the login; the password goes out encrypted with it
        assertEquals(2, Accounts.sent("/gamecenter/account/password_key/get"));
        String login = Accounts.request("/gamecenter/account/phone_password/login");
        assertTrue(login, login.contains("\"phoneNumber\":\"13800000002\"") && login.contains("\"encryptKeyId\""));
        assertFalse(login.contains("secret1"));
    }
}
