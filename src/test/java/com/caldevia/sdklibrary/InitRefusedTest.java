/*
 * Launches the splash activity, waits for the agreement screen and taps refuse. The app must exit
 * with status 0, the splash must finish, and the game activity must never start.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitRefusedTest {

    @Test
    public void refusingTheAgreementEndsTheApp() {
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        App.step();
        assertEquals(Integer.valueOf(0), App.tapToExit(App.activity(AlbeMexPresentController.class).findViewById(R.id.button_refuse)));
        assertTrue(splash.isFinishing());
        assertNull(App.activity(UnityMainActivity.class));
    }
}
