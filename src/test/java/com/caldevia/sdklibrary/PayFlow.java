/*
 * Shared steps for the pay tests, all static, working against the running app and the local
 * SdkServer. login and pay go through waitGuard and payWith also waits on its own clock, because
 * the app ignores calls that come too soon. Both guards are static timestamps, so spacing is kept
 * across every call in the run, and the waits loop on App.step instead of sleeping. screen and
 * requests read the state the assertions check, and pageReturn follows a pay page's form to its
 * return link.
 */
package com.caldevia.sdklibrary;


import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.caldevia.sdklibrary.manager.GameInterface;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/** Pay tests' shared steps: log in by SMS code, the game's pay call, a pay button, the pay page's return link. */
final class PayFlow {
    /**
     * Time of the last guarded login or pay call; it starts at 0, so the first call never waits.
     */
    private static long payAt;
    /**
     * Time of the last pay-button tap, kept apart from payAt since the pay screen's guard counts
     * from taps.
     */
    private static long buttonAt;

    private PayFlow() {
    }

    /** Logs a new player in on the login screen by SMS code, then passes the real-name check as an adult. */
    static void login(String phone) {
        waitGuard();
        Accounts.loginBySms(phone);
        App.waitFor(() -> Accounts.received("OnLoginSuccess") != null);
    }

    /** The game's pay call with the fields InPayManager reads (price in fen). */
    static void pay(String price) {
        waitGuard();
        // Built by concatenation, so price must be plain digits; "600" is 6.00.
        GameInterface.pay("{\"price\":\"" + price + "\",\"productID\":\"gem60\",\"productName\":\"60钻石\",\"extra\":\"x1\","
                + "\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverID\":\"1\",\"serverName\":\"1服\",\"vip\":\"0\","
                + "\"payNotifyUrl\":\"" + SdkServer.base() + "/notify\"}");
    }

    /** Pays 6.00 and taps that button on the sdkcore pay screen, once its 3 s order guard has passed. */
    static AlbeMexPresentController payWith(int button) {
        pay("600");
        App.waitFor(() -> screen() != null && screen().findViewById(button) != null);
        // 3100 ms leaves 100 ms over the screen's 3 s guard.
        while (System.currentTimeMillis() - buttonAt < 3100) {
            App.step();
        }
        // Stamped before the click, so the next payWith measures from this tap.
        buttonAt = System.currentTimeMillis();
        AlbeMexPresentController screen = screen();
        screen.findViewById(button).performClick();
        return screen;
    }

    /** What the pay page's form leads to: the stand-in's pay page, and from it the link back to the game. */
    static String pageReturn(String form) throws Exception {
        // Takes the first double-quoted action attribute; a form without one ends the test with
        // the page in the message.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        if (!action.find()) {
            throw new AssertionError("no form: " + form);
        }
        try (InputStream in = new URL(action.group(1)).openStream()) {
            Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The find result is not checked, so a page with no href ends in an
            // IllegalStateException from group.
            back.find();
            return back.group(1);
        }
    }

    /** The newest sdkcore screen still open. */
    static AlbeMexPresentController screen() {
        AlbeMexPresentController c = App.activity(AlbeMexPresentController.class);
        // A finishing controller counts as closed, so callers can wait for a new screen to appear.
        return c == null || c.isFinishing() ? null : c;
    }

    /** The requests the server stand-in got on that path, oldest first. */
    static List<String> requests(String path) {
        List<String> out = new ArrayList<>();
        // Locked on the list itself while it is read, so an entry added meanwhile can't break the
        // loop.
        synchronized (SdkServer.requests) {
            for (String r : SdkServer.requests) {
                // The trailing space stops "/a" from matching "/ab ..."; each entry is the path, a
                // space, then the rest.
                if (r.startsWith(path + " ")) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** GameInterface.login and pay drop a call within 2 s of the last one. */
    private static void waitGuard() {
        // 2100 ms, 100 ms past the 2 s guard.
        while (System.currentTimeMillis() - payAt < 2100) {
            App.step();
        }
        payAt = System.currentTimeMillis();
    }
}
