/*
 * Reads a config JSON whose "Plugs" object may hold "Pay", "Login" and "Other" arrays. Each
 * entry's plug_name is loaded by reflection, initialised through the matching listener with its
 * "params", and appended to that category's public list. Login plugins also receive the platform
 * activity. Failed Pay and Login entries are recorded by class name in plugsError. The lookup
 * methods scan one list in config order and return the first plugin whose type matches, or null.
 * The lists are never cleared, so each call to initPlug appends again.
 */
package com.albemex.sdkcore.tools;

import android.app.Activity;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbeMexThirdParty {
    //创建单例对象
    public static final AlbeMexThirdParty sharedInstance =new AlbeMexThirdParty();

    //获取单例对象
    public static AlbeMexThirdParty getInstance() {
        return sharedInstance;
    }

    //定义属性
    private Activity activity;

    //定义第三方插件
    public ArrayList plugsOther = new ArrayList();
    /**
     * Raw lists holding AlbeMexPlugs instances. Callers and lookups cast each element back.
     */
    public ArrayList plugsLogin = new ArrayList();
    public ArrayList plugsPay = new ArrayList();

    //错误的插件
    public ArrayList plugsError = new ArrayList();

    // 初始化插件
    public void initPlug (JSONObject jsonObject){
        // The activity is copied from the platform config at this point, so config.activity must
        // be set before initPlug runs, or login plugins get null.
        this.activity = AlbeMexPlatform.getInstance().config.activity;
        JSONArray jsonPlugs;
        // The entry cast and plug_name read sit outside the inner try. A missing "Plugs" object, a
        // non-object entry or a missing plug_name therefore jumps to the outer catch and skips
        // every remaining entry and category.
        try {
            JSONObject plugsObject = jsonObject.getJSONObject("Plugs");
            //支付
            if (plugsObject.has("Pay")){
                jsonPlugs = plugsObject.getJSONArray("Pay");
                for (int index = 0 ; index < jsonPlugs.length(); index++){
                    JSONObject plug = (JSONObject) jsonPlugs.get(index);
                    String plugName = (String)plug.get("plug_name");
                    try {
                        // plug_name must be a fully qualified AlbeMexPlugs class with a no-arg
                        // constructor. If loading, casting or initPlug fails, the plugin is
                        // skipped and its name goes into plugsError.
                        AlbeMexPlugs albeMexPlugs = (AlbeMexPlugs) Class.forName(plugName).newInstance();
                        // A null payListener or an exception from the plugin's own initPlug is
                        // caught below, like a load or cast failure.
                        albeMexPlugs.payListener.initPlug(plug.get("params"));
                        // The plugin is added only after its initPlug returns normally.
                        plugsPay.add(albeMexPlugs);
                        // opt returns null instead of throwing when "name" is absent, so a missing
                        // display name affects only the log.
                        AlbeMexTool.NSLog("支付插件初始化成功:",plug.opt("name"));
                    }catch (Exception e){
                        AlbeMexTool.NSLog("支付插件初始化失败",e.getMessage());
                        plugsError.add(plugName);
                    }
                }
            }
            //登录
            if (plugsObject.has("Login")){
                jsonPlugs = plugsObject.getJSONArray("Login");
                for (int index = 0 ; index < jsonPlugs.length(); index++){
                    JSONObject plug = (JSONObject) jsonPlugs.get(index);
                    String plugName = (String)plug.get("plug_name");
                    try {
                        AlbeMexPlugs albeMexPlugs = (AlbeMexPlugs) Class.forName(plugName).newInstance();
                        // Login plugins get the stored activity as well as their params.
                        albeMexPlugs.loginListener.initPlug(activity,plug.get("params"));
                        plugsLogin.add(albeMexPlugs);
                        AlbeMexTool.NSLog("登录插件初始化成功:",plug.opt("name"));
                    }catch (Exception e){
                        AlbeMexTool.NSLog("登录插件初始化失败",e.getMessage());
                        plugsError.add(plugName);
                    }
                }
            }
            //其他
            if (plugsObject.has("Other")){
                jsonPlugs = plugsObject.getJSONArray("Other");
                for (int index = 0 ; index < jsonPlugs.length(); index++){
                    JSONObject plug = (JSONObject) jsonPlugs.get(index);
                    String plugName = (String)plug.get("plug_name");
                    try {
                        AlbeMexPlugs albeMexPlugs = (AlbeMexPlugs) Class.forName(plugName).newInstance();
                        albeMexPlugs.plugsListener.initPlug(plug.get("params"));
                        plugsOther.add(albeMexPlugs);
                        AlbeMexTool.NSLog("插件初始化成功:",plug.opt("name"));
                    }catch (Exception e){
                        // In this category a failure is only logged; the name is not added to
                        // plugsError.
                        AlbeMexTool.NSLog("插件初始化失败:",e.getMessage());
                    }
                }
            }

        }catch (Exception e){
            Log.d("AlbeMexThirdParty",e.getMessage());

        }

    }

    /**
     * Searches only plugsOther, comparing the plugType field. With several matching plugins, the
     * one listed first in the config wins.
     */
    public Object getPlugWithType(int type){
        for (Object obj:this.plugsOther) {
            AlbeMexPlugs plug = (AlbeMexPlugs) obj;
            if (plug.plugType == type){
                return obj;
            }
        }
        return null;
    }

    // 获取登录插件
    public Object getPlugLoginWithType(AlbeMexLoginType type){
        // This check only adds a log line; an empty list would also reach the final return null.
        if (plugsLogin.size() == 0){
            AlbeMexTool.NSLog("登录插件配置个数为:",plugsLogin.size());
            return null;
        }
        for (Object obj:this.plugsLogin) {
            AlbeMexPlugs plug = (AlbeMexPlugs) obj;
            // The listener's loginType() is compared by reference, which is correct for enum
            // constants.
            if (plug.loginListener.loginType() == type){
                return obj;
            }
        }
        return null;
    }

    //获取支付插件
    public Object getPlugPayWithType(int type){
        if (plugsPay.size() == 0){
            AlbeMexTool.NSLog("支付插件配置个数为:",plugsPay.size());
            return null;
        }
        for (Object obj:this.plugsPay) {
            AlbeMexPlugs plug = (AlbeMexPlugs) obj;
            // Matches on the int payType() reported by each plugin's listener, so two plugins with
            // the same type leave only the earlier one reachable.
            if (plug.payListener.payType() == type){
                return obj;
            }
        }
        return null;
    }
}
