/*
 * Starts the UE entry activity with ShowUserAgreed on and checks the agreement text's links
 * through StartVariants. It then refuses: the app exits with status 0, the entry activity finishes
 * and the agreement is not recorded as read.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UE entry activity's agreement screen: its links, and refusing. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRefusedTest {

    @Test
    public void linksOpenTheConfiguredPagesAndRefusingEndsTheApp() {
        PluginManager.getInstance().sdkParams.put("ShowUserAgreed", "1");
        MainActivity main = StartVariants.startMain();
        InPresentController agreement = App.activity(InPresentController.class);
        TextView text = agreement.findViewById(R.id.agreement_text);

        StartVariants.assertLibLinks(text);

        assertEquals(Integer.valueOf(0), App.tapToExit(agreement.findViewById(R.id.button_refuse)));
        assertTrue(main.isFinishing());
        // Refusing leaves the read flag unset; after agreeing, MainActivityTest sees the next
        // start skip the agreement.
        assertFalse(SDKTools.isReadAgreement(main));
        assertEquals(3, App.started.size()); // the agreement and the two pages: no game
    }
}
