/*
 * Holds what the server returns for a payment request: redirect, QR code and H5 page data for
 * several pay channels, plus the WeChat app-pay signing fields.
 */
package com.albemex.sdkcore.model;

public class AlbeMexPayResponseData {
    public String wechatPayQrCodeUrl;
    public String alipayPageRedirectionData;
    public String alipayH5PageRedirectionData;
    public String fuiouPayH5Url;
    public String alipayAppPayOrderStr;
    public String balancePayH5PageRedirectionBase64Data;
    public String payRedirectUrl;
    public String wechatPayH5Url;

    /**
     * The only field with a preset value; all the others start as null.
     */
    public String packageValue = "Sign=WXPay";
    public String nonceStr;
    public String outOrderId;
    public String prepayId;
    public String partnerId;
    public String sign;
    public String timeStamp;
    public String appId;


}
