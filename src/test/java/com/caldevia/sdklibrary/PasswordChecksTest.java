/*
 * Drives the register, forgot-password and password-login screens through their input checks and
 * one server refusal, asserting the message each tap yields. The register checks are met in a
 * fixed order (phone, length, match, code), so each step fixes one field and uncovers the next
 * message, while earlier input stays typed. A real account is made midway so that a wrong password
 * gets past the screen to the server and is refused there. Pointing the SDK address at a local
 * port then shows a failed login leaves no loading behind.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordChecksTest {

    @Test
    public void registerAndForgotScreensCheckInputAndTheServerRefusesAWrongPassword() {
        Accounts.startGame();
        Accounts.openLogin().findViewById(R.id.button_register_account).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.REGISTER));
        View form = Accounts.screen(Accounts.REGISTER);
        // Ten digits, one short of a mobile number, so the send-code and confirm buttons both stop
        // at the phone check.
        Accounts.type(form, R.id.register_mobile_number, "1380000001");
        assertEquals("手机号输入有误", Accounts.tap(form, R.id.register_button_sender));
        assertEquals("手机号输入有误", Accounts.tap(form, R.id.register_sure_button));
        Accounts.type(form, R.id.register_mobile_number, "13800000011");
        // Five characters, one under the six the length message asks for.
        Accounts.type(form, R.id.register_new_password, "12345");
        Accounts.type(form, R.id.register_sure_password, "12345");
        assertEquals("密码长度至少为6位", Accounts.tap(form, R.id.register_sure_button));
        Accounts.type(form, R.id.register_new_password, "secret1");
        assertEquals("两次密码输入不一致", Accounts.tap(form, R.id.register_sure_button));
        Accounts.type(form, R.id.register_sure_password, "secret1");
        assertEquals("请输入验证码", Accounts.tap(form, R.id.register_sure_button));
        // Every refusal so far is local: neither a code nor a password key was requested.
        assertEquals(0, Accounts.sent("/gamecenter/account/sms_code/send") + Accounts.sent("/gamecenter/account/password_key/get"));

        form.findViewById(R.id.register_back_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.LOGIN));
        // A real account, so the wrong password later gets past the screen and reaches the server.
        Accounts.register("13800000011", "secret1");
        View forgot = Accounts.openForgotPassword();
        Accounts.type(forgot, R.id.forget_mobile_number, "13800000011");
        Accounts.type(forgot, R.id.forget_new_password, "newpass2");
        // The two new passwords differ, and that is refused even with a six-digit code filled in.
        Accounts.type(forgot, R.id.forget_sure_password, "newpass3");
        Accounts.type(forgot, R.id.mobile_code_text, "123456");
        assertEquals("两次密码输入不一致", Accounts.tap(forgot, R.id.forgot_sure_button));

        forgot.findViewById(R.id.forgot_back_button).performClick();
        App.waitFor(() -> Accounts.shown(Accounts.PASSWORD));
        View login = Accounts.screen(Accounts.PASSWORD);
        Accounts.type(login, R.id.password_account_text, "13800000011");
        Accounts.type(login, R.id.password_pass_text, "secret2");
        // Ticks the consent box, so the login tap goes on instead of stopping for the
        // confirmation.
        login.findViewById(R.id.login_checkbox).performClick();
        assertEquals("手机号或密码错误", Accounts.tap(login, R.id.button_login));
        assertEquals(0, Accounts.sent("/gamecenter/account/password/reset"));
        // The count stays at one, so the refused login sent the game no message.
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(Accounts.shown(Accounts.PASSWORD));

        // the network is down: no password key comes, the login fails with a message, and no loading is left over the screen
        AlbeMexPlatform.getInstance().config.sdkEvn = "http://127.0.0.1:1";
        Accounts.tap(login, R.id.button_login);
        assertFalse(AlbeMexTool.isShowLoading);
    }
}
