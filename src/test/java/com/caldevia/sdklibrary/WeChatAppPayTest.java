/*
 * Runs the WeChat app payment in two device states, after replacing the configured pay plugins
 * with a single wx entry (platform 0, product 2). With no com.tencent.mm package, the pay screen
 * refuses with a toast before any order is created. With a package of that name but a foreign
 * signature, the order is created with the configured platform and product. Yet the WeChat SDK
 * still shows the same toast, and no OnPaySuccess reaches the game.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.tools.AlbeMexTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The WeChat SDK's classes carry no stack map frames (they are made for dex); Robolectric's instrumentation adds them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WeChatAppPayTest {

    @Test
    public void appPayFindsNoWeChat() throws Exception {
        Accounts.startGame();
        PayFlow.login("13800000004");
        // put replaces the whole Pay array in the loaded config, so wx is the only pay code. This
        // happens after login and before the first payWith.
        AlbeMexTool.getSDKConfig(App.activity(UnityMainActivity.class)).getJSONObject("Plugs")
                .put("Pay", new JSONArray("[{\"pay_code\":\"wx\",\"params\":{\"platform\":\"0\",\"product\":\"2\"}}]"));

        // No WeChat package on the device: the pay screen says so and creates no order.
        PayFlow.payWith(R.id.btn_wx_pay);
        // Steps once so the toast is shown before showedToast is asked.
        App.step();
        assertTrue(ShadowToast.showedToast("请安装微信客户端"));
        assertTrue(PayFlow.requests("/gamecenter/order/create").isEmpty());

        // A com.tencent.mm package that is not WeChat's own: the order is made, and the WeChat SDK finds no WeChat app.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // Clears the first attempt's toast. Otherwise the wait below would be satisfied at once by
        // the old toast.
        ShadowToast.reset();
        PayFlow.payWith(R.id.btn_wx_pay);
        // The order request and the SDK's refusal come later, so the test waits for the toast
        // instead of stepping once.
        App.waitFor(() -> ShadowToast.showedToast("请安装微信客户端"));
        // Each record is a prefix, a space and the JSON body. Splitting with limit 2 keeps any
        // spaces inside the body.
        JSONObject order = new JSONObject(PayFlow.requests("/gamecenter/order/create").get(0).split(" ", 2)[1]);
        // The config's string params become ints in the order: product "2" gives 2 and platform
        // "0" gives 0.
        assertEquals(2, order.getInt("payProduct"));
        assertEquals(0, order.getInt("payPlatform"));
        assertNull(Accounts.received("OnPaySuccess"));
    }
}
