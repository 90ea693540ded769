/*
 * Checks the periodic heartbeat report against SdkServer's request log, moving the main looper's
 * clock forward by minutes. None goes out before a player logs in. Within five minutes of login
 * one goes out carrying the player's uid and the game, channel and system ids. None goes out while
 * every activity is paused. Each phase records the log size first, so only requests made after it
 * count.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private static final String HEARTBEAT = "/game/usercore-service/v2/api/user/report/reportHeartbeat";

    @Test
    public void heartbeatGoesOutForThePlayerWhileResumedAndStopsWhenEverythingPauses() throws Exception {
        OtherCalls.game();
        int asked = SdkServer.requests.size();
        OtherCalls.minutesPass(5);
        assertNull("no player, no heartbeat", OtherCalls.requestIfAny(asked, HEARTBEAT));

        String uid = OtherCalls.login("13800138001");
        asked = SdkServer.requests.size();
        OtherCalls.minutesPass(5);
        String beat = OtherCalls.request(asked, HEARTBEAT);
        assertTrue(beat, beat.contains("\"gameAccount\":\"" + uid + "\"") && beat.contains("\"gameId\":\"20001\"")
                && beat.contains("\"channelId\":1001") && beat.contains("\"systemType\":2"));

        OtherCalls.pauseAll();
        asked = SdkServer.requests.size();
        OtherCalls.minutesPass(10);
        assertNull("paused, no heartbeat", OtherCalls.requestIfAny(asked, HEARTBEAT));
    }
}
