/*
 * Walks the start as a printed narrative rather than a set of assertions. The run waits for the
 * agreement screen, steps once, and prints that screen. It then clicks its agree button and waits
 * for the game activity. The order matters, because the agree button can only be found once the
 * agreement activity exists. Every screen reached is printed with its texts, so the output reads
 * as the player's path.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): Android launches the app and its launcher; the player agrees on the agreement screen; the
 * game activity starts and the game gets OnInitSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        show(App.launch());
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        App.step();
        show(App.activity(AlbeMexPresentController.class));
        System.out.println("Player taps 同意");
        App.activity(AlbeMexPresentController.class).findViewById(R.id.button_agree).performClick();
        // Waiting for the game activity alone is not enough. The run also waits until
        // UnityPlayer.messages holds something, the message the game gets at start, before it
        // prints the last screen.
        App.waitFor(() -> App.activity(UnityMainActivity.class) != null && !UnityPlayer.messages.isEmpty());
        show(App.activity(UnityMainActivity.class));
    }

    /**
     * Prints the activity's simple class name and App.texts of the whole decor view, so each
     * screen's visible texts appear in the order the screens were reached.
     */
    private static void show(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": "
                + App.texts(activity.getWindow().getDecorView()));
    }
}
