package com.albemex.sdkcore.listener;

import android.app.Activity;

import com.albemex.sdkcore.enmu.AlbeMexLoginType;

/**
 * 描述: 登录接入
 */
public interface AlbeMexLoginListener {

    //登陆接入
    void plugParamsBack(AlbeMexLoginResultListener resultListener);

    //创建初始化
    void initPlug(Activity activity, Object param);

    //登录关闭
    void closeWindow();

    //关闭loading
    void closeLoading();

    //登陆类型
    AlbeMexLoginType loginType();

    //sim卡支持检测
    boolean simSupportedSIM();
}
