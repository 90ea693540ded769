/*
 * Starts the UE entry activity with ShowUserAgreed on and expects the agreement screen to open
 * first. Agreeing must finish that screen and start GameActivity. A second start must go straight
 * to GameActivity, so App.started grows by exactly one intent.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.view.InFragmentAgreement;
import com.epicgames.ue4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UE entry activity: the agreement when needed, then the game. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void agreeingStartsTheGameAndTheNextStartGoesStraightToIt() {
        PluginManager.getInstance().sdkParams.put("ShowUserAgreed", "1");
        StartVariants.startMain();
        InPresentController agreement = App.activity(InPresentController.class);
        // The agreement is shown as a fragment tagged inAgreement inside the present controller.
        assertTrue(agreement.getFragmentManager().findFragmentByTag("inAgreement") instanceof InFragmentAgreement);
        assertEquals(InPresentController.class.getName(), App.started.get(0).getComponent().getClassName());

        agreement.findViewById(R.id.button_agree).performClick();
        App.step();
        assertTrue(agreement.isFinishing());
        assertEquals(GameActivity.class.getName(), App.started.get(1).getComponent().getClassName());

        StartVariants.startMain();
        // Three intents in all: agreement, game, then the game again, with no second agreement.
        assertEquals(3, App.started.size());
        assertEquals(GameActivity.class.getName(), App.started.get(2).getComponent().getClassName());
    }
}
