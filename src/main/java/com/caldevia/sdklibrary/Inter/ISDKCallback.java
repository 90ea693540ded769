/*
 * Receives a plugin's outcome: a success carries the response, a token and whether login is
 * needed, while a failure or a cancel carries the response and the function name.
 */
package com.caldevia.sdklibrary.Inter;

/**
 * 插件结果回调，由 SDKServiceReturn 实现
 */
public interface ISDKCallback {
    void LoginCompleteHandleSuccess(String Response, String token, String functionName, Boolean needLogin);

    void completeHandleFail(String Response, String functionName);

    void completeHandleCancel(String Response, String functionName);

    void submitDataCompleteHandle(String Response, String param);
}
