/*
 * Logs a new player in by SMS code through the real-name step and checks five things: the fields
 * the game receives, the resend button's countdown, the code sent to the server, the order of
 * server requests, and that the login tokens stay out of the device log apart from Unity-tagged
 * lines.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void newPlayerLogsInBySmsCodeAfterRealName() throws Exception {
        Accounts.startGame();
        Accounts.loginBySms("13800000001");

        JSONObject user = new JSONObject(Accounts.received("OnLoginSuccess"));
        assertEquals("玩家0001", user.getString("nickName"));
        assertEquals("张三", user.getString("userName"));
        assertEquals(2, UnityPlayer.messages.size());
        Button send = App.activity(AlbeMexPresentController.class).getLoginFragment().getView().findViewById(R.id.button_sender);
        assertFalse(send.isEnabled());
        // The button stays disabled with a label of 5, one digit and s, such as 58s.
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\ds"));
        assertTrue(Accounts.request("/gamecenter/account/sms_code/login").contains("\"smsCode\":\"" + SdkServer.smsCode("13800000001") + "\""));
        // a new player: the register report, then real name, then the login report and the game's login (sent at once, either first)
        String order = new ArrayList<>(SdkServer.requests).stream()
                .map(r -> r.startsWith("/conver/v1/reportAndroid ") ? r.replaceAll(".*&eventId=(\\d)&.*", "report$1") : r.split(" ")[0])
                .filter(p -> p.matches("/gamecenter/(account|user)/.*|/user/v2/thirdSdkLogin|report[24]")).collect(Collectors.joining(" "));
        // report4 and thirdSdkLogin go out together, so either order passes.
        assertTrue(order, order.equals("/gamecenter/account/sms_code/send /gamecenter/account/sms_code/login report2 "
                + "/gamecenter/user/identity/authenticate report4 /user/v2/thirdSdkLogin") || order.equals(
                "/gamecenter/account/sms_code/send /gamecenter/account/sms_code/login report2 "
                + "/gamecenter/user/identity/authenticate /user/v2/thirdSdkLogin report4"));
        // the login's access and game-server tokens reach the game only, not the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Lines tagged Unity are exempt; every other line must hold neither token, since &&
            // binds tighter than ||.
            assertTrue(item.tag + ": " + item.msg, item.tag.equals("Unity") || !item.msg.contains(user.getString("accessToken"))
                    && !item.msg.contains(user.getString("gameServerLoginToken")));
        }
    }
}
