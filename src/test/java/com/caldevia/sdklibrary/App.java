/*
 * Runs the app inside Robolectric as a device would. Each step advances the main looper by 100 ms
 * of its clock and sleeps 20 ms of real time so that other threads can progress. It then builds an
 * activity for every explicit intent that was started. Activities and intents are kept in static
 * lists, and activity returns the newest one of a class. The static block starts SdkServer once
 * per JVM and turns the app's System.exit into a recorded status and an exception.
 */
package com.caldevia.sdklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Drives the app under Robolectric as Android would: runs the main looper while the SDK's network threads work, and
 * creates each activity the app starts.
 */
public final class App {
    /** Every intent the app started, oldest first. */
    public static final List<Intent> started = new ArrayList<>();
    /** Every activity created for those intents. */
    public static final List<Activity> activities = new ArrayList<>();
    /** Status of the System.exit the app asked for, or null. */
    public static Integer exitStatus;

    static {
        SdkServer.start();
        // Allows every permission; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // If the bottom stack frame belongs to surefire, the test runner itself is
                // exiting, and that exit is let through.
                if (new Throwable().getStackTrace()[new Throwable().getStackTrace().length - 1].getClassName().startsWith("org.apache.maven.surefire")) {
                    return;
                }
                exitStatus = status;
                // Throwing stops the exit and unwinds to tapToExit, which catches it.
                throw new SecurityException("exit " + status);
            }
        });
    }

    private App() {
    }

    /** The launcher, as Android starts it. */
    public static WHLSplashActivity launch() {
        WHLSplashActivity splash = Robolectric.buildActivity(WHLSplashActivity.class).setup().get();
        activities.add(splash);
        return splash;
    }

    /** Runs the app until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline; each step takes at least 20 ms of real time, so one wait makes at
        // most about 1500 steps.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /** Runs the app for a while: main looper tasks due in the next 100 ms, the network, and the activities started. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Intent intent;
        // Drains every intent started since the last step, not just one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            // Intents without a component, such as implicit ones, are only recorded and never
            // turned into activities.
            if (intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup runs create, start and resume and makes the activity visible.
                    activities.add(Robolectric.buildActivity(type, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Taps a button that ends the app; answers the status of the System.exit it asked for (stopped so that the run goes on). */
    public static Integer tapToExit(View button) {
        try {
            button.performClick();
        } catch (SecurityException exit) {
            // System.exit
        }
        // exitStatus is never cleared here, so it holds the status of the last exit asked for,
        // even one from an earlier tap.
        return exitStatus;
    }

    /** The newest activity of that class. */
    public static <T extends Activity> T activity(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return type.cast(activities.get(i));
            }
        }
        return null;
    }

    /** The texts a view shows, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Buttons and edit fields are TextViews too; for example, a visible row showing A and B
        // yields "A | B | ".
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // A hidden or gone group hides all its children, so they are skipped.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
