/*
 * Sends two platform requests, game announcements and the game server list, and forwards each
 * result to the game through SDKServiceReturn as a success or failure ServiceType event. Each
 * method builds a parameter map from PluginManager values and posts it with Network.getInstance()
 * rather than through this instance. A response whose code equals the success constant is
 * forwarded whole, any other code forwards its message field, and parse errors forward the
 * exception message. A single shared instance comes from an enum holder.
 */
package com.caldevia.sdklibrary.manager;

import android.util.Log;

import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.net.Network;
import com.caldevia.sdklibrary.sdkEnum.InServerStatus;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InHttpManager extends Network {
   private String TAG = "InHttpManager";


    public static InHttpManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The enum constant is created once, on first use of Singleton, so getInstance always returns
     * the same InHttpManager.
     */
    private enum Singleton {

        INSTANCE;

        private InHttpManager httpManager;

        Singleton() {
            httpManager = new InHttpManager();
        }

        public InHttpManager getInstance() {
            return httpManager;
        }

    }


    /**
     * 游戏公告
     */
    public void gameAnnouncement(int type) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("gameId", PluginManager.getInstance().getPlatformGameId());
        maps.put("type", String.valueOf(type));
        maps.put("channelId", PluginManager.getInstance().getChannelId());
        maps.put("dataType", InServerStatus.HTTP_REQUEST_DATA_TYPE_JSON);
        String reqURL = Network.getPlatform("/get/portal/affiche/data");
        // The same values also go into the path; with gameId 10, type 2 and channelId 5 the URL
        // ends in "/10/2/5".
        reqURL = reqURL + "/" + PluginManager.getInstance().getPlatformGameId() + "/" + type + "/" + PluginManager.getInstance().getChannelId();
        Log.d(TAG, "==> reqURL" + reqURL);

        Network.getInstance().post( reqURL, maps, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String s) {
                try {
                    JSONObject jsobj = new JSONObject(s);
                    int code = jsobj.getInt("code");
                    if (code == InServerStatus.HTTPRESPONSE_STATUS_SUCCESS) {
                        SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnAnnouncementSuccess, s);
                    } else {
                        // If message is absent, getString throws and the catch reports
                        // OnAnnouncementFailed with the exception message instead.
                        String msg = jsobj.getString("message");
                        SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnAnnouncementFailed, msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnAnnouncementFailed,
                            e.getMessage());
                }
            }
        });
    }

    /**
     * 游戏服务器列表
     */
    public void gameServiceList() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("gameId", PluginManager.getInstance().getPlatformGameId());
        // The version sent here is the version string from SDKTools.getAppVersion, not the numeric
        // version code.
        String gameVer = SDKTools.getAppVersion();
        maps.put("gameVersion", gameVer);
        maps.put("dataType", InServerStatus.HTTP_REQUEST_DATA_TYPE_JSON);
        // Uses getPlatformAppURL, a different base-URL helper from the getPlatform call in
        // gameAnnouncement.
        String reqURL = Network.getPlatformAppURL("/backend/game_version/query");
        Network.getInstance().post(reqURL, maps, new Network.ReqCompleteHandler() {
            @Override
            public void completeHandler(String s) {
                try {
                    JSONObject jsobj = new JSONObject(s);
                    int code = jsobj.getInt("code");
                    if (code == InServerStatus.HTTPRESPONSE_STATUS_SUCCESS) {
                        // On success the raw response body is forwarded, so the game parses the
                        // server list itself.
                        Log.d(TAG, "===>server_list = " + s);
                        SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnServerListSuccess, s);
                    } else {
                        String msg = jsobj.getString("message");
                        SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnServerListFailed, msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.OnServerListFailed,
                            e.getMessage());
                }
            }
        });
    }


}
