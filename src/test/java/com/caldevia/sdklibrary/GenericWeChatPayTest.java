/*
 * Checks that WeChat pay on the generic screen is settled by one order query when the screen
 * resumes. With no WeChat client installed, the button still creates an order with payType=3 and
 * shows a toast. The test then marks that order paid, pauses and resumes the screen, and expects
 * OnPaySuccess naming it. Setup is GenericPayTest's plugin swap and openScreen.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.InPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The WeChat SDK's classes carry no stack map frames (they are made for dex); Robolectric's instrumentation adds them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class GenericWeChatPayTest {

    @Test
    public void weChatOnTheGenericScreenIsQueriedWhenThePlayerComesBack() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000023");
        GenericPayTest.withoutPayPlugin();
        InPresentController screen = GenericPayTest.openScreen();
        screen.findViewById(R.id.btn_wx_pay).performClick();
        App.waitFor(() -> ShadowToast.showedToast("请安装微信客户端"));
        assertTrue(PayFlow.requests("/order/v2/create").get(0).contains("payType=3"));

        // InPayManager holds the id of the order just created, so the paid mark and the later
        // check name the same order.
        SdkServer.markPaid(InPayManager.getInstance().orderId);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        App.waitFor(() -> Accounts.received("OnPaySuccess") != null);
        assertTrue(Accounts.received("OnPaySuccess").contains("id=" + InPayManager.getInstance().orderId));
        assertEquals(1, PayFlow.requests("/order/orderQuery").size());
    }
}
