/*
 * Exercises GameInterface calls on a started game whose answers come back as Unity messages, as
 * requests to the test server, or as events to the ad SDK. Each test notes the message or request
 * count before its call and looks only at what came after, since the start already produced
 * messages and requests of its own. Setting SdkServer.failNext makes the next answer fail. Further
 * tests cover the two HTTP helpers, status and config lookups, channel ids, device queries and the
 * oaid.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.caldevia.sdklibrary.Inter.IntergrationInterface;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SPMgr;
import com.caldevia.sdklibrary.net.AlbeMexHttpUtils;
import com.caldevia.sdklibrary.net.InHttpUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/** The game's calls that answer through messages, the server or the ad SDK, on one started app. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    /**
     * Every test runs on a started game, which is why each one counts what was already sent before
     * acting.
     */
    @Before
    public void startGame() {
        OtherCalls.game();
    }

    @Test
    public void serverListReachesTheGame() throws Exception {
        int seen = UnityPlayer.messages.size(), asked = SdkServer.requests.size();
        GameInterface.getServerList();
        String message = OtherCalls.nextMessage(seen);
        assertTrue(message, message.startsWith("OnServerListSuccess:"));
        // The message is the event name, a colon, then the server's JSON, so the text after the
        // first colon is parsed.
        JSONArray rows = new JSONObject(message.substring(message.indexOf(':') + 1)).getJSONObject("data").getJSONArray("rows");
        assertEquals(2, rows.length());
        assertEquals("1服", rows.getJSONObject(0).getString("serverName"));
        // The list is fetched with the game id and version in a JSON body.
        String request = OtherCalls.request(asked, "/game/seaplay-backend-service/v2/backend/game_version/query");
        assertTrue(request, request.contains("\"gameId\":\"20001\"") && request.contains("\"gameVersion\":\"1.0\""));
    }

    @Test
    public void announcementReachesTheGame() throws Exception {
        int seen = UnityPlayer.messages.size(), asked = SdkServer.requests.size();
        GameInterface.getAnnouncement(2);
        String message = OtherCalls.nextMessage(seen);
        assertTrue(message, message.startsWith("OnAnnouncementSuccess:"));
        JSONObject row = new JSONObject(message.substring(message.indexOf(':') + 1)).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        assertEquals("2", row.getString("type"));
        assertEquals("1001", row.getString("channelId"));
        // The path is built from game id 20001, the requested type 2 and channel 1001; the result
        // is unused, since only the request being made matters.
        OtherCalls.request(asked, "/get/portal/affiche/data/20001/2/1001");
    }

    @Test
    public void failedListAndAnnouncementReachTheGameUnderTheirOwnEvents() {
        int seen = UnityPlayer.messages.size();
        // failNext covers one answer only, so it is set again before the second call.
        SdkServer.failNext = true;
        GameInterface.getServerList();
        assertEquals("OnServerListFail:服务器列表获取失败", OtherCalls.nextMessage(seen));
        SdkServer.failNext = true;
        GameInterface.getAnnouncement(1);
        // seen + 1 because the server list's failure message is already counted.
        assertEquals("OnAnnouncementFail:公告获取失败", OtherCalls.nextMessage(seen + 1));
    }

    @Test
    public void lossRoleInfoReachesTheLogPlatformAndThePostBack() {
        int asked = SdkServer.requests.size();
        // One loss event goes out twice: as JSON to the report hub with channel 1001 added, and as
        // query parameters to the post back path with game id 10001 and the official channel code.
        GameInterface.submitRoleInfo("{\"infoMethod\":\"loss\",\"JsonValue\":{\"gameId\":\"20001\",\"eventId\":\"7\","
                + "\"params\":{\"roleId\":\"r42\",\"serverId\":\"s3\"}}}");
        String report = OtherCalls.request(asked, "/reporthub/api/bound/game-loss/report/event");
        assertTrue(report, report.contains("\"eventId\":\"7\"") && report.contains("\"roleId\":\"r42\"")
                && report.contains("\"serverId\":\"s3\"") && report.contains("\"channelId\":\"1001\""));
        String postBack = OtherCalls.request(asked, "/post_back/baidu_map/android");
        assertTrue(postBack, postBack.contains("eventId=7") && postBack.contains("gameId=10001") && postBack.contains("channelCode=official"));
    }

    @Test
    public void httpHelpersPassTheAnswerOrARefusalToTheCaller() {
        List<String> answers = new ArrayList<>();
        /** Keeps what either helper hands its caller. */
        class Answers implements AlbeMexHttpUtils.Callback, InHttpUtils.Callback {
            @Override
            public void onSuccess(String response) {
                answers.add("ok " + response);
            }

            @Override
            public void onError(Exception e) {
                answers.add("error " + e.getMessage());
            }
        }
        // The first path answers success and the second 404, and each pass waits for both helpers
        // to answer before going on; expected is fixed before the calls so the lambda sees a final
        // value.
        for (String path : new String[] {"/reporthub/api/bound/game-loss/report/event", "/reporthub/api/no/such/report"}) {
            int expected = answers.size() + 2;
            AlbeMexHttpUtils.requestPOST(SdkServer.base() + path, Map.of("eventId", "7"), new Answers());
            InHttpUtils.requestPOST(SdkServer.base() + path, Map.of("eventId", "7"), new Answers());
            App.waitFor(() -> answers.size() == expected);
        }
        // On success both helpers hand over the body unchanged, but they word a 404 differently:
        // one as a message with the status, the other with the status and the response body.
        String ok = "ok {\"code\":0,\"message\":\"success\"}";
        assertEquals(List.of(ok, ok), answers.subList(0, 2));
        assertTrue(answers.toString(), answers.contains("error 网络请求失败: 404")
                && answers.stream().anyMatch(a -> a.startsWith("error code = 404 ,response = {")));
    }

    @Test
    public void lowerCaseJsonValueIsReportedWithTheCurrentChannelAndDevice() {
        int asked = SdkServer.requests.size();
        // The lower case jsonValue key is read too, and the params' own channelId and eid do not
        // survive: the report carries the current channel 1001 and neither 999 nor old.
        GameInterface.submitRoleInfo("{\"infoMethod\":\"loss\",\"jsonValue\":{\"eventId\":\"8\",\"params\":{\"channelId\":\"999\",\"eid\":\"old\"}}}");
        String report = OtherCalls.request(asked, "/reporthub/api/bound/game-loss/report/event");
        assertTrue(report, report.contains("\"eventId\":\"8\"") && report.contains("\"channelId\":\"1001\""));
        assertFalse(report, report.contains("999") || report.contains("\"old\""));
    }

    @Test
    public void thirdPartyStatisticsReachTheAdSdk() {
        // events is static, so it is cleared to drop what the start reported.
        ConvertReportHelper.events.clear();
        GameInterface.thirdPartyStatistics("{\"type\":1,\"data\":{\"newUserFlag\":true}}");
        GameInterface.thirdPartyStatistics("{\"type\":2,\"data\":{\"goodsName\":\"月卡\",\"outOrderId\":\"o-1\",\"goodsId\":\"g1\","
                + "\"payPlatform\":\"alipay\",\"amountTotal\":3000,\"orderStatus\":1}}");
        // Type 1 becomes a register event and type 2 a purchase; amountTotal 3000 is reported as
        // amount 30, divided by 100, and payPlatform goes through as the pay channel.
        assertEquals(List.of("register: method=wechat, success=true", "purchase: orderId=o-1, goodsName=月卡, goodsId=g1, count=1, "
                + "payChannel=alipay, currency=¥, success=true, amount=30"), ConvertReportHelper.events);
    }

    @Test
    public void adSdkGetsNoOldUserAndAnUnpaidOrderAsFailed() {
        ConvertReportHelper.events.clear();
        // newUserFlag false sends no register event, and the order with orderStatus 0 is reported
        // with success=false and amount 0.
        GameInterface.thirdPartyStatistics("{\"type\":1,\"data\":{\"newUserFlag\":false}}");
        GameInterface.thirdPartyStatistics("{\"type\":2,\"data\":{\"goodsName\":\"礼包\",\"outOrderId\":\"o-2\",\"goodsId\":\"g2\","
                + "\"payPlatform\":\"wechat\",\"amountTotal\":99,\"orderStatus\":0}}");
        assertEquals(List.of("purchase: orderId=o-2, goodsName=礼包, goodsId=g2, count=1, payChannel=wechat, currency=¥, "
                + "success=false, amount=0"), ConvertReportHelper.events);
    }

    @Test
    public void statusKeysAndConfigValuesAnswerTheGame() {
        // A key never saved reads false; saving true and then false shows both values are stored
        // and read back.
        assertFalse(GameInterface.getStatusForKey("music"));
        GameInterface.saveStatusForKey("music", true);
        assertTrue(GameInterface.getStatusForKey("music"));
        GameInterface.saveStatusForKey("music", false);
        assertFalse(GameInterface.getStatusForKey("music"));
        assertEquals("1001", GameInterface.getChannelId());
        assertEquals("1001", GameInterface.getParentChannelId());
        assertEquals("10001", PluginManager.getInstance().getParamByKey("GAME_APPID"));
        // Unknown and null keys both answer an empty string, not null.
        assertEquals("", PluginManager.getInstance().getParamByKey("NO_SUCH_KEY"));
        assertEquals("", PluginManager.getInstance().getParamByKey(null));
    }

    @Test
    public void aSubPackageChannelIsTheChannelButNotTheParent() {
        // PluginManager is one shared instance, so thirdChannelId is reset in finally; a leftover
        // value would change other tests' channel.
        PluginManager.getInstance().thirdChannelId = "2002";
        try {
            assertEquals("2002", GameInterface.getChannelId());
            assertEquals("1001", GameInterface.getParentChannelId());
        } finally {
            PluginManager.getInstance().thirdChannelId = "";
        }
    }

    @Test
    public void deviceQueriesAnswerTheNetworkTypeAndTheFreeSpace() {
        ConnectivityManager connectivity = (ConnectivityManager) GameInterface.getCuttentVC().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the active network, and the data directory has 250 available blocks out of 300
        // free; at the default 4096-byte block, the expected free space is 250 * 4096 = 1,024,000,
        // so available blocks, not free ones, are counted.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        List<Number> answers = new ArrayList<>();
        // Only the int and long callbacks record; the network type arrives as an int and the free
        // space as a long, so the list holds an Integer then a Long, matching List.of with 250L.
        IntergrationInterface game = new IntergrationInterface() {
            @Override
            public void CallBack() {
            }

            @Override
            public void CallBack(long value) {
                answers.add(value);
            }

            @Override
            public void CallBack(int value) {
                answers.add(value);
            }
        };
        GameInterface.getInstance().getNetWorkingStatus(game);
        GameInterface.getInstance().getDiskFreeSpace(game);
        assertEquals(List.of(ConnectivityManager.TYPE_WIFI, 250L * 4096), answers);
    }

    @Test
    public void oaidIsEmptyWithoutTheVendorLibraryEvenWhenOneIsStored() {
        SPMgr.getInstance().saveAlbeMexOaid("stored-oaid");
        List<String> oaids = new ArrayList<>();
        // With the library loaded with true and no vendor library present, the oaid handed back is
        // empty even though one was saved.
        GameInterface.getInstance().loadLibrary(true);
        GameInterface.getInstance().getAlbeMexOaid(oaids::add);
        assertEquals(List.of(""), oaids);
    }
}
