/*
 * Delivers the results of SDK operations to the game engine, after first passing selected events
 * to an optional statistics plugin. A third-party login that still needs authorization is
 * exchanged for a platform session through a signed request. The session fields are stored in
 * PluginManager and repackaged as the login payload. Role data submission reuses the uID and
 * accessToken stored there, so it only proceeds after such a login. Callback results go through
 * SendToGameMessage, which posts to the Unity object SDK_Object on the UI thread or calls native
 * methods for UE and Cocos. A Unity InitSuccess waits for the resource version query and carries
 * that version.
 */
package com.caldevia.sdklibrary.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.caldevia.sdklibrary.Inter.ISDKCallback;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.net.utils.GUtils;
import com.caldevia.sdklibrary.utils.AndroidDeviceUtil;
import com.caldevia.sdklibrary.sdkEnum.InEngineType;
import com.caldevia.sdklibrary.sdkEnum.InServerStatus;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKServiceReturn implements ISDKCallback{
    private static final String TAG = "SDKServiceReturn";
    //native 函数
    private native void nativeOnInitSuccess(String InitJson);
    /**
     * These native callbacks are called only from SendToGameMessage, through the singleton, for UE
     * and Cocos; a missing native implementation raises UnsatisfiedLinkError, which that method
     * catches and logs.
     */
    private native void nativeOnInitFail();

    private native void nativeOnLoginSuccess(String loginJson);
    private native void nativeOnLoginFail();

    private native void nativeOnLogoutSuccess(String loginJson);
    private native void nativeOnLogoutFail();

    private native void nativeOnPaySuccess(String paySuccessJson);
    private native void nativeOnPayFailed(String errorMessage);

    private native void nativeOnQuitGameSuccess();
    private native void nativeOnServerListSuccess(String serverList);
    private native void nativeOnServerListFailed(String error);


    private boolean isUnity = false;

    private static SDKServiceReturn instance;

    /**
     * When true, SendToGameMessage still runs dataReport but delivers nothing to any engine.
     */
    public static boolean isDevMode = false;

    /**
     * Created on the first call and returned on every later call; the native callbacks are invoked
     * on this same object.
     */
    public static SDKServiceReturn getInstance() {
        if(instance == null) {
            instance=new SDKServiceReturn();
        }
        return instance;
    }

    /**
     * Optional listener for a successful thirdSdkLogin response; it gets the raw response string
     * and is skipped when null.
     */
    public LoginReqHandler loginReqHandler;

    public interface LoginReqHandler {
        void LoginReqCommpleHandle(String result);
    }

    /**
     * With needLogin set, the third-party result becomes a platform login: a signed POST, then
     * storage of the session fields in PluginManager, then a JSON payload sent to the game under
     * functionName. Without it, Response goes to the game unchanged.
     */
    @Override
    public void   LoginCompleteHandleSuccess(String Response, final String token, final String functionName, final Boolean needLogin){
        if(needLogin)
        {
            Log.d(TAG,"=====================第三方登陆成功走内部授权登录=============\n");
            Log.d(TAG,"=====================token============="+(token == null ? "null" : "***"));
            Map<String,String> params=new HashMap<String,String>();
            // The sign is computed last so that it covers every other field in the map; if
            // building the map throws, the error is only logged and the request is still posted
            // with whatever fields were added.
            try {
                params.put("gameAppId", PluginManager.getInstance().getGameAppId());
                params.put("token",  token);
                params.put("time", System.currentTimeMillis()+"");
                params.put("channelId", PluginManager.getInstance().getChannelId());

                params.put("extension", Response);
                params.put("clientId", PluginManager.getInstance().getClientId());
                params.put("sign", GUtils.md5Sign(params, PluginManager.getInstance().getAppKey()));
            } catch (Exception e) {
                Log.d(TAG,"================="+"=>"+e.getMessage());
            }
            Network.getInstance().post("/user/v2/thirdSdkLogin", params, new Network.ReqCompleteHandler() {
                public void completeHandler(String reultString) {
                    // A null response is reported as LoginFailed with a null param.
                    if(reultString!=null)
                    {
                        Log.d(TAG,"pot_login_auth === ***");
                        try {
                            JSONObject result = new JSONObject(reultString);
                            // code arrives as a string and is parsed; a missing or non-numeric
                            // code throws into the outer catch, which shows the message and
                            // reports LoginFailed.
                            if(Integer.parseInt(result.getString("code"))==0)
                            {
                                // The listener runs before the fields below are stored, so it
                                // cannot yet read this login's uID or accessToken from
                                // PluginManager.
                                if (loginReqHandler != null) {
                                    loginReqHandler.LoginReqCommpleHandle(reultString);
                                }
                            }
                            else
                            {
                                // On a non-zero code the server's reason is shown and the whole
                                // raw response is sent as LoginFailed, with nothing stored.
                                InTool.ShowMessage(result.getString("reason"));
                                SendToGameMessage(ServiceType.LoginFailed, reultString);
                                return;
                            }
                            // thirdUid falls back to the platform id when the response has no
                            // thirdUid.
                            if(result.has("thirdUid"))
                            {
                                PluginManager.getInstance().thirdUid =result.getString("thirdUid");
                            }
                            else {
                                PluginManager.getInstance().thirdUid =result.getString("id");
                            }
                            PluginManager.getInstance().uCreateTime=result.getString("createDate");
                            PluginManager.getInstance().uID=result.getString("id");
                            // This accessToken is what submitDataCompleteHandle checks before it
                            // will submit role data.
                            PluginManager.getInstance().accessToken=result.getString("accessToken");
                            // Any required key missing from the response throws JSONException, so
                            // the game gets LoginFailed rather than a partial payload; token and
                            // gameServerLoginToken carry the same value.
                            Map<String, String> loginInfo = new HashMap<String, String>();
                            loginInfo.put("appId", PluginManager.getInstance().getGameAppId());
                            loginInfo.put("appKey", PluginManager.getInstance().getAppKey());
                            loginInfo.put("channelId", PluginManager.getInstance().getChannelId());
                            loginInfo.put("channelKey", PluginManager.getInstance().getChannelKey());
                            loginInfo.put("userID", result.getString("id"));
                            loginInfo.put("loginTime", result.getString("loginTime"));
                            loginInfo.put("userName", result.getString("realName"));
                            loginInfo.put("nickName", result.getString("name"));
                            loginInfo.put("accessToken", result.getString("accessToken"));
                            loginInfo.put("token", result.getString("gameServerLoginToken"));
                            loginInfo.put("gameServerLoginToken", result.getString("gameServerLoginToken"));
                            if(result.has("age"))
                            {
                                loginInfo.put("age", result.getString("age"));
                            }
                            else
                            {
                                // Age defaults to the string 20 when the response lacks it.
                                loginInfo.put("age", "20");
                            }

                            //领取遗漏的补单
                            InPayManager.getInstance().reqSupplementaryOrder(PluginManager.getInstance().uID);
                            // Missed orders for this uID have already been requested above before
                            // the payload is sent under the caller's functionName rather than a
                            // fixed LoginSuccess; a conversion error here reports LoginFailed with
                            // the exception message.
                            try {
                                JSONObject jobj = new JSONObject(loginInfo); //将map转换成Json格式
                                SendToGameMessage(functionName, jobj.toString());
                            } catch (Exception e) {
                                SendToGameMessage(ServiceType.LoginFailed, e.getMessage());
                            }
                        } catch (Exception e) {
                            InTool.ShowMessage(e.getMessage());
                            SendToGameMessage(ServiceType.LoginFailed, e.getMessage());
                        }
                    }
                    else {
                        //登录失败
                        SendToGameMessage(ServiceType.LoginFailed, reultString);
                    }
                }
            });
        }
        else
        {
            Log.d(TAG,"pot_login_auth11 === "+Response);
            SendToGameMessage(functionName, Response);
        }
    }

    /**
     * Failure and cancel results pass through to the game unchanged under the caller's
     * functionName.
     */
    @Override
    public void completeHandleFail(String Response, String functionName) {
        SendToGameMessage(functionName, Response);
    }

    @Override
    public void  completeHandleCancel(String Response, String functionName) {
        Log.d(TAG,"pot_login_auth222 === "+Response);
        SendToGameMessage(functionName, Response);
    }

    /**
     * Response is the game's role JSON; it needs an integer OpType and ServerID, ServerName,
     * RoleID, RoleName, RoleLevel and Vip read as strings. Any missing key prints the stack trace
     * and ends the method without a request.
     */
    @Override
    public void submitDataCompleteHandle(String Response, String param) {

        // A null accessToken means no platform login has completed, so only a toast is shown on
        // the UI thread and nothing is sent.
        if(PluginManager.getInstance().accessToken==null)
        {
            PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PluginManager.getInstance().activity, "请先登录游戏", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Map<String,String> SdkAchParams=new HashMap<String, String>();
        try {
            JSONObject roleData = new JSONObject(Response);
            SdkAchParams.put("gameAppId", PluginManager.getInstance().getGameAppId());
            SdkAchParams.put("uid", PluginManager.getInstance().uID);
            SdkAchParams.put("accessToken", PluginManager.getInstance().accessToken);
            Log.d(TAG,"PluginManager.getInstance().getGameAppId() === "+PluginManager.getInstance().getGameAppId());
            Log.d(TAG,"PluginManager.getInstance().uID === "+PluginManager.getInstance().uID);
            Log.d(TAG,"PluginManager.getInstance().accessToken === "+(PluginManager.getInstance().accessToken == null ? "null" : "***"));

            SdkAchParams.put("opType", roleData.getInt("OpType") + "");
            SdkAchParams.put("serverID", roleData.getString("ServerID"));
            SdkAchParams.put("serverName", roleData.getString("ServerName"));
            SdkAchParams.put("roleID", roleData.getString("RoleID"));
            SdkAchParams.put("roleName", roleData.getString("RoleName"));
            SdkAchParams.put("roleLevel", roleData.getString("RoleLevel"));
            SdkAchParams.put("vip", roleData.getString("Vip"));

            SdkAchParams.put("deviceID", AndroidDeviceUtil.getDeviceId(PluginManager.getInstance().activity));
            SdkAchParams.put("location", "unknown");

            // The sign goes in last so that it covers every other field, including deviceID and
            // the fixed location value.
            SdkAchParams.put("sign", GUtils.md5Sign(SdkAchParams, PluginManager.getInstance().getAppKey()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Network.getInstance().post("/user/submit", SdkAchParams, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String reultString) {
                Log.d("submitData","completeHandler");
                PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(reultString);
                            int code=Integer.parseInt(result.getString("code"));

                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }
    /**
     * SDK所有回调统一入口
     */
    public void SendToGameMessage(final String functionName, final String param)
    {
        // Statistics reporting runs before the dev-mode check, so it still happens when delivery
        // to the engine is suppressed.
        dataReport(functionName,param);
        //非正式模式需要屏蔽回调
        if (isDevMode) {
            return;
        }

        // LoginSuccess payloads carry tokens, so their param is masked in the log.
        Log.d(TAG,functionName + ": " + (functionName.equals(ServiceType.LoginSuccess) ? "***" : param));
        //Unity回调
        if (PluginManager.getInstance().getEngineType() == InEngineType.ENGINE_TYPE_UNITY) {
            Log.d(TAG,"Unity 引擎传参 ");
            // For InitSuccess the incoming param is discarded and replaced, once the version query
            // answers, by a JSON object, e.g. {"resourceVersion":"1.0.3","appId":<game app
            // id>,"channelId":<channel id>}, or with an empty resourceVersion when none was found.
            GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                public void run() {
                if(functionName.equals(ServiceType.InitSuccess))
                {
                    getGameResourceVersion(new EventCallback() {
                        @Override
                        public void completeHandle(String json) {
                            try
                            {
                                JSONObject initData = new JSONObject();
                                initData.put("resourceVersion",json);
                                initData.put("appId",PluginManager.getInstance().getGameAppId());
                                initData.put("channelId",PluginManager.getInstance().getChannelId());

                                UnityPlayer.UnitySendMessage("SDK_Object", functionName, initData.toString());

                            }catch (Exception e)
                            {
                                try
                                {
                                    Log.d(TAG,"==>"+e.getMessage());
                                }catch (Exception e1)
                                {
                                    Log.d(TAG,"==>"+e1.getMessage());
                                }
                            }
                        }
                    });
                }
                else
                {
                    // Every other event reaches the Unity object with its param unchanged.
                    UnityPlayer.UnitySendMessage("SDK_Object", functionName, param);
                }

                }
            });
        }

        //UE/Cocos回调
        else if ((PluginManager.getInstance().getEngineType() == InEngineType.ENGINE_TYPE_UE)||
                (PluginManager.getInstance().getEngineType() == InEngineType.ENGINE_TYPE_COCOS))
        {
            // Each event maps to at most one native call; UE gets no InitSuccess, InitFailed,
            // QuitGameSuccess or PayFailed. Events not listed, and engine types other than these
            // three, get nothing beyond dataReport.
            try{
                Log.d(TAG,functionName + ": UE|Cocos");
                if(functionName.equals(ServiceType.LoginSuccess)) {
                    // Only the key set is logged here, since the values hold the login tokens.
                    Map<String, String> loginInfo = InTool.JsonToMap(param);
                    Log.d(TAG,"JsonToMap ==>"+loginInfo.keySet());
                    // The login map is submitted to InStatisticsManager before the native success
                    // callback runs.
                    InStatisticsManager.getInstance().submitSDKLoginEvent(loginInfo);
                    SDKServiceReturn.getInstance().nativeOnLoginSuccess(param);
                }
                else if(functionName.equals(ServiceType.LoginFailed)) {
                    SDKServiceReturn.getInstance().nativeOnLoginFail();
                }
                else if(functionName.equals(ServiceType.InitSuccess)) {
                    if(PluginManager.getInstance().getEngineType() != InEngineType.ENGINE_TYPE_UE)
                    {
                        //UE引擎屏蔽此回调
                        SDKServiceReturn.getInstance().nativeOnInitSuccess(param);
                    }
                }
                else if(functionName.equals(ServiceType.InitFailed)) {
                    if(PluginManager.getInstance().getEngineType() != InEngineType.ENGINE_TYPE_UE)
                    {
                        //UE引擎屏蔽此回调
                        SDKServiceReturn.getInstance().nativeOnInitFail();
                    }
                }
                else if(functionName.equals(ServiceType.QuitGameSuccess)) {
                    if(PluginManager.getInstance().getEngineType() != InEngineType.ENGINE_TYPE_UE)
                    {
                        //UE引擎屏蔽此回调
                        SDKServiceReturn.getInstance().nativeOnQuitGameSuccess();
                    }
                }
                else if(functionName.equals(ServiceType.LogoutSuccess)) {
                    SDKServiceReturn.getInstance().nativeOnLogoutSuccess(param);
                    // For game app id 15, a new login is started on the main looper 1200 ms after
                    // the logout callback.
                    if(PluginManager.getInstance().gameAppId.equals("15"))
                    {
                        Log.e(TAG,"SendToGameMessage  logout");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                Log.e(TAG,"SendToGameMessage  logout 零度曙光logout之后延迟登录 ");
                                PluginManager.getInstance().getSdkServiceUser().login("sssssssssssssssss");
                            }
                        }, 1200);
                    }
                }
                else if(functionName.equals(ServiceType.LogoutFailed)) {
                    SDKServiceReturn.getInstance().nativeOnLogoutFail();
                }
                else if(functionName.equals(ServiceType.OnPrivacyPolicyEvent)) {
                    //点击同意，保存标记
                    Log.d(TAG, functionName + ": 点击了同意");
                    // The agreement flag is saved against the current activity; no native callback
                    // is made for this event.
                    SDKTools.saveAgreement(ActivityLifeCycleMgr.getInstance().getCurrentActivity());
                }
                else if(functionName.equals(ServiceType.OnServerListSuccess)) {
                    SDKServiceReturn.getInstance().nativeOnServerListSuccess(param);
                }
                else if(functionName.equals(ServiceType.OnServerListFailed)) {
                    SDKServiceReturn.getInstance().nativeOnServerListFailed(param);
                }
                else if(functionName.equals(ServiceType.PaySuccess)) {
                    // InPayManager.startTime is called before the native pay success callback.
                    InPayManager.getInstance().startTime();
                    SDKServiceReturn.getInstance().nativeOnPaySuccess(param);
                }
                else if(functionName.equals(ServiceType.PayFailed)) {
                    if(PluginManager.getInstance().getEngineType() != InEngineType.ENGINE_TYPE_UE)
                    {
                        //UE引擎屏蔽此回调
                        SDKServiceReturn.getInstance().nativeOnPayFailed(param);
                    }
                }
                else if(functionName.equals(ServiceType.OnAnnouncementSuccess)) {
                    Log.d(TAG, "===>OnAnnouncementSuccess");
                }
            } catch (UnsatisfiedLinkError e) {
                Log.d(TAG,"==>"+e.getMessage());
            }
        }
    }

    //第三方统计
    void dataReport(String functionName, String param)
    {
        // Only LoginSuccess, InitSuccess, LogoutSuccess and PaySuccess reach the statistics
        // plugin, and only when PluginManager returns one; the other branches do nothing.
        Log.d(TAG,"dataReport"+functionName+":"+(functionName.equals(ServiceType.LoginSuccess) ? "***" : param));
        if(functionName.equals(ServiceType.LoginSuccess))
        {
            // AbstractMethodError is caught because a plugin class that does not implement a
            // called interface method raises it at run time instead of failing to load.
            try
            {
                if(PluginManager.getInstance().getSDKStatistics()!=null) {
                    PluginManager.getInstance().getSDKStatistics().login(param);
                }
            }catch (AbstractMethodError e)
            {
                Log.d(TAG,"统计插件未实现 login 方法，跳过调用");
            }
            catch (Exception e)
            {
                Log.d(TAG,"其他异常："+e.getMessage());
            }
        }
        else if(functionName.equals(ServiceType.LoginFailed))
        {
        }
        else if(functionName.equals(ServiceType.InitSuccess))
        {
            if(PluginManager.getInstance().getSDKStatistics()!=null) {

                Log.d(TAG,"==> 隐私协议同意 -> 第三方统计插件初始化");
                //初始化
                PluginManager.getPluginInfo(new PluginManager.EventCallback() {
                    @Override
                    public void completeHandle() {
                        try {
                            Log.d(TAG,"-> 插件信息回传上报");
                            PluginManager.getInstance().getSDKStatistics().init(PluginManager.getInstance().configs.toString());
                        }
                        catch (AbstractMethodError e)
                        {
                            Log.d(TAG,"统计插件未实现 init 方法，跳过调用");
                        }
                        catch (Exception e)
                        {
                            Log.d(TAG,"其他异常："+e.getMessage());
                        }
                    }
                });


            }
        }
        else if(functionName.equals(ServiceType.InitFailed))
        {

        }
        else if(functionName.equals(ServiceType.QuitGameSuccess))
        {

        }
        else if(functionName.equals(ServiceType.LogoutSuccess))
        {
            try
            {
                if(PluginManager.getInstance().getSDKStatistics()!=null) {
                    PluginManager.getInstance().getSDKStatistics().logout();
                }
            }catch (AbstractMethodError e)
            {
                Log.d(TAG,"统计插件未实现 logout 方法，跳过调用");
            }
            catch (Exception e)
            {
                Log.d(TAG,"其他异常："+e.getMessage());
            }
        }
        else if(functionName.equals(ServiceType.LogoutFailed))
        {

        }
        else if(functionName.equals(ServiceType.OnPrivacyPolicyEvent))
        {
        }
        else if(functionName.equals(ServiceType.OnServerListSuccess))
        {

        }
        else if(functionName.equals(ServiceType.OnServerListFailed))
        {

        }
        else if(functionName.equals(ServiceType.PaySuccess))
        {
            try
            {
                if(PluginManager.getInstance().getSDKStatistics()!=null) {
                    PluginManager.getInstance().getSDKStatistics().pay(param);
                }
            }catch (AbstractMethodError e)
            {
                Log.d(TAG,"统计插件未实现 pay 方法，跳过调用");
            }
            catch (Exception e)
            {
                Log.d(TAG,"其他异常："+e.getMessage());
            }
        }
        else if(functionName.equals(ServiceType.PayFailed))
        {

        }
        else if(functionName.equals(ServiceType.OnAnnouncementSuccess))
        {
        }
    }

    /**
     * Sends an empty param straight to the Unity object, bypassing dataReport, the dev-mode check
     * and the engine type check.
     */
    static void SendToUnityMessage(String functionName) {
        Log.d(TAG,functionName);
        UnityPlayer.UnitySendMessage("SDK_Object", functionName, "");
    }

    /**
     * Posts gameId, the app version, channelId and the JSON data type to the platform query URL.
     * callback gets the parsed resource version on a success code and an empty string otherwise.
     */
    public static void getGameResourceVersion(final EventCallback callback)
    {
        Map<String,String> params=new HashMap<String,String>();
        params.put("gameId", PluginManager.getInstance().getPlatformGameId());
        params.put("gameVersion", SDKTools.getAppVersion());
        params.put("channelId", PluginManager.getInstance().getChannelId());
        params.put("dataType", InServerStatus.HTTP_REQUEST_DATA_TYPE_JSON);

        Network.getInstance().post(Network.getPlatformAppURL("/backend/game_version/query"), params, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String reultString) {
                try {
                    JSONObject result = new JSONObject(reultString);
                    // Any non-success code (e.g. maintenance) is taken as no version found.
                    if(result.getInt("code") == InServerStatus.HTTPRESPONSE_STATUS_SUCCESS)
                    {
                        Log.d(TAG, "===>server_list = " + reultString);
                        String data = resolverJsonToSourceVersion(reultString);
                        callback.completeHandle(data);
                    }
                    else
                    {
                        callback.completeHandle("");
                    }
                } catch (Exception e) {
                    // If the response cannot be parsed (or none came), OnServerListFailed is sent
                    // and callback gets "", so a Unity InitSuccess waiting on it is still delivered.
                    Log.e(TAG, e.getMessage());
                    SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnServerListFailed, e.getMessage());
                    callback.completeHandle("");
                }
            }

        });
    }

    /**
     * Reads data.rows[0].resourceVersion, so {"data":{"rows":[{"resourceVersion":"1.0.3"}]}} gives
     * 1.0.3. Empty rows, a null or absent resourceVersion, or a parse error each give an empty
     * string, never null.
     */
    static String resolverJsonToSourceVersion(String jsonString)
    {
        try
        {
            JSONObject root = new JSONObject(jsonString);
            JSONArray jsonArray = root.getJSONObject("data").getJSONArray("rows");
            // Only the first row is used; any later rows are ignored.
            if (jsonArray.length() > 0) {
                JSONObject itemData = jsonArray.getJSONObject(0);
                if(!itemData.isNull("resourceVersion")){
                    String result = itemData.optString("resourceVersion");
                    Log.d(TAG,"resourceVersion ==>"+result);
                    return result;
                }
                else
                {
                    Log.d(TAG,"==> 未获取到资源版本号");
                    return "";
                }
            }
            else
            {
                //未获取到资源版本号
                return "";
            }
        }
        catch (Exception e)
        {
            Log.d(TAG,"==>"+e.getMessage());
            return "";
        }

    }

    public interface EventCallback {
        void completeHandle(String json);
    }


    /**
     * Same object name as the literal used in the UnitySendMessage calls above.
     */
    protected static final String SDK_OBJECT = "SDK_Object";
}
