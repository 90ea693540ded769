package com.albemex.sdkcore.listener;

import java.util.Map;

/**
 * 描述: 登录接入返回
 */
public interface AlbeMexLoginResultListener {
    //登陆回调接入
    void LoginBackHandler(Map<String,String> params);
}
