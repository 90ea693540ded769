/*
 * Drives the generic in-SDK pay screen end to end under Robolectric, after swapping the plugin
 * config so no pay plugin is loaded. The test pays twice through the Alipay button. In the first
 * payment the pay page reports completion while SdkServer still has the order unpaid, so a toast
 * shows, the screen finishes and no OnPaySuccess reaches the game. In the second it follows the
 * page's h5 URL and the return URL, marks the order paid and reports completion again, expecting
 * OnPaySuccess. withoutPayPlugin and openScreen are shared with GenericWeChatPayTest.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldevia.sdklibrary.controller.InPaymentWebController;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GenericPayTest {

    @Test
    public void withNoPayPluginTheGenericScreenPaysThroughTheOrderQuery() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000006");
        withoutPayPlugin();

        // First payment: index 0, as this is the test's first /order/v2/create request.
        InPaymentWebController.JsInteration page = payWithAlipay(0);
        // SdkServer has not marked this order paid, so the order query behind payCompletion finds
        // it unpaid: the toast, the generic screen closing and no OnPaySuccess follow.
        page.payCompletion();
        App.waitFor(() -> ShadowToast.showedToast("订单未支付"));
        assertTrue(App.activity(InPresentController.class).isFinishing());
        assertNull(Accounts.received("OnPaySuccess"));

        // The second payment creates a fresh order, whose create request is the second one logged,
        // index 1.
        page = payWithAlipay(1);
        String order = new JSONObject(page.paymentParams()).getString("orderNum");
        // The Alipay page the pay page leads to gets no bridge; the pay page it returns to gets it again.
        WebView web = App.activity(InPaymentWebController.class).findViewById(R.id.web_view);
        go(web, new JSONObject(page.paymentParams()).getString("h5Url"));
        assertNull(shadowOf(web).getJavascriptInterface("AndroidInterface"));
        go(web, "http://pay.example/m_order.html?payStatus=0");
        // The bridge is fetched again from the WebView rather than reused from the variable above.
        page = (InPaymentWebController.JsInteration) shadowOf(web).getJavascriptInterface("AndroidInterface");
        // Marking the order paid before payCompletion is what lets this query succeed; in the
        // other order the first case would repeat.
        SdkServer.markPaid(order);
        page.payCompletion();
        App.waitFor(() -> Accounts.received("OnPaySuccess") != null);
        String result = Accounts.received("OnPaySuccess");
        // The result is the assertion message, so a failure prints it; it must name this order and
        // carry status=2.
        assertTrue(result, result.contains("id=" + order) && result.contains("status=2"));
        assertTrue(App.activity(InPaymentWebController.class).isFinishing());
        // One order query per payCompletion: one for each payment, two in all.
        assertEquals(2, PayFlow.requests("/order/orderQuery").size());
    }

    /** The pay page's WebView leads to that URL, as its client handles a link. */
    private static void go(WebView web, String url) {
        // The request is a dynamic proxy that answers the parsed Uri to every method call, which
        // fits getUrl; the client's boolean answer is ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url)));
    }

    /** A plugin config with the user plugin only, read again as the code reads its own: the game's pay opens the generic screen. */
    static void withoutPayPlugin() throws Exception {
        // xmlPlugins is private, so reflection sets it to a config with a single user plugin
        // entry.
        Field xml = PluginManager.class.getDeclaredField("xmlPlugins");
        xml.setAccessible(true);
        xml.set(PluginManager.getInstance(), "<plugins><plugin name=\"com.zenbetix.sdklibrarycommon.AlbeMexUser\" type=\"1\" /></plugins>");
        // InitConfig parses the field again as at startup, so the plugin set now holds no pay
        // plugin.
        PluginManager.getInstance().InitConfig(PluginManager.getInstance().context);
        // sdkPay is cleared as well, so the game's pay falls to the generic screen.
        PluginManager.getInstance().sdkPay = null;
    }

    /** The game's pay of 6.00 opens a new generic pay screen, which is returned once shown. */
    static InPresentController openScreen() {
        // The screen shown before the pay (null on the first pay) lets the wait tell a newly
        // created screen from it.
        InPresentController before = App.activity(InPresentController.class);
        // 600 shows as ￥6.00, as payWithAlipay checks: the amount is in hundredths.
        PayFlow.pay("600");
        App.waitFor(() -> App.activity(InPresentController.class) != before);
        InPresentController screen = App.activity(InPresentController.class);
        App.step();
        return screen;
    }

    /** The game's pay opens the generic screen; its Alipay button creates the order and opens the pay page, whose JS bridge is returned. */
    private static InPaymentWebController.JsInteration payWithAlipay(int n) throws Exception {
        InPresentController screen = openScreen();
        assertEquals("￥6.00", ((TextView) screen.findViewById(R.id.pay_money_number_textView)).getText().toString());
        // The previous pay page, null on the first call, lets the wait tell when a new one is up.
        InPaymentWebController old = App.activity(InPaymentWebController.class);
        screen.findViewById(R.id.btn_ali_pay).performClick();
        App.waitFor(() -> App.activity(InPaymentWebController.class) != old);
        // n picks this call's create request among all made so far in the test; the Alipay
        // button's order carries payType=9.
        assertTrue(PayFlow.requests("/order/v2/create").get(n).contains("payType=9"));
        WebView web = App.activity(InPaymentWebController.class).findViewById(R.id.web_view);
        // The bridge is the object registered as AndroidInterface on the page's WebView; its
        // paymentParams answers JSON holding orderNum and h5Url.
        InPaymentWebController.JsInteration page = (InPaymentWebController.JsInteration) shadowOf(web).getJavascriptInterface("AndroidInterface");
        JSONObject params = new JSONObject(page.paymentParams());
        // The h5 URL must point at SdkServer's pay page for this very order and carry a query
        // string.
        assertTrue(params.getString("h5Url").startsWith(SdkServer.base() + "/pay/page/" + params.getString("orderNum") + "?"));
        return page;
    }
}
