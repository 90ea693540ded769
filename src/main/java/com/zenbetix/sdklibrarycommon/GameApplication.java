package com.zenbetix.sdklibrarycommon;

import android.content.Context;
import android.content.res.Configuration;

import com.caldevia.sdklibrary.Inter.IApplicationListener;

public class GameApplication implements IApplicationListener {
    /**
     * Only creation does work here. It initializes the AlbemexBuglySDK singleton with the context
     * passed in.
     */
    @Override
    public void appOnCreate(Context context) {
        AlbemexBuglySDK.getInstance().init(context);
    }

    @Override
    public void appAttachBaseContext(Context context) {
    }

    @Override
    public void appOnConfigurationChanged(Context context, Configuration configuration) {
    }
}
