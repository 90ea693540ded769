/*
 * Drives SDK start-up through a single shared instance. initSDKWithConfig validates the platform
 * config, copies the game and channel ids into the shared user model, and then posts a
 * package-update query. A forced update hands off to the auto-updater and stops. Any other reply
 * runs the agreement check, which either reports success immediately after initPlugs or opens the
 * agreement screen, storing a callback in agreementEvent that later runs initPlugs. Failures are
 * reported to initCompleteHandle with code 1, and success with code 0.
 */
package com.albemex.sdkcore.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.constants.AlbeMexApi;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.manager.AlbeMexAutoUpdater;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexConfig;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.net.AlbeMexHttpUtils;
import com.albemex.sdkcore.tools.AlbeMexThirdParty;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.view.AlbeMexHintDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlbeMexInitViewModel {

   /**
    * Delegates to the enum holder, whose single instance the JVM creates exactly once, so every
    * caller shares the same config and user model.
    */
   public static AlbeMexInitViewModel getInstance() {
        return Singleton.INSTANCE.getInstance();
        }

   private final AlbeMexHintDialog singleHintDialog =new AlbeMexHintDialog();
   private AlbeMexConfig sdkConfig = null;
   private final AlbeMexUserModel userModel;
   private String TAG = "AlbeMexInitViewModel" ;

    private AlbeMexInitViewModel() {
        userModel = AlbeMexUserModel.getInstance() ;
    }

    public void initSDKWithConfig(){

        // The null checks come before the isEmpty calls, so a missing value short-circuits the
        // condition instead of throwing. Any missing field fails init with code 1, and no request
        // is sent.
        AlbeMexPlatform plat = AlbeMexPlatform.getInstance() ;

        //校验参数的必传性
        if (plat.config == null
                || plat.config.activity == null
                || plat.config.appId == null
                || plat.config.secretKey == null
                || plat.config.channelId == null
                || plat.config.appId.isEmpty()
                || plat.config.secretKey.isEmpty()
                || plat.config.channelId.isEmpty()) {
            AlbeMexTool.NSLog("必传参数不能为空",1);
            plat.initCompleteHandle.OnInitFailed("初始化失败,必传参数不能为空.",1);
            return;
        }

        sdkConfig = plat.config ;
        userModel.gameId = sdkConfig.gameId ;
        userModel.channelId = sdkConfig.channelId ;

        checkForUpdates();
    }
    private void checkForUpdates() {
        String url = AlbeMexApi.getURL("/gamecenter/package_update/info/get");
        Map<String, Object> updateData = new HashMap<String, Object>();
        updateData.put("gameId", AlbeMexPlatform.getInstance().config.gameId);
        updateData.put("channelId", AlbeMexPlatform.getInstance().config.channelId);
        // baseChannelId is optional. When it is null or empty, the channel id is sent in its
        // place, so with channelId "c1" and no baseChannelId, both fields go out as "c1".
        if (AlbeMexPlatform.getInstance().config.baseChannelId == null
                || AlbeMexPlatform.getInstance().config.baseChannelId.isEmpty()) {
            updateData.put("baseChannelId", AlbeMexPlatform.getInstance().config.channelId);
        } else {
            updateData.put("baseChannelId", AlbeMexPlatform.getInstance().config.baseChannelId);
        }
        // 版本号
        updateData.put("gameVersion", AlbeMexTool.getAppVersion());
        updateData.put("appVersion", AlbeMexTool.getAppVersionCode());

        AlbeMexHttpUtils.requestPOST(url, updateData, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    Log.d(TAG,"===>初始化完成"+json);
                    // initComplete is set before parsing. If a field is missing or has the wrong
                    // type, getBoolean, getInt or getString throws, and the catch resets the flag
                    // to false and reports failure.
                    AlbeMexPlatform.getInstance().initComplete = true;
                    JSONObject updateInfo = new JSONObject(json);
                    // 是否有新的版本
                    if (updateInfo.getBoolean("hasUpdate")) {
                        // 是否强制更新
                        int forceUpdate = updateInfo.getInt("forceUpdateFlag");
                        // 下载地址
                        String downloadUrl = updateInfo.getString("packageDownloadUrl");
                        // Only a flag of exactly 1 forces the update, and that branch neither
                        // opens the agreement nor reports success. Any other value, such as 0,
                        // ignores the available update and continues as if there were none.
                        if (forceUpdate == 1) {
                            Log.d("WHLSDKInitViewModel", "检测更新");
                            AlbeMexAutoUpdater updater = new AlbeMexAutoUpdater(AlbeMexPlatform.getInstance().config.activity.getApplicationContext());
                            updater.downloadApk(AlbeMexPlatform.getInstance().config.activity, downloadUrl, "为了给您带来更好的游戏体验\n请更新游戏。");
                        } else {
                            openAgreementPage() ;
                        }
                    } else {
                        openAgreementPage() ;
                    }
                } catch (Exception e){
                    AlbeMexPlatform.getInstance().initComplete = false;
                    AlbeMexTool.ShowMessage(e.getMessage());
                    AlbeMexPlatform.getInstance().initCompleteHandle.OnInitFailed(String.valueOf(e.getMessage()), 1);
                }

            }

            @Override
            public void onError(Exception e) {
                AlbeMexTool.ShowMessage(e.getMessage());
                // String.valueOf turns a null exception message into the text "null" before it is
                // handed to the failure handler.
                AlbeMexPlatform.getInstance().initCompleteHandle.OnInitFailed(String.valueOf(e.getMessage()), 1);
            }
        });
    }

    private void openAgreementPage() {

        if (!NSUserDefault.getAgreementStatus()) {  // 未同意

            // The callback is stored before the agreement screen is started. It runs initPlugs
            // only and does not call OnInitSuccess itself.
            agreementListener() ;

            Activity activity = AlbeMexPlatform.getInstance().mainActivity;

            Intent intent = new Intent(activity, AlbeMexPresentController.class);
            Bundle bundle = new Bundle();
            bundle.putString("show_view", "show_view_agreement");
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } else{  // 已同意
            // A previously given agreement skips the screen: plugins start and success is reported
            // right away with code 0.
            initPlugs() ;
            AlbeMexPlatform.getInstance().initCompleteHandle.OnInitSuccess("OnInitSuccess",0);
        }
    }

    /**
     * Requires sdkConfig, which is set only after validation succeeds. Marks init complete, reads
     * the SDK config from the host activity, passes it to third-party plug-in setup, and then
     * configures payment, in that order.
     */
    public void initPlugs(){
        AlbeMexPlatform.getInstance().initComplete = true ;
        JSONObject sdkJson = AlbeMexTool.getSDKConfig(sdkConfig.activity) ;
        AlbeMexThirdParty.getInstance().initPlug(sdkJson) ;
        AlbeMexPayManager.getInstance().setPayInfo() ;
    }

    public AgreementEvent agreementEvent ;
    public void agreementListener(){
        agreementEvent = new AgreementEvent() {
            @Override
            public void initializationSDK() {
                AlbeMexInitViewModel.getInstance().initPlugs() ;
            }
        } ;
    }

    public interface AgreementEvent {
        void initializationSDK() ;
    }

    private enum Singleton {
        INSTANCE;
        private AlbeMexInitViewModel ins = new AlbeMexInitViewModel();
        public AlbeMexInitViewModel getInstance() {return ins;}
    }
}
