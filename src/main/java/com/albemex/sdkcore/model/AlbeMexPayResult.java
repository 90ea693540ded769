/*
 * Describes an order as it is reported back: its status, pay and notify times, delivery and notify
 * states, the owning user and channel ids, and the amounts. Every field is a String except
 * amountTotal, including counts and codes that AlbeMexPayModel keeps as ints.
 */
package com.albemex.sdkcore.model;

import org.json.JSONObject;

public class AlbeMexPayResult{
    public String outOrderId;
    public String goodsId;
    public String characterId;
    public String goodsName;
    public String goodsDescription;
    public int amountTotal;
    public String amountCurrency;
    /**
     * orderType, payPlatform and payProduct are Strings here, while AlbeMexPayModel holds the same
     * names as ints. So these values are not read back into the order model as they are.
     */
    public String orderType;
    public String payPlatform;
    public String payProduct;
    public String orderStatus;
    public String paySuccessTime;
    public String notifyStatus;
    public String remark;
    public String gameId;
    public String channelId;
    public String uid;
    public String openid;
    public String createTime;
    /**
     * goodsCount is text here too, unlike the int goodsCount of the order model.
     */
    public String goodsCount;
    public String payFlag;
    public String rechargeAmount;
    public String deliverStatus;
    public String loginChannelId;
    public String parentChannelId;
    public String updateTime;

    /**
     * Builds a JSON string of the fields. Null strings are omitted by put, while amountTotal
     * always appears, since it is a primitive that defaults to zero.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("outOrderId",outOrderId);
            jsonObject.put("goodsId",goodsId);
            jsonObject.put("characterId",characterId);
            jsonObject.put("goodsName",goodsName);
            jsonObject.put("goodsDescription",goodsDescription);
            jsonObject.put("amountTotal",amountTotal);
            jsonObject.put("amountCurrency",amountCurrency);
            jsonObject.put("orderType",orderType);
            jsonObject.put("payPlatform",payPlatform);
            jsonObject.put("payProduct",payProduct);
            jsonObject.put("orderStatus",orderStatus);
            jsonObject.put("paySuccessTime",paySuccessTime);
            jsonObject.put("notifyStatus",notifyStatus);
            jsonObject.put("remark",remark);
            jsonObject.put("gameId",gameId);
            jsonObject.put("channelId",channelId);
            jsonObject.put("uid",uid);
            jsonObject.put("openid",openid);
            jsonObject.put("characterId",characterId);
            jsonObject.put("characterId",characterId);
            jsonObject.put("createTime",createTime);
            jsonObject.put("goodsCount",goodsCount);
            jsonObject.put("payFlag",payFlag);
            jsonObject.put("rechargeAmount",rechargeAmount);
            jsonObject.put("deliverStatus",deliverStatus);
            jsonObject.put("loginChannelId",loginChannelId);
            jsonObject.put("parentChannelId",parentChannelId);
            jsonObject.put("updateTime",updateTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
