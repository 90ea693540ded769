/*
 * Test steps that drive the SDK's account screens the way a player would, built on App's looper
 * stepping. Screens are found by fragment tag in the platform's present controller, and fields are
 * filled with setText. Each step waits on something visible: a toast, a fragment, a message the
 * game received through UnityPlayer.messages, or the anti-addiction dialog. Requests and SMS codes
 * come from SdkServer, which records each request as its path, a space and its body. Call
 * startGame first and then a login, since screen throws when the tagged fragment is absent.
 */
package com.caldevia.sdklibrary;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.view.AlbeMexAntiAddiction;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Steps of the account screens, shared by the tests: start the game, log in by SMS code, register. */
public final class Accounts {
    /** Adult and minor (11 years) ID numbers with valid check digits. */
    public static final String ADULT_ID = "110101199003076632";
    public static final String MINOR_ID = "110101201501011233";
    /**
     * Fragment tags looked up in the present controller; shown and screen match them exactly.
     */
    public static final String LOGIN = "inLoginFragment", PASSWORD = "inPasswordLoginFragment", FORGOT = "inForgotPassword",
            REGISTER = "inregisterFragmentt", AUTH = "inAuthentication", CUSTOMER = "inCustomer";

    private Accounts() {
    }

    /** Launches the app, agrees, and waits until the game got OnInitSuccess. */
    public static void startGame() {
        App.launch();
        // One step lets pending main-looper work run before the agree button is looked up.
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        App.step();
        App.activity(AlbeMexPresentController.class).findViewById(R.id.button_agree).performClick();
        // Ends only once the game activity exists and the game has been told OnInitSuccess.
        App.waitFor(() -> App.activity(UnityMainActivity.class) != null && received("OnInitSuccess") != null);
    }

    /** The game calls login; returns the login screen that opens. */
    public static View openLogin() {
        GameInterface.login("");
        App.waitFor(() -> shown(LOGIN));
        return screen(LOGIN);
    }

    /** The game calls login and the player logs in by SMS code (a new player passes real name as an adult). */
    public static void loginBySms(String phone) {
        openLogin();
        bySms(phone, ADULT_ID);
    }

    /**
     * On the login screen: SMS code, consent, login, and real name with that ID number when asked (null: stop on the
     * real-name screen); ends when the game got a message, the anti-addiction dialog or the real-name screen shows.
     */
    public static void bySms(String phone, String idNumber) {
        App.waitFor(() -> shown(LOGIN));
        View login = screen(LOGIN);
        type(login, R.id.mobile_number_text, phone);
        // tap waits for the toast, so the code has been requested before SdkServer is asked for
        // it.
        tap(login, R.id.button_sender);
        type(login, R.id.mobile_code_text, SdkServer.smsCode(phone));
        login.findViewById(R.id.login_checkbox).performClick();
        login(login.findViewById(R.id.button_login)::performClick, idNumber);
    }

    /** Starts a login and sees it through as bySms says. */
    public static void login(Runnable start, String idNumber) {
        // Counted before start runs, so any message from this login, success or failure, ends the
        // wait.
        int before = UnityPlayer.messages.size();
        start.run();
        App.waitFor(() -> UnityPlayer.messages.size() > before || antiAddiction() != null || shown(AUTH));
        // The second wait drops the AUTH case, since that screen is the one that was just
        // submitted.
        if (shown(AUTH) && idNumber != null) {
            type(screen(AUTH), R.id.auth_name_text, "张三");
            type(screen(AUTH), R.id.auth_idCard_text, idNumber);
            screen(AUTH).findViewById(R.id.auth_button).performClick();
            App.waitFor(() -> UnityPlayer.messages.size() > before || antiAddiction() != null);
        }
    }

    /** On the login screen: the password login (phone, password, consent), with real name as an adult when asked. */
    public static void byPassword(String phone, String password) {
        View form = openPasswordLogin();
        type(form, R.id.password_account_text, phone);
        type(form, R.id.password_pass_text, password);
        form.findViewById(R.id.login_checkbox).performClick();
        login(form.findViewById(R.id.button_login)::performClick, ADULT_ID);
    }

    /** From the login screen, the password login screen. */
    public static View openPasswordLogin() {
        // screen throws if the LOGIN fragment isn't attached, so call openLogin first.
        screen(LOGIN).findViewById(R.id.password_login_button).performClick();
        App.waitFor(() -> shown(PASSWORD));
        return screen(PASSWORD);
    }

    /** From the login screen, through the password login screen, the forgot-password screen. */
    public static View openForgotPassword() {
        openPasswordLogin().findViewById(R.id.password_forget_button).performClick();
        App.waitFor(() -> shown(FORGOT));
        return screen(FORGOT);
    }

    /** On the login screen: registers the phone with that password; ends back on the login screen. */
    public static void register(String phone, String password) {
        screen(LOGIN).findViewById(R.id.button_register_account).performClick();
        App.waitFor(() -> shown(REGISTER));
        View form = screen(REGISTER);
        type(form, R.id.register_mobile_number, phone);
        tap(form, R.id.register_button_sender);
        type(form, R.id.register_new_password, password);
        type(form, R.id.register_sure_password, password);
        // Typed after the send button's toast, so SdkServer already holds a code for the phone.
        type(form, R.id.mobile_code_text, SdkServer.smsCode(phone));
        tap(form, R.id.register_sure_button);
        App.waitFor(() -> shown(LOGIN));
    }

    /** Taps the button and returns the message (toast) it leads to. */
    public static String tap(View screen, int id) {
        int before = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        // Times out after App's thirty seconds if the tap shows no toast.
        App.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The newest message of that name the game received (the text after the colon), or null. */
    public static String received(String event) {
        // Searches newest first, so a repeated event returns its latest payload.
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            if (UnityPlayer.messages.get(i).startsWith("SDK_Object." + event + ":")) {
                // 12 is the length of the SDK_Object. prefix plus the colon; for example,
                // SDK_Object.OnInitSuccess:{} yields {}.
                return UnityPlayer.messages.get(i).substring(event.length() + 12);
            }
        }
        return null;
    }

    /** The body of the last request to that path the server stand-in got, or null. */
    public static String request(String path) {
        String last = null;
        // Scans a copy of the list and keeps the last match; the space after the path stops /a
        // from matching /ab.
        for (String r : new ArrayList<>(SdkServer.requests)) {
            last = r.startsWith(path + " ") ? r.substring(path.length() + 1) : last;
        }
        return last;
    }

    /** How many requests to that path the server stand-in got. */
    public static long sent(String path) {
        return new ArrayList<>(SdkServer.requests).stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /** Whether the open present controller shows the fragment of that tag. */
    public static boolean shown(String tag) {
        AlbeMexPresentController controller = AlbeMexPlatform.getInstance().presentController;
        // No controller means nothing is shown, and a fragment that is attached but hidden counts
        // as not shown.
        Fragment f = controller == null ? null : controller.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    public static View screen(String tag) {
        // Throws NullPointerException when the controller or the tagged fragment is absent, so
        // check shown first.
        return AlbeMexPlatform.getInstance().presentController.getFragmentManager().findFragmentByTag(tag).getView();
    }

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The anti-addiction dialog when it shows, else null. */
    public static AlbeMexAntiAddiction antiAddiction() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and only while it is showing.
        return d instanceof AlbeMexAntiAddiction && d.isShowing() ? (AlbeMexAntiAddiction) d : null;
    }
}
