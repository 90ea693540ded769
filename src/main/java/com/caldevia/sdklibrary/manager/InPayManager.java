/*
 * Drives an in-game purchase from start to finish through one shared instance. A payment JSON
 * string is parsed into payModel and a two-entry payItems list, and then a presenter screen is
 * opened. When a pay type is chosen, createOrder builds and signs the order parameters, posts them
 * to the order-creation endpoint and routes the returned order to a web page, a wallet plugin or
 * the host SDK, depending on the pay type. After paying, searchOrderStatus queries the order and
 * reports success or failure to the game, while startTime and reqSupplementaryOrder run a delayed
 * query for unfilled orders. payModel, orderId and isWXPaying are shared between these steps, so
 * initPayModel must run before createOrder.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldevia.sdklibrary.Inter.IFunCallFuntionCallback;
import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.Model.InPayModel;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.controller.InPaymentWebController;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.net.utils.GUtils;
import com.caldevia.sdklibrary.pay.alipay.AlipayPugin;
import com.caldevia.sdklibrary.pay.wxpay.WXPayPlugin;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.utils.AlbeMexLibLogUtil;
import com.caldevia.sdklibrary.view.InConfrimDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; all state lives in instance fields of the one shared object, so a
 * purchase started before the previous one ends overwrites payModel, payItems and orderId.
 */
public class InPayManager {

    //支付方式
    public static int PAYTYPE_WXPAY = 3;    //微信支付
    /**
     * The value 9 is the one requestOrder's switch sends to the web-page flow with payWay "2", and
     * 3 (PAYTYPE_WXPAY) is the one it sends to WXPayPlugin; these fields are not final, so
     * reassigning them changes what setPayInfo offers without changing the switch.
     */
    public static int PAYTYPE_ALIPAY = 9;   //阿里支付
    /**
     * 10 has no case of its own in requestOrder, so it lands in the default branch, which forwards
     * the order only when orderType is 1 or 3.
     */
    public static int PAYTYPE_THIRD_PARTY = 10;


    private static final String TAG = "InPayManager";
    /**
     * Replaced with a fresh object on every initPayModel call; createOrder, requestOrder and
     * openH5 read its fields, so it is null until the first call.
     */
    public InPayModel payModel = null;
    /**
     * Recreated empty by initPayModel and then filled by setPayInfo, which needs it non-null.
     */
    public ArrayList<InPayItem> payItems = null;
    /**
     * Set true just before the wallet plugin is launched for pay type 3, and cleared when
     * searchOrderStatus receives any response.
     */
    public boolean isWXPaying;
    public WHLPayResultListener resultListener;

    private static final InPayManager sharedInstance = new InPayManager();

    public static InPayManager getInstance() {
        return sharedInstance;
    }

    /**
     * Created lazily by getHandler; startTime posts to it and stopTime removes from it, so both
     * must go through that same instance.
     */
    private Handler handler = null;
    /**
     * Holds only the most recently scheduled supplementary-order task; startTime overwrites it, so
     * stopTime can cancel only that last one.
     */
    private Runnable runnable = null;
    /**
     * Set from the create-order response in requestOrder; searchOrderStatus takes its order id as
     * a parameter instead of reading this field.
     */
    public String orderId = null;

    //以延迟方式补单的时间
    private static final long DELAY_MILLIS = 1000 * 20;

    public interface WHLPayResultListener {
        void PayBackHandler(final Map<String, String> params);
    }

    /**
     * Order matters: initPayModel creates payItems, which setPayInfo then fills. The presenter is
     * started from whichever activity is current, with the show_view extra set to show_view_pay;
     * if PayStr failed to parse, the screen still opens with a partly filled payModel.
     */
    public void StartPayPresentController(String PayStr) {
        initPayModel(PayStr);
        setPayInfo();
        Activity activity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, InPresentController.class);
        Bundle bundle = new Bundle();
        bundle.putString("show_view", "show_view_pay");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /*补单策略*/
    public void startTime() {
        //延迟20秒后查询未完成的订单
        runnable = new Runnable() {
            @Override
            public void run() {
                // The user id is read from PluginManager when the task runs, not when it is
                // scheduled.
                InPayManager.getInstance().reqSupplementaryOrder(PluginManager.getInstance().uID);
            }
        };
        // The task waits DELAY_MILLIS (20000 ms) here and reqSupplementaryOrder then waits another
        // 2000 ms, so the query goes out about 22 seconds after this call. Calling this twice
        // schedules two tasks, but runnable keeps only the second.
        getHandler().postDelayed(runnable, DELAY_MILLIS);
    }

    public void stopTime() {
        // runnable is null before the first startTime call; removing a task that already ran is
        // harmless on an Android Handler.
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Values taken from payModel may be null when PayStr lacked them; they go in as null here and
     * are stripped later by removeEmpty, so those keys are never sent. time is the current epoch
     * millisecond count as a string.
     */
    public void createOrder(final int payType, final int orderType) {
        final Map params = new HashMap();
        params.put("orderType", "" + orderType);
        params.put("productID", payModel.productID);
        params.put("roleID", payModel.roleID);
        params.put("gameAppId", PluginManager.getInstance().getGameAppId());
        params.put("serverName", payModel.serverName);
        params.put("accessToken", PluginManager.getInstance().accessToken);
        params.put("serverID", payModel.serverId);
        params.put("productName", payModel.productName);
        params.put("productDesc", payModel.productDesc);
        params.put("uid", payModel.userId);
        params.put("payType", "" + payType);
        params.put("price", payModel.price);
        params.put("extra", payModel.extra);
        params.put("roleName", payModel.roleName);
        params.put("osType", "2");
        params.put("notifyUrl", payModel.payNotifyUrl);
        params.put("roleLevel", payModel.roleLevel);
        params.put("subChannelID", PluginManager.getInstance().getChannelId());
        params.put("time", System.currentTimeMillis() + "");
        params.put("vip", payModel.vip);

        params.put("channelKey", payModel.channelKey);
        params.put("clientId", PluginManager.getInstance().getClientId());

        // When the host supports it, order creation waits for an asynchronous answer from
        // GameInterface. The JSON sent is an array holding one object with the product id, for
        // example [{"id":"p1"}] for productID p1.
        if (GameInterface.isSupportSetPayExtraExtension()) {
            JSONArray payExtraExtension = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", payModel.productID);
                payExtraExtension.put(obj);
            } catch (JSONException exception) {

            }
            GameInterface.setPayExtraExtension(payExtraExtension.toString(), new IFunCallFuntionCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    // For the answer YYB, spaces are removed from the name and description, so
                    // "Gold Pack" is sent as "GoldPack". The answer string is also passed on and
                    // becomes the extraExtension field.
                    if (s.equals("YYB")) {
                        params.put("productName", payModel.productName.replace(" ", ""));
                        params.put("productDesc", payModel.productDesc.replace(" ", ""));
                    }
                    requestOrder(params, payType, orderType, s);

                }

                @Override
                public void onFail(String s) {
                    // On failure no order request is made; the user only sees the create-error
                    // message.
                    Log.i(TAG, "get pay ExtraExtension fail. message = " + s);
                    InTool.ShowMessage(R.string.albemex_lib_order_create_error);
                }
            });
        } else {
            requestOrder(params, payType, orderType, null);
        }
    }

    private void requestOrder(Map params, final int payType, final int orderType, final String extraExtension) {
        // removeEmpty copies params into a new map without null values; everything added below,
        // including the response fields, goes into that copy only.
        final Map reqParams = InPayManager.removeEmpty(params);
        AlbeMexLibLogUtil.debug(TAG, "=============== req ==== " + reqParams.toString());
        try {
            // The signature covers only the fields present at this point, because extraExtension
            // and version are added after it. If signing throws, the message is shown but the
            // request is still sent, without a sign field.
            String sign = GUtils.md5Sign(reqParams, PluginManager.getInstance().appKey);
            reqParams.put("sign", sign);
        } catch (Exception e) {
            InTool.ShowMessage(e.getMessage());
        }
        if (null != extraExtension && !extraExtension.isEmpty()) {
            reqParams.put("extraExtension", extraExtension);
        }
        // The version field is added only for this one combination of game app id and channel ids.
        if (PluginManager.getInstance().getGameAppId().equals("15")
                && (PluginManager.getInstance().getChannelId().equals("3")
                || PluginManager.getInstance().getChannelId().equals("1815"))) {
            reqParams.put("version", "1");
        }
        // The loading indicator shown here is hidden first thing in the response handler, whatever
        // the outcome.
        InTool.ShowLoadingWithMessage(ActivityLifeCycleMgr.getInstance().getCurrentActivity(), "支付中...");
        Network.getInstance().post("/order/v2/create", reqParams, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(final String res) {
                InTool.HiddenLoading();
                try {
                    AlbeMexLibLogUtil.debug(TAG, "create ordler: res = " + res);
                    JSONObject jsonObject = new JSONObject(res);
                    final int code = jsonObject.getInt("code");
                    AlbeMexLibLogUtil.debug(TAG, "create ordler: code = " + code);
                    // Response code 0 means the order was created, 2 shows a confirmation dialog,
                    // and any other code shows the server's reason text.
                    if (code == 0) {
                        // orderId and orderInfo are added to reqParams so that the default branch
                        // below forwards the full order, including them, to the host SDK.
                        reqParams.put("orderId", jsonObject.get("orderId"));

                        Log.e("订单号---------》", jsonObject.get("orderId").toString());

                        reqParams.put("orderInfo", jsonObject.get("orderInfo"));
                        // Kept on the singleton so that code outside this method can read the last
                        // created order id.
                        InPayManager.getInstance().orderId = jsonObject.getString("orderId");
                        AlbeMexLibLogUtil.debug(TAG, "create ordler: payType = " + payType);

                        // The switch is on the pay type passed in, not on anything in the
                        // response.
                        switch (payType) {
                            case 8:
                                try {
                                    // For type 8, orderInfo is itself a JSON string whose prepayId
                                    // becomes the URL the web screen loads. Any failure in this
                                    // block shows the pay-failed message instead of the raw
                                    // exception text.
                                    final String orderInfo = (String) jsonObject.get("orderInfo");
                                    final JSONObject orderInfoJson = new JSONObject(orderInfo);
                                    final String prepayId = (String) orderInfoJson.get("prepayId");

                                    String orderid = (String) jsonObject.get("orderId");
                                    String price = payModel.price;
                                    // The price is in cents as an integer string: "100" becomes
                                    // 1.0 and is sent as "1.0". A non-integer price throws here
                                    // and is caught below.
                                    double priceDou = Integer.parseInt(price) * 0.01;
                                    String priceStr = priceDou + "";
                                    String productName = payModel.productName;
                                    openH5(prepayId, orderid, priceStr, productName, "1");
                                } catch (Exception e) {
                                    try {
                                        InTool.HiddenLoading();
                                        InTool.ShowMessage(R.string.albemex_g_pay_failed);
                                    } catch (Exception e1) {
                                        Log.d(TAG, "create ordler: error...." + e1.getMessage());
                                        InTool.HiddenLoading();
                                        InTool.ShowMessage(e1.getMessage());
                                    }
                                }
                                break;
                            case 9:
                                // For type 9, the orderInfo string is passed straight through as
                                // the web URL, with payWay "2" instead of "1". A non-integer price
                                // here is caught only by the outer handler, which shows the
                                // exception message.
                                final String orderAlipayInfo = (String) jsonObject.get("orderInfo");
                                String orderIdAlipay = (String) jsonObject.get("orderId");
                                String priceAlipay = payModel.price;
                                double priceAlipayDouble = Integer.parseInt(priceAlipay) * 0.01;
                                String priceAlipayStr = priceAlipayDouble + "";
                                String productNameAlipay = payModel.productName;
                                openH5(orderAlipayInfo, orderIdAlipay, priceAlipayStr, productNameAlipay, "2");
                                break;
                            case 3:
                                final String orderWXInfo = jsonObject.getString("orderInfo");
                                // The plugin is launched on the UI thread of the current game
                                // activity, and isWXPaying is set inside that same task, so it
                                // turns true only when the launch is about to happen.
                                GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isWXPaying = true;
                                        new WXPayPlugin().pay(GameInterface.getCuttentVC(), orderWXInfo);
                                    }
                                });
                                break;
                            case 1:
                                GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlipayPugin alipayPugin = new AlipayPugin();
                                        // This branch hands the whole raw response body, not just
                                        // orderInfo, to the plugin.
                                        alipayPugin.pay(GameInterface.getCuttentVC(), res);
                                    }
                                });
                                break;
                            default:
                                // Any other pay type forwards the order only for orderType 1 or 3;
                                // for other order types nothing happens after the loading
                                // indicator is hidden.
                                if (orderType == 3 || orderType == 1) {
                                    Log.d(TAG, "create ordler: third invoke....");
                                    // A JSONObject built from the map serialises every entry, so
                                    // the host receives the signed fields plus orderId, orderInfo
                                    // and any extraExtension or version.
                                    JSONObject json = new JSONObject(reqParams);
                                    PluginManager.getInstance().getSdkPay().pay(json.toString());
                                }
                                break;
                        }
                    } else if (code == 2) {
                        // Posted to the UI thread of the current activity before the dialog is
                        // built.
                        ActivityLifeCycleMgr.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new InConfrimDialog(ActivityLifeCycleMgr.getInstance().getCurrentActivity()).show();
                            }
                        });

                    } else {
                        Log.d(TAG, "create ordler: fail....");
                        InTool.HiddenLoading();
                        InTool.ShowMessage(jsonObject.getString("reason"));
                    }
                } catch (Exception e) {
                    // A parse error, a missing field or a cast failure in any branch ends here,
                    // and the exception message is shown to the user.
                    Log.d(TAG, "create ordler: error...." + e.getMessage());
                    InTool.HiddenLoading();
                    InTool.ShowMessage(e.getMessage());
                }
            }
        });
    }

    /**
     * Scans every installed package for an exact match of the package name below and returns on
     * the first hit; it returns false when the list is null or empty.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void searchOrderStatus(final String orderId) {
        // new Handler() without a looper binds to the calling thread's looper, so this must be
        // called from a thread that has one, such as the main thread. The query is sent one second
        // later.
        Handler search = new Handler();
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map params = new HashMap();
                params.put("gameAppId", PluginManager.getInstance().getGameAppId());
                params.put("orderId", orderId);
                params.put("time", System.currentTimeMillis() + "");
                // The signature covers gameAppId, orderId and time only; sign is added after it is
                // computed.
                String md5Sign = GUtils.md5Sign(params, PluginManager.getInstance().getAppKey());
                params.put("sign", md5Sign);
                Network.getInstance().post("/order/orderQuery", params, new Network.ReqCompleteHandler() {
                    @Override
                    public void completeHandler(String res) {
                        InTool.HiddenLoading();
                        // Cleared on any response, successful or not, so a later pay type 3 launch
                        // starts from false.
                        isWXPaying = false;
                        try {
                            final JSONObject jsonObject = new JSONObject(res);
                            final int code = jsonObject.getInt("code");
                            Log.d("InPaymentWebController", "请求成功" + code);
                            if (code == 0) {
                                JSONArray array = jsonObject.getJSONArray("orders");
                                // Only the first order in the array is read; an empty array throws
                                // and reaches the catch below, which reports a failure.
                                JSONObject object = (JSONObject) array.get(0);
                                final int status = object.getInt("status");
                                final int payType = object.getInt("payType");
                                final String price = object.getString("price");
                                final String productID = object.getString("productID");
                                final int id = object.getInt("id");
                                final String createDate = object.getString("createDate");
                                final String commitDate = object.getString("commitDate");
                                final Map resultMap = new HashMap();
                                resultMap.put("status", status);
                                resultMap.put("payType", payType);
                                resultMap.put("productID", productID);
                                resultMap.put("id", id);
                                resultMap.put("createDate", createDate);
                                resultMap.put("commitDate", commitDate);

                                // A missing or empty creation time is reported as "0".
                                String uCreateTime = PluginManager.getInstance().uCreateTime;
                                if (uCreateTime == null || uCreateTime.isEmpty() || uCreateTime.equals("")) {
                                    uCreateTime = "0";
                                }
                                Log.d(TAG, "uCreateTime = " + uCreateTime);
                                // The conversion report is sent for every code 0 response, before
                                // the status check, so it also fires for unpaid orders.
                                InStatisticsManager.getInstance().converReport(3, PluginManager.getInstance().uID, uCreateTime, price, orderId);

                                Log.d("InPaymentWebController", "走关闭界面1");
                                GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("InPaymentWebController", "走关闭界面");
                                        PluginManager.getInstance().presentController.closeViewController();

                                        // Statuses 2 and 3 count as paid. The game receives the
                                        // result map's toString, such as {status=3, payType=9,
                                        // ...}, with entries in HashMap order.
                                        if (status == 3 || status == 2) {
                                            InTool.ShowMessage(R.string.albemex_g_pay_success);
                                            senderMsg(resultMap.toString(), ServiceType.PaySuccess);
                                        } else {
                                            InTool.ShowMessage(R.string.albemex_g_order_not_paid);
                                        }
                                    }
                                });
                            } else {
                                // Unlike the success path, this closes the presenter directly on
                                // the thread that runs the network callback.
                                PluginManager.getInstance().presentController.closeViewController();
                                Log.d("InPaymentWebController", "走关闭界面2");
                                InTool.ShowMessage(jsonObject.getString("reason"));
                                senderMsg(jsonObject.getString("reason"), ServiceType.PayFailed);
                            }
                        } catch (Exception e) {
                            // A JSON error closes the presenter and reports PayFailed with the
                            // exception message.
                            PluginManager.getInstance().presentController.closeViewController();
                            Log.d("InPaymentWebController", "json解析失败" + e.getMessage());
                            InTool.ShowMessage(R.string.albemex_g_json_parse_error);
                            senderMsg(e.getMessage(), ServiceType.PayFailed);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Both success and failure results go through completeHandleCancel, and the service type
     * string tells them apart; the call runs on the UI thread of the current game activity.
     */
    private void senderMsg(final String msg, final String serviceType) {
        GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKServiceReturn.getInstance().completeHandleCancel(msg, serviceType);
            }
        });
    }

    /**
     * The web screen is started from the presenter activity held by PluginManager, while the
     * currency symbol is read from the current activity. orderMoney is that symbol followed by
     * money, such as the symbol plus "1.0".
     */
    private void openH5(String h5Url, String orderNum, String money, String productName, String payWay) {
        Activity activity = PluginManager.getInstance().presentController;
        Intent intent = new Intent(activity, InPaymentWebController.class);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("orderMoney", ActivityLifeCycleMgr.getInstance().getCurrentActivity().getString(R.string.albemex_g_currency_symbol) + money);
        intent.putExtra("productName", productName);
        intent.putExtra("payWay", payWay);
        activity.startActivity(intent);
    }

    /**
     * Drops only entries whose value is null; empty strings and other values are kept, and the
     * input map is left unchanged. For {a=1, b=null, c=""} the result is {a=1, c=""}.
     */
    private static Map<String, Object> removeEmpty(Map<String, Object> params) {
        Map newParam = new HashMap();
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (null != entry.getValue()) {
                newParam.put(entry.getKey(), entry.getValue());
            }
        }
        return newParam;
    }

    //设置支付方式
    public void setPayInfo() {
        // Appends two items, so payItems must already exist, and a second call without
        // initPayModel in between lists each option twice. Names come from string resources of the
        // current activity, and the pay types are the public PAYTYPE values at call time.
        InPayItem item_weixin = new InPayItem();
        item_weixin.name = ActivityLifeCycleMgr.getInstance().getCurrentActivity().getString(R.string.albemex_g_pay_wechat);
        item_weixin.icon = "wxpay";
        item_weixin.payType = PAYTYPE_WXPAY;
        payItems.add(item_weixin);

        InPayItem item_alipay = new InPayItem();
        item_alipay.name = ActivityLifeCycleMgr.getInstance().getCurrentActivity().getString(R.string.albemex_g_pay_alipay);
        item_alipay.icon = "alipay";
        item_alipay.payType = PAYTYPE_ALIPAY;
        payItems.add(item_alipay);
    }

    //传入支付参数
    public void initPayModel(String PayStr) {
        // Both fields are replaced before parsing, so a parse failure leaves an empty list and a
        // payModel holding only the fields read before the error. Input with a Price key uses
        // capitalised key names; otherwise camel-case names are read, with either serverId or
        // serverID and either userId or userID accepted.
        payItems = new ArrayList<InPayItem>();
        payModel = new InPayModel();

        try {
            JSONObject jsonObject = new JSONObject(PayStr);
            if (jsonObject.has("Price")) {

                payModel.price = jsonObject.getString("Price");
                payModel.payNotifyUrl = jsonObject.getString("payNotifyUrl");
                payModel.productID = jsonObject.getString("ProductID");
                // The description is filled from the product name as well.
                payModel.productDesc = jsonObject.getString("ProductName");
                payModel.productName = jsonObject.getString("ProductName");
                payModel.extra = jsonObject.getString("Extra");
                payModel.roleName = jsonObject.getString("RoleName");
                payModel.roleID = jsonObject.getString("RoleID");
                payModel.roleLevel = jsonObject.getString("RoleLevel");
                payModel.serverId = jsonObject.getString("ServerID");
                payModel.serverName = jsonObject.getString("ServerName");
                payModel.vip = jsonObject.getString("Vip");
                payModel.userId = jsonObject.getString("UserId");
                // When parsing succeeds, this value is overwritten below.
                payModel.channelKey = jsonObject.getString("ChannelKey");

            } else {
                payModel.price = jsonObject.getString("price");
                payModel.payNotifyUrl = jsonObject.getString("payNotifyUrl");
                payModel.productID = jsonObject.getString("productID");
                payModel.productDesc = jsonObject.getString("productName");
                payModel.productName = jsonObject.getString("productName");
                payModel.extra = jsonObject.getString("extra");
                payModel.roleName = jsonObject.getString("roleName");
                payModel.roleID = jsonObject.getString("roleID");
                payModel.roleLevel = jsonObject.getString("roleLevel");

                if (jsonObject.has("serverId")) {
                    payModel.serverId = jsonObject.getString("serverId");
                } else if (jsonObject.has("serverID")) {
                    payModel.serverId = jsonObject.getString("serverID");
                }

                payModel.serverName = jsonObject.getString("serverName");
                payModel.vip = jsonObject.getString("vip");

                if (jsonObject.has("userId")) {
                    payModel.userId = jsonObject.getString("userId");
                } else if (jsonObject.has("userID")) {
                    payModel.userId = jsonObject.getString("userID");
                }

            }

            // When parsing succeeds, the channel key from PluginManager replaces whatever PayStr
            // gave, in either branch.
            payModel.channelKey = PluginManager.getInstance().getChannelKey();

        } catch (Exception e) {
            // Any missing required key ends parsing here; the error is only logged, so createOrder
            // later runs with whatever was filled.
            Activity activity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();
            Log.d("initPayModel", activity.getString(R.string.albemex_g_pay_params_conversion_failed) + e.getMessage());
        }
    }


    //补单查询
    public void reqSupplementaryOrder(final String userId) {
        // Waits a further 2000 ms on the main looper before sending. The response body is only
        // logged, and any response then cancels the pending startTime task through stopTime.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("gameAppId", PluginManager.getInstance().getGameAppId());
                map.put("uid", userId);
                map.put("channelId", PluginManager.getInstance().getChannelId());
                map.put("time", System.currentTimeMillis() + "");
                // The sign is computed over the four fields already in the map and then added to
                // it.
                map.put("sign", GUtils.md5Sign(map, PluginManager.getInstance().appKey));
                Network.getInstance().post("/order/queryUnfilledOrders", map, new Network.ReqCompleteHandler() {
                    @Override
                    public void completeHandler(String res) {
                        Log.d(TAG, res);
                        GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InPayManager.getInstance().stopTime();
                            }
                        });
                    }
                });
            }
        }, 1000 * 2);
    }

    /**
     * Created on first use and bound to the main looper, so posted tasks run on the main thread
     * whatever thread called startTime.
     */
    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }


}
