/*
 * Holds integer and string constants naming order payment types, pay codes and payment platform
 * channels. The groups are separate numbering schemes, so the same number means different things
 * depending on the group it is compared with.
 */
package com.albemex.sdkcore.enmu;

/**
 * 说明：支付方式
 */

public class AlbeMexPayType {
    //未定义
    public static final int ORDER_PAY_TYPE_UNDEFINED = 3;
    //余额支付
    public static final int ORDER_PAY_TYPE_ALBEMEX = 9;

    //微信支付
    public static final int  ORDER_PAY_TYPE_WXAPP = 2;
    //支付宝支付
    public static final int  ORDER_PAY_TYPE_ZFBAPP = 1;
    //fy-wxapp支付方式
    public static final int  ORDER_PAY_TYPE_FYWXH5 = 12;
    //fy-zfb支付方式
    public static final int  ORDER_PAY_TYPE_FYZFUBH5 = 13;
    //tl-wxapp支付方式
    public static final int  ORDER_PAY_TYPE_TLWXH5 = 16;
    //tl-zfb支付方式
    public static final int  ORDER_PAY_TYPE_TLZFUBH5 = 17;
    //微信支付 H5
    public static final int ORDER_PAY_TYPE_WXH5 = 8;
    //支付宝支付 H5
    public static final int  ORDER_PAY_TYPE_ZFBH5 = 7;

    //第三方支付
    public static final int ORDER_TYPE_THIRD_CHANNEL = 10;


    // 支付 code
    public static final String PAY_CODE_ALIPAY = "alipay";
    public static final String PAY_CODE_WX = "wx";

    /**
     * 支付方式
     */
    public static final int PAY_PLATFORM_CHANNEL_WX = 0;
    /**
     * Channel numbers overlap with order pay types; for example, 1 is both
     * PAY_PLATFORM_CHANNEL_ZFB and ORDER_PAY_TYPE_ZFBAPP.
     */
    public static final int PAY_PLATFORM_CHANNEL_ZFB = 1;

    /**
     * 支付方式
     */
    public static final int PAY_PLATFORM_CHANNEL_ALBEMEX = 4;
    public static final int PAY_PLATFORM_CHANNEL_FUYOU = 5;
    public static final int PAY_PLATFORM_CHANNEL_TL = 6;
    /**
     * Holds 3, as ORDER_PAY_TYPE_UNDEFINED does, so a comparison with 3 cannot tell the two apart.
     */
    public static final int ORDER_PAY_TYPE_THIRD = 3;//第三方
}
