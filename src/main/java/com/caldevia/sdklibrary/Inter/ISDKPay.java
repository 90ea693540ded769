/*
 * Payment plugins implement this one void method, so pay returns no result to its caller.
 */
package com.caldevia.sdklibrary.Inter;

/**
 * 支付插件接口，payParams 为游戏传入的支付参数 JSON
 */
public interface ISDKPay {
    void pay(String payParams);
}
