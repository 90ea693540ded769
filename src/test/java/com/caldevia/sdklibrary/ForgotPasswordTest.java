/*
 * Registers a number, resets its password through the forgot password form using the SMS code the
 * test server holds for that number, and then logs in with the new password. Each tap is checked
 * by the text it produces. The form hands back to the login page once the password is changed.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.albemex.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetPasswordLogsIn() {
        Accounts.startGame();
        Accounts.openLogin();
        Accounts.register("13800000004", "secret1");
        View form = Accounts.openForgotPassword();
        Accounts.type(form, R.id.forget_mobile_number, "13800000004");
        assertEquals("发送成功", Accounts.tap(form, R.id.forgot_button_sender));
        Accounts.type(form, R.id.forget_new_password, "newpass2");
        Accounts.type(form, R.id.forget_sure_password, "newpass2");
        // The code is read from SdkServer, so no real SMS is involved.
        Accounts.type(form, R.id.mobile_code_text, SdkServer.smsCode("13800000004"));
        assertEquals("密码修改成功", Accounts.tap(form, R.id.forgot_sure_button));
        App.waitFor(() -> Accounts.shown(Accounts.LOGIN));

        Accounts.byPassword("13800000004", "newpass2");
        assertNotNull(Accounts.received("OnLoginSuccess"));
    }
}
