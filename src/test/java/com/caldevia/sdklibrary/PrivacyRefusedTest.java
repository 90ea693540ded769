/*
 * With the privacy dialog turned on, checks the links in its text through StartVariants, then taps
 * refuse. The app exits with status 0, the dialog closes, no agreement is recorded, and neither a
 * server request nor a Unity message follows.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.SDKTools;
import com.caldevia.sdklibrary.view.InPrivacyDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** The privacy dialog's links, and refusing it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefusedTest {

    @Test
    public void linksOpenTheConfiguredPagesAndRefusingEndsTheAppBeforeInit() {
        PluginManager.getInstance().sdkParams.put("ShowUserAgreed", "1");
        WHLSplashActivity splash = App.launch();
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InPrivacyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.agreement_text);

        StartVariants.assertLibLinks(text);

        // Refusing ends the app with exit status 0.
        assertEquals(Integer.valueOf(0), App.tapToExit(dialog.findViewById(R.id.button_refuse)));
        assertFalse(dialog.isShowing());
        assertFalse(SDKTools.isReadAgreement(splash));
        // One more step, so a delayed init would have sent a request by now.
        App.step();
        assertTrue(SdkServer.requests.isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
