/*
 * Helpers shared by the tests of the game's other calls. They start or re-create the game
 * activity, log a player in, move the main looper's clock, pause the app, and read SdkServer's
 * request log and the game's messages. Reads take a count of entries already seen, so each check
 * sees only what came after it. The scan of the log holds the log's lock.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import sdkserver.SdkServer;

/** Test helpers for the game's other calls: the started game, a logged-in player, the next message the game gets. */
final class OtherCalls {
    /**
     * Set by the first game() call in the JVM; being static, it outlives Robolectric's per-method
     * reset just as the SDK state does.
     */
    private static boolean started;

    private OtherCalls() {
    }

    /**
     * The game activity. The first call in a JVM starts the app as InitTest does; Robolectric resets Android between test
     * methods while the SDK keeps its state, so later calls let Android create the game activity again.
     */
    static UnityMainActivity game() {
        if (started) {
            // Only the activity is rebuilt; Accounts.startGame is not run again.
            App.activities.add(Robolectric.buildActivity(UnityMainActivity.class).setup().get());
            return App.activity(UnityMainActivity.class);
        }
        Accounts.startGame();
        started = true;
        return App.activity(UnityMainActivity.class);
    }

    /** Logs a new player in through the SMS login screen and the real-name screen (adult ID); answers the uid. */
    static String login(String phone) throws InterruptedException {
        Thread.sleep(2100); // GameInterface.login's 2 s guard against fast clicks
        Accounts.loginBySms(phone);
        App.waitFor(() -> PluginManager.getInstance().uID != null);
        return PluginManager.getInstance().uID;
    }

    /** Lets the given minutes pass on the main thread. */
    static void minutesPass(int minutes) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, so repeating timers such as the heartbeat fire each time they fall due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        App.step();
    }

    /** Pauses every resumed activity, as Android does when the app goes to the background. */
    static void pauseAll() {
        for (Activity a : App.activities) {
            // Only resumed activities get onPause, so none is paused twice.
            if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a) == Stage.RESUMED) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            }
        }
    }

    /** The first message the game gets after the first {@code seen} ones, as "Event:msg". */
    static String nextMessage(int seen) {
        App.waitFor(() -> UnityPlayer.messages.size() > seen);
        // Cutting the fixed prefix leaves, for example, "OnLoginSuccess:" and its message.
        return UnityPlayer.messages.get(seen).substring("SDK_Object.".length());
    }

    /** The first request the server stand-in got after the first {@code seen} ones whose path ends with the suffix. */
    static String request(int seen, String pathEnd) {
        App.waitFor(() -> find(seen, pathEnd) != null);
        return find(seen, pathEnd);
    }

    /** Like request, but answers null when no such request came within half a second. */
    static String requestIfAny(int seen, String pathEnd) throws InterruptedException {
        // Half a second of real time lets requests sent from other threads reach the log before it
        // is read.
        Thread.sleep(500);
        App.step();
        return find(seen, pathEnd);
    }

    private static String find(int seen, String pathEnd) {
        synchronized (SdkServer.requests) {
            for (int i = seen; i < SdkServer.requests.size(); i++) {
                String r = SdkServer.requests.get(i);
                // A logged entry is the path, a space, then the rest, so only the text before the
                // first space is matched against the suffix.
                if (r.substring(0, r.indexOf(' ')).endsWith(pathEnd)) {
                    return r;
                }
            }
        }
        return null;
    }
}
