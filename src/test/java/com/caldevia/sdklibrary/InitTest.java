/*
 * Covers SDK init as the game sees it through UnityPlayer.messages, stored as
 * "SDK_Object.Event:json". The first test agrees and reads OnInitSuccess with resourceVersion 1.0,
 * then calls initSDK twice more. With SdkServer in maintenance OnInitSuccess comes with an empty
 * version. With the version query sent to a closed port, OnServerListFail and OnInitSuccess both
 * come, in either order. The second test relaunches against four bad update-check answers, each of
 * which must end in OnInitFail.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void agreeingEndsInTheGameWithOnInitSuccess() throws Exception {
        App.launch();
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        AlbeMexPresentController agreement = App.activity(AlbeMexPresentController.class);
        App.step();
        ((Button) agreement.findViewById(R.id.button_agree)).performClick();

        App.waitFor(() -> App.activity(UnityMainActivity.class) != null && !UnityPlayer.messages.isEmpty());
        String message = UnityPlayer.messages.get(0);
        assertTrue(message, message.startsWith("SDK_Object.OnInitSuccess:"));
        // The JSON starts after the first colon, the one that ends the event name; colons inside
        // the JSON come later and do not matter.
        JSONObject init = new JSONObject(message.substring(message.indexOf(':') + 1));
        assertEquals("1.0", init.getString("resourceVersion"));
        assertTrue(App.activity(WHLSplashActivity.class).isFinishing());

        // the game inits again while the version query answers a failure: OnInitSuccess comes, with no resource version
        SdkServer.maintenance = true;
        // Counting messages first lets the wait and the get look only at what this init sends.
        int seen = UnityPlayer.messages.size();
        GameInterface.initSDK();
        App.waitFor(() -> UnityPlayer.messages.size() > seen);
        message = UnityPlayer.messages.get(seen);
        assertTrue(message, message.startsWith("SDK_Object.OnInitSuccess:"));
        assertEquals("", new JSONObject(message.substring(message.indexOf(':') + 1)).getString("resourceVersion"));

        // and when the version query gets no answer: OnServerListFail, and OnInitSuccess as well
        PluginManager.getInstance().sdkLogDomain15 = "http://127.0.0.1:1"; // nothing listens there
        int before = UnityPlayer.messages.size();
        GameInterface.initSDK();
        App.waitFor(() -> UnityPlayer.messages.size() > before + 1);
        // The two messages may come in either order, so both are taken and each is looked for by
        // prefix.
        List<String> both = UnityPlayer.messages.subList(before, before + 2);
        assertTrue(both.toString(), both.stream().anyMatch(m -> m.startsWith("SDK_Object.OnServerListFail:"))
                && both.stream().anyMatch(m -> m.startsWith("SDK_Object.OnInitSuccess:{\"resourceVersion\":\"\",")));
    }

    @Test
    public void aFailedUpdateCheckReachesTheGameAsOnInitFail() {
        // Each answer is a status then a body: a 500, an error code, success with empty data, and
        // a page that is not JSON.
        String[] answers = {"500 {\"code\":500,\"message\":\"服务器错误\"}", "200 {\"code\":1001,\"message\":\"游戏不存在\"}",
                "200 {\"code\":0,\"message\":\"success\",\"data\":{}}", "200 <html>维护中</html>"};
        for (String answer : answers) {
            int seen = UnityPlayer.messages.size();
            // nextAnswer is the path, then the status and body, and is set again before each
            // launch.
            SdkServer.nextAnswer = "/gamecenter/package_update/info/get " + answer;
            App.launch();
            App.waitFor(() -> UnityPlayer.messages.size() > seen);
            assertTrue(UnityPlayer.messages.get(seen), UnityPlayer.messages.get(seen).startsWith("SDK_Object.OnInitFail:"));
        }
    }
}
