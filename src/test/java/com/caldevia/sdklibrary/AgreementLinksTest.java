/*
 * Checks both agreement links twice: first on the agreement screen shown at first launch, then,
 * after agreeing, on the login screen that the game's login call opens. Each link must open
 * AlbeMexWebController with its title and its page address on the local server. The privacy link's
 * page title is 隐私协议, not the link text.
 */
package com.caldevia.sdklibrary;

import android.widget.TextView;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.controller.AlbeMexWebController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 《用户协议》 and 《隐私政策》 links open the configured pages. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {

    @Test
    public void theAgreementScreenLinksOpenTheConfiguredPages() {
        App.launch();
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null);
        // Lets pending main-looper work run before the agreement text is read.
        App.step();
        TextView text = App.activity(AlbeMexPresentController.class).findViewById(R.id.agreement_content);

        StartVariants.tapLink(text, "《用户协议》");
        StartVariants.assertPage(AlbeMexWebController.class, "用户协议", "http://127.0.0.1:18765/agreement.html");
        StartVariants.tapLink(text, "《隐私政策》");
        StartVariants.assertPage(AlbeMexWebController.class, "隐私协议", "http://127.0.0.1:18765/privacy.html");

        App.activity(AlbeMexPresentController.class).findViewById(R.id.button_agree).performClick();
        // Any message to the game shows that start-up has finished; the message text isn't checked
        // here.
        App.waitFor(() -> App.activity(UnityMainActivity.class) != null && !UnityPlayer.messages.isEmpty());
        GameInterface.login("");
        // The login screen is recognised by its agreement text view, not by its fragment tag.
        App.waitFor(() -> App.activity(AlbeMexPresentController.class) != null
                && App.activity(AlbeMexPresentController.class).findViewById(R.id.text_agreement) != null);
        App.step();
        text = App.activity(AlbeMexPresentController.class).findViewById(R.id.text_agreement);
        StartVariants.tapLink(text, "《用户协议》");
        StartVariants.assertPage(AlbeMexWebController.class, "用户协议", "http://127.0.0.1:18765/agreement.html");
        StartVariants.tapLink(text, "《隐私政策》");
        StartVariants.assertPage(AlbeMexWebController.class, "隐私协议", "http://127.0.0.1:18765/privacy.html");
    }
}
