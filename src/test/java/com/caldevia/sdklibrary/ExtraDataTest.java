/*
 * Sends the game's role data twice. Before login the SDK shows a toast and sends nothing to
 * /user/submit; after login the request carries the role fields, the logged-in uid and a sign.
 * Each search starts at the request count taken just before the call, so earlier requests cannot
 * satisfy it.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.manager.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The game's role data (submitExtraData) reaches the server's /user/submit, for a logged-in player only. */
@RunWith(RobolectricTestRunner.class)
public class ExtraDataTest {
    private static final String ROLE = "{\"OpType\":2,\"ServerID\":\"s3\",\"ServerName\":\"3服\",\"RoleID\":\"r42\","
            + "\"RoleName\":\"剑客\",\"RoleLevel\":\"15\",\"Vip\":\"2\"}";

    @Test
    public void roleDataGoesOutWithItsSignOnlyAfterLogin() throws Exception {
        OtherCalls.game();
        int asked = SdkServer.requests.size();
        GameInterface.submitExtraData(ROLE);
        App.step();
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
        assertNull(OtherCalls.requestIfAny(asked, "/user/submit"));

        String uid = OtherCalls.login("13800138002");
        asked = SdkServer.requests.size();
        GameInterface.submitExtraData(ROLE);
        String submit = OtherCalls.request(asked, "/user/submit");
        // The keys go out in lower camel case, from OpType, ServerID and the like in the game's
        // JSON.
        for (String field : new String[] {"opType=2", "serverID=s3", "roleID=r42", "roleLevel=15", "vip=2", "uid=" + uid, "sign="}) {
            assertTrue(submit, submit.contains(field));
        }
    }
}
