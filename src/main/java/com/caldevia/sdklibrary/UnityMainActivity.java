/*
 * Serves as the Unity host activity: at creation it asks for any permissions declared in the
 * manifest that are not yet granted, and it gives itself to the PluginManager singleton. It then
 * loads an optional lifecycle handler by class name through reflection. Each later lifecycle
 * callback first runs the superclass method and then passes the same arguments to that handler if
 * it was found, so a missing handler class only turns forwarding off. A copy opened from the
 * launcher icon while it is not the task root finishes itself at the end of onCreate.
 */
package com.caldevia.sdklibrary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayerActivity;
import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.utils.AndroidManifestUtil;

import java.util.ArrayList;
import java.util.List;

public class UnityMainActivity extends UnityPlayerActivity { // You need to extend your main activity from UnityPlayerActivity
    private static final String TAG = "UnityMainActivity";
    /**
     * Stays null when the reflective lookup fails; every forwarding method checks it before
     * calling, so the activity runs normally without a handler.
     */
    private IActivityLifeCycle iActivityLifeCycle;

    /**
     * Read only by init, which uses it to skip assigning this activity to PluginManager again.
     */
    private boolean isInited;

    /**
     * Request code sent with the batch permission request so the result callback can tell this
     * request apart from others.
     */
    private final static int REQUEST_CODE_INFO_OF_PHONE_SETTINGS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permissions are asked for before the handler is loaded; requestPermissions returns at
        // once and the dialog result arrives later, so onCreate carries on while the dialog is
        // open.
        getPermission();

        init();
        isInited = false;
        //动态加载Activity生命周期调度器，通知Activity生命周期方法的执行
        iActivityLifeCycle = getActivityAction();
        if (iActivityLifeCycle != null) {
            iActivityLifeCycle.onCreate(this, savedInstanceState);
        }

        Log.d(TAG, "onCreate,savedInstanceState");

        if (!isTaskRoot()) {
            /*当前活动不在任务栈的栈底，且又是从桌面图标启动的，说明已有实例在运行，关闭这个重复的实例*/
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Both checks must pass: a launcher category together with ACTION_MAIN marks an
                // icon tap, while any other intent reaching a non-root instance leaves it running.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    Log.d(TAG, "finish(),finish()");
                    finish();
                }
            }
        }
    }

    /**
     * 运行时权限：检查清单中声明的权限，对尚未授权的权限统一发起申请
     */
    public void getPermission() {
        try {
            Log.d(TAG, "============= getPermission");
            String[] permissionName = AndroidManifestUtil.getUsesPermissions(this);//清单中配置的权限列表
            List<String> requestPermission = new ArrayList<>();
            // A null array ends the method with no request; an empty array falls through with
            // nothing queued, so no dialog appears.
            if (permissionName != null) {
                //通过循环，检查是否获取了权限数组中配置权限的权限
                for (String s : permissionName) {
                    Log.d(TAG, "============= permission" + s);
                    // Empty entries are skipped so checkSelfPermission only ever receives
                    // non-empty names.
                    if (!"".equals(s)) {
                        // 检测是否有该权限
                        int permission = ContextCompat.checkSelfPermission(this, s);
                        //0 代表PERMISSION_GRANTED 授权
                        //-1 代表PERMISSION_DENIED 拒绝
                        if (permission != PackageManager.PERMISSION_GRANTED) {//如果没有对应权限，则加入待申请列表
                            requestPermission.add(s);
                            Log.d(TAG, "getPermission:permission is begin granted after requested: " + s);
                        }
                    }
                }
            } else {
                return;
            }

            // When every declared permission is already granted the list stays empty and no dialog
            // is shown, which is the usual case after the first launch.
            if (requestPermission.size() > 0) {
                String[] permissionRequestArray = new String[requestPermission.size()];
                // The array is allocated at the exact list size, so toArray fills it in place
                // instead of creating a new one.
                requestPermission.toArray(permissionRequestArray);
                // 多个权限设置
                ActivityCompat.requestPermissions(this, permissionRequestArray,
                        REQUEST_CODE_INFO_OF_PHONE_SETTINGS);//打开对话框，然后回调onRequestPermissionsResult
            }
        } catch (Exception e) {
            // Any exception is only logged; onCreate still goes on to init and the handler lookup.
            Log.d(TAG, "getPermission: error msg=" + e.getMessage());
        }
    }

    /**
     * Returns a new instance of the named class cast to IActivityLifeCycle, or null when the class
     * is absent, cannot be instantiated, or does not implement the interface, since the resulting
     * ClassCastException is also caught.
     */
    private IActivityLifeCycle getActivityAction() {
        try {
            // 类不存在时抛出异常，返回null
            Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction");
            Log.d("PluginManager =============== ", "com.zenbetix.sdklibrarycommon.ActivityAction");
            Class actionClass = Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction");
            // newInstance needs an accessible no-argument constructor; without one the exception
            // path returns null.
            return (IActivityLifeCycle) actionClass.newInstance();
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.getMessage());
            return null;
        }
    }

    /**
     * 初始化时将当前的Activity赋给PluginManager
     */
    private void init() {
        if (isInited) {
            return;
        }
        // Lets other plugin code reach this Unity activity through the PluginManager singleton.
        PluginManager.getInstance().activity = this;
        isInited = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "OnActivityResult=" + resultCode);
        // The superclass handles the result before the handler sees it, the same order used by
        // every forwarding callback here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "========================= onActivityResult ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onActivityResult2 ================== ");
            iActivityLifeCycle.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "========================= onDestroy ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onDestroy2 ================== ");
            iActivityLifeCycle.onDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "========================= onNewIntent ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onNewIntent2 ================== ");
            iActivityLifeCycle.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "========================= onPause ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onPause2 ================== ");
            iActivityLifeCycle.onPause(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "========================= onRestart ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onRestart2 ================== ");
            iActivityLifeCycle.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "========================= onResume ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onResume2 ================== ");
            iActivityLifeCycle.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        // onStart is the only callback that logs before calling super; forwarding still happens
        // after super.
        Log.d("sdkcommon" + "." + "MainActivity", "onStart");
        super.onStart();
        Log.d(TAG, "========================= onStart ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onStart2 ================== ");
            iActivityLifeCycle.onStart(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "========================= onStop ================== ");
        if (iActivityLifeCycle != null) {
            Log.d(TAG, "========================= onStop ================== ");
            // Forwarding onStop lets the handler react when the game goes to the background.
            iActivityLifeCycle.onStop(this);
        }
    }

}
