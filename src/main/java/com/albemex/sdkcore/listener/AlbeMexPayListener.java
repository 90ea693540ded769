/*
 * Contract for a payment plugin: it is initialized, reports its pay type, and runs payments that
 * report back through a result listener.
 */
package com.albemex.sdkcore.listener;

import java.util.Map;

/**
 * 描述: 支付接入
 */
public interface AlbeMexPayListener {
    //支付接入参数
    void payWithParams(Map<String,Object> params, AlbeMexPayResultListener resultListener);

    void initPlug(Object param);

    //支付类型
    int payType();
}
