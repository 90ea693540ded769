/*
 * Keeps one instance, made by the Singleton enum, for reporting game data. submitExtraData joins
 * the stored login user's gameId, uid and token, the role fields of an AlbeMexDataModel, a device
 * UUID and a fixed location into one parameter map.
 */
package com.albemex.sdkcore.viewModel;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.model.AlbeMexDataModel;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.net.AlbeMexDeviceUtils;
import com.albemex.sdkcore.tools.NSUserDefault;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏数据上报 ViewModel
 */
public class AlbeMexReportedViewModel {
    private final String TAG = "WHLReportedViewModel";

    public static AlbeMexReportedViewModel getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private AlbeMexReportedViewModel() {
    }

    private enum Singleton {
        INSTANCE;

        private AlbeMexReportedViewModel ins = null;

        Singleton() {
            ins = new AlbeMexReportedViewModel();
        }

        public AlbeMexReportedViewModel getInstance() {
            return ins;
        }

    }

    /**
     * 组装角色数据上报参数
     *
     * @param model 数据
     */
    public void submitExtraData(AlbeMexDataModel model) {
        // Reads the user saved under user_info, so after loginout it holds the empty logged-out
        // model with default fields.
        AlbeMexUserModel loginUser= NSUserDefault.getLoginUser();
        //统计角色
        Map<String, Object> params = new HashMap<>();
        params.put("gameAppId", loginUser.gameId);
        params.put("uid", loginUser.uid);
        params.put("accessToken", loginUser.token);
        // opType is concatenated with "" so it goes into the map as a string.
        params.put("opType",model.opType+"");
        params.put("serverID",model.serverID);
        params.put("serverName",model.serverName);
        params.put("roleID",model.roleID);
        params.put("roleName",model.roleName);
        params.put("roleLevel",model.roleLevel);
        params.put("vip",model.vip);
        // The device UUID is read through config.activity, so the platform config must be set
        // before this call.
        params.put("deviceID", AlbeMexDeviceUtils.getDeviceUUID(AlbeMexPlatform.getInstance().config.activity));
        params.put("location","unknown");
    }
    /**
     * 游戏内数据上报
     *
     * @param eventKey 数据
     */
    public void platformEventSubmit(String eventKey) {
    }
}
