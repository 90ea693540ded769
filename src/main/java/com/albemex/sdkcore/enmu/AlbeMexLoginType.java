package com.albemex.sdkcore.enmu;

/**
 * 说明：登录接入方式
 */
public enum AlbeMexLoginType {

    //一键
    LoginTypeOneKey,
    //微信登录
    LoginTypeWX,
    //QQ登录
    LoginTypeQQ,

    //自动
    LoginTypeAutomatic ,
    //账号密码登录
    LoginTypePassword,
    //短信登录
    LoinTypeCode
}
