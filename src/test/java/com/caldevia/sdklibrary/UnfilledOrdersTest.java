/*
 * Checks that a login triggers the unfilled-orders query for that player. No query is recorded
 * after the start alone. After login, the first recorded query must carry the logged-in uid with
 * gameAppId 10001 and channelId 1001.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnfilledOrdersTest {

    @Test
    public void loginAsksForThePlayersUnfilledOrders() throws Exception {
        Accounts.startGame();
        assertTrue(PayFlow.requests("/order/queryUnfilledOrders").isEmpty());
        PayFlow.login("13800000007");
        String uid = new JSONObject(Accounts.received("OnLoginSuccess")).getString("userID");
        // The query can come after the login callback, so it is awaited rather than read at once.
        App.waitFor(() -> !PayFlow.requests("/order/queryUnfilledOrders").isEmpty());
        // Splitting on spaces and ampersands turns the recorded request into separate fields. For
        // example, "X uid=5&gameAppId=10001&channelId=1001" gives X, uid=5, gameAppId=10001 and
        // channelId=1001, so each pair can be matched whole.
        List<String> query = Arrays.asList(PayFlow.requests("/order/queryUnfilledOrders").get(0).split("[ &]"));
        assertTrue(query.toString(), query.contains("uid=" + uid) && query.contains("gameAppId=10001") && query.contains("channelId=1001"));
    }
}
