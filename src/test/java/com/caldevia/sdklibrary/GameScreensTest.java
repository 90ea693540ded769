/*
 * Checks the GameInterface calls that start pages or other apps, and UnityMainActivity's own start
 * and lifecycle, on a started game. The open helper counts the started intents, calls openURL and
 * reads the new one. An explicit page is described by its class name, loaded URL and title; an
 * intent with no component is a chooser and is described by its target. A trailing &type=N picks
 * the page: the portrait or landscape web page, a fixed agreement or privacy page, or a chooser.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The game's calls that open pages or apps, and the game activity's own start, on one started app. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /** Opens the URL as the game does; answers the page shown ("Controller url title") or the chooser's target. */
    private static String open(String url) {
        int seen = App.started.size();
        GameInterface.openURL(url);
        App.waitFor(() -> App.started.size() > seen);
        Intent intent = App.started.get(seen);
        // An intent without a component is the chooser case, and the intent it wraps gives the URL
        // handed out.
        if (intent.getComponent() == null) {
            assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
            return "chooser " + intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
        }
        // The page is the newest entry in App.activities.
        Activity page = App.activities.get(App.activities.size() - 1);
        return page.getClass().getSimpleName() + " " + shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()
                + " " + ((TextView) page.findViewById(R.id.web_title)).getText();
    }

    @Test
    public void openUrlShowsThePageOfItsType() {
        OtherCalls.game();
        // &type=3 and no type both load the URL without the suffix and with an empty title; types
        // 1 and 2 ignore the URL for fixed pages, 9 uses the landscape controller, 7 hands the URL
        // without the suffix to a chooser, and 6 hands over a fixed site.
        assertEquals("InWebController http://127.0.0.1:18765/news.html ", open("http://127.0.0.1:18765/news.html"));
        assertEquals("InWebController http://127.0.0.1:18765/news.html ", open("http://127.0.0.1:18765/news.html&type=3"));
        assertEquals("InWebController http://127.0.0.1:18765/agreement.html 用户协议", open("http://game.example/a&type=1"));
        assertEquals("InWebController http://127.0.0.1:18765/privacy.html 隐私政策", open("http://game.example/p&type=2"));
        assertEquals("InLandscapeWbController http://127.0.0.1:18765/event.html ldsg", open("http://127.0.0.1:18765/event.html&type=9"));
        assertEquals("chooser https://game.example/forum", open("https://game.example/forum&type=7"));
        assertEquals("chooser https://beian.miit.gov.cn", open("https://game.example/forum&type=6"));
    }

    @Test
    public void emptyUrlAndUnknownTypeFallBackToThePortraitPage() {
        OtherCalls.game();
        // An empty URL still opens the portrait page; the URL and title are both empty, hence the
        // two spaces.
        assertEquals("InWebController  ", open(""));
        assertEquals("InWebController http://127.0.0.1:18765/news.html ", open("http://127.0.0.1:18765/news.html&type=x"));
        // A type that is not a number falls back to page type 3, read from the intent's pageType
        // extra with default 0, so a missing extra would fail.
        assertEquals(3, App.started.get(App.started.size() - 1).getIntExtra("pageType", 0));
    }

    @Test
    public void joinQQGroupOpensQQOrSaysItIsMissing() {
        OtherCalls.game();
        // checkActivities makes a start that nothing resolves fail, so the first call finds no
        // app, answers false and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(GameInterface.joinQQGroup("key123"));
        App.step();
        assertEquals("未安装QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        // Registering a handler for exactly this URI, with the key in its encoded query, lets the
        // second call succeed and start it.
        Uri qq = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid"
                + "%26jump_from%3Dwebapi%26k%3Dkey123");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.tencent.mobileqq";
        handler.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent().setData(qq), handler);
        int seen = App.started.size();
        assertTrue(GameInterface.joinQQGroup("key123"));
        App.step();
        assertEquals(qq, App.started.get(seen).getData());
    }

    @Test
    public void gameActivityAsksForMissingPermissionsAndBecomesTheSdksActivity() {
        // Only INTERNET is granted, so the start asks for the two permissions still missing, with
        // request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        UnityMainActivity game = OtherCalls.game();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES),
                Arrays.asList(asked.requestedPermissions));
        assertEquals(1, asked.requestCode);
        // The game activity becomes the activity held by PluginManager, AlbeMexPlatform and
        // GameInterface alike.
        assertSame(game, PluginManager.getInstance().activity);
        assertSame(game, AlbeMexPlatform.getInstance().mainActivity);
        assertSame(game, GameInterface.getCuttentVC());
    }

    @Test
    public void aSecondLauncherInstanceFinishesItselfAndOtherStartsStay() {
        OtherCalls.game();
        // A launcher start that is not the task root finishes itself; a task root, or a start with
        // another action, stays.
        assertTrue(launchAgain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), false).isFinishing());
        assertFalse(launchAgain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), true).isFinishing());
        assertFalse(launchAgain(new Intent(Intent.ACTION_VIEW), false).isFinishing());
    }

    /**
     * The task root flag is set before setup because the activity is already finishing when setup
     * returns.
     */
    private static UnityMainActivity launchAgain(Intent intent, boolean taskRoot) {
        ActivityController<UnityMainActivity> controller = Robolectric.buildActivity(UnityMainActivity.class, intent);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup().get();
    }

    @Test
    public void theKeepAliveServiceStartsOnlyWhileTheAppStaysInTheBackgroundAndStopsOnItsReturn() {
        UnityMainActivity game = OtherCalls.game();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops services started by the game's own start, so only this test's are seen.
        app.clearStartedServices();
        // A pause with a resume right after (another screen of the app) starts nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // Running the main looper for two seconds lets any delayed start after the pause happen;
        // the resume before it leaves nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(app.getNextStartedService());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(KeepAliveService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // Coming back stops the service that was started while the app was in the background.
        assertEquals(KeepAliveService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void gameInterfaceLifecycleCallsSetTheCurrentActivity() {
        UnityMainActivity game = OtherCalls.game();
        // Setting up even a plain Activity makes it the current one; onCreate and onResume then
        // set it explicitly.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(other, GameInterface.getCuttentVC());
        GameInterface.getInstance().onCreate(game, null);
        assertSame(game, GameInterface.getCuttentVC());
        GameInterface.getInstance().onResume(other);
        assertSame(other, GameInterface.getCuttentVC());
    }
}
