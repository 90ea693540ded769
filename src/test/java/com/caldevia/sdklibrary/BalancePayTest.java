/*
 * Follows balance payment through the in-app page twice with one account. The first order stays
 * unpaid: the page's return address closes the page with 订单未支付 and sends no order check. The
 * second order is marked paid on SdkServer before the return, so the order check runs and the game
 * gets OnPaySuccess. That result carries the order's ID, status 1 and amountTotal 600, which
 * matches the ￥6.00 shown, so amounts are in hundredths of a yuan.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.controller.AlbeMexWebController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class BalancePayTest {

    @Test
    public void balancePageReturnsToTheOrderCheck() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000001");

        // Unpaid: the page sends the player back with status failed and its message.
        AlbeMexPresentController screen = PayFlow.payWith(R.id.btn_albemex_pay);
        assertEquals("￥6.00", ((TextView) screen.findViewById(R.id.pay_money_number_textView)).getText().toString());
        App.waitFor(() -> App.activity(AlbeMexWebController.class) != null);
        AlbeMexWebController page = App.activity(AlbeMexWebController.class);
        // Choosing a method closes the pay screen as the web page opens.
        assertTrue(screen.isFinishing());
        assertEquals("余额支付", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        assertTrue(PayFlow.requests("/gamecenter/order/create").get(0).contains("\"payProduct\":9"));
        WebView web = page.findViewById(R.id.web_view);
        // a page address holding both words, but no status: the page stays
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18765/help?topic=status&message=1"));
        App.step();
        assertFalse(page.isFinishing());
        String back = PayFlow.pageReturn(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
        App.step();
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast("订单未支付"));
        assertTrue(PayFlow.requests("/gamecenter/order/check").isEmpty());

        // Paid: the page reports success, and the order check hands the result to the game.
        PayFlow.payWith(R.id.btn_albemex_pay);
        // A new page instance, not the first one, shows the second order's page is open.
        App.waitFor(() -> App.activity(AlbeMexWebController.class) != page);
        AlbeMexWebController paidPage = App.activity(AlbeMexWebController.class);
        // The second create request: its text is the path, a space and the JSON body, so the split
        // keeps just the body.
        String order = new JSONObject(PayFlow.requests("/gamecenter/order/create").get(1).split(" ", 2)[1]).getString("outOrderId");
        // Marked paid before the return, so the order check finds status 1.
        SdkServer.markPaid(order);
        WebView paidWeb = paidPage.findViewById(R.id.web_view);
        back = PayFlow.pageReturn(shadowOf(paidWeb).getLastLoadDataWithBaseURL().data);
        // Nothing has been reported to the game before the return address is followed.
        assertNull(Accounts.received("OnPaySuccess"));
        shadowOf(paidWeb).getWebViewClient().shouldOverrideUrlLoading(paidWeb, back);
        App.waitFor(() -> Accounts.received("OnPaySuccess") != null);
        JSONObject result = new JSONObject(Accounts.received("OnPaySuccess"));
        assertEquals(order, result.getString("outOrderId"));
        assertEquals("1", result.getString("orderStatus"));
        assertEquals(600, result.getInt("amountTotal"));
        assertTrue(paidPage.isFinishing());
        assertTrue(ShadowToast.showedToast("支付成功"));
    }
}
