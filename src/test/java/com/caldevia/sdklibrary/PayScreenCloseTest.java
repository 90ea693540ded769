/*
 * Covers pay calls that end without an order. A pay before login is refused by the server and
 * leads to a re-login dialog and OnLogoutSuccess. Calls straight into the pay plugin with no
 * account, or with fields missing, open no screen. After a real login, the pay screen's close
 * button ends the pay. Each case checks that no pay screen is left open and which of
 * OnLogoutSuccess, OnPaySuccess and OnPayFail the game got.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreenCloseTest {

    @Test
    public void payBeforeLoginIsRefusedAndTheCloseButtonEndsThePay() throws Exception {
        Accounts.startGame();

        // Before login the server refuses the order: the code asks the player to log in again and tells the game.
        PayFlow.pay("600");
        // Waits for a dialog that is actually showing, not just created.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录。", ((TextView) dialog.findViewById(R.id.agreement_text)).getText().toString());
        dialog.findViewById(R.id.button_sure).performClick();
        assertTrue(Accounts.received("OnLogoutSuccess") != null);
        // The pay plugin itself, handed an order with no account logged in, says "请先登录" and opens no pay screen.
        PluginManager.getInstance().getSdkPay().pay("{\"price\":600,\"notifyUrl\":\"n\",\"productID\":\"gem60\",\"productDesc\":\"d\","
                + "\"productName\":\"60钻石\",\"extra\":\"x1\",\"roleID\":\"r1\",\"orderId\":\"100001\",\"serverID\":1}");
        App.step();
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertNull(PayFlow.screen());

        PayFlow.login("13800000005");
        // The unqualified R here is this package's own, so the sdkcore button id is named in full.
        AlbeMexPresentController screen = PayFlow.payWith(com.albemex.sdkcore.R.id.pay_close_button);
        App.step();
        assertTrue(screen.isFinishing());
        // Closing before any pay button is tapped sends no order.
        assertTrue(PayFlow.requests("/gamecenter/order/create").isEmpty());
        assertNull(Accounts.received("OnPaySuccess"));
        assertNull(Accounts.received("OnPayFail"));

        // Handed an order that lacks the notify URL, product and role, it tells the game the pay failed and opens no pay screen.
        PluginManager.getInstance().getSdkPay().pay("{\"price\":600,\"orderId\":\"100001\",\"serverID\":1}");
        App.step();
        assertNull(PayFlow.screen());
        // The fail message still carries the order's price, 600.
        assertEquals(600, new JSONObject(Accounts.received("OnPayFail")).getInt("amountTotal"));
    }
}
