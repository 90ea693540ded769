/*
 * Declares callbacks that mirror Android Activity lifecycle events, each passing the Activity
 * concerned, for forwarding from a host activity. onConfigurationChanged takes no Activity, and
 * applicationOnCreate receives the Application instead.
 */
package com.caldevia.sdklibrary.Inter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * @Note activity生命周期的接口
 */
public interface IActivityLifeCycle {


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * grantResults lines up index by index with permissions, as in the platform's own permission
     * result callback.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public void onStart(Activity activity);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onNewIntent(Activity activity, Intent intent);

    public void onActivitySaveInstanceState(Activity activity, Bundle outState);

    public void onConfigurationChanged(Configuration newConfig);

    public void applicationOnCreate(Application application);
}
