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
        Accounts.screen(Accounts.LOGIN).findViewById(R.id.password_login_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.PASSWORD));
        Accounts.screen(Accounts.PASSWORD).findViewById(R.id.password_forget_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.FORGOT));
        View form = Accounts.screen(Accounts.FORGOT);
        Accounts.type(form, R.id.forget_mobile_number, "13800000004");
        assertEquals("发送成功", Accounts.tap(form, R.id.forgot_button_sender));
        Accounts.type(form, R.id.forget_new_password, "newpass2");
        Accounts.type(form, R.id.forget_sure_password, "newpass2");
        Accounts.type(form, R.id.mobile_code_text, SdkServer.smsCode("13800000004"));
        assertEquals("密码修改成功", Accounts.tap(form, R.id.forgot_sure_button));
        App.waitFor(() -> Accounts.shown(Accounts.LOGIN));

        Accounts.screen(Accounts.LOGIN).findViewById(R.id.password_login_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.PASSWORD));
        View login = Accounts.screen(Accounts.PASSWORD);
        Accounts.type(login, R.id.password_account_text, "13800000004");
        Accounts.type(login, R.id.password_pass_text, "newpass2");
        login.findViewById(R.id.login_checkbox).performClick();
        Accounts.login(login.findViewById(R.id.button_login)::performClick, Accounts.ADULT_ID);
        assertNotNull(Accounts.received("OnLoginSuccess"));
    }
}
