/*
 * Holds the result codes checked against server replies and passed back through SDK callbacks,
 * covering server outcomes, token expiry, UI clicks and payment events. Server success is 0 and
 * failure is 1, so checks must use these names rather than treating any nonzero value as success.
 * LOGIN_VIEW_CODE and the payment results are strings and need equals.
 */
package com.albemex.sdkcore.constants;

public class AlbeMexStatusCode {

    /**
     * 服务器登录供使用的返回code.
     */
    public static final int SERVER_OPERATION_RETURN_FAILED = 1;
    public static final int SERVER_OPERATION_SUCCESS = 0;
    public static final int SERVER_JSON_ANALYZE_FAILED = 3840;

    /** Token 失效，需要重新登录 */
    public static final int SERVER_TOKEN_EXPIRE = 2;

    /** Token 过期 */
    public static final int SERVER_OPERATION_TOKEN_EXPIRATION = 10100;


    public static final int SERVER_OPERATION_PLATFORM_SUCCESS = 1090;
    public static final int SERVER_OPERATION_PLATFORM_REGIST_SUCCESS = 1091;

    public static final int SERVER_EXCEPTION = 40000;   //异常
    public static final int CLICK_EVENT_AGREEMENT = 1000;   //点击事件返回
    public static final String LOGIN_VIEW_CODE = "1008612"; //登录返回

    public static final int PAY_EVENT_CANCEL = 10001;   //支付事件点击 取消、退出

    public static final int PAY_EVENT_SUCCESS = 10002; //支付事件成功

    //返回支付成功
    public static final String PAY_EVENT_ALBEMEX_SUCCESS = "success";
    //返回支付失败
    public static final String PAY_EVENT_ALBEMEX_FAILED = "failed";

}
