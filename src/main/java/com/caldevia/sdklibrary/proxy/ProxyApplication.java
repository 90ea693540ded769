/*
 * Application subclass that forwards its attach, create and configuration-change events to an
 * IApplicationListener built by reflection from a fixed class name. The listener is resolved in
 * attachBaseContext, which Android runs before onCreate, so onCreate and later configuration
 * changes reach the same instance. When the listener cannot be built, every forward is skipped.
 */
package com.caldevia.sdklibrary.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.caldevia.sdklibrary.Inter.IApplicationListener;

public class ProxyApplication extends Application {
    private final static String TAG = "ProxyApplication";
    private IApplicationListener applicationListener = null;

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.applicationListener != null) {
            Log.i(TAG, "onProxyApplicationCreated");
            this.applicationListener.appOnCreate(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.applicationListener = this.getApplicationListener();
        if (this.applicationListener != null) {
            this.applicationListener.appAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.applicationListener != null) {
            this.applicationListener.appOnConfigurationChanged(this, newConfig);
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; a missing class or a failed
     * construction is printed and yields null.
     */
    private IApplicationListener getApplicationListener() {
        try {
            Class appClass = Class.forName("com.zenbetix.sdklibrarycommon.GameApplication");
            Log.i(TAG,"GameApplication found");
            return (IApplicationListener) appClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

}
