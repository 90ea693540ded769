/*
 * Turns a JSON pay request from the game into an AlbeMexPayModel, hands it to AlbeMexPlatform and
 * sends the outcome back to the game through the inherited sdkServiceReturn. A successful payment
 * is first reported to InStatisticsManager. The server is then asked whether a third-party report
 * is needed, and only a true reportStatus forwards the result string to
 * GameInterface.thirdPartyStatistics. payModel is instance state that each pay call rebuilds and
 * both callbacks read.
 */
package com.zenbetix.sdklibrarycommon;

import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.model.AlbeMexPayModel;
import com.albemex.sdkcore.model.AlbeMexPayResult;
import com.caldevia.sdklibrary.Inter.ISDKPay;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.InStatisticsManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkTools.AlbeMexTimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlbeMexPay extends Plugin implements ISDKPay {
    /**
     * Set by the latest createPayModel call and read by the failure paths, which send its toString
     * to the game.
     */
    private AlbeMexPayModel payModel;
    private String TAG = "AlbeMexPay";

    /**
     * Each call replaces payModel with a fresh model. The fields are filled in order, so the first
     * missing or mistyped key stops the filling; it then answers false and the pay does not go on.
     */
    private boolean createPayModel(String payParams) {
        this.payModel = new AlbeMexPayModel();
        try {
            JSONObject json = new JSONObject(payParams);
            Log.d("initPayModel", "--paymodel--" + json.toString());
            this.payModel.amountTotal = json.getInt("price");
            this.payModel.notifyUrl = json.getString("notifyUrl");
            this.payModel.goodsId = json.getString("productID");
            this.payModel.goodsDescription = json.getString("productDesc");
            this.payModel.goodsName = json.getString("productName");
            this.payModel.clientCustomData = json.getString("extra");
            this.payModel.characterId = json.getString("roleID");
            this.payModel.outOrderId = json.getString("orderId");
            // Either key spelling is accepted: {"serverID":3} or {"serverId":3} both give 3; with
            // neither present getInt throws, and the catch returns false.
            if (json.has("serverID")) {
                this.payModel.serverId = json.getInt("serverID");
            } else {
                this.payModel.serverId = json.getInt("serverId");
            }
            return true;
        } catch (Exception e) {
            Log.d("initPayModel", "支付参数转换失败");
            return false;
        }
    }

    @Override
    public void pay(String payParams) {
        // On a parse failure payModel is the partly filled model from createPayModel, so the game
        // receives whatever fields were set before the failing key.
        if (!createPayModel(payParams)) {
            this.sdkServiceReturn.SendToGameMessage(ServiceType.PayFailed, this.payModel.toString());
            return;
        }
        Log.d("WHLGamePay", "============ payParams ============" + payParams);
        AlbeMexPlatform.getInstance().pay(this.payModel, new AlbeMexPlatform.AlbeMexSDKPayCompleteHandle() {
            @Override
            public void OnPayFailed(String errorMessage, int code) {
                Map map = new HashMap();
                map.put("type", "2");
                map.put("data", errorMessage);
                String dataString = map.toString();
                Log.d(TAG, "==>" + dataString);
                sdkServiceReturn.SendToGameMessage(ServiceType.PayFailed, payModel.toString());
            }

            @Override
            public void OnPaySuccess(final AlbeMexPayResult result, int code) {
                // The success handling runs on the UI thread of the activity returned by
                // GameInterface.getCuttentVC().
                GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long paySuccessTimestamp = AlbeMexTimeUtils.stringToTimestamp(result.paySuccessTime);
                        // AlbeMexUser.loginUser must be set before a payment succeeds, since the
                        // account creation time is read from it.
                        long accountCreateTimestamp = AlbeMexTimeUtils.stringToTimestamp(AlbeMexUser.loginUser.gameAccountCreateTime);
                        // Timestamps and the amount are passed as decimal strings; for example,
                        // amountTotal 600 becomes "600".
                        InStatisticsManager.getInstance().converPayReport(3, AlbeMexUser.loginUser.openid, String.valueOf(accountCreateTimestamp), "" + result.amountTotal, result.payPlatform, result.outOrderId, String.valueOf(paySuccessTimestamp));
                        Map map = new HashMap();
                        map.put("type", "2");
                        map.put("data", result.toString());
                        // Declared final so the report callback below can capture it; the string
                        // has the form HashMap.toString gives, with type "2" and data holding the
                        // result string.
                        final String dataString = map.toString();
                        Log.d(TAG, "==>" + dataString);
                        Map conditionParams = new HashMap();
                        conditionParams.put("gameId", PluginManager.getInstance().getGameAppId());
                        conditionParams.put("channelId", PluginManager.getInstance().getChannelId());
                        conditionParams.put("channelCode", PluginManager.getInstance().getChannelCode());
                        conditionParams.put("uid", PluginManager.getInstance().uID);
                        conditionParams.put("price", "" + result.amountTotal);
                        Log.d(TAG, "==>" + conditionParams);
                        // The response must be JSON; a true reportStatus forwards dataString,
                        // false only logs, and a missing key or unparsable text is caught and
                        // logged.
                        InStatisticsManager.getInstance().reportedDataCondition(conditionParams, new InStatisticsManager.AlbeMexServerCallBack() {
                            @Override
                            public void completeHandler(String response) {
                                try {
                                    Log.d(TAG, "==> " + response);
                                    if (new JSONObject(response).getBoolean("reportStatus")) {
                                        Log.d(TAG, "===> 上报");
                                        GameInterface.thirdPartyStatistics(dataString);
                                        return;
                                    }
                                    Log.d(TAG, "===> 无需上报");
                                } catch (Exception e) {
                                    Log.d(TAG, "===> " + e.getMessage());
                                }
                            }
                        });
                        // The game is told of success whatever completeHandler later decides; the
                        // report outcome never changes this message.
                        sdkServiceReturn.SendToGameMessage(ServiceType.PaySuccess, result.toString());
                    }
                });
            }
        });
    }
}
