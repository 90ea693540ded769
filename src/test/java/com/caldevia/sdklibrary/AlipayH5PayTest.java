/*
 * Follows an Alipay payment through the web page. After login, choosing the Alipay button closes
 * the pay screen and opens AlbeMexPaymentWebController, with an order created as pay product 7 on
 * platform 1. The page first shows the server's form, and ordinary addresses are loaded into the
 * page's own WebView. An Alipay cashier address is taken over instead: it ends unpaid and closes
 * the page, with no order check and no success message.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPaymentWebController;
import com.albemex.sdkcore.controller.AlbeMexPresentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayH5PayTest {

    @Test
    public void alipayPageHandsThePayUrlToAlipayWhichAnswersUnpaid() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000002");
        AlbeMexPresentController screen = PayFlow.payWith(R.id.btn_ali_pay);
        App.waitFor(() -> App.activity(AlbeMexPaymentWebController.class) != null);
        AlbeMexPaymentWebController page = App.activity(AlbeMexPaymentWebController.class);
        assertTrue(screen.isFinishing());
        String order = PayFlow.requests("/gamecenter/order/create").get(0);
        assertTrue(order, order.contains("\"payProduct\":7") && order.contains("\"payPlatform\":1"));

        // The page is the server's form; where it leads (not an Alipay page) is loaded as it is.
        WebView web = page.findViewById(R.id.web_view);
        String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // (?s) lets .* span lines, so the whole page is replaced by the form's action address, or
        // left as it is if there is none.
        String target = form.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target));
        assertEquals(target, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // An Alipay pay URL goes to Alipay's SDK, which answers unpaid: the page closes, no order check.
        String alipay = "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + target.substring(target.lastIndexOf('/') + 1);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipay));
        App.step();
        // The address is still the action, so the Alipay address was never loaded into the
        // WebView.
        assertEquals(target, shadowOf(web).getLastLoadedUrl());
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast("取消支付"));
        assertTrue(PayFlow.requests("/gamecenter/order/check").isEmpty());
        assertNull(Accounts.received("OnPaySuccess"));
    }
}
