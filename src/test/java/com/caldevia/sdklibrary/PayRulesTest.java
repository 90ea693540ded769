/*
 * Runs one player through a chain of pay cases against the local SdkServer, each case starting
 * from the screens and orders the last one left behind. It pays through PayFlow, calls the web
 * page's navigation callback by hand, and sets SdkServer.nextAnswer to shape a single answer. Then
 * it reads the requests the server got and the messages the game received. The last case pauses
 * and stops the game activity and saves its state while an order is pending, to check the loading
 * and pay screen that follow.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.controller.AlbeMexWebController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Rules the sdkcore pay jobs rest on: a refused order, one order per double tap, the server's word over the page's, an order answer lacking its data, a failed order check, an order's reply after the player left. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void refusedOrderDoubleTapAndAPageSuccessTheServerDenies() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000008");

        // The server refuses a price of 0: its reason is shown, and no pay screen opens.
        PayFlow.pay("0");
        App.waitFor(() -> ShadowToast.showedToast("商品价格不正确"));
        assertNull(PayFlow.screen());

        // A double tap on a pay button makes one order.
        AlbeMexPresentController screen = PayFlow.payWith(R.id.btn_albemex_pay);
        // A second tap on the same screen right after payWith's tap.
        screen.findViewById(R.id.btn_albemex_pay).performClick();
        App.waitFor(() -> App.activity(AlbeMexWebController.class) != null);
        // One more step, so a second order, if one were sent, would already be counted.
        App.step();
        assertEquals(1, PayFlow.requests("/gamecenter/order/create").size());

        // The balance page says success, but the server's order is unpaid: the game gets no success.
        WebView web = App.activity(AlbeMexWebController.class).findViewById(R.id.web_view);
        // Pulls the form's action URL out of the loaded HTML; (?s) lets .* span newlines.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1");
        // Calls the page's client as if the page were going to its return URL with a success
        // status.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?status=success&message=ok");
        App.waitFor(() -> ShadowToast.showedToast("订单未支付"));
        // The page's success is checked once against the server, and the server's unpaid answer
        // decides.
        assertEquals(1, PayFlow.requests("/gamecenter/order/check").size());
        assertNull(Accounts.received("OnPaySuccess"));

        // An order answer lacking the balance page's data: the pay screen closes and no page opens.
        SdkServer.nextAnswer = "/gamecenter/order/create 200 {\"code\":0,\"message\":\"success\",\"data\":{\"orderId\":\"1\"}}";
        // Kept so the check below proves no new page replaced it.
        AlbeMexWebController balance = App.activity(AlbeMexWebController.class);
        AlbeMexPresentController last = PayFlow.payWith(R.id.btn_albemex_pay);
        App.waitFor(last::isFinishing);
        App.step();
        assertSame(balance, App.activity(AlbeMexWebController.class));

        // The order check fails after the page, with the pay screen already closed: the game gets OnPayFail.
        PayFlow.payWith(R.id.btn_albemex_pay);
        // Waits for a new page, not the balance page kept above.
        App.waitFor(() -> App.activity(AlbeMexWebController.class) != balance);
        WebView next = App.activity(AlbeMexWebController.class).findViewById(R.id.web_view);
        // The next check answers HTTP 500.
        SdkServer.nextAnswer = "/gamecenter/order/check 500 {\"code\":500,\"message\":\"服务器错误\"}";
        // The same return URL as before, now met by the failing check.
        shadowOf(next).getWebViewClient().shouldOverrideUrlLoading(next, page + "?status=success&message=ok");
        App.waitFor(() -> Accounts.received("OnPayFail") != null);

        // The order's reply comes after the player left the game (its state saved): the loading goes and the pay screen opens.
        UnityMainActivity game = App.activity(UnityMainActivity.class);
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(game);
        android.callActivityOnResume(game);
        PayFlow.pay("600");
        android.callActivityOnPause(game);
        android.callActivityOnStop(game);
        // Once state is saved, a plain fragment commit would throw, so the order's reply now
        // arrives under that condition.
        android.callActivityOnSaveInstanceState(game, new Bundle());
        // A new pay screen, not the one left from the double-tap case.
        App.waitFor(() -> PayFlow.screen() != screen && PayFlow.screen() != null);
        assertNull(game.getFragmentManager().findFragmentByTag("loading_tag"));
    }
}
