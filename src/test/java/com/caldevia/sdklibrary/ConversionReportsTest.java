/*
 * Walks one player through consent, start, phone login and a paid order, and checks that each step
 * sends a conversion report to the test server and that the ad SDK hears of it only after consent.
 * Reports are found by scanning SdkServer.requests from an index. The count taken before login is
 * where the register search starts, and each later report is searched for from one past the
 * request before it, so the order register, login, pay is enforced. The payment is played out by
 * marking the created order paid on the server, returning a result from the pay page, then pausing
 * and resuming the pay screen.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexH5PayController;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/** The launch, register, login and pay conversion reports, and the ad SDK, along one player's way; none before consent. */
@RunWith(RobolectricTestRunner.class)
public class ConversionReportsTest {
    /**
     * Request path that every conversion report in this test is looked up by.
     */
    private static final String REPORT = "/conver/v1/reportAndroid";

    @Test
    public void launchRegisterLoginAndPayReportsReachTheServerAfterConsent() throws Exception {
        App.launch();
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        App.step();
        // Index 0 searches every request logged so far, so null means no report at all went out
        // while the consent screen was up.
        assertNull("no report before the player agrees", OtherCalls.requestIfAny(0, REPORT));
        assertTrue("no ad SDK before the player agrees", ShadowLog.getLogsForTag("BDConvert").isEmpty());
        App.activity(AlbeMexPresentController.class).findViewById(R.id.button_agree).performClick();
        // The game activity plus at least one message to Unity marks the start as done, by which
        // time the launch report should have gone out.
        App.waitFor(() -> App.activity(UnityMainActivity.class) != null && !UnityPlayer.messages.isEmpty());
        String launch = OtherCalls.request(0, REPORT);
        // The launch report carries eventId 1 and an empty uid, since no one has logged in yet.
        assertTrue(launch, launch.contains("eventId=1&") && launch.contains("&uid=&") && launch.contains("gameId=10001&"));
        assertTrue(ShadowLog.getLogsForTag("BDConvert").get(0).msg.startsWith("init:"));

        // Requests logged before login; the register report must come at or after this index.
        int asked = SdkServer.requests.size();
        OtherCalls.login("13800138002");
        String register = OtherCalls.request(asked, REPORT);
        // The register report (eventId 2) names the new player; its uid must be 32 lowercase hex
        // characters, and the login and pay reports must repeat it.
        String player = field(register, "uid");
        assertEquals("2", field(register, "eventId"));
        assertTrue(player, player.matches("[0-9a-f]{32}"));
        // Searching from one past the register request means the login report (eventId 4) has to
        // come after it.
        String login = OtherCalls.request(SdkServer.requests.indexOf(register) + 1, REPORT);
        assertEquals("4", field(login, "eventId"));
        assertEquals(player, field(login, "uid"));

        Thread.sleep(2100); // GameInterface.pay's guard against fast clicks
        GameInterface.pay("{\"price\":\"600\",\"payNotifyUrl\":\"http://127.0.0.1:18765/notify\",\"productID\":\"p6\",\"productName\":\"钻石\","
                + "\"extra\":\"x\",\"roleName\":\"勇者\",\"roleID\":\"r1\",\"roleLevel\":\"9\",\"serverID\":\"1\",\"serverName\":\"1服\",\"vip\":\"0\"}");
        App.waitFor(() -> App.activity(AlbeMexPresentController.class).findViewById(R.id.btn_wx_pay) != null);
        AlbeMexPresentController payScreen = App.activity(AlbeMexPresentController.class);
        payScreen.findViewById(R.id.btn_wx_pay).performClick();
        App.waitFor(() -> App.activity(AlbeMexH5PayController.class) != null);
        String created = OtherCalls.request(asked, "/gamecenter/order/create");
        // The order create request is logged as its path, a space, then its JSON body, so the text
        // after the first space is parsed for the server's order id.
        String order = new JSONObject(created.substring(created.indexOf(' ') + 1)).getString("outOrderId");
        // Marks the order paid on the server, so the check made after coming back from the pay
        // page finds it paid.
        SdkServer.markPaid(order);
        // the player pays in WeChat and comes back to the pay screen
        shadowOf(App.activity(AlbeMexH5PayController.class)).receiveResult(App.started.get(App.started.size() - 1), Activity.RESULT_OK, null);
        // The pay report is expected only after this pause and resume of the pay screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(payScreen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(payScreen);
        // The pay report (eventId 3) must come after login and carry the server's order id, the
        // price 600 as sent, and the same uid.
        String pay = OtherCalls.request(SdkServer.requests.indexOf(login) + 1, REPORT);
        assertEquals("3", field(pay, "eventId"));
        assertEquals(order, field(pay, "orderId"));
        assertEquals("600", field(pay, "amount"));
        assertEquals(player, field(pay, "uid"));

        // The ad SDK gets exactly two events: the register, and the purchase, whose amount 6 is
        // the price 600 divided by 100, with pay channel 6.
        App.waitFor(() -> ConvertReportHelper.events.size() == 2);
        assertEquals(List.of("register: method=wechat, success=true", "purchase: orderId=" + order + ", goodsName=钻石, goodsId=p6, "
                + "count=1, payChannel=6, currency=¥, success=true, amount=6"), ConvertReportHelper.events);
    }

    /**
     * Returns the value of one query parameter in a logged request, or fails the test when it is
     * absent. Requiring a space or an ampersand before the name keeps uid from matching inside a
     * longer name; for "… &uid=abc&amount=600", field(r, "uid") gives "abc", and an empty value
     * gives "".
     */
    private static String field(String request, String name) {
        Matcher m = Pattern.compile("[ &]" + name + "=([^&]*)").matcher(request);
        assertTrue(request, m.find());
        return m.group(1);
    }
}
