/*
 * Walks the SMS login screen through its refusals in the order its checks run: consent, then empty
 * phone, empty code, a malformed phone, a login before any code was sent, and a wrong code from
 * the server. Along the way it rebuilds the login controller from saved state, to see that the
 * consent confirmation does not come back. It calls the loading helpers with and without the SDK's
 * configured activity. Finally it points the SDK address at a local port to see that a failed
 * login leaves no loading. Typed input stays between steps, so each step changes only the field it
 * needs.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.view.AlbeMexDialogLoading;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginChecksTest {

    @Test
    public void loginScreenRefusesMissingInputAndTheServerAWrongCode() {
        Accounts.startGame();
        View login = Accounts.openLogin();
        // the device refused one-key login: the login screen shows without its button
        assertEquals(View.INVISIBLE, login.findViewById(R.id.button_mobile_login).getVisibility());

        // no consent tick: the confirmation, whose agree button ticks it
        login.findViewById(R.id.button_login).performClick();
        App.step();
        // the screen turns while the confirmation shows: the login screen comes back without it
        AlbeMexPresentController before = AlbeMexPlatform.getInstance().presentController;
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(before, state);
        App.activities.add(Robolectric.buildActivity(AlbeMexPresentController.class, before.getIntent()).setup(state).get());
        assertTrue(Accounts.shown(Accounts.LOGIN));
        // The confirmation fragment must not come back with the rebuilt screen.
        assertNull(AlbeMexPlatform.getInstance().presentController.getFragmentManager().findFragmentByTag("confirmation"));
        // The old view belongs to the replaced controller, so the login screen is fetched again.
        login = Accounts.screen(Accounts.LOGIN);
        login.findViewById(R.id.button_login).performClick();
        App.step();
        DialogFragment confirm = (DialogFragment) AlbeMexPlatform.getInstance().presentController.getFragmentManager().findFragmentByTag("confirmation");
        // Agreeing ticks consent, so the taps after it reach the input checks.
        confirm.getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        App.step();
        assertEquals("请输入手机号", Accounts.tap(login, R.id.button_login));
        // Ten digits; the empty-code message still comes first, and the phone format is only
        // checked once a code is in.
        Accounts.type(login, R.id.mobile_number_text, "1380000000");
        assertEquals("请输入验证码", Accounts.tap(login, R.id.button_login));
        Accounts.type(login, R.id.mobile_code_text, "123456");
        assertEquals("手机号输入有误", Accounts.tap(login, R.id.button_login));
        assertEquals("手机号输入有误", Accounts.tap(login, R.id.button_sender));
        // All refusals so far are local.
        assertEquals(0, Accounts.sent("/gamecenter/account/sms_code/send") + Accounts.sent("/gamecenter/account/sms_code/login"));
        // a code login before any code was sent: refused, and no loading left over the screen
        Accounts.type(login, R.id.mobile_number_text, "13800000010");
        assertEquals("验证码输入有误", Accounts.tap(login, R.id.button_login));
        assertFalse(AlbeMexTool.isShowLoading);

        Accounts.type(login, R.id.mobile_number_text, "13800000010");
        assertEquals("发送成功", Accounts.tap(login, R.id.button_sender));
        String code = SdkServer.smsCode("13800000010");
        // A six-digit code that always differs from the one sent.
        Accounts.type(login, R.id.mobile_code_text, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已失效", Accounts.tap(login, R.id.button_login));
        // Still one game message after the server's refusal.
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(Accounts.shown(Accounts.LOGIN));

        // the login's loading, before the SDK has its activity: shown on the screen given, and closed again
        Activity screen = AlbeMexPlatform.getInstance().presentController;
        Activity configured = AlbeMexPlatform.getInstance().config.activity;
        AlbeMexPlatform.getInstance().config.activity = null;
        // With no configured activity and none passed, this call must return without throwing.
        AlbeMexTool.getInsrance().alertLoadingDialog("登录中...");
        AlbeMexTool.getInsrance().alertLoadingDialog(screen, "登录中...");
        App.step();
        assertTrue(((DialogFragment) screen.getFragmentManager().findFragmentByTag("loading_tag")).getDialog().isShowing());
        // One close leaves no loading fragment behind, though two alerts were asked for.
        AlbeMexTool.getInsrance().closeAlertLoadingDialog();
        App.step();
        assertNull(screen.getFragmentManager().findFragmentByTag("loading_tag"));
        AlbeMexTool.ShowLoadingWithMessage(screen, "发送中...");
        App.step();
        assertTrue(((DialogFragment) screen.getFragmentManager().findFragmentByTag("loading_tag")).getDialog().isShowing());
        // Restored before the network case, so the real login runs with its usual activity.
        AlbeMexPlatform.getInstance().config.activity = configured;
        // The loading dialog floats over the screen rather than filling it.
        assertTrue(new AlbeMexDialogLoading(screen).getWindow().isFloating());
        // the network is down: the login fails with a message, and no loading is left over the screen
        AlbeMexPlatform.getInstance().config.sdkEvn = "http://127.0.0.1:1";
        Accounts.type(login, R.id.mobile_code_text, code);
        Accounts.tap(login, R.id.button_login);
        assertFalse(AlbeMexTool.isShowLoading);
        assertTrue(Accounts.shown(Accounts.LOGIN));
    }
}
