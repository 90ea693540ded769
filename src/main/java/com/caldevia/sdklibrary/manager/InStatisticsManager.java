/*
 * Builds analytics events (launch, device info, login, conversion, payment) as nested maps and
 * POSTs them to report endpoints, mostly after fetching an OAID asynchronously from GameInterface.
 * The launch, device-info and login builders serialize a map holding "infoMethod" and "JsonValue"
 * to a JSON string and hand it to platformEventSubmit. That method picks one of two senders by
 * whether the game app id is "15"; each sender parses the string back, overwrites channelId, eid
 * and eType inside params, and posts. The conversion and payment reports and postBack skip that
 * string round trip and post flat maps to conversion URLs. One shared instance is reached through
 * an enum holder.
 */
package com.caldevia.sdklibrary.manager;

import android.util.Log;

import com.caldevia.sdklibrary.Inter.OnGetOaidCallback;
import com.caldevia.sdklibrary.conver.ConverUtil;
import com.caldevia.sdklibrary.net.AlbeMexHttpUtils;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.utils.AndroidDeviceUtil;
import com.caldevia.sdklibrary.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InStatisticsManager {

    private final String TAG = InStatisticsManager.class.getSimpleName();
    /**
     * Set to true at the start of submitLaunchEvent, before the OAID callback runs or even if it
     * never does; nothing in this class reads it or resets it.
     */
    public boolean senderlanuchData = false;

    /**
     * The JVM creates the enum constant once, on first use of Singleton, so getInstance() always
     * returns the same object without explicit locking.
     */
    private enum Singleton {
        /**
         * 单例对象
         */
        INSTANCE;
        private InStatisticsManager ins;

        /**
         * 枚举单例的构造方法，只会被调用一次
         */
        Singleton() {
            ins = new InStatisticsManager();
        }

        /**
         * 获取instance实例
         */
        public InStatisticsManager getInstance() {
            return ins;
        }
    }

    /**
     * The constructor is public, so other instances can still be made, but every builder here
     * sends through getInstance(), not through this.
     */
    public InStatisticsManager() {

    }

    public static InStatisticsManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Used by reportedDataCondition, which passes the raw server response string to the callback
     * without parsing it.
     */
    public interface AlbeMexServerCallBack {
        void completeHandler(final String albemexResult);
    }


    public void submitLaunchEvent() {
        //启动上报
        try {
            // The flag is set before the OAID request, so it means a launch report was started,
            // not that one was sent.
            senderlanuchData = true;
            Log.d(TAG, "==> 启动事件上报");
            GameInterface.getInstance().getAlbeMexOaid(new OnGetOaidCallback() {
                @Override
                public void onCompleted(String oaid) {
                    Log.d(TAG, "==> 启动事件oaid 回调");
                    //处理相关的逻辑
                    Map<String, String> eventParams = new HashMap<String, String>();
                    String deviceId = AndroidDeviceUtil.getDeviceId(AppUtil.getApplication().getApplicationContext());
                    eventParams.put("gameId", PluginManager.getInstance().getPlatformGameId());
                    eventParams.put("eid", deviceId);
                    // Here eType carries the OAID; both senders overwrite eid and eType with
                    // freshly fetched values anyway.
                    eventParams.put("eType", oaid);
                    eventParams.put("systemType", "2");

                    Map<String, Object> eventData = new HashMap<String, Object>();
                    eventData.put("gameId", PluginManager.getInstance().getPlatformGameId());
                    eventData.put("eventId", "1");
                    eventData.put("params", eventParams);

                    Map<String, Object> submitMap = new HashMap<String, Object>();
                    submitMap.put("infoMethod", "loss");
                    submitMap.put("JsonValue", eventData);

                    // An extra device-info event (eventId "2") is sent first when either id is
                    // non-empty; e.g. an oaid of "" with a deviceId of "abc" still sends it, with
                    // eType "". The launch event (eventId "1") is submitted either way.
                    if ((!oaid.isEmpty() && !oaid.equals("")) || (!deviceId.isEmpty() && !deviceId.equals(""))) {
                        submitGetDeviceInfoEvent(deviceId, oaid);
                    }
                    InStatisticsManager.getInstance().platformEventSubmit(InTool.mapToJsonString(submitMap));
                }
            });
        } catch (NoClassDefFoundError error) {
        }
    }

    /**
     * Same payload shape as the launch event but with eventId "2"; the deviceId and eType given
     * here are replaced by the sender with values it fetches itself.
     */
    public void submitGetDeviceInfoEvent(String deviceId, String eType) {
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("gameId", PluginManager.getInstance().getPlatformGameId());
        eventParams.put("eid", deviceId);
        eventParams.put("eType", eType);
        eventParams.put("systemType", "2");

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("gameId", PluginManager.getInstance().getPlatformGameId());
        eventData.put("eventId", "2");
        eventData.put("params", eventParams);

        Map<String, Object> submitMap = new HashMap<String, Object>();
        submitMap.put("infoMethod", "loss");
        submitMap.put("JsonValue", eventData);

        InStatisticsManager.getInstance().platformEventSubmit(InTool.mapToJsonString(submitMap));
    }


    /**
     * resultMap is a raw Map; a missing "userID" puts null into uid, which the non-"15" sender
     * then fills from PluginManager.
     */
    public void submitSDKLoginEvent(Map resultMap) {
        Log.d(TAG, "submitSDKLoginEvent ==>" + resultMap);
        //处理相关的逻辑
        Map<String, Object> eventParams = new HashMap<String, Object>();
        String deviceId = AndroidDeviceUtil.getDeviceId(AppUtil.getApplication().getApplicationContext());
        eventParams.put("gameId", PluginManager.getInstance().getPlatformGameId());
        eventParams.put("eid", deviceId);
        eventParams.put("systemType", "2");
        eventParams.put("uid", resultMap.get("userID"));
        Log.d(TAG, "duid ==>" + resultMap.get("userID"));
        eventParams.put("platUid", "");
        eventParams.put("ip", "");

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("gameId", PluginManager.getInstance().getPlatformGameId());
        // Game app id "15" reports logins as eventId "4", which goes to the sender with no uid
        // fallback; every other id uses "5" and is routed to platformNewEventSubmit.
        if(isLdsgReport()){
            eventData.put("eventId", "4");//登录
        }else{//默认都走5type
            eventData.put("eventId", "5");//登录
        }

        eventData.put("params", eventParams);

        Map<String, Object> submitMap = new HashMap<String, Object>();
        submitMap.put("infoMethod", "loss");
        submitMap.put("JsonValue", eventData);
        Log.d(TAG, "submitSDKLoginEvent ==>" + submitMap);
        InStatisticsManager.getInstance().platformEventSubmit(InTool.mapToJsonString(submitMap));
    }


    /**
     * 平台事件上报
     * @param eventValue 上报事件对象
     */
    public void platformEventSubmit(final String eventValue) {
        if(isLdsgReport()){
            platformLDSGEventSubmit(eventValue);
        }else{
            platformNewEventSubmit(eventValue);
        }
    }


    public void platformNewEventSubmit(final String eventValue) {
        Log.d(TAG, "==> 平台事件上报");
        GameInterface.getInstance().getAlbeMexOaid(new OnGetOaidCallback() {
            @Override
            public void onCompleted(String oaid) {
                try {
                    Log.d(TAG, "==> 平台事件oaid 回调");
                    Log.d(TAG, "platformEventSubmit :" + eventValue);
                    // Any parse or cast failure below, such as a missing infoMethod, jumps to the
                    // catch at the end, so the event is logged and dropped and no request is made.
                    JSONObject jsondata = new JSONObject(eventValue);
                    String infoMethod = jsondata.getString("infoMethod");
                    //有的用JsonValue，有的用jsonValue
                    String jsonValue = jsondata.optString("JsonValue");
                    if (jsonValue.isEmpty()) {
                        jsonValue = jsondata.getString("jsonValue");
                    }
                    Map<String, Object> dataValue = InTool.JsonToMap(jsonValue);
                    // An absent eventId becomes 0. A value that is not a String, or not numeric,
                    // throws and ends the whole submission.
                    int eventId = dataValue.get("eventId") == null ? 0 : Integer.parseInt((String) dataValue.get("eventId"));
                    // "params" must come back from JsonToMap as a String; any other type fails the
                    // cast and the event is dropped.
                    Map<String, Object> paramsValue = InTool.JsonToMap((String) dataValue.get("params"));
                    paramsValue.put("channelId", GameInterface.getChannelId());
                    paramsValue.put("eid", AndroidDeviceUtil.getDeviceId(AppUtil.getApplication().getApplicationContext()));
                    paramsValue.put("eType", oaid);
                    // Only eventId 5 gets this fallback; an empty or null uid is replaced with
                    // PluginManager's uID.
                    if (eventId == 5) {//如果是登录事件 那么添加uid
                        Object uidValue = paramsValue.get("uid");
                        String uid = uidValue == null ? null : uidValue.toString();
                        if (uid == null || uid.length() <= 0) {//如果为空添加一次
                            //解决没有登录相关的上报 导致没有uid上报
                            Log.d(TAG, "==> 登录上报uid为空的修改");
                            paramsValue.put("uid", PluginManager.getInstance().uID);
                        }
                    }
                    // The postBack report is sent before the main report and no matter which
                    // infoMethod is set; an event without an eventId is posted as "0".
                    postBack(String.valueOf(eventId), oaid);
                    dataValue.put("params", paramsValue);
                    String url = null;
                    // Only "loss" gets a URL; for any other infoMethod url is still null when it
                    // is passed to requestPOST.
                    if (infoMethod.equals("loss")) {
                        url = Network.getNewPlatformURL(PluginManager.getInstance().getSdkLogDomain(), "/bound/game-loss/report/event");
                    }
                    Log.d(TAG, "dataValue ==>" + dataValue);
                    // Both outcomes are only logged; nothing is retried or reported to the caller.
                    AlbeMexHttpUtils.requestPOST(url, dataValue, new AlbeMexHttpUtils.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, "数据上报成功:" + result);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d(TAG, "数据上报失败: error = " + e.getMessage());
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "========= 数据上报数据解析异常 =============" + e.getMessage());
                }

            }
        });
    }


    /**
     * 龙的上报
     * @param eventValue 上报事件对象
     */
    public void platformLDSGEventSubmit(final String eventValue){
        Log.d(TAG, "==> 平台事件上报");
        GameInterface.getInstance().getAlbeMexOaid(new OnGetOaidCallback() {
            @Override
            public void onCompleted(String oaid) {
                try {
                    Log.d(TAG, "==> 平台事件oaid 回调");
                    Log.d(TAG, "platformEventSubmit :" + eventValue);
                    JSONObject jsondata = new JSONObject(eventValue);
                    String infoMethod = jsondata.getString("infoMethod");
                    // Unlike the other sender, this one reads only the "JsonValue" key, parses no
                    // eventId, and sends no postBack.
                    Map<String, Object> dataValue = InTool.JsonToMap(jsondata.getString("JsonValue"));
                    Map<String, Object> paramsValue = InTool.JsonToMap((String) dataValue.get("params"));
                    paramsValue.put("channelId", GameInterface.getChannelId());
                    paramsValue.put("eid", AndroidDeviceUtil.getDeviceId(AppUtil.getApplication().getApplicationContext()));
                    paramsValue.put("eType", oaid);
                    dataValue.put("params", paramsValue);
                    // Added only on this path; the other sender's payload has no dataType.
                    dataValue.put("dataType", "json");
                    String url = null;
                    if (infoMethod.equals("loss")) {
                        url = Network.getPlatformURL(PluginManager.getInstance().getSdkLogDomain15(), "/user/report/loss/event");
                    } else if (infoMethod.equals("role")) {
                        url = Network.getPlatformURL(PluginManager.getInstance().getSdkLogDomain15(), "/user/report/role/event");
                        return;
                    }
                    Network.getInstance().post(url, dataValue, new Network.ReqCompleteHandler() {
                        @Override
                        public void completeHandler(String result) {
                            try {
                                // A response counts as success only when it is JSON whose "code"
                                // is 0; non-JSON or a missing code is logged as an exception.
                                JSONObject jsonresult = new JSONObject(result);
                                int returnCode = jsonresult.getInt("code");
                                if (returnCode == 0) {
                                    Log.d(TAG, "数据上报成功:" + result);
                                } else {
                                    Log.d(TAG, "数据上报失败:" + result);
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "========= 数据上报返回数据异常 =============" + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "========= 数据上报数据解析异常 =============" + e.getMessage());
                }

            }
        });
    }

    /**
     * 转化事件上报
     *
     * @param eventId    事件id
     * @param uid        用户id
     * @param createTime 请求时间戳
     */
    public void converReport(final int eventId, final String uid, final String createTime, final String amount, final String extend) {
        // The catch covers only exceptions thrown while registering the OAID callback; exceptions
        // inside onCompleted are not caught here.
        try {
            Log.d(TAG, "转化事件 ==> eventId = " + eventId);
            GameInterface.getInstance().getAlbeMexOaid(new OnGetOaidCallback() {
                @Override
                public void onCompleted(String oaid) {
                    Map<String, String> postMap = new HashMap<>();
                    Log.d(TAG, "转化事件oaid 回调 ==> eventId = " + eventId);
                    postMap.put("gameId", PluginManager.getInstance().getGameAppId());
                    postMap.put("channelId", PluginManager.getInstance().getChannelId());
                    postMap.put("channelCode", PluginManager.getInstance().getChannelCode());
                    postMap.put("eventId", eventId + "");
                    postMap.put("pkg", AndroidDeviceUtil.getPageageName());
                    // trackId is always sent empty and level is always sent as "0", regardless of
                    // the event.
                    postMap.put("trackId", "");
                    postMap.put("androidId", AndroidDeviceUtil.getAndroidId(GameInterface.getCuttentVC()));
                    postMap.put("oaid", oaid);
                    if (amount == null) {
                        postMap.put("amount", null);
                    } else {
                        postMap.put("amount", amount);
                    }

                    postMap.put("level", "0");
                    // ext carries whatever ConverUtil.queryConverJsonData returns at the moment
                    // the OAID arrives, not when converReport was called.
                    postMap.put("ext", ConverUtil.queryConverJsonData());
                    postMap.put("uid", uid);
                    postMap.put("createTime", createTime);

                    Network.getInstance().post(Network.getConverURL("/conver/v1/reportAndroid"), postMap, new Network.ReqCompleteHandler() {
                        @Override
                        public void completeHandler(String result) {
                            Log.d(TAG, "converReport = " + result);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 上报数据,通知广告数据
     *
     * @param eventId 事件id
     * @param oaid    设备oaid
     */
    public void postBack(final String eventId, final String oaid) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("gameId", PluginManager.getInstance().getGameAppId());
        postMap.put("channelId", PluginManager.getInstance().getChannelId());
        postMap.put("channelCode", PluginManager.getInstance().getChannelCode());//渠道编号代码
        postMap.put("eventId", eventId);
        postMap.put("pkg", AndroidDeviceUtil.getPageageName());
        postMap.put("osVersion", AndroidDeviceUtil.getAndroidVersion(GameInterface.getCuttentVC()));
        postMap.put("androidID", AndroidDeviceUtil.getAndroidId(GameInterface.getCuttentVC()));
        postMap.put("oaid", oaid);
        postMap.put("ip", AndroidDeviceUtil.getActiveIpAddress(GameInterface.getCuttentVC()));
        // createTime is the current time in milliseconds as a Long, whereas the conversion reports
        // send the caller's createTime string.
        postMap.put("createTime", System.currentTimeMillis());
        Log.d(TAG, "postBack ==>" + postMap.toString());

        // Only the response is logged; a failed post has no further effect.
        Network.getInstance().post(Network.getConverURL("/post_back/baidu_map/android"), postMap, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String result) {
                Log.d(TAG, "postBack ==> " + result);
            }
        });
    }

    /**
     * Same body as converReport plus orderId and payTime, posted to the same URL; unlike
     * converReport, nothing around the OAID request is wrapped in a try.
     */
    public void converPayReport(final int eventId, final String uid, final String createTime, final String amount, final String extend, final String orderId, final String payTime) {
        Log.d(TAG, "转化支付事件 ==> eventId = " + eventId);
        GameInterface.getInstance().getAlbeMexOaid(new OnGetOaidCallback() {
            @Override
            public void onCompleted(String oaid) {
                Map<String, String> postMap = new HashMap<>();
                Log.d(TAG, "转化支付事件oaid 回调 ==> eventId = " + eventId);
                postMap.put("gameId", PluginManager.getInstance().getGameAppId());
                postMap.put("channelId", PluginManager.getInstance().getChannelId());
                postMap.put("channelCode", PluginManager.getInstance().getChannelCode());
                postMap.put("eventId", eventId + "");
                postMap.put("pkg", AndroidDeviceUtil.getPageageName());
                postMap.put("trackId", "");
                postMap.put("androidId", AndroidDeviceUtil.getAndroidId(GameInterface.getCuttentVC()));
                postMap.put("oaid", oaid);

                if (amount == null) {
                    postMap.put("amount", null);
                } else {
                    postMap.put("amount", amount);
                }
                postMap.put("level", "0");
                postMap.put("ext", ConverUtil.queryConverJsonData());
                postMap.put("uid", uid);
                postMap.put("orderId", orderId);//订单号
                postMap.put("payTime", payTime);//支付时间戳
                postMap.put("createTime", createTime);

                Network.getInstance().post(Network.getConverURL("/conver/v1/reportAndroid"), postMap, new Network.ReqCompleteHandler() {
                    @Override
                    public void completeHandler(String result) {
                        Log.d(TAG, "converReport = " + result);
                    }
                });
            }
        });
    }

    //获取上报数据控制
    public void reportedDataCondition(Map map, final AlbeMexServerCallBack albeMexServerCallBack) {
        // The caller's map is posted unchanged as the request body, and the callback must be
        // non-null because it is invoked with the response.
        Network.getInstance().post(Network.getConverURL("/conver/config/query"), map, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String response) {
                Log.d(TAG, "reportedDataCondition = " + response);
                albeMexServerCallBack.completeHandler(response);
            }
        });
    }


    private boolean isLdsgReport(){
        // True only when getGameAppId returns exactly "15"; this one check decides both the login
        // eventId and which sender, URL and payload format an event uses.
        return PluginManager.getInstance().getGameAppId() != null && "15".equals(PluginManager.getInstance().getGameAppId());
    }
}
