/*
 * Builds full endpoint URLs from path constants and posts request maps to them through HttpClient
 * on a background thread. Most URL builders start from a built-in host and swap in a host from
 * PluginManager, or from their argument, when that value is non-empty. Those wrapped in a try keep
 * the default when an exception occurs. post decides whether to use the path as given or pass it
 * through getURL. It goes by the map's "dataType" entry, or, when there is none, by whether the
 * path contains "http". The handler gets the response text, or an empty string on failure.
 */
package com.caldevia.sdklibrary.net;

import android.util.Log;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.net.utils.GUtils;

import java.util.Map;

public class Network {


    /**
     * Creates the instance on the first call; HttpClient.getInstance().init() runs on every call,
     * not just the first.
     */
    public static Network getInstance()
    {
        if(instance == null) {
            instance = new Network();
        }

        HttpClient.getInstance().init();

        return instance;
    }

    public static final String pot_login_auth = "/user/v2/thirdSdkLogin";
    public static final String pot_v2_init = "/user/v2/init";
    public static final String pot_ksd_submit = "/user/submit";  //快速登陆
    public static final String pot_getPlugin = "/user/getPlugin";
    public static final String server_list = "/backend/game_version/query";  //服务器列表
    public static final String pot_conver_report_switch = "/conver/config/query";  //游戏开关
    public static final String pot_conver_report = "/conver/v1/reportAndroid";  //广告上报
    public static final String post_back_report = "/post_back/baidu_map/android";  //广告上报

    public static final String game_announcement = "/get/portal/affiche/data";  //游戏公告
    public static final String domain = "https://sdk.gamesdk.example";
    public static final String conver_domain = "https://conver-sdk.gamesdk.example";
    public static final String FUC_SDK_GAMEVERSION = "/gameVersion/getByParam";  //游戏版号查询

    public static final String FUC_SDK_PAY_CALL_BACK_LDSG = "https://sdk.gamesdk.example/pay/huawei/payCallback";  //支付回调接口
    public static final String FUC_SDK_PAY_CALL_BACK_TXCS = "https://sdktx.paygate.example/pay/huawei/payCallbackFortx";  //支付回调接口
    public static final String FUC_SDK_EDIT_PAY_CREATE_ORDER = "/order/create";  //支付
    public static final String FUC_SDK_EDIT_PAY_CREATE_V2_ORDER = "/order/v2/create";  //支付
    public static final String FUC_SEARCH_ORDER = "/order/orderQuery";  //订单查询
    public static final String FUC_SUPPLEMENTARY_ORDER = "/order/queryUnfilledOrders";

    public static final String FUC_SDK_NEW_SUBMIT_LOSS = "/bound/game-loss/report/event";  //新上报数据
    public static final String FUC_SDK_SUBMIT_LOSS = "/user/report/loss/event";  //上报数据
    public static final String FUC_SDK_SUBMIT_ROLE = "/user/report/role/event";  //上报数据角色
    public static final String domain_platform = "https://platform.gamesdk.example";
    public static final String domain_new_platform = "https://log.gamesdk.example";
    public static final String SDK_PLATFORM_EVENT_SUBMIT = domain_platform + "/game/seaplay-user-service/v2/api";
    public static final String SDK_NEW_PLATFORM_EVENT_SUBMIT = domain_new_platform + "/reporthub/api";
    public static final String SDK_PLATFORM_GAME_INOF = domain_platform + "/game/seaplay-backend-service/v2";
    public static final String SDK_PLATFORM_UESER = domain_platform + "/game/seaplay-user-service/v2/user/operate/api";


    public static Network instance;
    /**
     * Receives the response text on success and an empty string on failure, so an empty successful
     * body and a failure look the same.
     */
    public interface ReqCompleteHandler{
        void completeHandler(String resp);

    }

    public void post(final String api_path, final Map<String, ?> reqMap, final ReqCompleteHandler handler)
    {
        // Runs on the caller's thread: a null reqMap throws here, before any thread is started.
        // The whole map is logged.
        Log.d("Network", "reqMap=====>"+reqMap.toString());
        GUtils.runInThread(new Runnable() {
            @Override
            public void run() {

                String url = api_path;
                // With "dataType" equal to "json" the path is used as given, with no host added;
                // any other value is joined to a host by getURL. A null dataType value throws
                // inside the runnable. For example, "/user/v2/init" with dataType "form" becomes
                // the getURL host plus that path.
                if(reqMap.containsKey("dataType")){
                    if(reqMap.get("dataType").equals("json"))     //json  格式
                    {
                        url = api_path;
                    }
                    else {        //表单格式
                        url = getURL(api_path);
                    }
                }
                else{

                    // The test is contains, not startsWith, so any path with "http" anywhere in it
                    // is sent as given.
                    if(api_path.contains("http")) {
                        url = api_path;
                    }
                    else {
                        url = getURL(api_path);
                    }
                }
                Log.d("Network", "url ==>" + url);
                // The whole reqMap, dataType entry included, is passed to HttpClient.
                HttpClient.getInstance().post(url, reqMap, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String resp) {
                        if (handler != null) {
                            // Only a path equal to pot_login_auth has its response masked in the
                            // log.
                            Log.d("Network", "resp ==>"+(api_path.equals(pot_login_auth) ? "***" : resp));
                            handler.completeHandler(resp);
                        }

                    }

                    @Override
                    public void onFail() {
                        if (handler != null) {
                            handler.completeHandler("");
                        }
                        // Logged even when no handler was given.
                        Log.d("Network", "http request error");
                    }
                });
            }
        });
    }

    /**
     * A non-empty getDoMain() replaces the built-in host: a value D gives D + api_path. An
     * exception, such as one from a null getDoMain(), is swallowed and the built-in host kept.
     */
    public static String getURL(String api_path)
    {
        String result = domain + api_path;
        try {
            if(!PluginManager.getInstance().getDoMain().isEmpty()){
                result =  PluginManager.getInstance().getDoMain() + api_path;
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Always uses the built-in platform host; the result equals SDK_PLATFORM_EVENT_SUBMIT +
     * api_path.
     */
    public static String getPlatformURL( String api_path)
    {
        return domain_platform +"/game/seaplay-user-service/v2/api" + api_path;
    }

    /**
     * The parameter shadows the static domain_platform. A null or whitespace-only value, such as "
     * ", falls back to SDK_PLATFORM_EVENT_SUBMIT + api_path.
     */
    public static String getPlatformURL(String domain_platform, String api_path)
    {
        String result =  SDK_PLATFORM_EVENT_SUBMIT + api_path;
        try {
            if(domain_platform!=null && !domain_platform.trim().isEmpty()){
                result =  domain_platform +"/game/seaplay-user-service/v2/api" + api_path;
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Same rule as the two-argument getPlatformURL, with the reporthub base: a blank host falls
     * back to SDK_NEW_PLATFORM_EVENT_SUBMIT + api_path.
     */
    public static String getNewPlatformURL(String domain_new_platform, String api_path)
    {
        String result =  SDK_NEW_PLATFORM_EVENT_SUBMIT + api_path;
        try {
            if(domain_new_platform!=null && !domain_new_platform.trim().isEmpty()){
                result =  domain_new_platform +"/reporthub/api" + api_path;
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * A non-empty getSdkLogDomain15() replaces the host; only isEmpty is checked, so whitespace
     * counts as a host. Exceptions keep the default.
     */
    public static String getPlatformAppURL( String api_path)
    {
        String result =  domain_platform + "/game/seaplay-backend-service/v2" +api_path;
        try {
            if(!PluginManager.getInstance().getSdkLogDomain15().isEmpty()){
                result =  PluginManager.getInstance().getSdkLogDomain15() + "/game/seaplay-backend-service/v2" +api_path;
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * There is no try here, unlike the other builders that read PluginManager, so a null from
     * getParamByKey throws NullPointerException to the caller.
     */
    public static String getConverURL( String api_path)
    {
        String result =  conver_domain + api_path;
        if(!PluginManager.getInstance().getParamByKey("SDK_CONVER_DOMAIN").isEmpty()){
            result =  PluginManager.getInstance().getParamByKey("SDK_CONVER_DOMAIN") + api_path;
        }
        return result;
    }

    /**
     * Uses getSdkLogDomain15() when it is non-empty, as getPlatformAppURL does.
     */
    public static String getPlatform(String api_path)
    {
        // Exceptions from PluginManager are swallowed and the built-in host kept.
        String result = domain_platform +"/game/seaplay-user-service/v2/user/operate/api" + api_path;
        try {
            if(!PluginManager.getInstance().getSdkLogDomain15().isEmpty()){
                result =  PluginManager.getInstance().getSdkLogDomain15() +"/game/seaplay-user-service/v2/user/operate/api" + api_path;
            }
        }catch (Exception e){

        }
        return result;
    }

}
