/*
 * Gathers the server endpoint paths and payment plugin names used across the SDK. getURL joins a
 * path to the base host, preferring a non-empty sdkEvn from the platform config and otherwise
 * falling back to SDK_EVN. getPlatformURL always joins to the fixed event-reporting host. Paths
 * start with a slash and the hosts end without one, so plain concatenation yields a complete
 * address. For example, getURL(FUC_SDK_INIT) builds the init-config request URL.
 */
package com.albemex.sdkcore.constants;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.model.AlbeMexConfig;

public class AlbeMexApi {

    /** SDK根地址 */
    public static final String SDK_EVN        = "https://api.sdk-platform.example";

    /**
     * Reads the config on every call, so a changed sdkEvn takes effect on the next URL built. A
     * null config, a null sdkEvn or an empty sdkEvn all fall back to SDK_EVN. Any other value is
     * used verbatim, so a trailing slash in it would double the slash before the path.
     */
    public static String getURL(String url_fuc){
        AlbeMexConfig config = AlbeMexPlatform.getInstance().config;
        if (config != null && config.sdkEvn != null && !config.sdkEvn.isEmpty()) {
            return config.sdkEvn + url_fuc;
        }
        return SDK_EVN + url_fuc;
    }

    public final static String FUC_SDK_SUBMIT = "/user/submit";
    //判断是否存在账号
    public final static String FUC_LOGIN_USER_VALIDATE = "/gamecenter/account/login/validate";
    //一键注册
    public final static String FUC_REGISTERONEKEY = "/user/registeronekey";
    //注册
    public final static String FUC_SDK_REGISTER = "/gamecenter/account/phone_password/register";
    //获取用户信息
    public final static String FUC_USER_INFO = "/user/userInfo";
    //一键登录
    public final static String FUC_LOGIN_ONE_KEY = "/gamecenter/account/one_click/login";
    //手机号密码登录
    public final static String FUC_LOGIN_PASSWORD = "/gamecenter/account/phone_password/login";
    //手机号动态码登录
    public final static String FUC_LOGIN_CODE = "/gamecenter/account/sms_code/login";
    //刷新token
    public final static String FUC_LOGIN_TOKEN = "/gamecenter/user/token/refresh";
    // 登出
    public final static String FUC_LOGIN_OUT = "/gamecenter/user/logout";
    //获取验证码
    public final static String FUC_REQ_PHONE_CODE = "/gamecenter/account/sms_code/send";
    //修改密码 或者 找回密码
    public final static String FUC_SDK_EDIT_PASSWORD = "/gamecenter/account/password/reset";
    // 获取密钥key
    public final static String FUC_SDK_GET_PASSWORD_KEY = "/gamecenter/account/password_key/get";
    //获取检查自动更新
    public final static String FUC_SDK_CHECK_UPDATES = "/gamecenter/package_update/info/get";
    //获取SDK初始化配置
    public final static String FUC_SDK_INIT = "/gamecenter/sdk_init/config/get";
    // 礼包中心
    public final static String FUC_SDK_GIFT_CENTER = "/m_gift.html";
    /**
     * Same path as FUC_SDK_GIFT_CENTER under a second name, so both names lead to the same page.
     */
    public final static String FUC_GIFT_CENTER = "/m_gift.html";
    // 用户中心
    public final static String FUC_SDK_USER_CENTER = "/m_usercenter.html";
    /**
     * Same path as FUC_SDK_USER_CENTER under a second name.
     */
    public final static String FUC_USER_CENTER = "/m_usercenter.html";

    // 实名认证
    public final static String FUC_SDK_AUTH = "/gamecenter/user/identity/authenticate";

    // 游戏上报事件
    public final static String FUC_SDK_SUBMIT_ROLE = "/user/report/role/event";
    // 游戏上报事件
    public final static String FUC_SDK_SUBMIT_LOSS = "/user/report/loss/event";

    /**
     * Carries the /gamecenter prefix, unlike FUC_GET_ORDER below, so the two order-creation
     * constants reach different paths on the same host.
     */
    public final static String FUC_SDK_EDIT_PAY_CREATE_ORDER = "/gamecenter/order/create";


    //获取充值订单
    public final static String FUC_GET_ORDER = "/order/create";
    //查询订单
    public final static String FUC_SEARCH_ORDER = "/gamecenter/order/check";
    //查询未完成订单
    public final static String FUC_SUPPLEMENTARY_ORDER = "/order/queryUnfilledOrders";

    // SDK接口 ------------------------------------------------------

    public final static String FUC_SDK_VERSION = "/user/initTwice";
    // 发送验证码
    public final static String FUC_SDK_VERIFY_CODE = "/user/sendVerifyCode";
    public final static String FUN_VERIFY = "/user/check";
    // 忘记密码
    public final static String FUN_FORGET_PWD = "/user/forget";
    // 关联手机号
    public final static String FUN_BINDPHONE = "/user/bind";
    // 实名认证
    public final static String FUC_REALNAME_AUTH = "/user/real";

    /**
     * A key name rather than a path, so passing it to getURL would not produce a request address.
     */
    public final static String SKEY_USER= "plocal_users";

    /**
     * The registration kinds are string codes, so they must be compared with equals rather than
     * ==.
     */
    public final static String REGISTER_USER = "1";
    public final static String REGISTER_PHONE = "2";


    // 支付操作-----------------------------------------------------------------------------------------
    public final static String PAY_PLUGIN_PNAME = "com.playenjoy.sdk";
    /**
     * Each name is built by appending a class path to PAY_PLUGIN_PNAME, giving fully qualified
     * activity names in that package. The three differ only in the final class name.
     */
    public final static String PAY_PLUGIN_ACTIVITY = PAY_PLUGIN_PNAME + ".plugin.activities.SimplePayActivity";
    public final static String PAY_PLUGIN_WEBACTIVITY = PAY_PLUGIN_PNAME + ".plugin.activities.PayForWebActivity";
    public final static String PAY_PLUGIN_H5ACTIVITY = PAY_PLUGIN_PNAME + ".plugin.activities.H5PayActivity";
    public final static String PAY_PLUGIN_INSTALL_PATH = "/paytend_wx/pay_apk";
    public final static String PAY_PLUGIN_APKNAME = "PESDKPay`Plugin.apk";

    // 充值来源，PAY_SOURCE_APP = 来自于应用内支付， PAY_SOURCE_WEB = 来自于网页版支付
    /** The 支付来源： app. */
    public static final int PAY_SOURCE_APP = 1;
    /** The 支付来源： web. */
    public static final int PAY_SOURCE_WEB = 2;

    //平台上报主机
    public static final String SDK_PLATFORM_EVENT_SUBMIT = "https://events.sdk-platform.example/game/seaplay-user-serive/v2/api";

    /**
     * Ignores the config entirely, unlike getURL, and always prefixes the fixed event host.
     */
    public static String getPlatformURL(String url_fuc){
        return SDK_PLATFORM_EVENT_SUBMIT + url_fuc;
    }
}
