/*
 * From the login screen, the problems button swaps in the customer service page, and that page's
 * back button, its second child, swaps the login page back, with only one of the two shown at a
 * time.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.albemex.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void problemsButtonOpensCustomerServiceAndBackReturns() {
        Accounts.startGame();
        Accounts.openLogin().findViewById(R.id.login_problems_button).performClick();
        App.step();
        assertTrue(Accounts.shown(Accounts.CUSTOMER));
        assertFalse(Accounts.shown(Accounts.LOGIN));
        ViewGroup page = (ViewGroup) Accounts.screen(Accounts.CUSTOMER);
        assertTrue(App.texts(page).startsWith("登录遇到问题，请联系客服 | 返回"));

        // The page's second child is the back button, as the text order checked above shows.
        page.getChildAt(1).performClick();
        App.step();
        assertTrue(Accounts.shown(Accounts.LOGIN));
        assertFalse(Accounts.shown(Accounts.CUSTOMER));
    }
}
