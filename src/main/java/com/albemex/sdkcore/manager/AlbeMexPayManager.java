/*
 * Runs the game payment flow as a single shared manager: createOrder sends the fields of payModel
 * to the order-create endpoint and parses the reply into responseData. It then hands the order to
 * the WeChat or Alipay app plugin, or opens a web activity with a form, a URL or decoded HTML,
 * depending on payModel.payProduct. searchOrderStatus later asks the order-check endpoint for the
 * result, clears isPaying and reports the outcome through payCompleteHandle. setPayInfo builds the
 * list of offered pay methods and saves the first one as the default. payModel must be assigned
 * before createOrder runs, because createOrder, setResponseData and the error path of
 * searchOrderStatus all read it without a null check.
 */
package com.albemex.sdkcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.constants.AlbeMexApi;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.controller.AlbeMexH5PayController;
import com.albemex.sdkcore.controller.AlbeMexPaymentWebController;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.controller.AlbeMexWebController;
import com.albemex.sdkcore.enmu.AlbeMexPayType;
import com.albemex.sdkcore.listener.AlbeMexPayResultListener;
import com.albemex.sdkcore.model.AlbeMexPayItem;
import com.albemex.sdkcore.model.AlbeMexPayModel;
import com.albemex.sdkcore.model.AlbeMexPayResponseData;
import com.albemex.sdkcore.model.AlbeMexPayResult;
import com.albemex.sdkcore.net.AlbeMexHttpUtils;
import com.caldevia.sdklibrary.pay.alipay.AlipayPugin;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.albemex.sdkcore.pay.wxpay.WXPayPlugin;
import com.albemex.sdkcore.tools.AlbeMexThirdParty;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.AlbeMexUtil;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.view.AlbeMexHintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 支付管理类<br/>
 *
 */
public class AlbeMexPayManager extends AlbeMexManager {
    /**
     * Tag for the payParams log line written in createOrder.
     */
    private static final String TAG = "AlbeMexPayManager" ;
    public boolean isPayEvent;  //是否是支付事件
    /**
     * Read in createOrder before any check, so it must be assigned before createOrder is called;
     * setResponseData also selects the fields it parses from its payPlatform and payProduct.
     */
    public AlbeMexPayModel payModel;
    public String orderId;
    /**
     * Null until setPayInfo runs; each call to setPayInfo replaces it with a new list.
     */
    public ArrayList<AlbeMexPayItem> payItems = null ;
    /**
     * Holds the very map object that createOrder posts, not a copy, so later changes to either are
     * seen through both.
     */
    public Map orderInfo;
    /**
     * While true, createOrder returns at once; it is set by the WeChat app, Fuiou and redirect-URL
     * branches and reset to false by both callbacks of searchOrderStatus.
     */
    public boolean isPaying;
    /**
     * Replaced on every create response by setResponseData and left null when parsing fails, which
     * stops the order in onSuccess.
     */
    public AlbeMexPayResponseData responseData = null ;
    private final AlbeMexHintDialog hintDialog = new AlbeMexHintDialog() ;

    // 单例实现
    private enum Singleton {
        INSTANCE;
        private AlbeMexPayManager ins = new AlbeMexPayManager();
        public AlbeMexPayManager getInstance() {
            return ins;
        }
    }
    public static AlbeMexPayManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
    /**
     * Private, so the only instance is the one held by Singleton.
     */
    private AlbeMexPayManager() { }

    @Override
    public void showView() {
        super.showView();
        startPayPresentController();
    }

    /**
     * Needs config.activity to be set, because the intent is built from it and started on it; the
     * only difference from the pay launcher is the "show_view" value.
     */
    public static void startAuthPresentController()
    {
        Activity activity = AlbeMexPlatform.getInstance().config.activity;
        Intent intent = new Intent(activity, AlbeMexPresentController.class);
        Bundle bundle = new Bundle();
        // The "show_view" extra tells AlbeMexPresentController which view to open.
        bundle.putString("show_view","show_view_auth");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * 启动支付窗口
     */
    public static void startPayPresentController()
    {
        // Uses config.activity, while the order flow below starts its activities from
        // mainActivity.
        Activity activity = AlbeMexPlatform.getInstance().config.activity;
        Intent intent = new Intent(activity,AlbeMexPresentController.class);
        Bundle bundle=new Bundle();
        bundle.putString("show_view","show_view_pay");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * Shared by all callers because it is static; starts at 0, so the first call always passes the
     * check.
     */
    private static long lastClickTime;
    private static final int CLICK_DELAY = 3000;
    /**
     * Returns true when the last accepted call was under 3000 ms ago; only accepted calls update
     * lastClickTime, so taps inside the window do not extend it. Example: accepted at t, then
     * t+1000 gives true and t+3000 gives false, because 3000 is not below 3000.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < CLICK_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 创建订单
     */
    public void createOrder()
    {
        // The throttle stamps the time before the isPaying and WeChat checks below, so a retry
        // within 3 seconds after one of those early returns is also dropped.
        if(isFastClick()) {
            Log.d("RequestUtils","方法调用过于频繁");
            return;
        }
        if (isPaying) return ;
        //微信支付未安装
        if (payModel.payProduct==AlbeMexPayType.ORDER_PAY_TYPE_WXAPP) {
            if (!isWeChatInstalled()) {
                AlbeMexTool.ShowMessage("请安装微信客户端");
                return;
            }
        }
        NSUserDefault.getLoginUser();
        // Starts from the shared base parameters and adds every order field of payModel one for
        // one under the same key names.
        Map payParams = AlbeMexTool.getBaseMap() ;
        {
            payParams.put("outOrderId",payModel.outOrderId);
            payParams.put("serverId",payModel.serverId);
            payParams.put("characterId",payModel.characterId);
            payParams.put("payPlatform",payModel.payPlatform);
            payParams.put("payProduct",payModel.payProduct);
            payParams.put("orderType",payModel.orderType);
            payParams.put("goodsId",payModel.goodsId);
            payParams.put("goodsName",payModel.goodsName);
            payParams.put("goodsCount",payModel.goodsCount);
            payParams.put("goodsDescription",payModel.goodsDescription);
            payParams.put("amountTotal",payModel.amountTotal);
            payParams.put("amountCurrency",payModel.amountCurrency);
            payParams.put("clientId",payModel.clientId);
            payParams.put("clientCustomData",payModel.clientCustomData);
            payParams.put("remark",payModel.remark);
        }
        orderInfo = payParams;
        Log.d(TAG, "payParams =====>" + payParams);
        // The result listener is installed before the request, so a plugin result that arrives
        // later finds a handler.
        payBackHandler();
        // The loading hint is hidden by the result listener and by searchOrderStatus.
        AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().presentController,"订单创建中...");
        String url = AlbeMexApi.getURL("/gamecenter/order/create");
        AlbeMexHttpUtils.requestPOST(url, payParams, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String res) {
                // Fills responseData for this reply; on a parse failure the message has already
                // been shown and responseData is null.
                setResponseData(res);
                if (responseData == null) {
                    AlbeMexPlatform.getInstance().presentController.closeViewController();
                    return;
                }
                // Only one branch runs, chosen by payProduct; a product that matches no branch
                // leaves the flow after parsing with nothing opened.
                if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_WXAPP) {        //微信支付
                    // Setting isPaying, hiding the pay view and starting the WeChat plugin are all
                    // posted to the UI thread of mainActivity.
                    AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPaying = true;
                            AlbeMexPlatform.getInstance().presentController.hiddenPayView();
                            WXPayPlugin wxPayPlugin = new WXPayPlugin();
                            wxPayPlugin.pay(AlbeMexPlatform.getInstance().mainActivity, responseData);
                        }
                    });
                }else if (payModel.payProduct== AlbeMexPayType.ORDER_PAY_TYPE_ZFBAPP){     // 支付宝
                    AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Alipay plugin gets the raw reply string res and not
                            // responseData, and this branch leaves isPaying unchanged.
                            AlipayPugin alipayPugin = new AlipayPugin();
                            alipayPugin.pay(AlbeMexPlatform.getInstance().mainActivity,res);
                        }
                    });
                }else  if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_WXH5){   //微信H5支付
                    // prepayId is filled only by the WeChat-platform branch of setResponseData, so
                    // this form data depends on payPlatform being the WeChat channel.
                    String formDataStr = responseData.prepayId;
                    String orderNum = responseData.outOrderId;
                    // amountTotal (fen) is shown in yuan with two places, e.g. 29 becomes "0.29",
                    // later with a ￥ prefix.
                    String orderMoney = InTool.fenToYuan(payModel.amountTotal);
                    String productName = payModel.goodsName;
                    openH5(formDataStr, orderNum, orderMoney, productName,payModel.payProduct);
                } else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_ZFBH5){  //阿里H5支付
                    // The present controller is closed before the H5 page opens here, while the
                    // WeChat H5 branch above leaves it open.
                    AlbeMexPlatform.getInstance().presentController.closeViewController();
                    String formDataStr = responseData.alipayH5PageRedirectionData;
                    String orderNum = responseData.outOrderId;
                    String orderMoney = InTool.fenToYuan(payModel.amountTotal);
                    String productName = payModel.goodsName;
                    openH5(formDataStr, orderNum, orderMoney, productName,payModel.payProduct);
                } else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_ALBEMEX) {  // 余额支付
                    AlbeMexPlatform.getInstance().presentController.closeViewController();
                    // The server sends the balance-pay form as Base64, and it is decoded to HTML
                    // before the web activity gets it as formContent.
                    String base64Data = responseData.balancePayH5PageRedirectionBase64Data;
                    String formHtml = AlbeMexUtil.base64DecodeString(base64Data);
                    Intent intent = new Intent(AlbeMexPlatform.getInstance().mainActivity,AlbeMexWebController.class);
                    intent.putExtra("formContent", formHtml);
                    intent.putExtra("payType", 100010);
                    AlbeMexPlatform.getInstance().mainActivity.startActivity(intent);
                }else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_FYZFUBH5 || payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_FYWXH5) {   // 富友支付HTML
                    // The Fuiou page URL goes to AlbeMexH5PayController as formContent, and
                    // payType carries the chosen product.
                    isPaying = true;
                    String data = responseData.fuiouPayH5Url;
                    Intent intent = new Intent(AlbeMexPlatform.getInstance().mainActivity, AlbeMexH5PayController.class);
                    intent.putExtra("formContent", data);
                    intent.putExtra("payType", payModel.payProduct);
                    AlbeMexPlatform.getInstance().mainActivity.startActivity(intent);
                }else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_TLWXH5 || payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_TLZFUBH5) {   // 跳转链接支付HTML
                    // Same hand-off as the Fuiou branch, with the generic redirect URL in place of
                    // the Fuiou one.
                    isPaying = true;
                    String data = responseData.payRedirectUrl;
                    Intent intent = new Intent(AlbeMexPlatform.getInstance().mainActivity, AlbeMexH5PayController.class);
                    intent.putExtra("formContent", data);
                    intent.putExtra("payType", payModel.payProduct);
                    AlbeMexPlatform.getInstance().mainActivity.startActivity(intent);
                }
            }
            @Override
            public void onError(Exception error) {
                // A failed request shows the error and closes the view; isPaying and the installed
                // listener are left as they are.
                AlbeMexTool.ShowMessage(error.getMessage());
                AlbeMexPlatform.getInstance().presentController.closeViewController();
            }
        });
    }
    /**
     * 响应结果处理
     * @param data
     */
    private void setResponseData(String data){
        // A new object on each call, so no field from an earlier order survives; getString throws
        // at the first missing key, and responseData is then null so the order goes no further.
        responseData = new AlbeMexPayResponseData() ;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // payPlatform is tested before payProduct, so the product branches run only when the
            // platform is neither the Alipay nor the WeChat channel; for example, a balance-pay
            // product on the Alipay platform gets the Alipay fields and no balance data.
            if (payModel.payPlatform==AlbeMexPayType.PAY_PLATFORM_CHANNEL_ZFB) {
                responseData.outOrderId             = jsonObject.getString("outOrderId");
                responseData.wechatPayQrCodeUrl     = jsonObject.getString("wechatPayQrCodeUrl");
                responseData.wechatPayH5Url         = jsonObject.getString("wechatPayH5Url");
                responseData.alipayPageRedirectionData = jsonObject.getString("alipayPageRedirectionData");
                responseData.alipayH5PageRedirectionData = jsonObject.getString("alipayH5PageRedirectionData");
                responseData.alipayAppPayOrderStr   = jsonObject.getString("alipayAppPayOrderStr");
            }else if (payModel.payPlatform==AlbeMexPayType.PAY_PLATFORM_CHANNEL_WX){
                // If wechatAppPayReq is missing or is not an object, get or the cast throws and
                // the catch below handles it.
                JSONObject wechatReq                = (JSONObject) jsonObject.get("wechatAppPayReq");
                responseData.appId                  = wechatReq.getString("appId");
                responseData.partnerId              = wechatReq.getString("partnerId");
                responseData.prepayId               = wechatReq.getString("prepayId");
                responseData.packageValue           = wechatReq.getString("packageValue");
                responseData.nonceStr               = wechatReq.getString("nonceStr");
                responseData.timeStamp              = wechatReq.getString("timeStamp");
                responseData.sign                   = wechatReq.getString("sign");
            } else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_ALBEMEX) {
                responseData.balancePayH5PageRedirectionBase64Data                  = jsonObject.getString("balancePayH5PageRedirectionBase64Data");
            }else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_FYZFUBH5 || payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_FYWXH5){
                responseData.fuiouPayH5Url                  = jsonObject.getString("fuiouPayH5Url");
            }else if (payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_TLWXH5 || payModel.payProduct == AlbeMexPayType.ORDER_PAY_TYPE_TLZFUBH5){
                responseData.payRedirectUrl                  = jsonObject.getString("payRedirectUrl");
            }
        }catch (Exception e) {
            // The JSON message is shown to the user, and the null result makes onSuccess close the
            // view and return.
            AlbeMexTool.ShowMessage(e.getMessage());
            responseData = null;
        }
    }
    /**
     * 设置回调处理程序
     */
    private void payBackHandler()
    {
        // Replaces the inherited resultListener on every createOrder, so only the latest order's
        // handler gets plugin results.
        resultListener = new AlbeMexPayResultListener() {
            @Override
            public void PayBackHandler(final Map<String, String> payResult) {
                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // payResult must contain resultStatus; a status other than "0", "-1" or
                        // "-2" only hides the loading hint.
                        String resultStatus = payResult.get("resultStatus");
                        AlbeMexTool.HiddenLoading();
                        if (resultStatus.equals("0")){
                            AlbeMexTool.ShowMessage("支付成功");
                            // Only success closes the present controller; failure and cancel leave
                            // it open so the user can pick again.
                            AlbeMexPlatform.getInstance().presentController.closeViewController();
                        } else if (resultStatus.equals("-1")){
                            AlbeMexTool.ShowMessage("支付失败");
                        } else if (resultStatus.equals("-2")){
                            AlbeMexTool.ShowMessage("用户取消了订单");
                        }
                    }
                });
            }
        };
    }

    // 判断是否安装了微信客户端
    private boolean isWeChatInstalled() {
        // Asks for the WeChat package directly; NameNotFoundException means it is not installed,
        // and the result is then false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    // 判断是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans the whole installed-package list for the WeChat package name instead of asking for
        // it directly, and returns false when the list is null.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }
    /*
     主动请求 查询订单状态
     */
    public void searchOrderStatus(final String orderId) {
        // The check runs one second after the call, on the main looper, so the loading hint and
        // the network request start from the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AlbeMexPlatform platform = AlbeMexPlatform.getInstance();
                NSUserDefault.getLoginUser();
                // A plain map with only gameId and outOrderId, not the base map that createOrder
                // uses.
                Map<String,Object> payParams = new HashMap<String, Object>() ;
                {
                    payParams.put("gameId",   platform.config.gameId);
                    payParams.put("outOrderId",orderId);
                }
                AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().mainActivity,"订单确认中...");
                AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/order/check"), payParams, new AlbeMexHttpUtils.Callback() {
                    @Override
                    public void onSuccess(String res) {
                        // isPaying is cleared and the view closed before the reply is parsed, so
                        // they happen even when parsing fails.
                        isPaying = false ;
                        AlbeMexTool.HiddenLoading();
                        if (AlbeMexPlatform.getInstance().presentController!=null){
                            AlbeMexPlatform.getInstance().presentController.closeViewController();
                        }
                        try {
                            // responseToModl never returns null, but a parse failure can leave
                            // orderStatus null, and parseInt then throws NumberFormatException,
                            // which the catch below turns into a message.
                            AlbeMexPayResult payResult = responseToModl(res);
                            int status = Integer.parseInt(payResult.orderStatus);
                            String msg = "";
                            // Maps status 0 to 5 to a message; only 1 calls OnPaySuccess, and any
                            // other number leaves msg empty, so nothing is shown.
                            if (status == 0) {
                                msg = "订单未支付";
                            } else if (status == 1) {
                                msg = "支付成功";
                                AlbeMexPlatform.getInstance().payCompleteHandle.OnPaySuccess(payResult, AlbeMexStatusCode.PAY_EVENT_SUCCESS);
                            } else if (status == 2) {
                                msg = "订单已关闭";
                            } else if (status == 3) {
                                msg = "订单支付失败";
                            } else if (status == 4) {
                                msg = "订单转入退款";
                            } else if (status == 5) {
                                msg = "订单异常";
                            }
                            if (msg.length()>0){
                                AlbeMexTool.ShowMessage(msg);
                            }
                        }catch (Exception e){
                            AlbeMexTool.ShowMessage(e.getMessage());
                        }
                    }
                    @Override
                    public void onError(Exception error) {
                        isPaying = false ;
                        AlbeMexTool.HiddenLoading();
                        AlbeMexTool.ShowMessage(error.getMessage());
                        if (AlbeMexPlatform.getInstance().presentController!=null){
                            AlbeMexPlatform.getInstance().presentController.closeViewController();
                        }
                        // The failure callback gets payModel's string form and a fixed code, so
                        // payModel must still be set when this runs.
                        AlbeMexPlatform.getInstance().payCompleteHandle.OnPayFailed(payModel.toString(),10002);
                    }
                });
            }
        },1000) ;
    }
    /**
     * H5支付
     * @param formDataStr
     * @param orderNum
     * @param orderMoney
     * @param productName
     * @param payWay
     */
    private void openH5(String formDataStr,String orderNum,String orderMoney,String productName,int payWay)
    {
        // Starts the web payment page from mainActivity, passing the form or redirect data plus
        // the fields shown on the page.
        Activity vc = AlbeMexPlatform.getInstance().mainActivity;
        Intent intent = new Intent(vc, AlbeMexPaymentWebController.class);
        intent.putExtra("formContent", formDataStr);
        intent.putExtra("orderNum", orderNum);
        // For example, an orderMoney of "0.29" arrives at the page as "￥0.29".
        intent.putExtra("orderMoney", "￥" + orderMoney);
        intent.putExtra("productName", productName);
        intent.putExtra("payWay", payWay);
        vc.startActivity(intent);
    }

    /**
     * Fills the fields in order and stops at the first missing key, with a message; later fields
     * keep their defaults and the object is returned anyway.
     */
    private AlbeMexPayResult responseToModl(String response) {
        AlbeMexPayResult payResult = new AlbeMexPayResult() ;
        try {
            JSONObject jsonObject = new JSONObject(response);
            payResult.outOrderId = jsonObject.getString("outOrderId");
            payResult.goodsId = jsonObject.getString("goodsId");
            payResult.goodsName = jsonObject.getString("goodsName");
            payResult.goodsDescription = jsonObject.getString("goodsDescription");
            // amountTotal is read as an int; the other fields are read as strings.
            payResult.amountTotal = jsonObject.getInt("amountTotal");
            payResult.amountCurrency = jsonObject.getString("amountCurrency");
            payResult.orderType = jsonObject.getString("orderType");
            payResult.payPlatform = jsonObject.getString("payPlatform");
            payResult.payProduct = jsonObject.getString("payProduct");
            payResult.orderStatus = jsonObject.getString("orderStatus");
            payResult.paySuccessTime = jsonObject.getString("paySuccessTime");
            payResult.notifyStatus = jsonObject.getString("notifyStatus");
            payResult.remark = jsonObject.getString("remark");
            payResult.gameId = jsonObject.getString("gameId");
            payResult.channelId = jsonObject.getString("channelId");
            payResult.uid = jsonObject.getString("uid");
            payResult.openid = jsonObject.getString("openid");
            payResult.characterId = jsonObject.getString("characterId");
            payResult.createTime = jsonObject.getString("createTime");
            payResult.goodsCount = jsonObject.getString("goodsCount");
            payResult.payFlag = jsonObject.getString("payFlag");
            payResult.rechargeAmount = jsonObject.getString("rechargeAmount");
            payResult.deliverStatus = jsonObject.getString("deliverStatus");
            payResult.loginChannelId = jsonObject.getString("loginChannelId");
            payResult.parentChannelId = jsonObject.getString("parentChannelId");
            payResult.updateTime = jsonObject.getString("updateTime");

        } catch (Exception e) {
            AlbeMexTool.ShowMessage(e.getMessage());
        }
        return payResult ;
    }

    /**
     * Returns a new HashMap with every entry whose value is not null; the input is not changed and
     * empty strings are kept, e.g. {a=1, b=null} gives {a=1}.
     */
    private static Map<String, Object> removeEmpty(Map<String, Object> map) {
        Map<String, Object> newMap= new HashMap<String, Object>();
        Set<Map.Entry<String, Object>> set=map.entrySet();
        Iterator<Map.Entry<String,Object>> it=set.iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> me=it.next();
            if(me.getValue()!=null){
                newMap.put(me.getKey(), me.getValue());
            }
        }
        return newMap;
    }
    public interface requestHandler{
        void compleHandler(Object obj,boolean successText);
    }
    // 保存默认支付方式
    public void setPayInfo() {
        // A new list on each call, so items from an earlier call never pile up.
        payItems = new ArrayList<>();
        ArrayList<AlbeMexPlugs> plugsPay = AlbeMexThirdParty.getInstance().plugsPay;
        if (plugsPay.size()>0) {
            for (AlbeMexPlugs plugsItem: plugsPay) {
                // Only app Alipay and app WeChat plugins add an item; other types are skipped, and
                // two plugins of one type add two items.
                int payType = plugsItem.payListener.payType();
                switch (payType) {
                    case AlbeMexPayType.ORDER_PAY_TYPE_ZFBAPP:
                    {
                        AlbeMexPayItem alipayItem = new AlbeMexPayItem();
                        alipayItem.name = "支付宝支付";
                        alipayItem.icon = "alipay";
                        alipayItem.payType = AlbeMexPayType.ORDER_PAY_TYPE_ZFBAPP;
                        payItems.add(alipayItem);
                        break;
                    }
                    case AlbeMexPayType.ORDER_PAY_TYPE_WXAPP:
                    {
                        AlbeMexPayItem wxpayItem = new AlbeMexPayItem();
                        wxpayItem.name = "微信支付";
                        wxpayItem.icon = "wxpay";
                        wxpayItem.payType = AlbeMexPayType.ORDER_PAY_TYPE_WXAPP;
                        payItems.add(wxpayItem);
                        break;
                    }
                    default:
                        break;
                }
            }
        }else{
            // With no pay plugins registered, the WeChat H5 and Alipay H5 methods are offered
            // instead, WeChat first.
            AlbeMexPayItem wxpayItem = new AlbeMexPayItem();
            wxpayItem.name = "微信支付";
            wxpayItem.icon = "wxpay";
            wxpayItem.payType = AlbeMexPayType.ORDER_PAY_TYPE_WXH5;
            payItems.add(wxpayItem);

            AlbeMexPayItem alipayItem = new AlbeMexPayItem();
            alipayItem.name = "支付宝支付";
            alipayItem.icon = "alipay";
            alipayItem.payType = AlbeMexPayType.ORDER_PAY_TYPE_ZFBH5;
            payItems.add(alipayItem);
        }

        // The first item is saved as the default only when nothing was saved before and there is
        // an item; an existing saved choice is never overwritten.
        Object payInfo = NSUserDefault.readObject(context,"app_pay_info") ;
        if (payInfo==null && !payItems.isEmpty()){
            NSUserDefault.saveObject(context,"app_pay_info",payItems.get(0));
        }
    }
}
