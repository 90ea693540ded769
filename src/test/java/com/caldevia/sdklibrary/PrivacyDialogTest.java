/*
 * With ShowUserAgreed set to "1", checks that launch holds at the privacy dialog until agree is
 * tapped, sending nothing to the server before then. After agree, init goes on with the
 * package-update request and an sdkcore screen opens. A second launch in the same test shows no
 * dialog, since the agreement was kept, and its first request is the package-update one again.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.view.InPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** ShowUserAgreed "1": the privacy dialog before init. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void agreeingSavesItAndInitGoesOnAndTheNextStartAsksNoMore() {
        PluginManager.getInstance().sdkParams.put("ShowUserAgreed", "1");
        App.launch();
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InPrivacyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("《用户协议》和《隐私政策》"));
        App.step();
        // Before agreeing, no request of any kind has gone out.
        assertTrue(SdkServer.requests.isEmpty());

        dialog.findViewById(R.id.button_agree).performClick();
        assertFalse(dialog.isShowing());
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        assertTrue(SdkServer.requests.get(0).startsWith("/gamecenter/package_update/info/get "));

        // Dialogs counted before the second launch, so any new one would change the count.
        int shown = ShadowDialog.getShownDialogs().size();
        App.launch();
        // The second launch's first request lands at index 1.
        App.waitFor(() -> SdkServer.requests.size() > 1);
        assertTrue(SdkServer.requests.get(1).startsWith("/gamecenter/package_update/info/get "));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
