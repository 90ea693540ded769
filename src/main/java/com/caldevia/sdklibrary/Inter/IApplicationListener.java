/*
 * Declares three application-level hooks (creation, base-context attachment, configuration
 * change), each receiving a Context rather than an Activity.
 */
package com.caldevia.sdklibrary.Inter;

import android.content.Context;
import android.content.res.Configuration;

/**
 * @Note 程序初始化相关生命周期的调用接口
 */
public interface IApplicationListener {

    public void appOnCreate(Context context);

    public void appAttachBaseContext(Context base);

    public void appOnConfigurationChanged(Context context, Configuration newconfiguration);

}
