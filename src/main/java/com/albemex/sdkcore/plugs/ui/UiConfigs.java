/*
 * Builds the QuickLogin UI configuration for a one-tap login page shown as a dialog, sized from
 * the screen in dp and styled with named drawable resources. A custom bottom link, when clicked,
 * closes the QuickLogin page and, 200 ms later on the main thread, hands the caller's listener a
 * map carrying LOGIN_VIEW_CODE. The single instance comes from an enum holder. Helper methods read
 * the default display's metrics and convert between pixels and dp with the current density.
 */
package com.albemex.sdkcore.plugs.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.listener.AlbeMexLoginResultListener;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

import java.util.HashMap;
import java.util.Map;

public class UiConfigs {

    /**
     * Private, so the only instance is the one the Singleton enum creates.
     */
    private UiConfigs(){}

    public static UiConfigs getInstance (){
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The JVM creates INSTANCE once, when Singleton is first used, so the UiConfigs is built
     * lazily without explicit locking.
     */
    private enum Singleton {
        INSTANCE;
        private UiConfigs instance;
        Singleton(){
            instance = new UiConfigs();
        }
        public UiConfigs getInstance(){
            return instance;
        }
    }

    /**
     * Each call inflates a fresh custom view and builds a new config, so a returned config should
     * not be reused with another context. The context must be able to inflate layouts and supply
     * WINDOW_SERVICE.
     */
    public UnifyUiConfig getAConfig(Context context, AlbeMexLoginResultListener callback){
        // The screen helpers return dp, not px, so the dialog size is in dp. For example, a
        // 1080x2340 px screen at density 3 is 360x780 dp, which gives dialogWidth 180 and
        // dialogHeight 624 for setDialogMode.
        int dialogWidth = (int) (0.5 * getScreenWidth(context));
        int dialogHeight = (int) (0.80 * getScreenHeight(context));
        // 自定义其他方式登录
        RelativeLayout otherLogin = (RelativeLayout) LayoutInflater.from(context).
                inflate(com.albemex.sdkcore.R.layout.custom_other_login, null);
        // 设置位置
        RelativeLayout.LayoutParams  otherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin goes from dp to px: 80 dp at density 3 gives 80*3+0.5 = 240.5,
        // truncated to 240 px.
        otherLoginParams.setMargins(0, 0, 0, dip2px(context,80));
        TextView other =  otherLogin.findViewById(com.albemex.sdkcore.R.id.title);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbeMexTool.NSLog("click yidun quickLogin -- other login","");
                // The QuickLogin page is closed first, and the listener is called later from a
                // posted Runnable rather than inside this click handler.
                QuickLogin.getInstance().quitActivity();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "code" holds LOGIN_VIEW_CODE. "res" holds resMap turned into a string
                        // with toString(), which is HashMap's {key=value, ...} text, not JSON.
                        Map<String, String> map = new HashMap<String,String>();
                        map.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
                        Map resMap = new HashMap<String,String>();
                        resMap.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
                        resMap.put("msg", "拉起验证码登录界面");
                        map.put("res", resMap.toString());
                        // callback is captured from getAConfig's argument, so a null listener
                        // fails here at click time, not when the config is built.
                        callback.LoginBackHandler(map);
                    }
                }, 200);
            }
        });
        // With these rules and the 80 dp bottom margin, the link is centred horizontally and sits
        // above the bottom of its relative parent.
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLogin.setLayoutParams(otherLoginParams);

        // setPrivacyState(false) starts the privacy box unchecked. Back press and outside taps are
        // turned off. The custom view is added with a null click callback because its own TextView
        // handles clicks.
        return new UnifyUiConfig.Builder()
                .setHideNavigation(true)
                .setHideNavigationBackIcon(true)

                // LOGO
                .setLogoIconName("sdk_logo")
                .setLogoWidth(200)
                .setLogoHeight(70)
                .setLogoTopYOffset(10)

                // 号码
                .setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(22)
                .setMaskNumberTypeface(Typeface.SERIF)
                .setMaskNumberTopYOffset(80)

                // 标语
                .setSloganSize(10)
                .setSloganColor(Color.parseColor("#9A9A9A"))
                .setSloganTopYOffset(110)

                // 按钮
                .setLoginBtnText("一键登录")
                .setPrivacyState(false)
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("albemex_yd_login_auth_bt")
                .setLoginBtnWidth(240)
                .setLoginBtnHeight(40)
                .setLoginBtnTextSize(15)
                .setLoginBtnTopYOffset(140)

                // 协议
                .setPrivacyTextStart("我已阅读并同意")
                .setProtocolText("用户协议")
                .setProtocolLink(AlbeMexPlatform.getInstance().config.userAgreement)
                .setPrivacyTextEnd("")
                .setPrivacyTextColor(Color.parseColor( "#292929"))
                .setPrivacyProtocolColor(Color.parseColor("#3F51B5"))
                .setPrivacySize(10)
                .setPrivacyBottomYOffset(24)
                .setPrivacyMarginLeft(40)
                .setPrivacyMarginRight(40)
                .setPrivacyTextMarginLeft(8)
                .setPrivacyTextGravityCenter(true)
                .setPrivacyTextLayoutGravity(Gravity.CENTER)
                .setPrivacyCheckBoxWidth(20)
                .setPrivacyCheckBoxHeight(20)
                .setHidePrivacySmh(true)
                .setCheckBoxGravity(Gravity.CENTER)
                .setCheckedImageName("albemex_yd_login_check_cus")
                .setUnCheckedImageName("albemex_yd_login_uncheck_cus")
                .setProtocolPageNavTitle("移动服务及隐私协议","联通服务及隐私协议","电信服务及隐私协议")
                .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))


                // 窗口
                .setDialogMode(true,dialogWidth,dialogHeight,0,0, false)
                .setProtocolDialogMode(true)
                .setBackgroundImage("albemex_yd_login_dialog_bg")
                .setProtocolBackgroundImage("albemex_yd_login_dialog_bg")

                // 弹窗动画
                .setActivityTranslateAnimation("yd_dialog_fade_in", "yd_dialog_fade_out")

                .setBackPressedAvailable(false)
                .setDialogHideOnTouchOutside(false)
                .addCustomView(otherLogin, "relative", 0, null)
                .build(context);
    }

    //获取手机屏幕宽度
    public int getScreenWidth(Context context) {
        // Reads the default display's full metrics, then converts the width to dp.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The result is in dp despite the name: 1080 px at density 2.625 gives 411.43+0.5,
        // truncated to 411.
        return px2dp(context, dm.widthPixels);
    }

    //获取手机屏幕高度
    public int getScreenHeight(Context context) {
        // Same steps as getScreenWidth, using heightPixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return px2dp(context, dm.heightPixels);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole pixel
        // instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px, rounded the same way: 100 px at density 1.5 gives 66.67+0.5,
        // truncated to 67.
        return (int) (pxValue / scale + 0.5f);
    }
}
