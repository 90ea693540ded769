/*
 * Runs the WeChat payment twice through the redirect path, where the pay URL is opened outside the
 * app. away waits for the nth outside VIEW intent, checks the nth created order and the redirect
 * page's title, then pauses the pay screen. back gives the redirect page a cancelled result and
 * resumes the pay screen, after which the order is checked. The first round stays unpaid, so the
 * screen closes with the toast 订单未支付. In the second round, SdkServer.markPaid flags the order
 * before the return, so the game gets OnPaySuccess for it. The two rounds give exactly two order
 * checks.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexH5PayController;
import com.albemex.sdkcore.controller.AlbeMexPresentController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WeChatRedirectPayTest {

    @Test
    public void payUrlOpensOutsideAndTheReturnChecksTheOrder() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000003");

        AlbeMexPresentController screen = PayFlow.payWith(R.id.btn_wx_pay);
        away(screen, 0);
        back(screen);
        App.waitFor(() -> ShadowToast.showedToast("订单未支付"));
        // After an unpaid return the pay screen closes, so the second round opens a new one.
        assertTrue(screen.isFinishing());
        assertNull(Accounts.received("OnPaySuccess"));

        AlbeMexPresentController again = PayFlow.payWith(R.id.btn_wx_pay);
        // n is 1 because App.started and the created orders still hold the first round's entries.
        String paid = away(again, 1);
        // Must come before back, because the check made on return is what finds the order paid.
        SdkServer.markPaid(paid);
        back(again);
        App.waitFor(() -> Accounts.received("OnPaySuccess") != null);
        assertEquals(paid, new JSONObject(Accounts.received("OnPaySuccess")).getString("outOrderId"));
        // One check per return, and none while the screen was away.
        assertEquals(2, PayFlow.requests("/gamecenter/order/check").size());
    }

    /** Waits for the redirect page to open the server's pay URL outside the app; the pay screen goes to the background. */
    private static String away(AlbeMexPresentController screen, int n) throws Exception {
        // App.started keeps every intent since the run began, so the nth round waits for n + 1
        // VIEW intents. For example, the second round waits for 2.
        App.waitFor(() -> App.started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).count() == n + 1);
        // The nth created order belongs to this round; its body follows the first space.
        JSONObject created = new JSONObject(PayFlow.requests("/gamecenter/order/create").get(n).split(" ", 2)[1]);
        assertEquals(16, created.getInt("payProduct"));
        // The newest started intent is taken as the outside one; the next lines check its action
        // and URL.
        Intent outside = App.started.get(App.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.getDataString(), outside.getDataString().startsWith(SdkServer.base() + "/pay/page/"));
        assertEquals("正在打开微信小程序...", ((TextView) App.activity(AlbeMexH5PayController.class).findViewById(R.id.web_title)).getText().toString());
        // Robolectric does not pause an activity when an outside intent is started, so the pause a
        // real app switch would cause is done by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // The order id is returned for markPaid and for matching outOrderId in OnPaySuccess.
        return created.getString("outOrderId");
    }

    /** The player comes back: the redirect page gets its result and closes, the pay screen resumes. */
    private static void back(AlbeMexPresentController screen) {
        AlbeMexH5PayController redirect = App.activity(AlbeMexH5PayController.class);
        // Delivers onActivityResult for the outside intent. It is RESULT_CANCELED with no data
        // even in the paid round, so the paid state can only come from the server's order check.
        shadowOf(redirect).receiveResult(App.started.get(App.started.size() - 1), Activity.RESULT_CANCELED, null);
        assertTrue(redirect.isFinishing());
        // The resume comes after the redirect page has its result and is finishing, as when the
        // pay screen shows again on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }
}
