/*
 * Drives the forced update twice from the splash screen. First the server stops offering the
 * package, so the download fails, a toast is shown and a new update dialog replaces the old one.
 * Then, with the package back, the app first opens the settings page that lets this app install
 * packages, and only after that page returns OK does it start the install. App.started keeps the
 * started intents in order, so index 0 is the settings page and index 1 the install.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.provider.Settings;

import com.albemex.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The sdkcore forced update when the download fails, and on a device that does not yet allow installs until the player allows them. */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateRetryTest {

    @Test
    public void aFailedDownloadAsksAgainAndTheInstallGoesThroughTheUnknownSourcesPageThenInstalls() {
        SdkServer.offerUpdate = true;
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        Fragment first = splash.getFragmentManager().findFragmentByTag("hitFragment");

        SdkServer.offerUpdate = false; // the package is gone when the player taps update
        ((DialogFragment) first).getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        App.waitFor(() -> "更新包下载失败检查网络后，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        DialogFragment again = (DialogFragment) splash.getFragmentManager().findFragmentByTag("hitFragment");
        // A new fragment instance under the same tag shows the dialog was built again rather than
        // left up.
        assertNotSame(first, again);
        // Nothing is started after a failed download.
        assertTrue(App.started.isEmpty());

        SdkServer.offerUpdate = true;
        again.getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        App.waitFor(() -> !App.started.isEmpty());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, App.started.get(0).getAction());
        assertEquals("package:" + splash.getPackageName(), App.started.get(0).getDataString());

        // Returning RESULT_OK from the settings page, then stepping, leads to the install intent
        // for the downloaded file through the file provider.
        shadowOf(splash).receiveResult(App.started.get(0), Activity.RESULT_OK, null);
        App.step();
        Intent install = App.started.get(1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://" + splash.getPackageName() + ".fileprovider/downloads/update.apk", install.getDataString());
    }
}
