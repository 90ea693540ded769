/*
 * Checks the start without driving the flow. Robolectric builds the application from the manifest,
 * so its class and the user service that PluginManager picked from the configs are asserted first.
 * Then the launcher activity is built through setup, which runs its lifecycle, and must have
 * inflated splash_background.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.zenbetix.sdklibrarycommon.AlbeMexUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationLoadsTheConfigsAndTheLauncherShowsItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WHLGameApplication);
        assertTrue(PluginManager.getInstance().getSdkServiceUser() instanceof AlbeMexUser);

        WHLSplashActivity splash = Robolectric.buildActivity(WHLSplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_background));
    }
}
