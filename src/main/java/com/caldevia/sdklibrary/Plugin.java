/*
 * Holds a plugin's handles to the activity and to its service, pay, return and analytics objects,
 * with helpers that turn pay JSON into an InPayParams, show toasts on the current activity and
 * check whether a plugin's data should be reported.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.caldevia.sdklibrary.Inter.IAnalytics;
import com.caldevia.sdklibrary.Inter.ISDKPay;
import com.caldevia.sdklibrary.Inter.ISDkService;
import com.caldevia.sdklibrary.Model.InPayParams;
import com.caldevia.sdklibrary.manager.ActivityLifeCycleMgr;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Plugin {
    public Activity activity = null;

    public ISDkService sdkService = null;

    public ISDKPay sdkPay = null;

    public SDKServiceReturn sdkServiceReturn = null;

    public IAnalytics analytics = null;

    public InPayParams jsonToPayModel(String input) {
        // Binds the whole input to InPayParams, then parses orderInfo as separate JSON text to
        // take its callbackUrl; any error in this second step is swallowed, so the model keeps
        // what the first parse gave it. For example {"orderInfo":"{\"callbackUrl\":\"u\"}"} sets
        // callbackUrl to u.
        InPayParams model = JSON.parseObject(input, InPayParams.class);
        try {
            com.alibaba.fastjson.JSONObject root = JSON.parseObject(input);
            com.alibaba.fastjson.JSONObject orderInfo = JSON.parseObject(root.getString("orderInfo"));
            model.setCallbackUrl(orderInfo.getString("callbackUrl"));
        } catch (Exception e) {
        }
        return model;
    }

    public void ShowMsg(final String msg) {
        // Needs a current activity from ActivityLifeCycleMgr to post to; the toast is then shown
        // on the UI thread whichever thread called.
        this.getCurrentVC().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityLifeCycleMgr.getInstance().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    public Activity getCurrentVC() {
        return ActivityLifeCycleMgr.getInstance().getCurrentActivity();
    }

    public static String parentChannelId() {
        return GameInterface.getParentChannelId();
    }


    public static boolean isReport(String pluginName){
        JSONArray infos =  PluginManager.getInstance().pluginsInfo;
        try{
            // Returns a result for the first entry whose pluginName matches: true only when its
            // flag is 1. No match, a null pluginsInfo, or a flag that getInt cannot read all give
            // false.
            for (int i = 0; i < infos.length(); i++) {
                JSONObject object  = infos.optJSONObject(i);
                if (object!=null){
                    String pluginNameObj = object.optString("pluginName");
                    if (pluginName.equals(pluginNameObj)) {
                        int flag =  object.getInt("flag");
                        boolean isReportData = false;
                        if (flag==1){
                            isReportData = true;
                        }
                        return isReportData;
                    }
                }
            }
        }catch (Exception e){

        }

        return false;
    }

    public String mapToJson(Map infoMap){
        JSONObject object = new JSONObject(infoMap);
        return object.toString();
    }

}
