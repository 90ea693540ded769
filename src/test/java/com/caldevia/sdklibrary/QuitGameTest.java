/*
 * Checks that GameInterface.quitGame asks before quitting. Refusing closes the dialog and leaves
 * the game running. Agreeing finishes the game activity at once, kills the process only after a
 * few steps, and leaves App.exitStatus null.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;

import com.caldevia.sdklibrary.manager.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuitGameTest {

    @Test
    public void quitGameAsksFirstThenCancelKeepsTheGameAndConfirmEndsIt() {
        UnityMainActivity game = OtherCalls.game();
        GameInterface.quitGame();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.button_refuse).performClick();
        App.step();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        GameInterface.quitGame();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.button_agree).performClick();
        assertTrue(game.isFinishing());
        // The kill is not immediate: right after the tap the process is still alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Three steps let the later kill run.
        App.step();
        App.step();
        App.step();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(App.exitStatus);
    }
}
