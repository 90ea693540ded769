/*
 * Holds only the callback URL of a payment; if it is unset, the getter returns null.
 */
package com.caldevia.sdklibrary.Model;

/**
 * 支付参数，由 Plugin.jsonToPayModel 按字段名映射
 */
public class InPayParams {
    private String callbackUrl;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
