/*
 * Gathers the details of one purchase (price, product, role, server, order and channel) in public
 * String fields and renders them as JSON through toJson. Callers assign fields directly, then call
 * toJson; nothing is validated.
 */
package com.caldevia.sdklibrary.Model;

import org.json.JSONObject;

public class InPayModel {

    /**
     * @Note 角色等级
     */
    public String roleLevel;

    /**
     * @Note 服务器id
     */
    public String serverId;

    /**
     * @Note 服务器名字
     */
    public String serverName;

    /**
     * @Note 订单id
     */
    public String orderId;

    /**
     * @Note 渠道定义
     */
    public String channelKey;

    /**
     * @Note 价格
     */
    public String price;

    /**
     * @Note 支付回调地址
     */
    public String payNotifyUrl;
    public String roleID;
    public String productID;
    public String productDesc;
    public String extra;

    public String productName;

    public String roleName;
    public String vip;
    public String userId;
    public String roleCreateTime;

    /**
     * Builds a new JSONObject on each call, so edits made after one call appear in the next; a
     * field still null is left out, since JSONObject.put with a null value removes the key.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", this.price);
            jsonObject.put("payNotifyUrl", this.payNotifyUrl);
            jsonObject.put("productID", this.productID);
            jsonObject.put("productDesc", this.productDesc);
            jsonObject.put("extra", this.extra);
            jsonObject.put("productName", this.productName);

            jsonObject.put("roleID", this.roleID);
            jsonObject.put("roleLevel", this.roleLevel);
            jsonObject.put("serverId", this.serverId);
            jsonObject.put("serverName", this.serverName);
            jsonObject.put("orderId", this.orderId);
            jsonObject.put("roleName", this.roleName);
            jsonObject.put("vip", this.vip);
            jsonObject.put("userId", this.userId);
            jsonObject.put("roleCreateTime", this.roleCreateTime);
            jsonObject.put("channelKey", this.channelKey);

        } catch (Exception e) {
            // Failures are printed and swallowed, so the keys put before the failure are still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
}
