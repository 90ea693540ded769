package com.albemex.sdkcore.listener;

import com.albemex.sdkcore.enmu.AlbeMexPlugType;

import java.util.Map;

/**
 * 说明：插件接入
 */
public interface AlbeMexPlugsListener {

    //插件类型
    AlbeMexPlugType plugType();

    //平台参数
    Map<String,Object> plugParamsBack();

    //插件初始化
    void initPlug(Object result);
}
