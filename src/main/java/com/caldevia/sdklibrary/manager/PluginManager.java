/*
 * Keeps the SDK's shared state in one instance. It reads a properties asset into configs and wraps
 * it in InSDKParams, then parses an XML asset that maps plugin type keys to class names. From that
 * map it lazily builds the user, pay and statistics plugins by reflection. InitConfig must run
 * with a Context before almost anything else, because most getters dereference sdkParams and
 * initPluginForType reads supportedPlugins. Most getters cache the first value they read in a
 * public field, so later edits to that field or to configs win over the file. getPluginInfo posts
 * a signed request, stores the returned plugin array in pluginsInfo, and then calls back.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.caldevia.sdklibrary.InSDKParams;
import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.Inter.ISDKPay;
import com.caldevia.sdklibrary.Inter.ISDKStatistics;
import com.caldevia.sdklibrary.Inter.IUser;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.PluginType;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.net.utils.GUtils;
import com.caldevia.sdklibrary.sdkEnum.InEngineType;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 启动入口，全局变量本地保存，插件类型，单例模式
 * **/
// 系统管理
public class PluginManager {
    private static PluginManager instance;
    private static String TAG = "PluginManager";
    // 应用
    public Context context = null;
    // 配置文件
    public Map<String, String> configs = null;
    /**
     * Raw text of the plugin XML asset, read on the first loadPluginInfo call and reparsed on
     * later calls without touching the asset again.
     */
    private String xmlPlugins = null;
    // 所有插件列表
    private Map<String, String> supportedPlugins;
    // 支持log平台数组
    private List<String> analyticsList;
    public String pluginName;
    //插件配置信息
    public JSONArray pluginsInfo;
    /**
     * Debug flags are true only when the parameter equals this string exactly, so values such as
     * "true" or " 1" count as off.
     */
    public static final String DEBUG_MODE_YES = "1";
    /**
     * Returns the single manager created when the Singleton enum constant is initialized; enum
     * class initialization runs that creation once for the whole process.
     */
    public static PluginManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
    /**
     * initPluginForType copies this value into each plugin when it is built, so assign it before
     * the first plugin getter is called.
     */
    public Activity activity;
    public Bundle savedInstanceState;
    public IActivityLifeCycle iActivityLifeCycle;
    // 主地址
    public String doMain;
    //SDK appid 渠道分包id(厂商已定义)
    public String sdkAppId;
    //SDK appkey 密钥key(游戏自定义)
    public String sdkAppKey;
    // gameAppId
    public String gameAppId;

    // gameName
    public String gameName;
    //channelId sdk渠道id(厂商已定义)
    public String channelId;

    // thirdUid 第三方用户id
    public String thirdUid;

    // thirdChannelId 第三方渠道
    public String thirdChannelId;
    //appKey 密钥key（游戏自定义）
    public String appKey;
    //channelCode 渠道代码
    public String channelCode;
    public String clientId;
    // 渠道名称
    public String channelName;
    //游戏是否是横版 true：横版  false 竖版
    public boolean isLandscape;
    //是否第一次加载游戏，是否调用游戏生命周期方法
    public Boolean isCreateOrder;
    //是否初始化成功，没有初始化成功，提示初始化游戏接口
    public Boolean isGameInitSDK;
    // 游戏入口地址，上报需要
    public String gameMainActivityName = null;
    public String privacyAgreement;
    public String userAgreement;
    //游戏PlatformId

    public String platformGameId;
    public String uID;
    public String accessToken;
    public String uCreateTime;
    //游戏是否是Debug模式
    public boolean isDebugEnable;
    public boolean isSDKDebugEnable;
    //参数map
    public InSDKParams sdkParams;
    public IUser sdkServiceUser;
    public ISDKPay sdkPay;
    public ISDKStatistics sdkStatistics;
    public String sdkLogDomain15;
    public String sdkLogDomain;
    public String sdkLogAppId;
    public String sdkLogAppSecretKey;
    public Boolean checkUpdates;
    //是否有隐私协议
    public Boolean showUserAgreed = false;
    public InPresentController presentController;
    public EventCallback eventCallback;
    /**
     * The flag starts false and only becomes true after loadPluginInfo parses the whole plugin XML
     * without error.
     */
    public PluginManager() {
        isGameInitSDK = false;
        gameMainActivityName = null;
    }

    /**
     * The enum constructor runs once when the enum class is first initialized, and the manager it
     * creates is handed out by every getInstance call.
     */
    private enum Singleton {
        INSTANCE;
        private PluginManager manager;

        Singleton() {
            manager = new PluginManager();
        }

        public PluginManager getInstance() {
            return manager;
        }
    }

    /**
     * getPluginInfo invokes this after the server response is handled, whether or not that
     * response could be parsed.
     */
    public interface EventCallback {
        void completeHandle();
    }

    // 初始化配置文件
    public void InitConfig(Context context) {
        Log.d("AlbemexSDK", "InitConfig");
        // Each call replaces the context and starts new, empty plugin maps. configs and xmlPlugins
        // are kept, so repeated calls rebuild the type map from cached text instead of reading the
        // assets again.
        this.context = context;
        supportedPlugins = new HashMap<>();
        analyticsList = new ArrayList<>();
        //渠道相关，加载sdk配置文件
        sdkParams = getSDKParams(context);
        // 资源文件中获取plugin控制类
        loadPluginInfo(context);
    }

    // 获取sdk配置参数
    public InSDKParams getSDKParams(Context context) {
        // The properties asset is read only while configs is null; later calls reuse the same map
        // but still wrap it in a new InSDKParams.
        if(configs == null) {
            configs = SDKTools.getAssetPropConfig(context, "sdk_developer_config.properties");
            String configsInformation = configs.toString();
            Log.d("HifunSDK========>", configsInformation);
        } else {
            String configsInformation = "已存在配置文件信息"+configs.toString();
            Log.d("HifunSDK========>", configsInformation);
        }

        return new InSDKParams(configs);
    }

    //加载sdk plugin配置文件
    public void loadPluginInfo(Context context) {
        // Read the asset only once; if the read yields null, the next call tries again.
        if (xmlPlugins == null) {
            xmlPlugins = SDKTools.getAssetConfigs(context, "sdk_plugin_config.xml");
        }
        Log.e("HifunSDK========>", String.valueOf(xmlPlugins));

        if (xmlPlugins == null) {
            Log.e("AlbemexSDK", "fail to load plugin_config.xml");
        } else {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlPlugins));
                int eventType = xmlPullParser.getEventType();
                // Walks every parser event up to the end of the document; only start tags named
                // plugin are used, and all other elements are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xmlPullParser.getName();
                        if ("plugin".equals(tagName)) {
                            // Attributes are taken by position, not by name: index 0 is the class
                            // and index 1 is the type key. For example, <plugin a="x.Y" b="2"/>
                            // registers class x.Y under key "2", so attribute order in the XML
                            // matters.
                            String pluginClass = xmlPullParser.getAttributeValue(0);
                            String pluginType = xmlPullParser.getAttributeValue(1);

                            // An entry whose second attribute equals the ZenbeTixANALYTICS ordinal
                            // as a string is handed to WHLAnalyticsMgr and never enters
                            // supportedPlugins, so initPluginForType cannot build it.
                            if (("" + PluginType.ZenbeTixANALYTICS.ordinal()).equals(pluginType)) {
                                WHLAnalyticsMgr.getInstance().registerPlugin(pluginClass);
                            } else {
                                // A repeated type key overwrites the earlier class, so the last
                                // matching entry in the XML wins.
                                supportedPlugins.put(pluginType, pluginClass);
                            }
                            Log.d("AlbemexSDK", "Curr Supported Plugin: " + pluginType + "; name:" + pluginClass);
                        }
                    }
                    eventType = xmlPullParser.next();
                }
                // Set only when the document parses to the end. A parse or read error sets it to
                // false, and a missing asset leaves it unchanged.
                isGameInitSDK = true;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                isGameInitSDK = false;
            } catch (IOException e) {
                isGameInitSDK = false;
                e.printStackTrace();
            }
        }
    }



    /**
     * 获取插件配置信息
     * **/
    public static void getPluginInfo(final EventCallback callback) {
        // gameVersion, gameAppId, subChannelID, time and deviceOS are collected first.
        // subChannelID comes from getChannelId, so a non-empty thirdChannelId is sent in place of
        // the configured channel.
        Map<String, String> params = new HashMap<>();
        params.put("gameVersion", SDKTools.getAppVersionCode()+"");
        params.put("gameAppId",PluginManager.getInstance().getGameAppId());
        params.put("subChannelID",PluginManager.getInstance().getChannelId());
        params.put("time", System.currentTimeMillis() + "");
        params.put("deviceOS", "1");
        String gameAppKey = PluginManager.getInstance().getAppKey();
        // The signature is computed over the map before sign is added, so sign never covers
        // itself; any parameter put in after this line would be sent unsigned.
        params.put("sign", GUtils.md5Sign(params,gameAppKey));
        Network.getInstance().post("/user/getPlugin", params, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String response) {
                try {
                    // If the response is not JSON, or has no plugins key, pluginsInfo keeps
                    // whatever value it held before.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("plugins")){
                        PluginManager.getInstance().pluginsInfo = jsonObject.getJSONArray("plugins");
                    }else {
                        Log.d(TAG, "==> 暂无插件信息");
                    }
                }catch (Exception e) {
                    Log.d(TAG, "==> e = "+ e.getMessage());
                }
                // Runs on every path, including after a caught exception, so the caller always
                // gets control back; a null callback would throw here.
                callback.completeHandle();
            }
        });
    }




    // 初始化插件
    private Object initPluginForType(String type) {
        // Returns null on any failure, which leaves the caller's cached field null so the next
        // getter call tries again.
        Object plugObject = null;
        try {
            Log.d(TAG, "type =====" + type);
            String name = supportedPlugins.get(type);
            Log.d(TAG, "name =====" + name);

            // A missing key triggers a full InitConfig, which reparses the cached XML into new
            // maps. If the key is still absent, Class.forName(null) throws inside the try, and the
            // method returns null.
            if(name == null) {
                //xml配置缺失
                InitConfig(context);
                name = supportedPlugins.get(type);
            }

            // Records the requested class name even when the reflection below fails.
            pluginName = name;
            // The configured class needs a public no-argument constructor and must extend Plugin;
            // otherwise the exception is logged and null is returned.
            Plugin plugin = (Plugin) Class.forName(name).newInstance();
            // The activity is copied at creation time only; changing activity later does not reach
            // plugins already built.
            plugin.activity = activity;
            plugin.sdkServiceReturn = new SDKServiceReturn();
            plugObject = plugin;
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.getMessage());
        }
        return plugObject;
    }

    /*********************************************
     * 用户相关
     * ******************************************/
    // 获取
    public IUser getSdkServiceUser() {
        // Built once and cached; a failed build leaves the field null, so every later call retries
        // the lookup and reflection.
        if (sdkServiceUser == null ) {
            Log.d(TAG, "eunm ZenbeTixUSER "+PluginType.ZenbeTixUSER.ordinal());
            // The key is the enum ordinal as text. If ZenbeTixUSER had ordinal 1 the key would be
            // "1", so reordering PluginType breaks the match with the XML.
            sdkServiceUser = (IUser) initPluginForType("" + PluginType.ZenbeTixUSER.ordinal());
        }
        return sdkServiceUser;
    }

    /*********************************************
     * 支付相关
     * ******************************************/
    // 获取
    public ISDKPay getSdkPay() {
        if (sdkPay == null) {
            Log.d(TAG, "eunm ZenbeTixPAY "+PluginType.ZenbeTixPAY.ordinal());
            // Uses the same ordinal-as-text keying as the user plugin, here with
            // PluginType.ZenbeTixPAY.
            sdkPay = (ISDKPay) initPluginForType("" + PluginType.ZenbeTixPAY.ordinal());
        }
        return sdkPay;
    }

    // 分析相关
    public ISDKStatistics getSDKStatistics() {
        if ( sdkStatistics ==null){
            Log.d(TAG, "eunm ZenbeTixSTATISTICS "+PluginType.ZenbeTixSTATISTICS.ordinal());
            // A config entry with the analytics type never reaches supportedPlugins, so the
            // statistics key must be a different ordinal to be found.
            sdkStatistics = (ISDKStatistics) initPluginForType("" + PluginType.ZenbeTixSTATISTICS.ordinal());
        }
        return sdkStatistics;
    }




    /**
     * 上下文
     * **/
    public Activity getActivity(){return activity;}

    /**
     * 设置信息
     * **/

    //获取channelId
    public String getChannelId() {
        // A non-empty thirdChannelId takes priority on every call and is never written into
        // channelId, so clearing it brings back the configured channel.
        if (thirdChannelId!=null &&  thirdChannelId.length() > 0) {
            Log.d(TAG, "===> thirdChannelId =" + thirdChannelId);
            return thirdChannelId;
        }
        if (channelId == null) {
            channelId = sdkParams.getString("SDK_Channel");
        }
        return channelId;
    }
    /***
     *  总渠道id
     *
     * */
    public String getParentChannelId() {
        // Reads SDK_Channel fresh on every call, ignoring both thirdChannelId and the cached
        // channelId.
        return sdkParams.getString("SDK_Channel");
    }
    /**
     * 获取channelCode
     * **/
    public  String getChannelCode(){
        if (channelCode==null){
            channelCode = sdkParams.getString("ChannelCode");
        }
        return channelCode;
    }
    /**
     * 获取clientId
     * **/
    public String getClientId() {
        if (clientId == null) {
            clientId = sdkParams.getString("clientId");
        }
        return clientId;
    }
    /*
     * 是否有隐私协议
     * **/
    public Boolean getShowUserAgreed() {
        // Only the exact value "1" forces true; any other value falls back to the showUserAgreed
        // field, which defaults to false.
        if ( sdkParams.getString("ShowUserAgreed").equals("1")){
            return true;
        }else {
            return  showUserAgreed;
        }
    }
    // 是否强制删档更新
    public Boolean getCheckUpdates() {
        // A missing or empty value means false; only the exact value "1" means true.
        String deleteDataValue = sdkParams.getString("CheckUpdates");
        if ( deleteDataValue == null || deleteDataValue.isEmpty()){
            return false;
        }
        return deleteDataValue.equals("1");
    }
    /**
     * 获取gameAppId
     * **/
    public String getGameAppId() {
        if (gameAppId == null) {
            gameAppId = sdkParams.getString("GAME_APPID");
        }
        return gameAppId;
    }

    /**
     * 隐私协议
     * **/
    public String getPrivacyAgreement() {
        if (privacyAgreement == null) {
            privacyAgreement = sdkParams.getString("sdk_privacy_agreement_url");
        }
        return privacyAgreement;
    }
    /**
     * 用户协议
     * **/

    public String getUserAgreement() {
        if (userAgreement == null) {
            userAgreement = sdkParams.getString("sdk_uesr_agreement_url");
        }
        return userAgreement;
    }

    public String getPlatformGameId() {
        if (platformGameId == null) {
            platformGameId = sdkParams.getString("SDK_PLATFORM_GAMEID");
        }
        return platformGameId;
    }

    /*
     * log打点功能域名
     * */
    public String getSdkLogDomain15() {
        // Unlike most getters, the log settings are read again whenever the cached value is null
        // or only whitespace, so blanking the field forces a reload.
        if ( sdkLogDomain15 == null || sdkLogDomain15.trim().isEmpty()){
            sdkLogDomain15 = sdkParams.getString("SDK_LOG_DOMAIN15");
        }
        return sdkLogDomain15;
    }

    /*
     * log打点功能域名
     * */
    public String getSdkLogDomain() {
        if ( sdkLogDomain == null || sdkLogDomain.trim().isEmpty()){
            sdkLogDomain = sdkParams.getString("SDK_LOG_DOMAIN");
        }
        return sdkLogDomain;
    }
    /*
     * log打点功能 appId
     * */
    public String getSdkLogAppId() {
        if ( sdkLogAppId == null || sdkLogAppId.trim().isEmpty()){
            sdkLogAppId = sdkParams.getString("SDK_LOG_APP_ID");
        }
        return sdkLogAppId;
    }
    /*
     * log打点功能密钥
     * */
    public String getSdkLogAppSecretKey() {
        if ( sdkLogAppSecretKey == null || sdkLogAppSecretKey.trim().isEmpty()){
            sdkLogAppSecretKey = sdkParams.getString("SDK_LOG_APP_SECRET_KEY");
        }
        return sdkLogAppSecretKey;
    }

    /**
     * 是否创建订单
     * ***/
    public Boolean getCreateOrder(){
        //默认创建订单
        return  true;
    }
    /**
     *获取渠道app keys
     **/
    public String getAppKey(){
        if (appKey == null) {
            appKey = sdkParams.getString("GAME_APPKEY");
        }
        return appKey;
    }

    /**
     *获取渠道名称
     **/
    public String getChannelKey(){
        if(channelName==null){
            channelName = sdkParams.getString("SDK_ChannelName");
        }
        return channelName;
    }

    /*
     * 获取gameMainActivity
     * **/
    public String getGameMainActivityName() {
        if (gameMainActivityName == null) {
            gameMainActivityName = sdkParams.getString("GameMainActivity");
        }
        return gameMainActivityName;
    }
    /**
     *获取游戏名称
     **/
    public  String getGameName(){
        if (gameName==null){
            gameName = sdkParams.getString("name");
        }
        return gameName;
    }

    /**
     *获取appId
     **/
    public  String getSdkAppId(){
        if (sdkAppId==null){
            sdkAppId = sdkParams.getString("productCode");
        }
        return sdkAppId;
    }

    /**
     * 获取appKey
     * **/
    public String getSdkAppKey() {
        if (sdkAppKey == null) {
            sdkAppKey = sdkParams.getString("productKey");
        }
        return sdkAppKey;
    }



    //是否是横屏
    public boolean getIsLandscape() {
        String orientation = "";
        try{
            orientation = sdkParams.getString("orientation");
        }catch (Exception e){

        }
        // Only the exact text "landscape" gives true. A thrown lookup leaves orientation as "",
        // and a null result also compares unequal, so both give portrait.
        isLandscape = "landscape".equals(orientation);
        return isLandscape;
    }
    /**
     * SDK Debug模式
     * **/
    public boolean getSDKDebugMode() {
        // Recomputed and stored on every call, so the field matches the current parameters after
        // each read.
        isSDKDebugEnable = DEBUG_MODE_YES.equals(sdkParams.getString("SDK_DEBUG_MODE"));
        return isSDKDebugEnable;
    }
    /**
     * Debug模式
     * **/
    public boolean getDebugMode() {
        isDebugEnable = DEBUG_MODE_YES.equals(sdkParams.getString("DEBUG_MODE"));
        return isDebugEnable;
    }
    //引擎类型
    public InEngineType getEngineType() {
        // A non-numeric value makes parseInt throw NumberFormatException, which is not caught
        // here. Numbers other than 1 to 3 fall back to Unity; for example "3" gives Cocos and "7"
        // gives Unity.
        int type = Integer.parseInt(sdkParams.getString("EngineType"));
        switch (type){
            case 1: return InEngineType.ENGINE_TYPE_UE;
            case 2: return InEngineType.ENGINE_TYPE_UNITY;
            case 3: return InEngineType.ENGINE_TYPE_COCOS;
            default: return InEngineType.ENGINE_TYPE_UNITY;
        }
    }




    /**
     *获取服务器地址
     **/
    public String getDoMain() {
        if (doMain == null) {
            doMain = sdkParams.getString("SDK_DOMAIN");
        }
        return doMain;
    }


    /*
     * 供unity调用
     *
     * **/
    public String getParamByKey(String key) {
        String value = "";
        try {
            // A null or blank key skips the lookup. That case, a lookup exception and a null
            // result all return "", so callers never receive null.
            if (key != null && !key.trim().isEmpty()){
                value = sdkParams.getString(key);
            }
        } catch (Exception e) {
           value = "";
        }
        return value != null ? value : "";
    }

}
