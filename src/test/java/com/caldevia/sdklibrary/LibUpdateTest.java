/*
 * Walks the forced-update path from launch to the install intent. With CheckUpdates on and
 * SdkServer offering a package, the splash shows the update prompt. Agreeing downloads the APK
 * into the app's external Downloads directory behind a progress dialog that ends at 100 and
 * closes. Installs from this app are not yet allowed, so the first intent opens the
 * unknown-sources settings for the package, and only its RESULT_OK leads to the install intent
 * through the FileProvider URI. The last part downloads again with no Content-Length and checks
 * the same end state and the new file.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.caldevia.sdklibrary.manager.InAutoUpdaterManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.view.InAppUpdateProgressDialog;
import com.caldevia.sdklibrary.view.InNumberProgressBar;
import com.caldevia.sdklibrary.view.InUpdateHitFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import sdkserver.SdkServer;

/** Forced update, library side: CheckUpdates "1" and the server offering a package. */
@RunWith(RobolectricTestRunner.class)
public class LibUpdateTest {

    @Test
    public void forcedUpdateAsksDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        PluginManager.getInstance().sdkParams.put("CheckUpdates", "1");
        SdkServer.offerUpdate = true;
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        DialogFragment hit = (DialogFragment) splash.getFragmentManager().findFragmentByTag("hitFragment");
        assertTrue(hit instanceof InUpdateHitFragment);
        assertTrue(App.texts(hit.getDialog().getWindow().getDecorView()).contains("请更新游戏"));

        hit.getDialog().findViewById(R.id.confirmation_agree_button).performClick();
        // The wait ends at the first started intent; by then the progress dialog must show 100 and
        // be closed.
        App.waitFor(() -> !App.started.isEmpty());
        InAppUpdateProgressDialog progress = (InAppUpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, ((InNumberProgressBar) progress.findViewById(R.id.number_progress)).getProgress());
        assertFalse(progress.isShowing());
        assertTrue(SdkServer.requests.get(0).startsWith("/user/v2/init "));
        // The download is the second request logged, right after init.
        assertTrue(SdkServer.requests.get(1).startsWith("/download/10001-"));
        File apk = new File(splash.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }

        // the device does not yet allow installs from this app: the unknown-sources page first
        Intent settings = App.started.get(0);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        // The settings result is handed back to the splash as RESULT_OK; the install intent
        // follows once pending work runs.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        App.step();
        Intent install = App.started.get(1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the app's fileprovider authority, plus the read
        // grant checked below, rather than a file path.
        assertEquals("content://" + splash.getPackageName() + ".fileprovider/downloads/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The game gets no message along the whole update path.
        assertTrue(UnityPlayer.messages.isEmpty());

        // a package sent with no Content-Length: the download ends at 100 and the install goes on as well
        SdkServer.noLength = true;
        // A new manager downloads straight from a URL with prompt text, and its prompt appears on
        // the splash like the first.
        new InAutoUpdaterManager(splash).downloadApk(splash, SdkServer.base() + "/download/10001-9.apk", "请更新游戏。");
        App.waitFor(() -> splash.getFragmentManager().findFragmentByTag("hitFragment") != null);
        ((DialogFragment) splash.getFragmentManager().findFragmentByTag("hitFragment")).getDialog()
                .findViewById(R.id.confirmation_agree_button).performClick();
        // The first flow already left two intents in App.started, so a third marks the end of this
        // download.
        App.waitFor(() -> App.started.size() > 2);
        progress = (InAppUpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, ((InNumberProgressBar) progress.findViewById(R.id.number_progress)).getProgress());
        assertFalse(progress.isShowing());
        try (ZipFile zip = new ZipFile(apk)) {
            // version.txt must end with the name just requested, showing that the new download
            // replaced the earlier update.apk.
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).endsWith("10001-9.apk"));
        }
    }
}
