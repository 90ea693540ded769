package com.caldevia.sdklibrary.sdkEnum;

public class InPayType {
    public static final int ORDER_TYPE_WHL_CHANNEL = 1; ////1-自有渠道（微信、支付宝）/  自有渠道默认为1
    public static final int ORDER_TYPE_THIRD_CHANNEL = 10;   ////10-第三方渠道

    public static final int ORDER_PAY_TYPE_ZFBAPP = 1;  ///1-支付宝App/ 支付宝
    public static final int ORDER_PAY_TYPE_ZFBH5 = 9;  ///9-支付宝H5/  支付宝h5
    public static final int ORDER_PAY_TYPE_WXAPP = 3;   ///3-微信App /微信App
    public static final int ORDER_PAY_TYPE_WXH5 = 8;  ///8-微信H5/ 微信h5


    /**
     * These values overlap the ones above: ALBEMEX equals ZFBAPP (1), and both THIRD and UNDEFINED
     * equal WXAPP (3).
     */
    public static final int ORDER_PAY_TYPE_ALBEMEX = 1;  ///实质就是支付宝支付
    public static final int ORDER_PAY_TYPE_THIRD = 3;   ///实质就是微信的支付
    public static final int ORDER_PAY_TYPE_UNDEFINED = 3;   ///实质就是微信的支付


}
