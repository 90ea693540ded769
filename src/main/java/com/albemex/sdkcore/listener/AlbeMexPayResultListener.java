package com.albemex.sdkcore.listener;

import java.util.Map;

/**
 * 描述: 支付接入回调
 */
public interface AlbeMexPayResultListener {
    //支付回调
    void PayBackHandler(Map<String,String> params);
}
