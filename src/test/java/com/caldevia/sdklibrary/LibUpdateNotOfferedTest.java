/*
 * Turns the update check on and launches with SdkServer offering no package. The agreement screen
 * comes as usual after the init and update-check requests, with no update dialog and a single
 * started activity. The test then calls chechUpdater directly with the next answer failing. Its
 * callback must run once with update false and an empty url, which the concatenation turns into
 * the single string "false".
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.caldevia.sdklibrary.manager.InAutoUpdaterManager;
import com.caldevia.sdklibrary.manager.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** CheckUpdates "1" with no package offered: init goes on as usual. */
@RunWith(RobolectricTestRunner.class)
public class LibUpdateNotOfferedTest {

    @Test
    public void withNoPackageOfferedInitGoesOn() {
        PluginManager.getInstance().sdkParams.put("CheckUpdates", "1");
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        assertTrue(SdkServer.requests.get(0).startsWith("/user/v2/init "));
        assertTrue(SdkServer.requests.get(1).startsWith("/gamecenter/package_update/info/get "));
        assertNull(splash.getFragmentManager().findFragmentByTag("hitFragment"));
        assertEquals(1, App.started.size());

        // an init answer without the package URL (a failure) is no update either, so init goes on
        SdkServer.failNext = true;
        List<String> answers = new ArrayList<>();
        InAutoUpdaterManager.chechUpdater((update, url) -> answers.add(update + url));
        App.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("false"), answers);
    }
}
