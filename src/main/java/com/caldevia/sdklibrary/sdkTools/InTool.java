/*
 * UI and data helpers shared by static calls. The loading dialog lives in two static fields:
 * ShowLoadingWithMessage sets isShowLoading and replaces loading, and HiddenLoading dismisses it
 * only while the flag is set, so a hide has effect only after a show. Toasts and hiding post to
 * the UI thread of the current activity from ActivityLifeCycleMgr. The remaining methods convert
 * between JSON and maps and between fen and yuan strings, and give a log prefix and the clock.
 */
package com.caldevia.sdklibrary.sdkTools;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.caldevia.sdklibrary.manager.ActivityLifeCycleMgr;
import com.caldevia.sdklibrary.view.InLoading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InTool {
    private static InTool insrance;
    public static boolean isShowLoading = false;
    public static InLoading loading;
    /**
     * Created on the first call and reused after that, with no synchronization.
     */
    public static InTool getInsrance(){
        if(insrance == null){
            insrance = new InTool();
        }
        return insrance;
    }

    //显示加载
    public static void ShowLoadingWithMessage(final Activity activity,final String message){
        // Does nothing for a null or finishing activity.
        if (activity !=null&&!activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isShowLoading = true;
                        // An earlier dialog is dismissed first, so the field holds only the newest
                        // one.
                        if(loading !=null){
                            loading.dismiss();
                        }
                        loading = new InLoading();
                        loading.setHintMsg(message);
                        loading.show(activity.getFragmentManager(),"loading_tag");
                    }catch (Exception e){
                        // A failed show clears the flag, so HiddenLoading will not touch loading.
                        isShowLoading = false;
                        Log.e("ShowLoading",e.getMessage());
                    }
                }
            });
        }
    }

    //关闭加载
    public static void HiddenLoading(){
        // The current activity must be non-null, since the dismissal is posted to its UI thread.
        Activity activity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShowLoading){
                    // The reply may come after the activity saved its state (the app in the background).
                    loading.dismissAllowingStateLoss();
                    // Because of the check above, this XOR always turns true into false.
                    isShowLoading ^= true;
                }
            }
        });
    }

    public static void ShowMessage(final String msg){
        ActivityLifeCycleMgr.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText( ActivityLifeCycleMgr.getInstance().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * msg is a string resource id, resolved through the current activity before the toast is
     * shown.
     */
    public static void ShowMessage(final int msg){
        ActivityLifeCycleMgr.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText( ActivityLifeCycleMgr.getInstance().getCurrentActivity(), ActivityLifeCycleMgr.getInstance().getCurrentActivity().getString(msg),Toast.LENGTH_SHORT).show();
            }
        });
    }

    //json转Map
    public static Map JsonToMap(String jsonString){
        Map m = new HashMap();
        try {
            // Each value is read with getString, so numbers, booleans and nested objects come back
            // as strings. Malformed JSON is printed and gives an empty map.
            JSONObject json= new JSONObject(jsonString);
            Iterator<String> it= json.keys();
            while(it.hasNext()) {
                String key= it.next();
                String value= json.getString(key);
                m.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }


    /**
     * 分转元
     * @param fen 分
     * @return 元
     */
    public static String fenToYuan(int fen) {
        // Integer division and remainder split the amount: 1234 fen gives 12 and 34, printed as
        // "12.34"; 5 fen gives "0.05".
        int yuan = fen / 100;
        int remainingFen = fen % 100;
        return String.format("%d.%02d", yuan, remainingFen);
    }


    ///分转元只取整数（四舍五入）
    public static String fenToYuanNoPoint(int price){
        // Adding 50 before dividing rounds half up: 149 gives "1", 150 gives "2".
        return String.valueOf((price + 50) / 100);
    }

    public static String mapToJsonString(Map map){
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


    /**
     * Prefixes the message with a fixed arrow of equals signs.
     */
    public static String logUnitl(String msg){
        return "===================== >" + msg;
    }

    /**
     * The time is returned boxed as a Long.
     */
    public static Long getCuttentTimeMillis(){
        return System.currentTimeMillis();
    }
}
