/*
 * Describes one purchase order a game submits. It holds the game, channel, server and character
 * identifiers, the platform and product codes, the goods details, the caller's own order id, the
 * total with its currency, a notify address and custom data. AlbeMexHttpUtils reads
 * albemexPayToken from the model held by AlbeMexPayManager.
 */
package com.albemex.sdkcore.model;

import org.json.JSONObject;

public class AlbeMexPayModel{
    public int gameId;
    public int channelId;
    public int serverId;
    public String characterId;
    public int payPlatform;
    public int payProduct;
    public int orderType;
    public String goodsId;
    public String goodsName;
    public int goodsCount;
    public String goodsDescription;
    public String outOrderId;
    public int amountTotal;
    public String amountCurrency;
    public String clientId;
    public String notifyUrl;
    public String clientCustomData;
    public String remark;
    public String appId;
    /**
     * Used as the Authorization header only when the saved login user has no token and
     * AlbeMexPlatform has independent payment on. If it is null or empty in that case, a message
     * is shown and the request goes out without Authorization.
     */
    public String albemexPayToken;
    /**
     * Writes every field to JSON. The int fields always appear, even when zero, while null strings
     * are dropped by put.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("gameId", gameId);
            jsonObject.put("channelId", channelId);
            jsonObject.put("serverId", serverId);
            jsonObject.put("characterId", characterId);
            jsonObject.put("payPlatform", payPlatform);
            jsonObject.put("payProduct", payProduct);
            jsonObject.put("orderType", orderType);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("goodsName", goodsName);
            jsonObject.put("goodsCount", goodsCount);
            jsonObject.put("goodsDescription", goodsDescription);
            jsonObject.put("outOrderId", outOrderId);
            jsonObject.put("amountTotal", amountTotal);
            jsonObject.put("amountCurrency", amountCurrency);
            jsonObject.put("clientId", clientId);
            jsonObject.put("notifyUrl", notifyUrl);
            jsonObject.put("clientCustomData", clientCustomData);
            jsonObject.put("remark", remark);
            jsonObject.put("appId", appId);
            jsonObject.put("albemexPayToken", albemexPayToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
