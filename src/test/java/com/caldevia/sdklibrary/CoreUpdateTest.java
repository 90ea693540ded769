/*
 * Checks the forced update flow from the splash screen. The update dialog appears, tapping agree
 * downloads the package behind a progress dialog, and an install intent for the saved file is
 * started through the app's file provider. The first test allows package installs up front so no
 * settings page comes between, and also checks that neither the consent screen nor any Unity
 * message appears, so the game does not start during a forced update. The second test has the
 * server send no content length and shows the progress still ends at 100.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.view.AlbeMexAppUpdateProgressDialog;
import com.albemex.sdkcore.view.AlbeMexNumberProgressBar;
import com.albemex.sdkcore.view.AlbeMexUpdateHitFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Forced update, sdkcore side: the package update check answers forceUpdateFlag 1. */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateTest {

    @Test
    public void forcedUpdateAsksDownloadsAndInstalls() {
        SdkServer.offerUpdate = true;
        WHLSplashActivity splash = App.launch();
        // With installs already allowed, the first started intent is the install itself, not the
        // settings page.
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        DialogFragment hit = (DialogFragment) splash.getFragmentManager().findFragmentByTag("hitFragment");
        assertTrue(hit instanceof AlbeMexUpdateHitFragment);
        assertTrue(App.texts(hit.getDialog().getWindow().getDecorView()).contains("请更新游戏"));

        hit.getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        App.waitFor(() -> !App.started.isEmpty());
        AlbeMexAppUpdateProgressDialog progress = (AlbeMexAppUpdateProgressDialog) ShadowDialog.getLatestDialog();
        // By the time the install starts, the bar stands at 100 and the progress dialog has been
        // dismissed.
        assertEquals(100, ((AlbeMexNumberProgressBar) progress.findViewById(R.id.number_progress)).getProgress());
        assertFalse(progress.isShowing());
        // The update check is the very first request and the package download the second; the
        // whole request list goes into the message to help read a failure.
        assertTrue(SdkServer.requests.toString(), SdkServer.requests.get(0).startsWith("/gamecenter/package_update/info/get "));
        assertTrue(SdkServer.requests.get(1).startsWith("/download/20001-"));

        Intent install = App.started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + splash.getPackageName() + ".fileprovider/downloads/update.apk", install.getDataString());
        // A forced update keeps the game from going on: no consent screen and no message to Unity.
        assertNull(App.activity(AlbeMexPresentController.class));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void aDownloadWithNoLengthStillInstalls() {
        SdkServer.offerUpdate = true;
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        // Set only once the dialog is up, so only the download answers without a length; it is
        // turned back off after the wait.
        SdkServer.noLength = true;
        ((DialogFragment) splash.getFragmentManager().findFragmentByTag("hitFragment")).getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        App.waitFor(() -> ShadowToast.showedToast("下载完成，跳转到安装界面"));
        SdkServer.noLength = false;
        AlbeMexAppUpdateProgressDialog progress = (AlbeMexAppUpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, ((AlbeMexNumberProgressBar) progress.findViewById(R.id.number_progress)).getProgress());
    }
}
