/*
 * Base class holding fields shared by managers and a showView hook that does nothing here.
 */
package com.albemex.sdkcore.manager;

import android.content.Context;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.listener.AlbeMexPayResultListener;

public class AlbeMexManager {
    /**
     * Read at construction, so platform config must already be set.
     */
    public Context context = AlbeMexPlatform.getInstance().config.activity;
    public AlbeMexPlugs sdkplug;
    public Object sharedInstance;
    public AlbeMexPayResultListener resultListener;

    public void showView() {
        // 此方法由子类实现
    }
}
