/*
 * Helpers the start-variant tests share. startMain builds MainActivity through Robolectric's full
 * lifecycle and adds it to App.activities itself. tapLink finds the ClickableSpan that covers a
 * phrase exactly and clicks it. assertPage then waits for App.activities to grow and checks the
 * newest entry's title and loaded URL. assertPage takes the count when it is entered, so it must
 * be called right after the tap, before anything lets the new page appear.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldevia.sdklibrary.controller.InWebController;

import org.robolectric.Robolectric;

/** Shared by the start-variant tests (issue 7): the UE entry's start, an agreement link's tap and the page it opens. */
final class StartVariants {
    private StartVariants() {
    }

    /** Android starts the UE entry activity. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Added here so the list that assertPage counts and reads includes the entry activity.
        App.activities.add(main);
        App.step();
        return main;
    }

    /** Taps the one link that covers exactly the phrase. */
    static void tapLink(TextView text, String phrase) {
        Spanned shown = (Spanned) text.getText();
        // If the phrase is absent, start is -1 and the assertions below fail rather than tapping
        // something else.
        int start = shown.toString().indexOf(phrase);
        // getSpans returns every span that overlaps the range, so a link covering a wider stretch
        // would also be found. Hence the count and both bounds are checked. For example, a phrase
        // of length 6 at index 10 needs exactly one span from 10 to 16.
        ClickableSpan[] links = shown.getSpans(start, start + phrase.length(), ClickableSpan.class);
        // The phrase is the failure message, so a failing assertion names the link.
        assertEquals(phrase, 1, links.length);
        assertEquals(phrase, start, shown.getSpanStart(links[0]));
        assertEquals(phrase, start + phrase.length(), shown.getSpanEnd(links[0]));
        // Calls the span's onClick with the TextView directly, as a tap would, without touch
        // events.
        links[0].onClick(text);
    }

    /** Taps the lib agreement text's two links: each opens InWebController with the configured page. */
    static void assertLibLinks(TextView text) {
        tapLink(text, "《用户协议》");
        assertPage(InWebController.class, "用户协议", "http://127.0.0.1:18765/agreement.html");
        tapLink(text, "《隐私政策》");
        assertPage(InWebController.class, "隐私政策", "http://127.0.0.1:18765/privacy.html");
    }

    /** The web page the link opened: a new activity of that class, its title and the URL it loads. */
    static void assertPage(Class<? extends Activity> type, String title, String url) {
        // The count is taken before waiting, so only an activity added after this point satisfies
        // the wait.
        int before = App.activities.size();
        App.waitFor(() -> App.activities.size() > before);
        // The newest entry is taken as the opened page; the next line checks its class.
        Activity web = App.activities.get(App.activities.size() - 1);
        assertTrue(type.isInstance(web));
        assertEquals(title, ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this proves
        // which page was requested without loading it.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
